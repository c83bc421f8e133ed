/*
 * Holds one saved timeline entry as public fields. Three of them also have accessor pairs that
 * read and write the same field.
 */
package com.mivivik.cordova.oldui.bean;

public class CollectTimeLineBean {
    public int id;
    public String coverUrl;
    public String titleContent;

    public String tips;
    /**
     * A String here, unlike the long createdTime in AllTimeItemBean.
     */
    public String createdTime;
    public boolean isAudioScan;

    public int getLineClass() {
        return lineClass;
    }

    public void setLineClass(int lineClass) {
        this.lineClass = lineClass;
    }

    /**
     * Public and also wrapped by accessors, so direct writes and setter calls are the same.
     */
    public int lineClass;


    public int getSerialResults() {
        return serialResults;
    }

    public void setSerialResults(int serialResults) {
        this.serialResults = serialResults;
    }

    public int serialResults;

    public boolean isSerialState() {
        return serialState;
    }

    public void setSerialState(boolean serialState) {
        this.serialState = serialState;
    }

    /**
     * Defaults to false. It is independent of serialResults.
     */
    public boolean  serialState;
}
