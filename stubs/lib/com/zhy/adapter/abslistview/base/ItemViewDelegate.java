/**
 * Stand-in for hongyangAndroid's baseAdapter ItemViewDelegate (not served on Maven Central): one row type of a
 * MultiItemTypeAdapter: its layout, which items it takes, and how it binds them.
 */
package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
