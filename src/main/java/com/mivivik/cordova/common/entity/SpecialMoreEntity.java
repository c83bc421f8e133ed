/*
 * Holds one page of shop specials; unlike the search results, msg is a single object whose rows
 * list holds the entries.
 */
package com.mivivik.cordova.common.entity;

import java.util.List;

/**
 * Shop specials, a page at a time: {code, msg:{rows:[{id, outCoverUrl, createdTime}]}}.
 */
public class SpecialMoreEntity {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private String outCoverUrl;
            /**
             * A long here, not text as in SearchContentEntity, so two rows can be compared without
             * any parsing.
             */
            private long createdTime;

            public int getId() {
                return id;
            }

            public String getOutCoverUrl() {
                return outCoverUrl;
            }

            public long getCreatedTime() {
                return createdTime;
            }
        }
    }
}
