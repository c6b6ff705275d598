/*
 * Keeps app settings as strings in one private SharedPreferences file named "appdata", reached
 * through a lazily created shared instance. Callers use getInstance and then get or put, and both
 * open the file through the application context if init was not called first. Only seven known
 * keys are read or written; any other key reads as "" and is never stored.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnovo.hkdownloader.MyApplication;

/**
 * Simple way to access and manage preferences of the application.
 */
public class AppPrefs {

    /**
     * Created on the first getInstance call; the second null check inside the lock stops two
     * threads that both saw null from each making an instance.
     */
    public static AppPrefs instance = null;

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    public static AppPrefs getInstance() {

        // Lazy initialization
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first context passed in is used; later calls leave prefs as it is.
     */
    public void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("appdata", Context.MODE_PRIVATE);
        }
    }

    public String get(String key, String defaultValue) {
        if (prefs == null) {
            init(MyApplication.getApplicationInstance());
        }

        // A null default returns "" before the file is read, so even a stored value is not
        // returned.
        if (defaultValue == null) {
            return "";
        }

        if ("isFirst".equals(key)) {
            return prefs.getString(key, defaultValue);
        }
        else if ("isShowAd".equals(key)) {
            // Every key except isFirst ignores the caller's default, so a missing value reads as
            // "0".
            return prefs.getString(key, "0");
        }
        else if ("isShowRateDialog".equals(key)) {
            return prefs.getString(key, "0");
        }
        else if ("language".equals(key)) {
            return prefs.getString(key, "0");
        }
        else if ("isRemoveAd".equals(key)) {
            return prefs.getString(key, "0");
        }
        else if ("curCount".equals(key)) {
            return prefs.getString(key, "0");
        }
        else if ("curCountDate".equals(key)) {
            return prefs.getString(key, "0");
        }
        return "";
    }

    public void put(String key, String value) {
        if (prefs == null) {
            init(MyApplication.getApplicationInstance());
        }

        // The editor is created once and reused by every later put.
        if (editor == null) {
            editor = prefs.edit();
        }

        if ("isFirst".equals(key)) {
            editor.putString(key, value);
        }
        else if ("isShowAd".equals(key)) {
            editor.putString(key, value);
        }
        else if ("isShowRateDialog".equals(key)) {
            editor.putString(key, value);
        }
        else if ("language".equals(key)) {
            editor.putString(key, value);
        }
        else if ("isRemoveAd".equals(key)) {
            editor.putString(key, value);
        }
        else if ("curCount".equals(key)) {
            editor.putString(key, value);
        }
        else if ("curCountDate".equals(key)) {
            editor.putString(key, value);
        }

        // Commit runs even for an unknown key, which stages nothing; it writes synchronously on
        // the calling thread.
        editor.commit();
    }
}
