/*
 * Gson fills this from an order notice reply. The outer class holds the list, and the nested msg
 * class holds one notice. Neither class has setters, so their getters only read.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * Order notices, read with Gson: {"msg": [{id, orderId, orderStatus, createdTime, imgUrl}]}.
 */
public class MessageOrderBean {
    /**
     * Stays null when the reply has no msg key, so a caller must check it before iterating.
     */
    private List<msg> msg;

    public List<msg> getMsg() {
        return msg;
    }

    public static class msg {
        private int id;
        private String orderId;
        private int orderStatus;
        private String createdTime;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
