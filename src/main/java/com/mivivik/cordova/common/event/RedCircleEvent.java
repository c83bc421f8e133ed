package com.mivivik.cordova.common.event;

/**
 * Asks the screens to refresh their unread dots and badges. type tells which one: 8 is the
 * unread chat count (count), 19 and 20 the coupon and me dots, 3, 6, 7 and 22 the message tabs
 * (visibility).
 */
public class RedCircleEvent {

    private int type;
    private boolean visibility;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
