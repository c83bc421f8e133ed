package com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Where a badge rule measures from: CONTENT_RIGHT is the right edge of the title's text (for the
 * x rule), TOP the top edge of the title (for the y rule).
 */
public enum BadgeAnchor {
    CONTENT_RIGHT,
    TOP
}
