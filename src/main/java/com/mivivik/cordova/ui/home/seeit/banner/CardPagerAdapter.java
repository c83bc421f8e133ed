/*
 * Feeds home banner cards to a ViewPager, one page per CardItem added through addCardItem. Each
 * page's image is loaded by Glide, and its CardView is stored by position so CardAdapter callers
 * can reach it and its elevation. Click targets come from mList, which setmList must fill with one
 * entry per card, in the same order as mData. A tap records an analytics event, then opens a
 * detail screen chosen by the banner's image type.
 */
package com.mivivik.cordova.ui.home.seeit.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.SeeBannerEntity;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One slot per card, and a slot is null while its page is not instantiated, so getCardViewAt
     * can return null.
     */
    private List<CardView> mViews;
    private List<CardItem> mData;
    private float mBaseElevation;
    private Context con;
    /**
     * Read once at construction; 0 is sent to analytics as the not-logged-in label.
     */
    private int userId = (int) SharedPreUtils.get("userId", 0);
    private List<SeeBannerEntity.MsgBean> mList;

    public CardPagerAdapter(Context c) {
        con = c;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * The null placeholder keeps mViews as long as mData, so instantiateItem can set the slot at
     * the same index.
     */
    public void addCardItem(CardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    /**
     * Stores the given list itself; entry i must describe the card at position i.
     */
    public void setmList(List<SeeBannerEntity.MsgBean> mList) {
        this.mList = mList;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * instantiateItem returns the page view as its key, so an identity check is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.banner_adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        // The first inflated card fixes the base elevation and later pages reuse it, so with a
        // factor of 8 a base of 2 gives a maximum of 16.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // The maximum sets how much shadow room the card reserves, so callers can raise the
        // elevation up to this value later.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);

        mViews.set(position, cardView);

        // position is final and captured per page, so each listener reads its own entry in mList.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner event is logged on every tap, before any type is checked.
                Map mapb = new HashMap();
                mapb.put("来源", "首页banner");
                mapb.put("userId", (userId == 0) ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(con, "1-2首页banner", "", mapb);
                // The banner's image type selects the detail screen to open
                int imgType = mList.get(position).getImgType();
                String contentId = mList.get(position).getContentId();
                // The ifs are separate, but each tests a different value, so at most one screen
                // opens and an unknown type only logs the event. Here contentId must parse as a
                // long.
                if (imgType == 1) {
                    Intent intent = new Intent(con, ArticleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", Long.parseLong(contentId));
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                }
                // For this type contentId must parse as an int; it is parsed again for the log
                // line and for the extra.
                if (imgType == 2) {
                    MyLog.e("debuglog", "轮播图 时间轴 contentId=" + contentId);
                    MyLog.e("debuglog", "轮播图 时间轴 contentId2=" + Integer.valueOf(contentId));
                    Intent intent = new Intent(con,
                            TimeLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("contentId", Integer.valueOf(contentId));
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                }
                // The scene screen reads the id as a string under the key seceneId, spelled as
                // shown.
                if (imgType == 3) {
                    Intent intent = new Intent(con, SceneDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("seceneId", contentId);
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                }
                // For this type contentId carries a URL rather than an id.
                if (imgType == 4) {
                    Intent intent = new Intent(con, ShopWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", contentId);
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                }
                // The product id goes straight onto the intent as a string extra, without a
                // Bundle.
                if (imgType == 5) {
                    Intent intent = new Intent(con, ShopDetailActivity.class);
                    intent.putExtra("productid", contentId);
                    con.startActivity(intent);
                }
                if (imgType == 6) {
                    Intent intent = new Intent(con, LoveDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", Long.parseLong(contentId));
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                }

                // contentId must parse as an int for the specialID extra.
                if (imgType == 7) {
                    Intent intent = new Intent(con, com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("specialID", Integer.parseInt(contentId));
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                }
            }
        });

        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the slot makes getCardViewAt return null for a page the pager has dropped.
        container.removeView((View) object);
        mViews.set(position, null);
    }

    /**
     * Uses the application context for Glide and shows the placeholder drawable until the image
     * arrives.
     */
    private void bind(CardItem item, View view) {
        ImageView image = (ImageView) view.findViewById(R.id.image);
        Glide.with(App.getAppContext()).load(item.getImage()).placeholder(R.drawable.kong_all_timelone).into(image);
    }


}
