package com.mivivik.cordova.oldui.activity.shop.shoporder.userpay;

/**
 * Gson serializes this into the aliwxpay/v1/generatePayVoucher request JSON {"userId":..,"orderId":"..",
 * "payMethod":".."}, so the field names are the keys sent.
 */
public class GeneratePayVoucher {
    private int userId;
    private String orderId;
    private String payMethod;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }
}
