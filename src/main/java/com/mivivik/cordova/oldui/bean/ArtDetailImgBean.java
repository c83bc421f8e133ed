/*
 * Mutable holder for one image part of an article body. Each field starts at its Java default, and
 * each setter stores its argument as given. Because the size is kept as two doubles, a reader can
 * derive the aspect from them: width 750 and height 500 give 500 / 750 = 0.667.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * Image part (type 2) of an article: {id, articleId, sortNum, url, scene, width, height,
 * colorValue, redirectUrl, type, notes, article_type, essayid}.
 */
public class ArtDetailImgBean {
    private int sortNum;
    /**
     * id and articleId are longs here, while the link and shop parts keep the same keys as ints.
     */
    private long id;
    private long articleId;
    private String url;
    private int scene;
    /**
     * Doubles, so a fractional size from the item is kept. When unset they read as 0.0, so any
     * division by width must first check for zero.
     */
    private double width;
    private double height;
    private String colorValue;
    private String redirectUrl;
    private int type;
    private String notes;
    /**
     * The only snake_case field in the class; its getter and setter keep the underscore in their
     * names.
     */
    private String article_type;
    private int essayid;

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public int getEssayid() {
        return essayid;
    }

    public void setEssayid(int essayid) {
        this.essayid = essayid;
    }
}
