/*
 * Mutable holder for one special or shop part of an article body. Setters store values unchanged,
 * and unset fields read as 0 or null.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * Special/shop part (type 5) of an article: {id, articleId, sortNum, shopSpecialId,
 * shopOrArticleType, imgUrl, title, type}.
 */
public class ArtDetailSdetailBean {
    private int sortNum;
    /**
     * Every id here is an int, unlike the long ids of the text and image parts, so an id above
     * 2147483647 does not fit.
     */
    private int id;
    private int articleId;
    /**
     * shopSpecialId and shopOrArticleType both read 0 when never set, so an unset value cannot be
     * told apart from a 0 that was sent.
     */
    private int shopSpecialId;
    private int shopOrArticleType;
    private String imgUrl;
    private String title;
    private int type;

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getShopSpecialId() {
        return shopSpecialId;
    }

    public void setShopSpecialId(int shopSpecialId) {
        this.shopSpecialId = shopSpecialId;
    }

    public int getShopOrArticleType() {
        return shopOrArticleType;
    }

    public void setShopOrArticleType(int shopOrArticleType) {
        this.shopOrArticleType = shopOrArticleType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
