package com.mivivik.cordova.custom.badgeView;

import android.content.Context;

/**
 * Ready-made badges: a plain dot, or a rounded box that shows a count.
 */
public class BadgeFactory {

    /**
     * A round dot without text.
     */
    public static BadgeView createDot(Context context) {
        return new BadgeView(context).setShape(1);
    }

    /**
     * A rounded box for a count.
     */
    public static BadgeView createRoundRect(Context context) {
        return new BadgeView(context).setShape(3);
    }
}
