/*
 * Holds a shop scene's image URL and id, both strings.
 */
package com.mivivik.cordova.ui.bean;

public class ShopSceneBean {
	public String img_url;
	public String id;
}
