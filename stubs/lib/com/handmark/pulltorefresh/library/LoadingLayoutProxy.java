/**
 * Stand-in for Android-PullToRefresh's loading layout proxy (the library is not served on Maven Central): sets
 * the labels PullToRefreshBase shows at its start (top) and/or end (bottom) while pulling, once the pull is far
 * enough to release, and while refreshing.
 */
package com.handmark.pulltorefresh.library;

public class LoadingLayoutProxy {

    private final PullToRefreshBase.Label[] labels;

    LoadingLayoutProxy(PullToRefreshBase.Label... labels) {
        this.labels = labels;
    }

    public void setPullLabel(CharSequence pullLabel) {
        for (PullToRefreshBase.Label label : labels) {
            label.pull = pullLabel;
        }
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        for (PullToRefreshBase.Label label : labels) {
            label.release = releaseLabel;
        }
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        for (PullToRefreshBase.Label label : labels) {
            label.refreshing = refreshingLabel;
        }
    }
}
