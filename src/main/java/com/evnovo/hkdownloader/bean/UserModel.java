/*
 * Process-wide singleton holding user settings, most of them mirrored to AppPrefs string entries.
 * init loads the stored values, and most setters update the field and write the new value back at
 * once. The cookie and the clipboard flag live only in memory and are reset by each init. Boolean
 * flags are stored inverted as text: "0" means true and "1" means false.
 */
package com.evnovo.hkdownloader.bean;

import app.util.AppPrefs;

public class UserModel {
    private static UserModel mInstance;

    private boolean isFirst;
    private boolean isShowAd;
    private boolean isCanClearClipboardContent;
    private boolean isShowRateDialog;
    private String cookie;
    private String shareUrl;
    private String curCountDate;
    private int curCount;
    private int language;

    /**
     * Double-checked locking makes concurrent first calls create only one instance, and later
     * calls skip the lock.
     */
    public static UserModel getIntance() {
        if (mInstance == null) {
            synchronized (UserModel.class) {
                if (mInstance == null) {
                    mInstance = new UserModel();
                }
            }
        }
        return mInstance;
    }

    public String getCookie() {
        return cookie;

    }

    public int getCurCount() {
        return curCount;
    }

    public String getCurCountDate() {
        return curCountDate;
    }

    public int getLanguage() {
        return language;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Missing keys default to "0", so on a fresh install isFirst, isShowAd and isShowRateDialog
     * are true and language and curCount are 0. Integer.parseInt throws NumberFormatException if a
     * stored count or language is not a whole number.
     */
    public void init() {
        isFirst = "0".equals(AppPrefs.getInstance().get("isFirst", "0"));
        isShowAd = "0".equals(AppPrefs.getInstance().get("isShowAd", "0"));
        isCanClearClipboardContent = true;
        cookie = "";
        shareUrl = AppPrefs.getInstance().get("shareUrl", "");
        language = Integer.parseInt(AppPrefs.getInstance().get("language", "0"));
        isShowRateDialog = "0".equals(AppPrefs.getInstance().get("isShowRateDialog", "0"));
        curCount = Integer.parseInt(AppPrefs.getInstance().get("curCount", "0"));
        curCountDate = AppPrefs.getInstance().get("curCountDate", "");
    }

    public boolean isCanClearClipboardContent() {
        return isCanClearClipboardContent;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isShowAd() {
        return isShowAd;
    }

    public boolean isShowRatedDialog() {
        return isShowRateDialog;
    }

    /**
     * Not persisted; the next init sets it back to true.
     */
    public void setCanClearClipboardContent(boolean canClearClipboardContent) {
        isCanClearClipboardContent = canClearClipboardContent;
    }

    /**
     * Kept in memory only; init overwrites it.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setCurCount(int curCount) {
        this.curCount = curCount;
        AppPrefs.getInstance().put("curCount", String.valueOf(curCount));
    }

    public void setCurCountDate(String curCountDate) {
        this.curCountDate = curCountDate;
        AppPrefs.getInstance().put("curCountDate", curCountDate);
    }

    /**
     * Example: setFirst(false) stores "1", so the next init reads "1" and isFirst becomes false;
     * setFirst(true) stores "0".
     */
    public void setFirst(boolean first) {
        isFirst = first;
        String strV = "0";
        if (!first) {
            strV = "1";
        }
        AppPrefs.getInstance().put("isFirst", strV);
    }

    public void setLanguage(int language) {
        this.language = language;
        AppPrefs.getInstance().put("language", String.valueOf(language));
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        AppPrefs.getInstance().put("shareUrl", shareUrl);
    }

    public void setShowAd(boolean showAd) {
        isShowAd = showAd;
        String strV = "0";
        if (!showAd) {
            strV = "1";
        }
        AppPrefs.getInstance().put("isShowAd", strV);
    }

    public void setShowRatedDialog(boolean isShow) {
        isShowRateDialog = isShow;
        String strV = "0";
        if (!isShow) {
            strV = "1";
        }
        AppPrefs.getInstance().put("isShowRateDialog", strV);
    }
}
