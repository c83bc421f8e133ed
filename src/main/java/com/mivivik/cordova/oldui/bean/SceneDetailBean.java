/*
 * Plain holder for one product's fields, set one at a time through the setters and read back
 * through the getters. Nothing is checked or derived, so a field that is never set stays null, or
 * false for sale_status.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * One product of a scene or category page, filled by hand: {id, movie_name, brand_name, price_type,
 * price_value, sale_status, stock_size, img_url, name}.
 */
public class SceneDetailBean {
    /**
     * Every field except sale_status is a String, so ids, prices and stock sizes are kept as the
     * text they were given in; any parsing to numbers is up to the reader.
     */
    private String id;
    private String movie_name;
    private String brand_name;
    private String price_type;
    private String price_value;
    /**
     * Primitive boolean, so it reads false until setSale_status is called.
     */
    private boolean sale_status;
    private String stock_size;
    private String img_url;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public String getPrice_value() {
        return price_value;
    }

    public void setPrice_value(String price_value) {
        this.price_value = price_value;
    }

    public void setSale_status(boolean sale_status) {
        this.sale_status = sale_status;
    }

    public String getStock_size() {
        return stock_size;
    }

    public void setStock_size(String stock_size) {
        this.stock_size = stock_size;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
