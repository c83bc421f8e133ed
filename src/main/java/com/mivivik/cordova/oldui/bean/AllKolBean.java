/*
 * Mutable holder for one KOL card. Every field has a matching getter and setter, so each value
 * comes back exactly as it was set, and a string that was never set reads as null.
 */
package com.mivivik.cordova.oldui.bean;

/**
 * One KOL card of AllKolActivity, filled by hand from an item of "msg":
 * {userId, kolType, name, avatar, userDesc}.
 */
public class AllKolBean {
    private int userId;
    /**
     * kolType is a bare int whose values carry no meaning in this class; it reads 0 when unset.
     */
    private int kolType;
    private String name;
    private String avatar;
    private String userDesc;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getKolType() {
        return kolType;
    }

    public void setKolType(int kolType) {
        this.kolType = kolType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}
