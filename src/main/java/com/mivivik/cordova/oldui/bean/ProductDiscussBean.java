/*
 * Mutable holder for the product a comment notice is about. Setters store values unchanged, and
 * del starts false until it is set.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * The product a comment notice is about ("productMain": {id, brandName, imgUrl, movieName,
 * prodName, priceValue}); del is true when it is gone.
 */
public class ProductDiscussBean {
    /**
     * id is text here, while ArtDiscussBean and LoveDiscussBean use int ids.
     */
    private String id;
    private String brandName;
    private String imgUrl;
    private String movieName;
    private String prodName;
    /**
     * priceValue is an int, so a fractional price must be rounded or cut before setPriceValue; it
     * reads 0 when unset.
     */
    private int priceValue;
    private boolean del;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setPriceValue(int priceValue) {
        this.priceValue = priceValue;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }
}
