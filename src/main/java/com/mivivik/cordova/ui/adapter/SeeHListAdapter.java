/*
 * Supplies one square thumbnail view per url in list order, so strip position n shows url n. A new
 * ImageView is built and sized only when no recycled view comes in. Every call loads the url again
 * into the view it returns.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivivik.cordova.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 出镜的横向缩略图条：每个地址一张图，位置与出镜的pager页一一对应
 */
public class SeeHListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> urlList;

    public SeeHListAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public Object getItem(int position) {
        return urlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // The image is 64dp with 4dp of padding on each side. At density 2.0 the size is 128px
            // and the pad 8px, so the view is a 144px square.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size + 2 * pad, size + 2 * pad));
            imageView.setPadding(pad, pad, pad, pad);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The same drawable is shown while loading and when loading fails.
        Picasso.with(context).load(urlList.get(position))
                .placeholder(R.drawable.kong_all_timelone)
                .error(R.drawable.kong_all_timelone)
                .into(imageView);
        return imageView;
    }
}
