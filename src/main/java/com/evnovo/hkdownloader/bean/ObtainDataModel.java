/*
 * Plain mutable holder for a video's uploader name and avatar, description, thumbnail and address,
 * with one getter and one setter per field. Values are stored as given with no checks, so each
 * field is null until its setter runs.
 */
package com.evnovo.hkdownloader.bean;

public class ObtainDataModel {
    //用户名
    private String userName;
    //用户头像
    private String userThumb;
    //视频描述
    private String desc;
    //视频缩略图
    private String videoThumb;
    //视频地址
    private String videoAddress;

    public String getUserName() {
        return userName;
    }

    public String getUserThumb() {
        return userThumb;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserThumb(String userThumb) {
        this.userThumb = userThumb;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }
}
