/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout (1.x is not served on Maven Central): the layout the listeners get. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
