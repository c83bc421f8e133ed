/*
 * Drives an endlessly scrolling banner ViewPager: the reported page count is Integer.MAX_VALUE,
 * and each requested position is mapped onto the image list by modulo. Every page is a new
 * ImageView loaded through Glide from the bean's imgUrl. Taps are detected by a touch listener
 * that compares the up point with the down point stored in shared fields, and a tap opens a screen
 * chosen by the bean's imgType, from 1 to 6, passing contentId in the form that screen reads.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.oldui.bean.HeadPagerBean;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;

import java.util.List;

public class HeadPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<HeadPagerBean> pagerlists;
    /**
     * The down point of the latest touch on any page; every page's touch listener writes and reads
     * these two fields.
     */
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public HeadPagerAdapter(Context mContext,
                            List<HeadPagerBean> seePagerlists) {
        this.pagerlists = seePagerlists;
        this.context = mContext;
    }

    @Override
    public int getCount() {
        // An effectively unlimited count lets the user swipe forever; instantiateItem folds each
        // position back into the real list.
        return Integer.MAX_VALUE;// 设置成最大，使用户看不到边界
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is the ImageView returned from instantiateItem itself.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = null;
        int index = 0;
        // With an empty list no view is created, index stays 0 and instantiateItem returns null.
        if (pagerlists.size() > 0) {
            // With 3 images, position 7 maps to index 1, so pages repeat in order; a negative
            // remainder is shifted up by the list size.
            index = position % pagerlists.size();
            if (index < 0) {
                index = index + pagerlists.size();// 设置索引为正确的索引
            }
            // A fresh ImageView is built for every position and centre-cropped to fill the page.
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);

                Glide.with(App.getAppContext())
                    .load(pagerlists.get(index).imgUrl)
                    .into(view);
        }
        // The list index, not the pager position, is captured for the touch listener so it reads
        // the right bean.
        final int finalPosition = index;
        if (view != null) {
            // 当新添加的view和原有的view有冲突的时候,先从原有的父控件上移除
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            // This listener only logs; navigation happens in the touch listener, which returns
            // false so this click still fires.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.e("haifeng", "view 响应点击事件");

                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    float x = ev.getX();
                    float y = ev.getY();
                    final int action = ev.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mDownPosX = x;
                            mDownPosY = y;
                            break;
                        case MotionEvent.ACTION_UP:

                            // A tap means less than 10 pixels of movement on both axes: down at
                            // (100,50) and up at (105,58) moves 5 and 8, so it is a tap, while up
                            // at (130,50) is a swipe and is ignored.
                            if (Math.abs(x - mDownPosX) < 10 && Math.abs(y - mDownPosY) < 10) {

                                // 点击事件
                                int imgType = pagerlists.get(finalPosition).imgType;
                                // contentId is kept as a string and converted per type below; a
                                // non-numeric value for the numeric types throws
                                // NumberFormatException, and any imgType outside 1 to 6 makes the
                                // tap do nothing.
                                String contentId = pagerlists.get(finalPosition).contentId;
                                MyLog.e("haifeng","轮播图   contentId="+contentId);
                                // 文章
                                if (imgType == 1) {
                                    // Type 1 opens ArticleDetailActivity with contentId parsed to
                                    // a long.
                                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("contentId", Long.parseLong(contentId));
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                                // 时间轴
                                if (imgType == 2) {
                                    MyLog.e("haifeng","轮播图 时间轴 contentId="+contentId);
                                    MyLog.e("haifeng","轮播图 时间轴 contentId2="+Integer.valueOf(contentId));
                                    // Type 2 opens TimeLineDetailActivity with contentId parsed to
                                    // an int under the same key.
                                    Intent intent = new Intent(context, TimeLineDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("contentId", Integer.valueOf(contentId));
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                                // 场景
                                if (imgType == 3) {
                                    // Type 3 passes the raw string under the key "seceneId".
                                    Intent intent = new Intent(context, SceneDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("seceneId", contentId);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                                // HTTP
                                if (imgType == 4) {
                                    // Type 4 treats contentId as a web address and hands it to
                                    // ShopWebActivity under "url".
                                    Intent intent = new Intent(context, ShopWebActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", contentId);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                                // 商品
                                if (imgType == 5) {
                                    // Type 5 puts the raw string straight on the intent as
                                    // "productid", without a Bundle.
                                    Intent intent = new Intent(context, ShopDetailActivity.class);
                                    intent.putExtra("productid", contentId);
                                    context.startActivity(intent);

                                }
                                //最受欢迎
                                if (imgType == 6){
                                    // Type 6 opens LoveDetailActivity with contentId parsed to a
                                    // long, as type 1 does.
                                    Intent intent = new Intent(context, LoveDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("contentId", Long.parseLong(contentId));
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }

                            break;

                        default:
                            break;
                    }

                    // 在获取touch事件之后 最后要设置为false，这样View的点击事件也能够被触发
                    return false;
                }

            });
        }

        return view;
    }
}
