/**
 * Stand-in for the Baidu ads SDK (not served): no ad is ever had, so loadAd() reports a failure to the listener,
 * later on the main thread as the SDK would, and the ad is never ready.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final InterstitialAdListener callback = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailed("no ad");
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    /** Never reached: the ad is never ready. */
    public void showAd(Activity activity) {
    }
}
