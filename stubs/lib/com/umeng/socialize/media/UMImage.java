/**
 * Stand-in for the Umeng share SDK (not served): the image attached to a share. Nothing is shared, so it is not
 * loaded.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
