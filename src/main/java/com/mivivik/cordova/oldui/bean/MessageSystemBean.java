/*
 * Gson fills this from a system notice reply. The list sits under msg, and each item is a MsgBean
 * whose getters only read.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * System notices, read with Gson: {"msg": [{createdTime, content, type, gotoId}]}.
 */
public class MessageSystemBean {
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {
        private long createdTime;
        private String content;
        private int type;
        /**
         * gotoId is text and type is an int; when the item lacks the key, each keeps its default
         * of null or 0.
         */
        private String gotoId;

        public long getCreatedTime() {
            return createdTime;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public String getGotoId() {
            return gotoId;
        }
    }
}
