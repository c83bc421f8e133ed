package com.mivivik.cordova.oldui.view.magicindicator.buildins;

import android.content.Context;

/**
 * dp to pixel conversion for the indicator code.
 */
public class UIUtil {

    /**
     * For example 20 dp at density 3.0 gives 60 px. The result is rounded to the nearest pixel.
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
