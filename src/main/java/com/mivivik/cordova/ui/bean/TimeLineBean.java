/*
 * Holds a timeline card's data in public fields; TimeLineHolder reads id, title, cover, tips and
 * amount.
 */
package com.mivivik.cordova.ui.bean;

public class TimeLineBean {
    public int id;
    public String title;//时间轴title
    public String coverUrl;//时间轴-封面图片地址
    public String tips;//时间轴-标语
    public int amount;
    public String date;
    public int contentType;
}
