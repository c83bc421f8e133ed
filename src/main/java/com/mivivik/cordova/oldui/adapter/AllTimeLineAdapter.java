/*
 * Lists timeline groups, each row showing a date label above a grid of that group's items. getView
 * reuses or inflates layout_alltimeline_item with its holder, then builds a new
 * AllTimeLineGridAdapter from the group's item list on every bind and sets it on the nested
 * NoScrollGridView. The label takes the first item's formatted date.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.AllTimeItemBean;
import com.mivivik.cordova.oldui.bean.AllTimeLineHomeBean;
import com.mivivik.cordova.oldui.view.NoScrollGridView;

import java.util.List;

public class AllTimeLineAdapter extends BaseAdapter {
    private final List<AllTimeLineHomeBean> timeLinelists;
    private final Context context;

    public AllTimeLineAdapter(Context context, List<AllTimeLineHomeBean> timeLinelists) {
        this.timeLinelists = timeLinelists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return timeLinelists.size();
    }

    @Override
    public Object getItem(int position) {
        return timeLinelists.get((position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A single view type means every recycled convertView has this layout and an AllTimeLineHolder
     * tag, so the cast below always matches.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllTimeLineHomeBean allTimeLineHomeBean = timeLinelists.get(position);
        AllTimeLineHolder allTimeLineHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_alltimeline_item, null);
            allTimeLineHolder = new AllTimeLineHolder();
            allTimeLineHolder.all_timeline_date = (TextView) convertView.findViewById(R.id.all_timeline_date);
            allTimeLineHolder.all_timeline_grid = (NoScrollGridView) convertView.findViewById(R.id.all_timeline_grid);
            convertView.setTag(allTimeLineHolder);
        } else {
            allTimeLineHolder = (AllTimeLineHolder) convertView.getTag();
        }
        // A new grid adapter is made on each bind because a recycled row may still hold another
        // group's grid; getAllTimeHomeList() must not return null, as size() is called on it
        // below. For example a group of 6 items fills this row's grid with 6 cells.
        AllTimeLineGridAdapter adapter = new AllTimeLineGridAdapter(context, allTimeLineHomeBean.getAllTimeHomeList());
        allTimeLineHolder.all_timeline_grid.setAdapter(adapter);
        // The group's date comes from its first item. For an empty group the label is
        // cleared.
        if (allTimeLineHomeBean.getAllTimeHomeList().size() > 0) {
            allTimeLineHolder.all_timeline_date.setText(allTimeLineHomeBean.getAllTimeHomeList().get(0).getFormatDate());
        } else {
            allTimeLineHolder.all_timeline_date.setText("");
        }
        return convertView;
    }

    class AllTimeLineHolder {
        TextView all_timeline_date;
        NoScrollGridView all_timeline_grid;
    }

}
