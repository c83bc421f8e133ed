package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * Coupons for the products of an order, read with Gson: {"msg": {"validCoupons": [Coupons],
 * "invalidCoupons": [Coupons]}}, Coupons = {id, couponPrice, couponName, couponDescribe, startTime,
 * endTime}. couponPrice is a whole number as text; the times are epoch milliseconds.
 */
public class ProdCouponsBean {
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    public static class Msg {
        private List<Coupons> validCoupons;
        private List<Coupons> invalidCoupons;

        public List<Coupons> getValidCoupons() {
            return validCoupons;
        }

        public List<Coupons> getInvalidCoupons() {
            return invalidCoupons;
        }
    }

    public static class Coupons {
        private int id;
        private String couponPrice;
        private String couponName;
        private String couponDescribe;
        private long startTime;
        private long endTime;

        public int getId() {
            return id;
        }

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
