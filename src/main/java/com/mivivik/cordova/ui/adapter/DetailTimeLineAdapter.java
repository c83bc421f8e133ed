/*
 * Supplies timeline-detail rows to a ListView, where item type 1 is a product, 2 an image and 3 an
 * article, each with its own layout and holder class. getView reuses the holder kept in a recycled
 * view's tag or inflates a new layout and tags it, then always rebinds the holder to the current
 * TimeLineDetailhomeBean and TimeLineDetailActivity. Unlike the other detail adapters, getItem
 * returns the bean at a position.
 */
package com.mivivik.cordova.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.adapter.holder.TimeLineDetailArtHolder;
import com.mivivik.cordova.ui.adapter.holder.TimeLineDetailImgHolder;
import com.mivivik.cordova.ui.adapter.holder.TimeLineDetailProductHolder;
import com.mivivik.cordova.ui.bean.TimeLineDetailhomeBean;

import java.util.List;

public class DetailTimeLineAdapter extends BaseAdapter {

    private final List<TimeLineDetailhomeBean> homelists;
    private final TimeLineDetailActivity context;

    public DetailTimeLineAdapter(TimeLineDetailActivity context, List<TimeLineDetailhomeBean> homelists) {
        this.context = context;
        this.homelists = homelists;
    }

    @Override
    public int getCount() {
        return homelists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so callers can read row data from the adapter.
        return homelists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to BaseAdapter's type 0.
        if (homelists != null && position < homelists.size()) {
            return homelists.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the highest item type (3); ListView rejects types outside
        // 0..getViewTypeCount()-1.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeLineDetailhomeBean timeLineDetailhomeBean = homelists.get(position);
        LayoutInflater from = LayoutInflater.from(context);

        TimeLineDetailProductHolder timeLineDetailProductHolder = null;
        TimeLineDetailImgHolder timeLineDetailImgHolder = null;
        TimeLineDetailArtHolder timeLineDetailArtHolder = null;
        int type = timeLineDetailhomeBean.getItemType();
        switch (type) {
            case 1:
                if (convertView == null) {
                    convertView = from.inflate(R.layout.layout_view_detail_timeline_product, null);
                    // The product holder gets the activity and the bean at construction, and its
                    // refreshUI takes them in the order context, bean, reversed from the image and
                    // article holders.
                    timeLineDetailProductHolder = new TimeLineDetailProductHolder(context, convertView, timeLineDetailhomeBean);
                    convertView.setTag(timeLineDetailProductHolder);
                } else {
                    // Recycled views only come from rows of the same type, so the tag holds a
                    // TimeLineDetailProductHolder here.
                    timeLineDetailProductHolder = (TimeLineDetailProductHolder) convertView.getTag();
                }
                timeLineDetailProductHolder.refreshUI(context, timeLineDetailhomeBean);
                break;
            case 2:
                if (convertView == null) {
                    convertView = from.inflate(R.layout.layout_view_detail_timeline_img, null);
                    timeLineDetailImgHolder = new TimeLineDetailImgHolder(convertView);
                    convertView.setTag(timeLineDetailImgHolder);
                } else {
                    timeLineDetailImgHolder = (TimeLineDetailImgHolder) convertView.getTag();
                }
                timeLineDetailImgHolder.refreshUI(timeLineDetailhomeBean, context);
                break;
            case 3:
                if (convertView == null) {
                    convertView = from.inflate(R.layout.layout_view_detail_timeline_art, null);
                    timeLineDetailArtHolder = new TimeLineDetailArtHolder(convertView);
                    convertView.setTag(timeLineDetailArtHolder);
                } else {
                    timeLineDetailArtHolder = (TimeLineDetailArtHolder) convertView.getTag();
                }
                timeLineDetailArtHolder.refreshUI(timeLineDetailhomeBean, context);
                break;
        }
        // An unknown item type leaves convertView untouched, so it is returned as ListView passed
        // it in.
        return convertView;
    }
}
