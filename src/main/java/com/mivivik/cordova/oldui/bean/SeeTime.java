/*
 * Wraps a response code and a nested msg object holding promotion start and end times and a
 * product id. Both classes implement Serializable.
 */
package com.mivivik.cordova.oldui.bean;

import java.io.Serializable;

public class SeeTime implements Serializable{

    public int code;
    /**
     * The field shares its name with the inner class msg. Java keeps type and field names apart,
     * so both resolve.
     */
    public msg msg;
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public msg getMsg() {
        return msg;
    }
    public void setMsg(msg msg) {
        this.msg = msg;
    }

    /**
     * A non-static inner class, so each msg needs an enclosing SeeTime instance to be created.
     * Serializing a msg also writes that enclosing instance.
     */
    public class msg implements Serializable{
        /**
         * Boxed Longs that stay null until set. Unboxing a null one into a long throws
         * NullPointerException.
         */
        public Long promoEndTime;
        public Long promoStartTime;
        public Long getPromoEndTime() {
            return promoEndTime;
        }
        public void setPromoEndTime(Long promoEndTime) {
            this.promoEndTime = promoEndTime;
        }
        public Long getPromoStartTime() {
            return promoStartTime;
        }
        public void setPromoStartTime(Long promoStartTime) {
            this.promoStartTime = promoStartTime;
        }
        public String getProdId() {
            return prodId;
        }
        public void setProdId(String prodId) {
            this.prodId = prodId;
        }
        public String prodId;
    }
}
