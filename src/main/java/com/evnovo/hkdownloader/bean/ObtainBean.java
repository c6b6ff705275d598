/*
 * Mutable holder for one video's keywords, publish time, post id, duration, description, clarity
 * choice, thumbnail and URL. It is filled through setters and read back through getters. No setter
 * validates its argument, so every string may be null and publishTime stays 0 until set.
 */
package com.evnovo.hkdownloader.bean;

public class ObtainBean {
    private String keywords;
    //发布时间
    private long publishTime;
    private String postId;
    //视频总时长
    private String videoDuration;
    //视频描述
    private String desc;
    /**
     * The clarity title, key and clarityHW fields are set separately; nothing here keeps them
     * consistent with one another.
     */
    private String clarityTitle;
    private String clarityKey;
    //视频清晰度
    private String clarityHW;
    //视频封面
    private String videoThumb;
    //视频地址
    private String videoUrl;

    public String getKeywords() {
        return keywords;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getPostId() {
        return postId;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getDesc() {
        return desc;
    }

    public String getClarityTitle() {
        return clarityTitle;
    }

    public String getClarityKey() {
        return clarityKey;
    }

    public String getClarityHW() {
        return clarityHW;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setClarityTitle(String clarityTitle) {
        this.clarityTitle = clarityTitle;
    }

    public void setClarityKey(String clarityKey) {
        this.clarityKey = clarityKey;
    }

    public void setClarityHW(String clarityHW) {
        this.clarityHW = clarityHW;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
