/*
 * Holds one scene's id, colour value, image URL, description and creation time.
 */
package com.mivivik.cordova.oldui.bean;

public class SceneInfoBean {

    public String id;
    public String colorValue;
    public String imgUrl;
    public String desc;

    public long createTime;

}
