package com.mivivik.cordova.oldui.bean;

/**
 * One content row of a KOL's page, filled by hand from an item of "msg.content": {id, coverUrl,
 * createdTime, readAmount, title, disserClass, contentType}. createdTime is text here.
 */
public class KolBean {
    private long id;
    private String coverUrl;
    private String createdTime;
    private int readAmount;
    private String title;
    private String disserClass;
    private int contentType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setReadAmount(int readAmount) {
        this.readAmount = readAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisserClass(String disserClass) {
        this.disserClass = disserClass;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
