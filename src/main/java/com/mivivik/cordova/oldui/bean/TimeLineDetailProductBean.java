/*
 * Holds one item of a time line's content, filled through its setters. Scalar fields default to 0
 * or null when not set. The two lists and articleMain are stored exactly as passed in.
 */
package com.mivivik.cordova.oldui.bean;

import java.util.List;

/**
 * One item of a time line's "content": {sortNum, content, type, formatTime, filmParts, buyUrlType,
 * buyUrl, imgUrlList, productList, articleMain}. Lists and articleMain stay null when the item has
 * none.
 */
public class TimeLineDetailProductBean {
    private int sortNum;
    private String content;
    private int type;
    private String formatTime;
    /**
     * An int that stays 0 unless setFilmParts is called.
     */
    private int filmParts;
    private int buyUrlType;
    private String buyUrl;
    private List<ImgUrlBean> imgUrlList;
    private List<ProductBean> productList;
    private ArticleMain articleMain;

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public int getFilmParts() {
        return filmParts;
    }

    public void setFilmParts(int filmParts) {
        this.filmParts = filmParts;
    }

    public int getBuyUrlType() {
        return buyUrlType;
    }

    public void setBuyUrlType(int buyUrlType) {
        this.buyUrlType = buyUrlType;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public List<ImgUrlBean> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<ImgUrlBean> imgUrlList) {
        // The list reference is stored as given, not copied, so later changes to the caller's list
        // show up here.
        this.imgUrlList = imgUrlList;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }

    public ArticleMain getArticleMain() {
        return articleMain;
    }

    public void setArticleMain(ArticleMain articleMain) {
        // Stays null unless set, so readers must check before using it.
        this.articleMain = articleMain;
    }
}
