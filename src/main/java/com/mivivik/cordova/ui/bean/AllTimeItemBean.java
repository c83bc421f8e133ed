/*
 * Holds one entry of the all-timelines list: an id, name, creation time, line class, cover and top
 * image URLs, title text, tips, an amount and a display date string. Every field has a plain
 * getter and setter with no checks, so strings stay null and numbers stay zero until they are set.
 */
package com.mivivik.cordova.ui.bean;

// 全部时间轴子项bean类
public class AllTimeItemBean {

    private int id;
    private String name;
    /**
     * This is a raw long. Nothing here derives formatDate from it, so the two values are set
     * separately and can disagree.
     */
    private long createdTime;
    private int lineClass;
    private String coverImgUrl;
    private String topImgUrl;
    private String titleContent;
    private String tips;
    /**
     * An int that reads 0 when the source did not set it.
     */
    private int amount;

    // 后返格式时间
    private String formatDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getLineClass() {
        return lineClass;
    }

    public void setLineClass(int lineClass) {
        this.lineClass = lineClass;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }
}
