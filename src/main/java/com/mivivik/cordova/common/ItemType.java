/*
 * Seven list item kinds, each with a fixed int value from 0 to 6 that equals its declaration
 * position.
 */
package com.mivivik.cordova.common;

public enum ItemType {
    DATE(0),
    ARTICLE(1),
    TIMELINE(2),
    DEPART(3),
    TITLE(4),
    SCENE(5),
    PROD(6);

    private int value = 0;

    ItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
