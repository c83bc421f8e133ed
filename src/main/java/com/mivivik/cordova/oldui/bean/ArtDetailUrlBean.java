/*
 * Mutable holder for one link part of an article body, with title, hyperlink and image readable
 * through getters. Each setter stores its argument unchanged, so a string that was never set reads
 * as null.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * Link part (type 4) of an article: {id, articleId, sortNum, title, hyperlink, imgUrl, type, width,
 * height}.
 */
public class ArtDetailUrlBean {
    private int sortNum;
    private int id;
    private int articleId;
    private String title;
    private String hyperlink;
    private String imgUrl;
    private int type;
    /**
     * Width and height are ints here, while the image part keeps its size as doubles, so a
     * fractional size must be rounded before it is set.
     */
    private int width;
    private int height;

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
