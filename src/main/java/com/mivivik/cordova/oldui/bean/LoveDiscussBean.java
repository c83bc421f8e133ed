package com.mivivik.cordova.oldui.bean;

/**
 * The special (or video) a comment notice is about ("disserMain"/"videoMain": {id, title, coverUrl,
 * disserClass}); del is true when it is gone.
 */
public class LoveDiscussBean {
    private int id;
    private String title;
    private String coverUrl;
    private String disserClass;
    private boolean del;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getDisserClass() {
        return disserClass;
    }

    public void setDisserClass(String disserClass) {
        this.disserClass = disserClass;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }
}
