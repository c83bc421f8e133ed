/*
 * Holds one cart entry that can no longer be bought, built with the no-argument constructor and
 * filled through setters rather than by Gson. It is a separate top-level class from the empty
 * CartBean.InvalidProductListBean, so the import decides which one a caller gets. Values keep the
 * types the setters take: prices and postage as text, count and stock as ints, time as a long.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean;

/**
 * A goods entry of the cart's invalidProductList that can no longer be bought. Filled by
 * hand from the cart JSON (shop/cart/v2/getShopCart).
 */
public class InvalidProductListBean {
    private String id;
    private String productId;
    private String productDetailId;
    private String productName;
    private String productModel;
    private String productImgUrl;
    private String sourceName;
    private String sourceIconUrl;
    /**
     * An int, unlike ProductData, where buyCount is kept as text.
     */
    private int buyCount;
    /**
     * Text such as "99.00", exactly as set by the caller.
     */
    private String price;
    private String postage;
    /**
     * 0 until setStock is called.
     */
    private int stock;
    /**
     * A long, so values such as 1490153376000 fit; they exceed the int maximum of 2147483647.
     */
    private long createdTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductDetailId(String productDetailId) {
        this.productDetailId = productDetailId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceIconUrl(String sourceIconUrl) {
        this.sourceIconUrl = sourceIconUrl;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
