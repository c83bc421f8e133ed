/*
 * Binds a product post in the timeline detail list as a ListView: the header shows the post and
 * the rows are the products. The constructor inflates the header layout, caches its views and adds
 * it to the list once. refreshUI then fills the header from the bean and sets a fresh
 * TimeDetailProductListAdapter. Tapping the header image shares all image URLs through the static
 * App.imgList and opens ImageBrowserActivity with empty text.
 */
package com.mivivik.cordova.oldui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.oldui.activity.ImageBrowserActivity;
import com.mivivik.cordova.oldui.adapter.TimeDetailProductListAdapter;
import com.mivivik.cordova.oldui.bean.ImgUrlBean;
import com.mivivik.cordova.oldui.bean.ProductBean;
import com.mivivik.cordova.oldui.bean.TimeLineDetailhomeBean;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TimeLineDetailProductHolder {

    private TextView time_detail_product_head_sortnum;
    private View head;
    private TextView time_detail_product_head_formattime;
    private ListView timeLineDetailProductListView;
    private ImageView time_detail_product_head_img;
    private TextView timeDetailProductHeadContent;

    public TimeLineDetailProductHolder(Context context,View view ,TimeLineDetailhomeBean timeLineDetailhomeBean){
        if (view!= null){
            timeLineDetailProductListView = (ListView)view.findViewById(R.id.timeline_detail_item_product_listview);
            // The header is inflated with no parent, then attached as a list header so it scrolls
            // together with the product rows.
            head = View.inflate(context,R.layout.layout_view_timeline_detail_product_head,null);
            time_detail_product_head_sortnum = (TextView)head.findViewById(R.id.time_detail_product_head_sortnum);
            time_detail_product_head_formattime = (TextView)head.findViewById(R.id.time_detail_product_head_formattime);
            time_detail_product_head_img = (ImageView)head.findViewById(R.id.time_detail_product_head_img);
            timeDetailProductHeadContent = (TextView)head.findViewById(R.id.time_detail_product_head_content);
            // The header is added here, before refreshUI calls setAdapter, which keeps the order
            // older ListView versions require; they throw if a header is added after an adapter is
            // set.
            timeLineDetailProductListView.addHeaderView(head);
        }
    }

    public void refreshUI(final TimeLineDetailActivity context , final TimeLineDetailhomeBean timeLineDetailhomeBean){
        int filmParts = timeLineDetailhomeBean.getTimeLineDetailProductBean().getFilmParts();
        if (filmParts>0){
            time_detail_product_head_sortnum.setVisibility(View.VISIBLE);
            time_detail_product_head_sortnum.setText("第"+filmParts+"集");
        }else{
            time_detail_product_head_sortnum.setVisibility(View.GONE);
        }
        time_detail_product_head_formattime.setText(timeLineDetailhomeBean.getTimeLineDetailProductBean().getFormatTime());
        ViewGroup.LayoutParams params = time_detail_product_head_img.getLayoutParams();
        // Unlike the other holders, the 3:2 height is applied even when there are no images, so
        // the header keeps its size around the empty image; width 300 gives height 450.
        params.height = params.width*3/2;
        time_detail_product_head_img.setLayoutParams(params);
        if (timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().size()>0) {
            Glide.with(context)
                    .load(timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().get(0).getUrl())
                    .listener(new GlideImageRatioListener(time_detail_product_head_img))
                    .placeholder(R.drawable.timeline_kongtu)
                    .error(R.drawable.timeline_kongtu)
                    .into(time_detail_product_head_img);
        }
        List<ImgUrlBean> list = timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList();
        final List<String> ViewPagerlists = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            ViewPagerlists.add(list.get(i).getUrl());
        }

        time_detail_product_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap overwrites the static list with this post's URLs; the bundle carries an
                // empty "content" string, so no caption text is passed.
                App.imgList = ViewPagerlists;
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content","");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // A null value, the literal text "null" and an empty string all count as no content, which
        // hides the text view and clears it.
        if (timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent() == null || timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent().equals("null")|| timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent().equals("") || timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent().isEmpty()) {
            timeDetailProductHeadContent.setVisibility(View.GONE);
            timeDetailProductHeadContent.setText("");
        } else {
            timeDetailProductHeadContent.setVisibility(View.VISIBLE);
            timeDetailProductHeadContent.setText("" + timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent());
            Log.d("qiule", "" + timeLineDetailhomeBean.getTimeLineDetailProductBean().getContent());
        }
        List<ProductBean> productList = timeLineDetailhomeBean.getTimeLineDetailProductBean().getProductList();
        // A null or empty product list still gets an adapter over a new empty list, so the old
        // rows are replaced and only the header remains.
        if (productList != null && productList.size() > 0) {
            TimeDetailProductListAdapter adapter = new TimeDetailProductListAdapter(context, productList);
            timeLineDetailProductListView.setAdapter(adapter);
        } else {
            TimeDetailProductListAdapter adapter = new TimeDetailProductListAdapter(context, new ArrayList<ProductBean>());
            timeLineDetailProductListView.setAdapter(adapter);
        }
    }
}
