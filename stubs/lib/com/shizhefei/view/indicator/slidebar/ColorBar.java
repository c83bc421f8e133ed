/**
 * Stand-in for shizhefei ViewPagerIndicator's ColorBar (not served on Maven Central): the coloured bar an
 * Indicator draws under its current tab, as wide as the tab (subclasses change the width) and height px high.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

public class ColorBar {

    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight(int tabHeight) {
        return height;
    }

    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
