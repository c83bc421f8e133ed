package com.mivivik.cordova.oldui.bean;

/**
 * The article a comment notice is about ("articleMain": {id, title, coverUrl, articleClass}); del
 * is true when the article is gone.
 */
public class ArtDiscussBean {
    private int id;
    private String title;
    private String coverUrl;
    private String articleClass;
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

    public String getArticleClass() {
        return articleClass;
    }

    public void setArticleClass(String articleClass) {
        this.articleClass = articleClass;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }
}
