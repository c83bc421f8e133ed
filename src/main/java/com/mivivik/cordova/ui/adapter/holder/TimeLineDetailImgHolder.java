/*
 * Binds an image entry of a timeline detail list. refreshUI shows the episode label, time, text,
 * image count and first image. It also copies all image URLs into a list that a click on the image
 * hands to ImageBrowserActivity. The constructor must get a non-null row view, since refreshUI
 * writes to every view field.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.ImageBrowserActivity;
import com.mivivik.cordova.ui.activity.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.bean.ImgUrlBean;
import com.mivivik.cordova.ui.bean.TimeLineDetailhomeBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TimeLineDetailImgHolder {


    private TextView  time_detail_item_img_sortnum,time_detail_item_img_formattime,time_detail_item_content,picturn_number;
    private ImageView time_detail_item_img;





    public TimeLineDetailImgHolder(View convertView) {
        if(convertView!=null) {
            time_detail_item_img_sortnum= (TextView) convertView.findViewById(R.id.time_detail_item_img_sortnum);
            time_detail_item_img_formattime= (TextView) convertView.findViewById(R.id.time_detail_item_img_formattime);
            time_detail_item_content= (TextView) convertView.findViewById(R.id.time_detail_item_content);
            time_detail_item_img=(ImageView)convertView.findViewById(R.id.time_detail_item_img);
            picturn_number= (TextView) convertView.findViewById(R.id.picturn_number);
        }
    }


    public void refreshUI(final TimeLineDetailhomeBean timeLineDetailhomeBean, final TimeLineDetailActivity context){
        int flimTime=timeLineDetailhomeBean.getTimeLineDetailProductBean().getFilmParts();
        // The label is shown only for a positive value; for example, 2 gives 第2集.
        if(flimTime>0){
            time_detail_item_img_sortnum.setVisibility(View.VISIBLE);
            time_detail_item_img_sortnum.setText("第"+flimTime+"集");
        }else{
            time_detail_item_img_sortnum.setVisibility(View.GONE);
        }
        time_detail_item_img_formattime.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getFormatTime());
        time_detail_item_content.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent());

        // The count is written only when there are images; with none, a reused row keeps its
        // earlier count text.
        int sum=timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().size();
        if(sum>0){
            picturn_number.setText(""+sum);
        }

       // Only the first URL is loaded into the row; an empty list leaves the previous image in
       // place.
       if(timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().size()>0)
        Picasso.with(App.getAppContext()).load(timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().get(0).getUrl())
               .placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu)
               .into(time_detail_item_img);


        // A new URL list is built on each refresh and captured by the click handler, so each
        // binding hands over its own images.
        List<ImgUrlBean> list= timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList();
        final List<String> ViewPagerlists=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            ViewPagerlists.add(list.get(i).getUrl());
        }
        //点击图片进入图片大图预览Activity
        time_detail_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把全部图片地址存入Application
                App.getAppInstance().setPictureList(ViewPagerlists);
                //携带数据跳转
                Intent intent=new Intent(context, ImageBrowserActivity.class);
                Bundle bundle=new Bundle();
               bundle.putString("content", timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }



}
