package com.mivivik.cordova.oldui.bean;

/**
 * One picture of a time-line item ("imgUrlList": {sortNum, url}).
 */
public class ImgUrlBean {
    private int sortNum;
    private String url;

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
