/*
 * Fills the placeholder row of the timeline detail list. The constructor finds the episode label,
 * time and search-link views, and refreshUI sets only the episode label and the formatted time
 * from the bean.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.TimeLineDetailhomeBean;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;

public class TimeLineDetailNullHolder {
    private TextView time_detail_item_art_sortnum;
    private TextView time_detail_item_art_formattime;
    private TextView go_search;

    public TimeLineDetailNullHolder(View view){
        if (view!= null){
            time_detail_item_art_sortnum = (TextView)view.findViewById(R.id.time_detail_item_art_sortnum);
            time_detail_item_art_formattime = (TextView)view.findViewById(R.id.time_detail_item_art_formattime);
            go_search = (TextView)view.findViewById(R.id.go_search);
        }
    }

    public void refreshUI(TimeLineDetailhomeBean timeLineDetailhomeBean, TimeLineDetailActivity context){
        int filmParts = timeLineDetailhomeBean.getTimeLineDetailProductBean().getFilmParts();
        // A positive filmParts such as 2 shows 第2集; zero or below removes the label from the
        // layout with GONE, so the time text moves into its place.
        if (filmParts>0){
            time_detail_item_art_sortnum.setVisibility(View.VISIBLE);
            time_detail_item_art_sortnum.setText("第"+filmParts+"集");
        }else{
            time_detail_item_art_sortnum.setVisibility(View.GONE);
        }
        time_detail_item_art_formattime.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getFormatTime());
    }
}
