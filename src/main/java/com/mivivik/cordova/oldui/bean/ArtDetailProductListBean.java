package com.mivivik.cordova.oldui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One product of an article's product part. Read with Gson from "product" (keys = field names) or
 * filled by hand. promoIds starts empty, so a bean filled by hand (which never sets it) reads as
 * having no promotion.
 */
public class ArtDetailProductListBean {
    private int sortNum;
    private String id;
    private String imgUrl;
    private String brand;
    private String name;
    private String price;
    private String priceType;
    private int status;
    private int stock;
    private List<Integer> promoIds = new ArrayList<>();

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<Integer> getPromoIds() {
        return promoIds;
    }
}
