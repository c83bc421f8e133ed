package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * The recommend page: {code, msg:{todayUpdateList:[...], oldContent:{time, content:[...]},
 * timeLineHomeMainList:[...]}}. todayUpdateList items have the HomeEntity shape.
 */
public class HomeRecommendEntity {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private List<HomeEntity.MsgBean.TodayUpdateListBean> todayUpdateList;
        private OldContentBean oldContent;
        private List<TimeLineHomeMainListBean> timeLineHomeMainList;

        public List<HomeEntity.MsgBean.TodayUpdateListBean> getTodayUpdateList() {
            return todayUpdateList;
        }

        public OldContentBean getOldContent() {
            return oldContent;
        }

        public List<TimeLineHomeMainListBean> getTimeLineHomeMainList() {
            return timeLineHomeMainList;
        }

        /**
         * The articles of an earlier day; time is that day in milliseconds.
         */
        public static class OldContentBean {
            private long time;
            private List<ContentBean> content;

            public long getTime() {
                return time;
            }

            public List<ContentBean> getContent() {
                return content;
            }
        }

        public static class ContentBean {
            private int id;
            private int contentType;
            private int articleClass;
            private String title;
            private String preface;
            private String author;
            private String coverUrl;
            private String date;
            private String tips;
            private List<String> keyword;
            private int amount;
            private int firstProdAmount;
            private int secondProdAmount;
            private int lineClass;
            private boolean serialState;
            private int serialResults;
            private boolean audioScan;

            public int getId() {
                return id;
            }

            public int getContentType() {
                return contentType;
            }

            public int getArticleClass() {
                return articleClass;
            }

            public String getTitle() {
                return title;
            }

            public String getPreface() {
                return preface;
            }

            public String getAuthor() {
                return author;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getDate() {
                return date;
            }

            public String getTips() {
                return tips;
            }

            public List<String> getKeyword() {
                return keyword;
            }

            public int getAmount() {
                return amount;
            }

            public int getFirstProdAmount() {
                return firstProdAmount;
            }

            public int getSecondProdAmount() {
                return secondProdAmount;
            }

            public int getLineClass() {
                return lineClass;
            }

            public boolean isSerialState() {
                return serialState;
            }

            public int getSerialResults() {
                return serialResults;
            }

            public boolean isAudioScan() {
                return audioScan;
            }
        }

        /**
         * A timeline card. tagName is a code: -1 not recommended, 0 recommended, 1 new, 2 hot,
         * 3 coming, 4 pick.
         */
        public static class TimeLineHomeMainListBean {
            private int id;
            private String name;
            private String coverImgUrl;
            private int tagName;
            private int lineClass;
            private boolean serialState;
            private int serialResults;
            private int firstProdAmount;
            private int secondProdAmount;

            public TimeLineHomeMainListBean() {
            }

            public TimeLineHomeMainListBean(String coverImgUrl, String name) {
                this.coverImgUrl = coverImgUrl;
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }

            public int getTagName() {
                return tagName;
            }

            public int getLineClass() {
                return lineClass;
            }

            public boolean isSerialState() {
                return serialState;
            }

            public int getSerialResults() {
                return serialResults;
            }

            public int getFirstProdAmount() {
                return firstProdAmount;
            }

            public int getSecondProdAmount() {
                return secondProdAmount;
            }
        }
    }
}
