/*
 * Mutable holder for one text part of an article body; content and links are the fields that can
 * be read back. Each setter stores its argument unchanged.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * Text part (type 1) of an article: {id, articleId, sortNum, content, type, links}.
 */
public class ArtDetailTextBean {
    private long id;
    private long articleId;
    private int sortNum;
    private String content;
    private int type;
    /**
     * links is kept as one string, not a list; any structure inside it is left to whoever reads
     * it.
     */
    private String links;

    public void setId(long id) {
        this.id = id;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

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

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }
}
