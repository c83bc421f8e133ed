/*
 * Plain mutable holder for one article row. Each field keeps its Java default (0, 0L or null)
 * until its setter runs. Every setter stores its argument as given, with no check or conversion,
 * so a null or negative value passes straight through to the getter.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * One article row of the article lists. Filled by hand from the org.json items of "msg.rows":
 * {id, coverUrl, title, preface, articleClass, createdTime, status, amount, keyword, author}.
 */
public class AllArtBean {
    private int id;
    private String coverUrl;
    private String title;
    private String preface;
    private String articleClass;
    /**
     * Kept as a long rather than an int, so values above 2147483647 are not truncated.
     */
    private long createdTime;
    /**
     * Status is text in this row, while ArticleMain keeps the same key as a boolean, so one
     * parsing step cannot fill both beans' status.
     */
    private String status;
    private int amount;
    private String keyword;
    private String author;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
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

    public String getArticleClass() {
        return articleClass;
    }

    public void setArticleClass(String articleClass) {
        this.articleClass = articleClass;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAmount() {
        return amount;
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
