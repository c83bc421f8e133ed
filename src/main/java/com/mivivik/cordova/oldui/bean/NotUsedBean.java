/*
 * Gson fills this from a coupon reply. msg holds the list, and each nested msg item is one coupon
 * with getters that only read.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * A user's coupons, read with Gson: {"msg": [{couponPrice, couponName, couponDescribe, startTime,
 * endTime}]}. The times are epoch milliseconds.
 */
public class NotUsedBean {
    private List<msg> msg;

    public List<msg> getMsg() {
        return msg;
    }

    public static class msg {
        /**
         * couponPrice is text, so any arithmetic on it needs parsing first.
         */
        private String couponPrice;
        private String couponName;
        private String couponDescribe;
        /**
         * Both times are epoch milliseconds stored as longs; a missing key reads as 0, which is
         * the epoch start.
         */
        private long startTime;
        private long endTime;

        public String getCouponPrice() {
            return couponPrice;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponDescribe() {
            return couponDescribe;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
