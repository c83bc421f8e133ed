package com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Places a badge edge offset pixels from an anchor of its title (negative offsets go left or up).
 */
public class BadgeRule {

    private final BadgeAnchor anchor;
    private final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }
}
