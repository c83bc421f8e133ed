/*
 * A scroll callback: scrollBottom takes no data, and onScrollChanged receives the MyScrollview
 * with its new and old offsets.
 */
package com.mivivik.cordova.ui;

import com.mivivik.cordova.ui.view.MyScrollview;

public interface ScrollViewListener {
    public void scrollBottom();
    public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx,
                                int oldy);
}
