package com.mivivik.cordova.custom.PullLeftView;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.ImageBrowserActivity;

import java.util.List;

/**
 * Looping pager of a product's pictures: with two or more pictures the pages repeat the list
 * without end, and getBannerIndexOfPosition maps a page back to its picture. A tap opens
 * ImageBrowserActivity on that picture; the browser reads the list from App.imgList, which the
 * caller sets to the same list.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urlList;

    public BannerPagerAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    /**
     * For example, with 3 pictures page 4 shows picture 1.
     */
    public int getBannerIndexOfPosition(int position) {
        return position % urlList.size();
    }

    @Override
    public int getCount() {
        // A single picture does not loop.
        return urlList.size() > 1 ? Integer.MAX_VALUE : urlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = getBannerIndexOfPosition(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(urlList.get(index)).placeholder(R.drawable.kong_all_timelone).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                intent.putExtra("position", index);
                context.startActivity(intent);
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
