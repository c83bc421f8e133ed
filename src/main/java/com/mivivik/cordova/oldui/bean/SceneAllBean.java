/*
 * Holds one entry of the scene list: id, main image URL, default colour value and description. All
 * four are private strings whose underscore names match the JSON keys in the class comment.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * 功能描述：列表列表需要解析的数据 bean
 *    {
 "id": "1000058",   方案id
 "img_url": "",     方案主图
 "color_value": "",   方案主图默认显示颜色
 "s_desc": ""     方案描述
 }
 */

public class SceneAllBean {

    /**
     * All four fields stay null until their setters run.
     */
    private String color_value;
    private String img_url;
    private String s_desc;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getS_desc() {
        return s_desc;
    }

    public void setS_desc(String s_desc) {
        this.s_desc = s_desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getColor_value() {
        return color_value;
    }

    public void setColor_value(String color_value) {
        this.color_value = color_value;
    }

}
