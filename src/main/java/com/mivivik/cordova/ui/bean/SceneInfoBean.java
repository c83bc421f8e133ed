/*
 * Holds a scene's id, description, image, color and a long creation time.
 */
package com.mivivik.cordova.ui.bean;

public class SceneInfoBean {
	public String id;
	public String desc;
	public String imgUrl;
	public String colorValue;
	public long createTime;
}
