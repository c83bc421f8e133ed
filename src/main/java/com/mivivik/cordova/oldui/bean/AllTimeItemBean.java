/*
 * Holds one timeline entry as a plain mutable bean with a getter and setter per field and no other
 * logic. Fields keep Java defaults (0, false or null) until set, and no setter validates or
 * changes its value. Field declarations sit between the accessor pairs, but each pair reads and
 * writes only its own field.
 */
package com.mivivik.cordova.oldui.bean;

public class AllTimeItemBean {
    private int id;
    private String name;
    /**
     * Stored as a raw long. Nothing here converts it, and setting it does not update formatDate.
     */
    private long createdTime;
    private String coverImgUrl;
    private int amount;
    /**
     * Held separately from createdTime, so the two can disagree unless the caller sets both.
     */
    private String formatDate;

    public int getLineClass() {
        return lineClass;
    }

    public void setLineClass(int lineClass) {
        this.lineClass = lineClass;
    }

    /**
     * An unconstrained int: any value, negative or zero included, is stored as given.
     */
    private int lineClass;

    private String topImgUrl;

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

    private String titleContent;
    private String tips;
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }



    public int getSerialResults() {
        return serialResults;
    }

    public void setSerialResults(int serialResults) {
        this.serialResults = serialResults;
    }

    /**
     * serialResults and serialState are independent. Setting one never changes the other.
     */
    private int serialResults;

    public boolean isSerialState() {
        return serialState;
    }

    public void setSerialState(boolean serialState) {
        this.serialState = serialState;
    }

    private boolean  serialState;
    /**
     * The accessors isAudioScan() and setAudioScan() reach this field, so renaming the field
     * leaves those method names unchanged.
     */
    private boolean isAudioScan;
    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public boolean isAudioScan() {
        return isAudioScan;
    }

    public void setAudioScan(boolean audioScan) {
        isAudioScan = audioScan;
    }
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

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }
    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

}
