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

        /** An older day's article or timeline: the same fields as the home content's history items. */
        public static class ContentBean extends HomeEntity.MsgBean.ArticleHistoryListBean {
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
