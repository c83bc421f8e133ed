package com.mivivik.cordova.oldui.bean;

/**
 * The time line a comment notice is about ("timeLineMain": {id, titleContent, coverUrl, tips}); del
 * is true when it is gone.
 */
public class TimeLineDiscussBean {
    private int id;
    private String titleContent;
    private String coverUrl;
    private String tips;
    private boolean del;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }
}
