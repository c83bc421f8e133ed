/*
 * Holds a saved product in public fields; the id and price value are strings and the stock size is
 * an int.
 */
package com.mivivik.cordova.ui.bean;

public class CollectProductBean {

    public String id;
    public String movieName;
    public String productName;
    public String priveValue;
    public String priceType;
    public String brandName;
    public String imgUrl;
    public int stockSize;
    public boolean status;
}
