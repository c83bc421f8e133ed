package com.mivivik.cordova.ui.home.seeit;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Banner header at the top of the home lists. The lists give it no banners (their bannerList is
 * only ever cleared), so it stays an empty, zero-height header.
 */
public class SeeHomeBannerView extends LinearLayout {

    public SeeHomeBannerView(Context context) {
        super(context);
    }
}
