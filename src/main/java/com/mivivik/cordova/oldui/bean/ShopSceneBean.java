/*
 * Holds one shop scene entry: its id and its image URL.
 */
package com.mivivik.cordova.oldui.bean;

public class ShopSceneBean {

    public String id;
    public String img_url;
}
