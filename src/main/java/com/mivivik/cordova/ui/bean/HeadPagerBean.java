/*
 * Holds one header pager entry: its image, name, type with the matching id, deletion flag and
 * timestamp.
 */
package com.mivivik.cordova.ui.bean;

public class HeadPagerBean {
    public String id;
    public String type;

    public String typeId;//对应类型的id
    public int imgType;
    public String imgUrl;
    public String name;
    public String isDel;//是否删除
    public long createdTime;//创建的时间戳
    public String contentId;

}
