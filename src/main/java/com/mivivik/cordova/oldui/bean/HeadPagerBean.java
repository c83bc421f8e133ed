/*
 * Public-field holder for one header pager image record. isDel is a String, not a boolean.
 */
package com.mivivik.cordova.oldui.bean;

public class HeadPagerBean {
    public String id;
    public String contentId;
    public int imgType;
    public String type;
    public long createdTime;
    public String typeId;
    public String imgUrl;
    public String name;
    public String isDel;
}
