package com.mivivik.cordova.ui.bean;

/**
 * One tab title of the article list; check marks the selected one.
 */
public class ArtTitleBean {
    private String title;
    private boolean check;

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }
}
