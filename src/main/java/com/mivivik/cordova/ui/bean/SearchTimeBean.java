/*
 * Plain holder for one search hit: other code fills it through the setters and reads it back
 * through the getters. Fields keep Java defaults (null or 0) until set, so a key missing from the
 * reply leaves null text or a zero number.
 */
package com.mivivik.cordova.ui.bean;

/**
 * One search hit, filled by hand from an item of "msg[].data.docs": {id, title, coverUrl, preface,
 * articleClass, dataType, priceType, price, brandName, movieName, stockSize, createdTime}, plus the
 * "numFound" of its group.
 */
public class SearchTimeBean {
    private String id;
    private String title;
    private String coverUrl;
    private String preface;
    private String articleClass;
    /**
     * Numeric type code; this class gives its values no meaning.
     */
    private int dataType;
    private String priceType;
    /**
     * price and stockSize are held as text, so any arithmetic on them needs parsing first.
     */
    private String price;
    private String brandName;
    private String movieName;
    private String stockSize;
    /**
     * Held as a long, so values beyond the int limit of about 2.1 billion still fit.
     */
    private long createdTime;
    /**
     * Count for the hit's whole group rather than for this hit. It can be set, but this class
     * offers no getter for it.
     */
    private int numFound;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPreface() {
        return preface;
    }

    public void setPreface(String preface) {
        this.preface = preface;
    }

    public String getArticleClass() {
        return articleClass;
    }

    public void setArticleClass(String articleClass) {
        this.articleClass = articleClass;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getStockSize() {
        return stockSize;
    }

    public void setStockSize(String stockSize) {
        this.stockSize = stockSize;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setNumFound(int numFound) {
        this.numFound = numFound;
    }
}
