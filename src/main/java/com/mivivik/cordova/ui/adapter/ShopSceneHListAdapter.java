/*
 * Supplies one fixed-size image view per scene bean in list order, showing the bean's img_url; the
 * views set no click handling of their own. A recycled view is reused as it is, and the image is
 * loaded again on every call.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.bean.ShopSceneBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 商城首页的处境横向列表：每个处境一张图，点击由列表的OnItemClickListener按位置处理
 */
public class ShopSceneHListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ShopSceneBean> sceneList;

    public ShopSceneHListAdapter(Context context, List<ShopSceneBean> sceneList) {
        this.context = context;
        this.sceneList = sceneList;
    }

    @Override
    public int getCount() {
        return sceneList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so a click handler can cast getItem(position) back to
        // ShopSceneBean.
        return sceneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (4 * density);
            imageView = new ImageView(context);
            // The image is 120 by 90 dp inside a 4dp pad. At density 1.5 the pad is 6px and the
            // view is 192 by 147 px.
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) (120 * density) + 2 * pad, (int) (90 * density) + 2 * pad));
            imageView.setPadding(pad, pad, pad, pad);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Picasso.with(context).load(sceneList.get(position).img_url)
                .placeholder(R.drawable.kong_all_timelone)
                .error(R.drawable.kong_all_timelone)
                .into(imageView);
        return imageView;
    }
}
