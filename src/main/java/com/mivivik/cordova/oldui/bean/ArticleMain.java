/*
 * Mutable holder for the article a time-line item links to. Only id and title can be read back
 * through getters, and each setter stores its argument unchanged.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * The article a time-line item links to ("articleMain": {id, coverUrl, title, preface,
 * articleClass, createdTime, status, amount, keyword, author}).
 */
public class ArticleMain {
    /**
     * id is a long here, unlike the int id that AllArtBean uses for the same kind of article.
     */
    private long id;
    private String coverUrl;
    private String title;
    private String preface;
    private String articleClass;
    private long createdTime;
    /**
     * status is a boolean in this bean, while AllArtBean keeps it as text, so a value meant for
     * one bean needs converting before it is passed to the other's setter.
     */
    private boolean status;
    private int amount;
    private String keyword;
    private String author;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPreface(String preface) {
        this.preface = preface;
    }

    public void setArticleClass(String articleClass) {
        this.articleClass = articleClass;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
