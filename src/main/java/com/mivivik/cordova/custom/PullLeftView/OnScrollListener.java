/*
 * Single-method callback that reports, as a boolean, whether a scroll change happened.
 */
package com.mivivik.cordova.custom.PullLeftView;

public interface OnScrollListener
{
    void onScrollChange(boolean isScrollChange);
}
