/*
 * Declares what a banner pager adapter must expose: the card base elevation, the card view at each
 * position, and the page count.
 */
package com.mivivik.cordova.ui.home.seeit.banner;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
