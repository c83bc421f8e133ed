/*
 * Holds one scene for a scene list: its id, description, image URL and color value, all strings.
 * The field names use underscores, unlike SceneInfoBean's camelCase fields for the same kinds of
 * data, so values must be copied by hand to move between the two.
 */
package com.mivivik.cordova.ui.bean;

public class SceneAllBean {

    private String id;
    private String s_desc;
    private String img_url;
    private String color_value;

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
