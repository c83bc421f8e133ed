/*
 * Holds one shop category: a numeric id and the classname and mgurl strings.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * 功能描述：商城分类bean
 */

public class ShopClassBean {

    public long id;
    public String classname;
    public String mgurl;

}
