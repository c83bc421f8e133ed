/*
 * Stores two plain ints, filmParts and style, with accessors and no checks on their ranges.
 */
package com.mivivik.cordova.oldui.bean;

public class FilmPartsBean {

    private int filmParts;
    private int style;

    public int getFilmParts() {
        return filmParts;
    }

    public void setFilmParts(int filmParts) {
        this.filmParts = filmParts;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
