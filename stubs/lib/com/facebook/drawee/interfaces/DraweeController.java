/**
 * Stand-in for Fresco's DraweeController: what a SimpleDraweeView shows; it loads its image into the view.
 */
package com.facebook.drawee.interfaces;

import android.widget.ImageView;

public interface DraweeController {

    void loadInto(ImageView view);
}
