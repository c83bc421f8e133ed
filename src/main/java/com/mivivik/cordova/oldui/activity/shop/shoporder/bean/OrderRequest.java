/*
 * Holds a user id, a page number and an optional type; getOrderList serializes one with Gson into
 * the order-list query.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.bean;

public class OrderRequest {
    private int userId;
    private int page;
    private String type;

    public OrderRequest(int userId, int page) {
        this.userId = userId;
        this.page = page;
    }

    public OrderRequest(int userId, int page,String type) {
        this.userId = userId;
        this.page = page;
        this.type=type;
    }

}
