package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * The home content page: {code, msg:{todayUpdateList:[...], articleMainList:[{...,
 * mainContent:[...]}], articleHistoryList:[...], timeLineHomeMainList:[...]}}.
 */
public class HomeEntity {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private List<TodayUpdateListBean> todayUpdateList;
        private List<ArticleMainListBean> articleMainList;
        private List<ArticleHistoryListBean> articleHistoryList;
        private List<TimeLineHomeMainListBean> timeLineHomeMainList;

        public List<TodayUpdateListBean> getTodayUpdateList() {
            return todayUpdateList;
        }

        public List<ArticleMainListBean> getArticleMainList() {
            return articleMainList;
        }

        public List<ArticleHistoryListBean> getArticleHistoryList() {
            return articleHistoryList;
        }

        public List<TimeLineHomeMainListBean> getTimeLineHomeMainList() {
            return timeLineHomeMainList;
        }

        /**
         * A today update: an article (contentType 1) or a timeline (contentType 2).
         */
        public static class TodayUpdateListBean {
            private int id;
            private int contentType;
            private int articleClass;
            private String title;
            private String coverUrl;
            private String date;
            private String tips;
            private int firstProdAmount;
            private int secondProdAmount;
            private int lineClass;
            private boolean serialState;
            private int serialResults;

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

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getDate() {
                return date;
            }

            public String getTips() {
                return tips;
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
        }

        /**
         * A module inserted into the list at position interspersedNum.
         */
        public static class ArticleMainListBean {
            private String moduleName;
            private int interspersedNum;
            private String articleClass;
            private int articleClassNum;
            private List<MainContentBean> mainContent;

            public String getModuleName() {
                return moduleName;
            }

            public int getInterspersedNum() {
                return interspersedNum;
            }

            public String getArticleClass() {
                return articleClass;
            }

            public int getArticleClassNum() {
                return articleClassNum;
            }

            public List<MainContentBean> getMainContent() {
                return mainContent;
            }

            public static class MainContentBean {
                private int id;
                private String title;
                private String coverUrl;
                private List<String> keyword;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public List<String> getKeyword() {
                    return keyword;
                }
            }
        }

        public static class ArticleHistoryListBean {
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
         * Read into a list, but no member of it is used.
         */
        public static class TimeLineHomeMainListBean {
        }

        public static class HotRecommendListBean {
            private String hotWords;
            private String coverImgUrl;

            public String getHotWords() {
                return hotWords;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }
        }
    }
}
