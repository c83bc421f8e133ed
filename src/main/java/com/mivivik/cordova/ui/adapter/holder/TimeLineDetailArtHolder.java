/*
 * Binds an article entry of a timeline detail list. refreshUI shows the episode label, time, title
 * and first image, and makes the image open ArticleDetailActivity for the entry's article. The
 * constructor must get a non-null row view, since refreshUI writes to every view field.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.ui.activity.art.ArticleDetailActivity;
import com.mivivik.cordova.ui.activity.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.bean.TimeLineDetailhomeBean;
import com.squareup.picasso.Picasso;

public class TimeLineDetailArtHolder {

    private ImageView timeline_detailitem_art_img;
    private TextView  timeline_detailitem_art_title,time_detail_item_art_sortnum,time_detail_item_art_formattime,timeline_detailitem_art_read;




    public TimeLineDetailArtHolder(View convertView) {
        if(convertView!=null) {
            timeline_detailitem_art_img= (ImageView) convertView.findViewById(R.id.timeline_detailitem_art_img);
            timeline_detailitem_art_title= (TextView) convertView.findViewById(R.id.timeline_detailitem_art_title);
            time_detail_item_art_sortnum= (TextView) convertView.findViewById(R.id.time_detail_item_art_sortnum);
            time_detail_item_art_formattime= (TextView) convertView.findViewById(R.id.time_detail_item_art_formattime);
            timeline_detailitem_art_read= (TextView) convertView.findViewById(R.id.timeline_detailitem_art_read);
        }
    }


    public void refreshUI(final TimeLineDetailhomeBean timeLineDetailhomeBean, final TimeLineDetailActivity context){
        // The episode label appears only for a positive value: 3 shows as 第3集, while 0 or a
        // negative value hides the label.
        int flimTime=timeLineDetailhomeBean.getTimeLineDetailProductBean().getFilmParts();
        if(flimTime>0){
            time_detail_item_art_sortnum.setVisibility(View.VISIBLE);
            time_detail_item_art_sortnum.setText("第"+flimTime+"集");
        }else{
            time_detail_item_art_sortnum.setVisibility(View.GONE);
        }
        time_detail_item_art_formattime.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getFormatTime());
        timeline_detailitem_art_title.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getArticleMain().getTitle());
        // An image loads only when the URL list is non-empty; an empty list leaves the view with
        // whatever image it already held. Picasso uses the application context and shows the same
        // drawable while loading and on error.
        if(timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().size()>0)
        Picasso.with(App.getAppContext()).load(timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().get(0).getUrl())
                .placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu)
                .into(timeline_detailitem_art_img);


        // Opens the article by its main id, passed as "contentId", using the activity handed to
        // refreshUI.
        timeline_detailitem_art_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyLog.e("appdev", "点点阅读");
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("contentId",timeLineDetailhomeBean.getTimeLineDetailProductBean().getArticleMain().getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }



}
