/*
 * Nested mutable holders for a response: a header carrying keywords, and current-video metadata
 * that includes a list of clarity options, each with a title, key, url, bitrate and size text.
 * Every level is reached through plain getters and setters that store and return values as given,
 * so any nested object, or the list, may be null when unset.
 */
package com.evnovo.hkdownloader.bean;

import java.util.List;

public class RespBean {
    /**
     * Both top-level parts start null, and their setters replace them whole.
     */
    private CurVideoMetaModel curVideoMeta;
    private HeaderModel header;
    public static class CurVideoMetaModel{
        private String title;//标题
        private String poster;//封面
        /**
         * time_length is text while publish_time is a long; no conversion between the two is done
         * here.
         */
        private String time_length;//视频长度
        private long publish_time;//上传时间
        private String id;
        /**
         * getClarityUrl returns this same list, not a copy, so changes made through it alter the
         * bean.
         */
        private List<ClarityUrlModel> clarityUrl;
        public static class ClarityUrlModel{
            private String title;//清晰度下载名称
            private String key;
            private String url;
            /**
             * Defaults to 0 when never set, which cannot be told apart here from a real zero
             * bitrate.
             */
            private int videoBps;//视频码率
            private String vodVideoHW;
            public String getTitle() {
                return title;
            }
            public String getKey() {
                return key;
            }
            public String getUrl() {
                return url;
            }
            public int getVideoBps() {
                return videoBps;
            }
            public String getVodVideoHW() {
                return vodVideoHW;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public void setKey(String key) {
                this.key = key;
            }
            public void setUrl(String url) {
                this.url = url;
            }
            public void setVideoBps(int videoBps) {
                this.videoBps = videoBps;
            }
            public void setVodVideoHW(String vodVideoHW) {
                this.vodVideoHW = vodVideoHW;
            }

        }

        public String getTitle() {
            return title;
        }

        public String getPoster(){
            return poster;
        }
        public String getTime_length(){
            return time_length;
        }
        public long getPublish_time(){
            return publish_time;
        }

        public String getId(){
            return id;
        }
        public List<ClarityUrlModel> getClarityUrl() {
            return clarityUrl;
        }

        public void setClarityUrl(List<ClarityUrlModel> clarityUrl) {
            this.clarityUrl = clarityUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setTime_length(String time_length) {
            this.time_length = time_length;
        }

        public void setPublish_time(long publish_time) {
            this.publish_time = publish_time;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
    public CurVideoMetaModel getCurVideoMeta() {
        return curVideoMeta;
    }

    public void setCurVideoMeta(CurVideoMetaModel curVideoMeta) {
        this.curVideoMeta = curVideoMeta;
    }

    public static class HeaderModel{
        private String keywords;

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }
    }

    /**
     * Returns null when no header was set, so callers need a check before reading its keywords.
     */
    public HeaderModel getHeader() {
        return header;
    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }
}
