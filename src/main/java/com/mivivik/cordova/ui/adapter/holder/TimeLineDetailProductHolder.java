/*
 * Binds the product section of a timeline detail page. The constructor inflates a header view and
 * adds it to the list found in the item layout. refreshUI then fills that header and sets the
 * product list adapter. The constructor must have run with a non-null view before refreshUI,
 * because refreshUI uses the header views and the list without null checks. Tapping the header
 * image hands every image URL of the product bean to the App instance and opens the image browser.
 */
package com.mivivik.cordova.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.ImageBrowserActivity;
import com.mivivik.cordova.ui.activity.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.adapter.TimeDetailProductListAdapter;
import com.mivivik.cordova.ui.bean.ImgUrlBean;
import com.mivivik.cordova.ui.bean.TimeLineDetailhomeBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

// 时间轴详情-商品布局
public class TimeLineDetailProductHolder {
    /**
     * List inside the row layout; it receives the header here and, in refreshUI, the product
     * adapter.
     */
    private ListView timeLineDetailProductListView;

    private View head;
    private TextView time_detail_product_head_sortnum, time_detail_product_head_formattime;
    private ImageView time_detail_product_head_img;

    public TimeLineDetailProductHolder(final Context context, View convertView, TimeLineDetailhomeBean timeLineDetailhomeBean) {
        if (convertView != null) {
            timeLineDetailProductListView = (ListView) convertView.findViewById(R.id.timeline_detail_item_product_listview);

            // The header is inflated without a parent and added with addHeaderView, so it scrolls
            // together with the product rows.
            head = View.inflate(context, R.layout.layout_view_timeline_detail_product_head, null);

            time_detail_product_head_sortnum = (TextView) head.findViewById(R.id.time_detail_product_head_sortnum);
            time_detail_product_head_formattime = (TextView) head.findViewById(R.id.time_detail_product_head_formattime);
            time_detail_product_head_img = (ImageView) head.findViewById(R.id.time_detail_product_head_img);

            // The header is added here, before refreshUI calls setAdapter; on older Android
            // versions ListView only accepted headers added before the adapter was set.
            timeLineDetailProductListView.addHeaderView(head);
        }
    }

    public void refreshUI(final TimeLineDetailActivity context, TimeLineDetailhomeBean timeLineDetailhomeBean) {
        // A part number of zero or less hides the label; for example 3 is shown as 第3集.
        int filmParts = timeLineDetailhomeBean.getTimeLineDetailProductBean().getFilmParts();
        if (filmParts <= 0) {
            time_detail_product_head_sortnum.setVisibility(View.GONE);
        } else {
            time_detail_product_head_sortnum.setVisibility(View.VISIBLE);
            time_detail_product_head_sortnum.setText("第" + filmParts + "集");
        }

        time_detail_product_head_formattime.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getFormatTime());
        // Only the first URL is loaded into the header image, with the same drawable as
        // placeholder and error image. With an empty list no load starts and the image keeps what
        // it showed before.
        if (timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().size() > 0) {
            Picasso.with(App.getAppContext()).load(timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().get(0).getUrl())
                    .placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu)
                    .into(time_detail_product_head_img);
        }

        // All URLs are copied in list order into a final list, which the click listener captures
        // for the image browser.
        final List<ImgUrlBean> list = timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList();
        final List<String> ViewPagerlists = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            ViewPagerlists.add(list.get(i).getUrl());
        }

        time_detail_product_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image browser gets its pictures through the shared App instance rather than
                // the intent; the bundle carries only an empty content string.
                App.getAppInstance().setPictureList(ViewPagerlists);
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Each refreshUI call builds a new adapter from the product bean's product list.
        TimeDetailProductListAdapter adapter = new TimeDetailProductListAdapter(context, timeLineDetailhomeBean.getTimeLineDetailProductBean().getProductList());
        timeLineDetailProductListView.setAdapter(adapter);
    }
}
