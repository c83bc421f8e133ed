/*
 * Feeds a ListView in TimeLineDetailActivity from TimeLineDetailhomeBean rows: product (type 1),
 * image (type 2), article (type 3) and two empty-state rows (types 4 and 5). getItemViewType
 * returns each bean's item type so the list recycles a view only into a row of the same type,
 * which lets getView cast the tag of a reused view back to the right holder. getView creates the
 * layout and holder only when no view is offered, then always rebinds with refreshUI, so no row
 * keeps another row's data shown.
 */
package com.mivivik.cordova.oldui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.adapter.holder.TimeLineDetailArtHolder;
import com.mivivik.cordova.oldui.adapter.holder.TimeLineDetailImgHolder;
import com.mivivik.cordova.oldui.adapter.holder.TimeLineDetailNullHolder;
import com.mivivik.cordova.oldui.adapter.holder.TimeLineDetailProductHolder;
import com.mivivik.cordova.oldui.bean.TimeLineDetailhomeBean;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;

import java.util.List;

public class DetailTimeLineAdapter extends BaseAdapter {
    private final TimeLineDetailActivity context;
    /**
     * Held by reference, so the adapter reads the caller's list as it is at each call.
     */
    private final List<TimeLineDetailhomeBean> homelists;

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
        // Returns the bean itself, so a position outside the list throws from List.get.
        return homelists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // A null list or a position past the end gets BaseAdapter's default view type 0.
        if (homelists != null && position < homelists.size()) {
            // The item type doubles as the view type index and has to stay between 0 and 5 to fit
            // getViewTypeCount.
            return homelists.get(position).getItemType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Six slots for view types 0 to 5; getView draws types 1 to 5.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeLineDetailhomeBean timeLineDetailhomeBean = homelists.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (timeLineDetailhomeBean.getItemType()) {
            case 1:
                TimeLineDetailProductHolder timeLineDetailProductHolder;
                // With no view to recycle, the layout is inflated and the new holder becomes the
                // tag; a recycled view carries the holder for this same type.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_view_detail_timeline_product, null);
                    // This holder receives the activity and the bean at creation, and refreshUI
                    // takes them in the reverse order from the other holders here.
                    timeLineDetailProductHolder = new TimeLineDetailProductHolder(context, convertView, timeLineDetailhomeBean);
                    convertView.setTag(timeLineDetailProductHolder);
                } else {
                    timeLineDetailProductHolder = (TimeLineDetailProductHolder) convertView.getTag();
                }
                timeLineDetailProductHolder.refreshUI(context, timeLineDetailhomeBean);
                break;
            case 2:
                TimeLineDetailImgHolder timeLineDetailImgHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_view_detail_timeline_img, null);
                    // The position is captured only when the view is first built; if the view is
                    // reused for another row, the holder keeps that first position while refreshUI
                    // supplies the new bean.
                    timeLineDetailImgHolder = new TimeLineDetailImgHolder(convertView, position);
                    convertView.setTag(timeLineDetailImgHolder);
                } else {
                    timeLineDetailImgHolder = (TimeLineDetailImgHolder) convertView.getTag();
                }
                timeLineDetailImgHolder.refreshUI(timeLineDetailhomeBean, context);
                break;
            case 3:
                TimeLineDetailArtHolder timeLineDetailArtHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_view_detail_timeline_art, null);
                    timeLineDetailArtHolder = new TimeLineDetailArtHolder(convertView);
                    convertView.setTag(timeLineDetailArtHolder);
                } else {
                    timeLineDetailArtHolder = (TimeLineDetailArtHolder) convertView.getTag();
                }
                timeLineDetailArtHolder.refreshUI(timeLineDetailhomeBean, context);
                break;
            case 4:
                // Types 4 and 5 share TimeLineDetailNullHolder but inflate different layouts;
                // keeping them as separate view types stops a recycled null layout from being
                // reused for a drama row, or the other way round.
                TimeLineDetailNullHolder timeLineDetailNullHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_view_detail_timeline_null, null);
                    timeLineDetailNullHolder = new TimeLineDetailNullHolder(convertView);
                    convertView.setTag(timeLineDetailNullHolder);
                } else {
                    timeLineDetailNullHolder = (TimeLineDetailNullHolder) convertView.getTag();
                }
                timeLineDetailNullHolder.refreshUI(timeLineDetailhomeBean, context);
                break;
            case 5:
                TimeLineDetailNullHolder dramaNullHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_view_detail_timeline_drama_null, null);
                    dramaNullHolder = new TimeLineDetailNullHolder(convertView);
                    convertView.setTag(dramaNullHolder);
                } else {
                    dramaNullHolder = (TimeLineDetailNullHolder) convertView.getTag();
                }
                dramaNullHolder.refreshUI(timeLineDetailhomeBean, context);
                break;
            // Unhandled types return convertView as passed, which may be null.
            default:
                break;
        }
        return convertView;
    }
}
