/*
 * Holds endpoint addresses as string constants, each built by appending a path to the shared base
 * address.
 */
package com.mivivik.cordova.http;

public class Url {

	 /**
	  * Every endpoint below concatenates onto this base, so changing it repoints all requests at
	  * once.
	  */
	 public static final String MAINURL = "http://192.168.0.18:8080/";

	/**
	 * 购物车
	 */
	public static final String GetShopCart = MAINURL + "/shop/cart/v1/getShopCart";
	/**
	 * 举报评论
	 */
	public static final String REPORT_DISCUSS = MAINURL + "discuss/v1/reportDiscuss";
	/**
	 *反馈 
	 */
	public static final String FEED_BACK = MAINURL + "user/userInfo/v1/feedBack";
	/**
	 * 收藏
	 */
	public static final String CHANGE_COLLECT = MAINURL + "user/userCollect/v1/saveCollect";
	/**
	 * 根据分类获取商品
	 */
	public static final String SHOP_CLZZ = MAINURL + "shop/prod/v1/productsclass";

}
