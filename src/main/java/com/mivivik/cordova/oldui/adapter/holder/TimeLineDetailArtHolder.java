/*
 * Binds an article entry in the timeline detail list. The constructor caches the row's cover,
 * title, read, episode and time views, and refreshUI fills them from the bean's product part and
 * makes the cover open the article. The episode label, time and title are set on every call. The
 * cover is loaded only when the bean has at least one image URL.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.oldui.bean.TimeLineDetailhomeBean;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;

public class TimeLineDetailArtHolder {

    private ImageView timeline_detailitem_art_img;
    private TextView timeline_detailitem_art_title;
    private TextView timeline_detailitem_art_read;
    private TextView time_detail_item_art_sortnum;
    private TextView time_detail_item_art_formattime;

    public TimeLineDetailArtHolder(View convertView ){
        if (convertView != null) {
            timeline_detailitem_art_img = (ImageView)convertView.findViewById(R.id.timeline_detailitem_art_img);
            timeline_detailitem_art_title = (TextView)convertView.findViewById(R.id.timeline_detailitem_art_title);
            time_detail_item_art_sortnum = (TextView)convertView.findViewById(R.id.time_detail_item_art_sortnum);
            time_detail_item_art_formattime = (TextView)convertView.findViewById(R.id.time_detail_item_art_formattime);
            timeline_detailitem_art_read = (TextView)convertView.findViewById(R.id.timeline_detailitem_art_read);
        }
    }

    public void refreshUI(TimeLineDetailhomeBean timeLineDetailhomeBean, TimeLineDetailActivity context){
        int filmParts = timeLineDetailhomeBean.getTimeLineDetailProductBean().getFilmParts();
        // With filmParts 3 the label reads 第3集; zero or a negative count hides the label with GONE
        // so it takes no space.
        if (filmParts>0){
            time_detail_item_art_sortnum.setVisibility(View.VISIBLE);
            time_detail_item_art_sortnum.setText("第"+filmParts+"集");
        }else{
            time_detail_item_art_sortnum.setVisibility(View.GONE);
        }
        time_detail_item_art_formattime.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getFormatTime());
        timeline_detailitem_art_title.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getArticleMain().getTitle());
        if (timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().size()>0) {
            ViewGroup.LayoutParams params = timeline_detailitem_art_img.getLayoutParams();
            // Height becomes one and a half times the width already in the layout params, using
            // integer math: width 200 gives 300, and 201 gives 301.
            params.height = params.width * 3 / 2;
            timeline_detailitem_art_img.setLayoutParams(params);
            // Only the first image URL is shown; the same drawable serves as the placeholder while
            // loading and as the fallback when loading fails.
            Glide.with(context)
                    .load(timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().get(0).getUrl())
                    .listener(new GlideImageRatioListener(timeline_detailitem_art_img))
                    .placeholder(R.drawable.timeline_kongtu)
                    .error(R.drawable.timeline_kongtu)
                    .into(timeline_detailitem_art_img);
        }
        // The article id is read when the cover is tapped, not at binding time, and is passed to
        // ArticleDetailActivity as the long extra "contentId".
        timeline_detailitem_art_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("contentId", timeLineDetailhomeBean.getTimeLineDetailProductBean().getArticleMain().getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }
}
