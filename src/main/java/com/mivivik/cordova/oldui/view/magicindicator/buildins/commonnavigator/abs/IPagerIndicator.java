package com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected title. CommonNavigator gives it the bounds of the titles and the
 * pager's scroll position.
 */
public interface IPagerIndicator {

    /**
     * titleBounds holds each title's bounds in the navigator, in title order.
     */
    void onTitlesLaidOut(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
