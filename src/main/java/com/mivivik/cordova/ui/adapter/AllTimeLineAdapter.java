/*
 * Lists the timeline by day: each row shows a date and a grid of that day's items. Each
 * AllTimeLineHomeBean holds a list of AllTimeItemBean; the row takes its date from the first item,
 * and a new AllTimeLineGridAdapter over the same list fills the grid. Tapping a grid cell opens
 * TimeLineDetailActivity with that item's id as the int extra "contentId".
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.ui.activity.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.bean.AllTimeItemBean;
import com.mivivik.cordova.ui.bean.AllTimeLineHomeBean;
import com.mivivik.cordova.ui.view.MyGridView;

import java.util.List;

/**
 * 时间轴列表适配器，每项为一个日期及其图片网格
 */
public class AllTimeLineAdapter extends BaseAdapter {
    private final List<AllTimeLineHomeBean> timeLinelists ;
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
        return timeLinelists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // BaseAdapter returns 0 here, which matches the single view type declared below.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AllTimeLineHolder allTimeLineHolder;

        AllTimeLineHomeBean allTimeLineHomeBean = timeLinelists.get(position);
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.layout_alltimeline_item, null);
            allTimeLineHolder = new AllTimeLineHolder();
            allTimeLineHolder.all_timeline_date = (TextView) convertView.findViewById(R.id.all_timeline_date);
            allTimeLineHolder.all_timeline_grid = (MyGridView) convertView.findViewById(R.id.all_timeline_grid);

            convertView.setTag(allTimeLineHolder);

        }else {
            allTimeLineHolder = (AllTimeLineHolder) convertView.getTag();
        }
        //装修日记时光轴列表数据适配器 一屏上的多个图片（横向的个数）
        final AllTimeLineGridAdapter allTimeLineGridAdapter = new AllTimeLineGridAdapter(context,allTimeLineHomeBean.getAllTimeHomeList());
        final MyGridView gridView = allTimeLineHolder.all_timeline_grid;
        gridView.setAdapter(allTimeLineGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                MyLog.e("appdebug","点击时间轴坐标=="+position2);

                Intent intent = new Intent(context,TimeLineDetailActivity.class);
                Bundle bundle = new Bundle();
                // position is the row, captured as final, and position2 is the cell within its
                // grid; together they pick the item whose id is sent.
                bundle.putInt("contentId",((AllTimeItemBean)timeLinelists.get(position).getAllTimeHomeList().get(position2)).getId());
                intent.putExtras(bundle);
                context.startActivity(intent); //打开时间轴详情
            }
        });
        // The day's list must hold at least one item, since the date text comes from item 0;
        // get(0) on an empty list throws IndexOutOfBoundsException.
        allTimeLineHolder.all_timeline_date.setText(((AllTimeItemBean)allTimeLineHomeBean.getAllTimeHomeList().get(0)).getFormatDate());

        return convertView;
    }

    /**
     * Caches the date text and grid of each row.
     */
    class AllTimeLineHolder {
        TextView all_timeline_date;  //时间
        MyGridView all_timeline_grid; //图片网格

    }
}
