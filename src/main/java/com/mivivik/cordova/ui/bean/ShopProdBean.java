/*
 * Holds a shop product in snake_case public fields; the price and id are strings and the stock is
 * an int.
 */
package com.mivivik.cordova.ui.bean;

public class ShopProdBean {
	public String id;
	public String movie_name;
	public String prod_name;
	public String brand_name;
	public String price_type;
	public String price_value;
	public String imgurl;
	public boolean sale_status;
	public int stock_size;
}
