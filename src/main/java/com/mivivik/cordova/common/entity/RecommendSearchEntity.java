package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * Content found for a recommended search word, one group per content type (1 timelines,
 * 2 articles): {code, msg:[{contentType, content:[{id, title, preface, coverUrl, keyword:[...],
 * createdTime}]}]}. id and createdTime (milliseconds) are numbers in text form.
 */
public class RecommendSearchEntity {

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int contentType;
        private List<ContentBean> content;

        public int getContentType() {
            return contentType;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String id;
            private String title;
            private String preface;
            private String coverUrl;
            private List<String> keyword;
            private String createdTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPreface() {
                return preface;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public List<String> getKeyword() {
                return keyword;
            }

            public String getCreatedTime() {
                return createdTime;
            }
        }
    }
}
