/*
 * Holds a saved timeline entry: id, cover, title, tips and creation time.
 */
package com.mivivik.cordova.ui.bean;

public class CollectTimeLineBean {

    public int id;
    public String coverUrl;//时间轴-封面图片地址
    public String titleContent;
    public String tips;
    public String createdTime;
}
