/*
 * Holds one shop pager image with its type, the matching id, name and timestamp.
 */
package com.mivivik.cordova.ui.bean;

public class ShopPagerBean {
    public String id;
    public String type;
    public String typeId;//对应类型的id
    public int imgType;
    public String imgUrl;
    public String name;
    public long createdTime;//创建的时间戳
}
