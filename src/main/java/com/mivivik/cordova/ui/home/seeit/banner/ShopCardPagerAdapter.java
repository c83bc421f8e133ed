/*
 * Feeds shop banner cards to a ViewPager, one page per CardItem, loading each image with Glide and
 * storing each page's CardView by position for CardAdapter callers. Click targets come from
 * beanlist, which is matched to mData by index. A tap first logs a banner event, then routes on
 * the bean's type string. Three of the four known types also log a type-specific event before the
 * matching screen opens.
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
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * A slot is null while its page is not instantiated, which is what getCardViewAt returns then.
     */
    private List<CardView> mViews;
    private List<CardItem> mData;
    private float mBaseElevation;
    private Context con;
    private int userId = (int) SharedPreUtils.get("userId", 0);
    /**
     * Starts empty, so setmList must supply one bean per card before any page is tapped.
     */
    private List<ShopHomeEntity.MsgBean.BannerBean> beanlist = new ArrayList<>();

    public ShopCardPagerAdapter(Context c) {
        con = c;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * Adds a null view slot with each item so both lists keep the same length and share indexes.
     */
    public void addCardItem(CardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    /**
     * Replaces the list reference itself; the caller's list is then read directly on each tap.
     */
    public void setmList(List<ShopHomeEntity.MsgBean.BannerBean> mList) {
        beanlist = mList;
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

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.shop_banner_adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        // The first inflated card fixes the base elevation for later pages; for example, a base of
        // 3 gives a maximum of 24.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);

        // The card stays reachable through getCardViewAt until destroyItem clears this slot.
        mViews.set(position, cardView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map mapb = new HashMap();
                mapb.put("来源", "商城banner");
                mapb.put("userId", (userId == 0) ? "未登录" : String.valueOf(userId));
                // The general banner event is logged on every tap, even when the type matches no
                // branch.
                TCAgent.onEvent(con, "2-1商城banner", "", mapb);
                // getType must not return null here, because equals is called on the result.
                String imgType = beanlist.get(position).getType();
                // Product banners carry the product id in typeId, which is passed on as a string
                // extra.
                if (imgType.equals("SUK")) {
                    Map map11 = new HashMap();
                    map11.put("页面", "ShopIt");
                    map11.put("来源", "商城banner");
                    map11.put("productid", beanlist.get(position).getTypeId());
                    // Unlike the first event, this one stores userId as an Integer, not as a
                    // String, when the user is logged in.
                    map11.put("userId", (userId == 0) ? "未登录" : userId);
                    TCAgent.onEvent(con, "5-1商城banner商品点击", "", map11);
                    Intent intent = new Intent(con, ShopDetailActivity.class);
                    intent.putExtra("productid", beanlist.get(position).getTypeId());
                    con.startActivity(intent);
                } else if (imgType.equals("WURL")) {
                    Map map22 = new HashMap();
                    map22.put("页面", "ShopIt");
                    map22.put("来源", "商城banner");
                    map22.put("url", beanlist.get(position).getTypeId());
                    map22.put("userId", (userId == 0) ? "未登录" : userId);
                    TCAgent.onEvent(con, "5-1商城url点击", "", map22);
                    Intent intent = new Intent(con, ShopWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", beanlist.get(position).getTypeId());
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                } else if (imgType.equals("SEN")) {
                    Intent intent = new Intent(con, SceneDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("seceneId", beanlist.get(position).getTypeId());
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                } else if (imgType.equals("SPECIAL")) {
                    Map map33 = new HashMap();
                    map33.put("页面", "ShopIt");
                    map33.put("来源", "商城专场详情");
                    map33.put("specialID", Integer.parseInt(beanlist.get(position).getTypeId()));
                    map33.put("userId", (userId == 0) ? "未登录" : userId);
                    TCAgent.onEvent(con, "5-1商城专场详情点击", "", map33);
                    Intent intent = new Intent(con, ShopSpecialDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("specialID", Integer.parseInt(beanlist.get(position).getTypeId()));
                    intent.putExtras(bundle);
                    con.startActivity(intent);
                }
            }
        });

        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view and clearing the slot keeps mViews in step with the pages the pager
        // holds.
        container.removeView((View) object);
        mViews.set(position, null);
    }

    /**
     * Glide loads with the application context and shows the placeholder drawable until the image
     * is ready.
     */
    private void bind(CardItem item, View view) {
        ImageView image = (ImageView) view.findViewById(R.id.image);
        Glide.with(App.getAppContext()).load(item.getImage()).placeholder(R.drawable.kong_all_timelone).into(image);
    }


}
