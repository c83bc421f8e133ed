/*
 * Plain holder for one open-screen ad whose values are set one by one through its setters. Nothing
 * is parsed or checked here.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * One open-screen ad, filled by hand from an item of "msg": {id, type, imgUrl, typeValue, imgType}.
 */
public class SplashBean {
    private int id;
    /**
     * type and imgType are plain ints, and no set of allowed values is enforced here. typeValue is
     * kept as text next to type.
     */
    private int type;
    private String imgUrl;
    private String typeValue;
    private int imgType;

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }
}
