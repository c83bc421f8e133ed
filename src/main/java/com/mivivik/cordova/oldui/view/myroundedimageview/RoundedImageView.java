package com.mivivik.cordova.oldui.view.myroundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded ImageView of the layouts (avatars and covers). The rounding (riv_corner_radius,
 * riv_oval, riv_border_width ... attributes) is done by com.makeramen:roundedimageview.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
