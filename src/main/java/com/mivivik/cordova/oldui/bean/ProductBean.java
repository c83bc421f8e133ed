/*
 * Read-only product holder that Gson fills from a time-line item's product list. With no setters,
 * its fields change only through reflection, and a missing key leaves null or 0.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * One product of a time-line item, read with Gson from "productList" (keys = field names).
 */
public class ProductBean {
    private String id;
    private String imgUrl;
    private String brand;
    private String name;
    private String price;
    private String priceType;
    /**
     * priceLabel is text kept apart from price and priceType; ArtDetailProductListBean has no such
     * field.
     */
    private String priceLabel;
    /**
     * promoIds is null when the item lacks the key, unlike ArtDetailProductListBean, which starts
     * with an empty list.
     */
    private List<Integer> promoIds;
    private int status;
    private int stock;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public List<Integer> getPromoIds() {
        return promoIds;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }
}
