/*
 * Converts dp and sp to whole pixels using the display density, rounding to nearest.
 */
package com.mivivik.cordova.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.mivivik.cordova.App;

/**
 * dp/sp to pixels, screen height and colours; the forms without a Context use the App's.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 1.5dp at density 3.0
        // is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also includes the user's font-size setting, so sp results grow with it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dip2px(int dp) {
        return dp2px(App.getAppContext(), dp);
    }

    public static int getScreenHeight() {
        return App.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(App.getAppContext(), colorId);
    }
}
