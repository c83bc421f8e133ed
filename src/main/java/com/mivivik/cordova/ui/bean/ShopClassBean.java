/*
 * Holds a shop category with a long id, classname and mgurl.
 */
package com.mivivik.cordova.ui.bean;

public class ShopClassBean {
	public long id;
	public String classname;
	public String mgurl;
}
