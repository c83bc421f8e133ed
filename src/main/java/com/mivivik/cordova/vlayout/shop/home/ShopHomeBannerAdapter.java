/*
 * Supplies a single vlayout row containing a ViewPager banner built from the shop home banner
 * beans. On each bind the row rebuilds a ShopCardPagerAdapter, with one card per banner image URL,
 * installs it on the pager and jumps to page index 2. setList only swaps the bean list, so the
 * caller must rebind the row for the new banners to show. getBanner exposes the pager from the
 * most recent bind.
 */
package com.mivivik.cordova.vlayout.shop.home;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.ui.home.seeit.banner.CardFragmentPagerAdapter;
import com.mivivik.cordova.ui.home.seeit.banner.CardItem;
import com.mivivik.cordova.ui.home.seeit.banner.ShopCardPagerAdapter;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.MainViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeBannerAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;

    private ShopCardPagerAdapter mCardAdapter;
    private ViewPager banner__viewPager;

    private List<ShopHomeEntity.MsgBean.BannerBean> beanlist = new ArrayList<>();
    /**
     * Read once when the adapter is created, so a later login or logout does not change this
     * value.
     */
    public int userId = (int) SharedPreUtils.get("userId", 0);
    private List<String> bannerList = new ArrayList<>();
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private FragmentManager mActivity;

    /**
     * This constructor stores only the fragment manager and leaves context and layoutHelper unset.
     */
    public ShopHomeBannerAdapter(Context context, FragmentManager fm) {
        mActivity = fm;
    }

    public ShopHomeBannerAdapter(Context context, LayoutHelper layoutHelper, List<ShopHomeEntity.MsgBean.BannerBean> list) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.beanlist = list;
    }

    public void setList(List<ShopHomeEntity.MsgBean.BannerBean> list) {
        this.beanlist = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_home_banner_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The pager reference is refreshed on every bind, so getBanner returns null until the row
        // has been bound once.
        banner__viewPager = holder.itemView.findViewById(R.id.banner__viewPager);

        List<String> listData = new ArrayList<>();
        mCardAdapter = new ShopCardPagerAdapter(context);
        mCardAdapter.setmList(beanlist);
        // Clearing first stops a rebind from adding the previous bind's URLs a second time.
        bannerList.clear();
        for (int i = 0; i < beanlist.size(); i++) {
            bannerList.add(beanlist.get(i).getImgUrl());
        }
        for (int j = 0; j < bannerList.size(); j++) {
            mCardAdapter.addCardItem(new CardItem(bannerList.get(j)));
        }
        mFragmentCardAdapter = new CardFragmentPagerAdapter(mActivity, dpToPixels(2, context));
        banner__viewPager.setAdapter(mCardAdapter);
        // A limit of 20 keeps up to 20 pages on each side of the current page alive instead of
        // recreating them while swiping.
        banner__viewPager.setOffscreenPageLimit(20);
        banner__viewPager.setCurrentItem(2);

    }

    public ViewPager getBanner() {
        return banner__viewPager;
    }

    /**
     * Converts density-independent pixels to pixels, for example 2 dp on a screen with density 3.0
     * gives 6.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    /**
     * The banner always occupies exactly one row, however many banner beans there are.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
