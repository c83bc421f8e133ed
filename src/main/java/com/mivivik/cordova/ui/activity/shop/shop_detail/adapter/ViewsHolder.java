/*
 * Caches the child views of one row by id, so each findViewById runs once per row. The constructor
 * ties the holder to its row through the view's tag.
 */
package com.mivivik.cordova.ui.activity.shop.shop_detail.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * GeneralAdapter的条目holder：按id查找并缓存条目里的控件
 */
public class ViewsHolder {
    private SparseArray<View> views = new SparseArray<>();
    private View convertView;

    public ViewsHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Casts to TextView, so the id must name a TextView in the row.
     */
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
