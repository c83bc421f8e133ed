package com.mivivik.cordova.oldui.bean;

/**
 * One KOL avatar of the love page header, filled by hand from an item of "msg":
 * {userId, kolType, name, avatar}.
 */
public class LoveKolBean {
    private int userId;
    private int kolType;
    private String name;
    private String avatar;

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
}
