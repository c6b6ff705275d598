/*
 * Holds one downloaded-video record as a mutable, serializable value object whose fields map
 * one-to-one onto the RECORD_BEAN columns handled by RecordBeanDao. The DAO builds instances
 * through the all-fields constructor when reading rows. It reads the getters when binding insert
 * or update statements and fills existing instances through the setters when refreshing. No setter
 * validates or derives anything, so any relation between progress, curSize, totalSize and
 * downloadState must be kept by the code that sets them.
 */
package com.evnovo.hkdownloader.dbbean;

import java.io.Serializable;

public class RecordBean implements Serializable {
    /**
     * A fixed value means Java deserialization does not reject instances written before a field
     * was added or removed; without it the JVM would compute one from the class shape.
     */
    private static final long serialVersionUID = 1;
    /**
     * Boxed so it can be null: RecordBeanDao leaves the _id bind empty for null, letting SQLite
     * assign the key, then writes the new row id back here through setId.
     */
    private Long id;
    private String downloadId;
    private String postId;
    private long downloadDate;//下载时间
    private long publishTime;//发布时间
    private String desc;
    private String videoThumb;
    private String videoUrl;
    private String videoDuration;
    private String clarityKey;
    private String clarityTitle;
    private String clarityHW;
    private String keywords;
    private String filePath;
    private String fileName;
    /**
     * isSelect and selected are two independent flags stored in separate columns (IS_SELECT and
     * SELECTED); setting one never changes the other.
     */
    private boolean isSelect;
    /**
     * Likewise independent of showFinishToast below, each with its own column.
     */
    private boolean showDownFinishToast;
    /**
     * A plain int with no constants or range checks here, so the meaning of each value lives with
     * the code that sets it.
     */
    private int downloadState;
    private int progress;
    private int downTaskId;
    private long totalSize;
    private long curSize;
    private String aveSpeed;
    private String addSpeed;
    private boolean selected;
    private boolean showFinishToast;
    // 备用字段
    private String spareStr1;
    private String spareStr2;
    private String spareStr3;
    /**
     * The spare ints are primitives, so an unset one is saved as 0 rather than NULL, while unset
     * spare strings are saved as NULL.
     */
    private int spareInt1;
    private int spareInt2;
    private int spareInt3;

    /**
     * Creates an empty record to be filled through setters; object fields start null and
     * primitives start at 0 or false.
     */
    public RecordBean() {
    }

    /**
     * Argument order matches the cursor column order RecordBeanDao.readEntity passes in. Many
     * neighbouring arguments share a type, for example the ten consecutive Strings from desc to
     * fileName, so a swapped pair still compiles but stores values in the wrong fields.
     */
    public RecordBean(Long id, String downloadId, String postId, long downloadDate, long publishTime, String desc, String videoThumb, String videoUrl, String videoDuration, String clarityKey, String clarityTitle, String clarityHW, String keywords, String filePath, String fileName, boolean isSelect, boolean showDownFinishToast, int downloadState, int progress, int downTaskId, long totalSize, long curSize, String aveSpeed, String addSpeed, boolean selected, boolean showFinishToast, String spareStr1, String spareStr2, String spareStr3, int spareInt1, int spareInt2, int spareInt3) {
        this.id = id;
        this.downloadId = downloadId;
        this.postId = postId;
        this.downloadDate = downloadDate;
        this.publishTime = publishTime;
        this.desc = desc;
        this.videoThumb = videoThumb;
        this.videoUrl = videoUrl;
        this.videoDuration = videoDuration;
        this.clarityKey = clarityKey;
        this.clarityTitle = clarityTitle;
        this.clarityHW = clarityHW;
        this.keywords = keywords;
        this.filePath = filePath;
        this.fileName = fileName;
        this.isSelect = isSelect;
        this.showDownFinishToast = showDownFinishToast;
        this.downloadState = downloadState;
        this.progress = progress;
        this.downTaskId = downTaskId;
        this.totalSize = totalSize;
        this.curSize = curSize;
        this.aveSpeed = aveSpeed;
        this.addSpeed = addSpeed;
        this.selected = selected;
        this.showFinishToast = showFinishToast;
        this.spareStr1 = spareStr1;
        this.spareStr2 = spareStr2;
        this.spareStr3 = spareStr3;
        this.spareInt1 = spareInt1;
        this.spareInt2 = spareInt2;
        this.spareInt3 = spareInt3;
    }

    public String getAddSpeed() {
        return addSpeed;
    }

    public String getAveSpeed() {
        return aveSpeed;
    }

    public String getClarityHW() {
        return clarityHW;
    }

    public String getClarityKey() {
        return clarityKey;
    }

    public String getClarityTitle() {
        return clarityTitle;
    }

    public long getCurSize() {
        return curSize;
    }

    public String getDesc() {
        return desc;
    }

    public int getDownTaskId() {
        return downTaskId;
    }

    public long getDownloadDate() {
        return downloadDate;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Null until the record has been inserted or read from a row; RecordBeanDao.hasKey tests
     * exactly this.
     */
    public Long getId() {
        return id;
    }

    /**
     * RecordBeanDao binds this flag as 1 or 0 in the IS_SELECT column.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getPostId() {
        return postId;
    }

    public int getProgress() {
        return progress;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getShowDownFinishToast() {
        return showDownFinishToast;
    }

    public boolean getShowFinishToast() {
        return showFinishToast;
    }

    public int getSpareInt1() {
        return spareInt1;
    }

    public int getSpareInt2() {
        return spareInt2;
    }

    public int getSpareInt3() {
        return spareInt3;
    }

    public String getSpareStr1() {
        return spareStr1;
    }

    public String getSpareStr2() {
        return spareStr2;
    }

    public String getSpareStr3() {
        return spareStr3;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAddSpeed(String addSpeed) {
        this.addSpeed = addSpeed;
    }

    public void setAveSpeed(String aveSpeed) {
        this.aveSpeed = aveSpeed;
    }

    public void setClarityHW(String clarityHW) {
        this.clarityHW = clarityHW;
    }

    public void setClarityKey(String clarityKey) {
        this.clarityKey = clarityKey;
    }

    public void setClarityTitle(String clarityTitle) {
        this.clarityTitle = clarityTitle;
    }

    public void setCurSize(long curSize) {
        this.curSize = curSize;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownTaskId(int downTaskId) {
        this.downTaskId = downTaskId;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The parameter is named select but writes isSelect; the separate selected field is not
     * touched.
     */
    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Stored as given; nothing here clamps the value to a range.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowDownFinishToast(boolean showDownFinishToast) {
        this.showDownFinishToast = showDownFinishToast;
    }

    public void setShowFinishToast(boolean showFinishToast) {
        this.showFinishToast = showFinishToast;
    }

    public void setSpareInt1(int spareInt1) {
        this.spareInt1 = spareInt1;
    }

    public void setSpareInt2(int spareInt2) {
        this.spareInt2 = spareInt2;
    }

    public void setSpareInt3(int spareInt3) {
        this.spareInt3 = spareInt3;
    }

    public void setSpareStr1(String spareStr1) {
        this.spareStr1 = spareStr1;
    }

    public void setSpareStr2(String spareStr2) {
        this.spareStr2 = spareStr2;
    }

    public void setSpareStr3(String spareStr3) {
        this.spareStr3 = spareStr3;
    }

    /**
     * Kept as a long, like curSize, while progress is an int; the DAO binds all three as SQLite
     * integers.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    /**
     * Like every setter here it only replaces the field in memory; nothing is persisted until the
     * record goes through a DAO insert or update.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
