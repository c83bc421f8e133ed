/*
 * Inflates one layout per row, attaches a ViewsHolder to it and hands the holder, the item and its
 * position to the subclass's convert. A null list counts as empty in getCount, while getItem and
 * getView read the list directly.
 */
package com.mivivik.cordova.ui.activity.shop.shop_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每条用layoutId的布局，由子类在convert里填数据
 */
public abstract class GeneralAdapter<T> extends BaseAdapter {
    protected Context context;
    private List<T> list;
    private int layoutId;

    public GeneralAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewsHolder holder;
        if (convertView == null) {
            // The ViewsHolder constructor stores itself as the view's tag, which is what the
            // recycled branch reads back.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewsHolder(convertView);
        } else {
            holder = (ViewsHolder) convertView.getTag();
        }
        // convert runs for every row, new or recycled, so it must set every view it uses or a
        // recycled row keeps old values.
        convert(holder, list.get(position), position);
        return convertView;
    }

    public abstract void convert(ViewsHolder holder, T item, int position);
}
