/*
 * Holds one product of a DepartureBean's list in public fields. Every field is a String except
 * stockSize, an int, and saleStatus, a boolean, so prices and dates must be parsed before any
 * arithmetic.
 */
package com.mivivik.cordova.ui.bean;

public class ProductListBean {
	public String prodLastDate;
	public String prodClassId;
	public String movieName;
	public String prodName;
	public String brandName;
	public String prodDesc;
	public String prodReason;
	public String priceType;
	public String priceValue;
	public String prodSource;
	public String id;
	public String prodStyleStatus;
	public String imgUrl;
	public String buyUrl;
	public String statusFav;
	public String prodKeyword;
	public int stockSize;
	public String prodAddDate;
	public boolean saleStatus;
}
