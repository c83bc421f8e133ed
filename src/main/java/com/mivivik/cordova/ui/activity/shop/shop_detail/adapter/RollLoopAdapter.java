/*
 * Feeds a looping RollPagerView with one CENTER_CROP ImageView per URL, loaded by Glide. A tap
 * stores the whole URL list on the App instance and opens ImageBrowserActivity with the text under
 * "content" and the tapped index under "position".
 */
package com.mivivik.cordova.ui.activity.shop.shop_detail.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.mivivik.cordova.App;
import com.mivivik.cordova.oldui.activity.ImageBrowserActivity;

import java.util.List;

/**
 * 商品详情顶部轮播图：点击图片进入大图浏览，text为大图页的说明文字
 */
public class RollLoopAdapter extends LoopPagerAdapter {
    private List<String> urls;
    private Activity context;
    private String text;

    public RollLoopAdapter(RollPagerView viewPager, List<String> urls, Activity context, String text) {
        super(viewPager);
        this.urls = urls;
        this.context = context;
        this.text = text;
    }

    /**
     * A new ImageView is made on each call; position is final so the click listener can read it
     * later.
     */
    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(urls.get(position)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list goes onto the App object rather than into the intent; only the text and
                // the index travel as extras, and the list is set again on every tap.
                App.getAppInstance().setPictureList(urls);
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", text);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return imageView;
    }

    @Override
    public int getRealCount() {
        // A null list counts as zero pages.
        return urls == null ? 0 : urls.size();
    }
}
