/*
 * Shows one shop category, read from the "ProdCategory" intent extra, as a tab strip over a
 * ViewPager with one ShopCategoryFragment per tab. A leading "全部" tab covers the whole category,
 * followed by one tab for each second-level class. The two radio buttons and every tab change post
 * a ShopCategoryEvent on the default EventBus, rather than calling the fragments. changePriceView
 * keeps priceBtnState in step with the price button's icon, and that state decides which order the
 * next price tap asks for.
 */
package com.mivivik.cordova.ui.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.common.event.ShopCategoryEvent;
import com.mivivik.cordova.custom.TextWidthLayoutColorBar;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.DeviceUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商城：商品分类的页面
 */
public class ShopCategoryActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private RadioButton recommendBtn;
    private RadioButton priceBtn;
    private ScrollIndicatorView indicator;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private HeadViewNormal headView;

    private Context context;
    private IndicatorViewPager indicatorViewPager;
    private ShopHomeEntity.MsgBean.ProdCategoryBean categoryBean;
    private List<String> titleList = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Holds one of PRICE_NONE, PRICE_DESC or PRICE_ASC; only changePriceView writes it.
     */
    private int priceBtnState;//默认，降序，升序
    private static final int PRICE_NONE = 0;
    private static final int PRICE_DESC = 1;
    private static final int PRICE_ASC = 2;

    /**
     * Read once, when the activity object is created, with 0 as the default when nothing is
     * stored.
     */
    private int userId = (int) SharedPreUtils.get("userId",0);


    @Override
    protected int getLayoutId() {
        return R.layout.shop_category_layout;
    }

    @Override
    protected void initView() {
        context = this;

        // This extra is required: without it categoryBean is null, and the title and tab setup
        // below throw.
        categoryBean = getIntent().getParcelableExtra("ProdCategory");

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        recommendBtn = (RadioButton) findViewById(R.id.recommend_btn);
        priceBtn = (RadioButton) findViewById(R.id.price_btn);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        headView = (HeadViewNormal) findViewById(R.id.head_view);

        headView = (HeadViewNormal) toolbar.findViewById(R.id.head_view);
        headView.setLeftView(R.drawable.bottom_back);
        headView.setMiddleView(categoryBean.getPropClassName());
        headView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (ScrollIndicatorView) findViewById(R.id.indicator);

        initIndicator();
        // Starts in the unsorted price state with the neutral icon.
        changePriceView(PRICE_NONE, R.drawable.price_none);

        // The right padding is the window width divided by 5.5 and truncated; e.g. 1080 px gives
        // 196 px.
        int 间距 = (int) (DeviceUtils.getWindowWidth(context) / (5.5));
        priceBtn.setPadding(0, 0, 间距, 0);

        recommendBtn.setChecked(true);
        viewPager.setCurrentItem(0);

        priceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCategoryEvent event = new ShopCategoryEvent();
                // From none or descending, a tap asks for "asc"; from ascending, it asks for
                // "desc". Repeated taps therefore alternate asc, desc, asc.
                switch (priceBtnState) {
                    case PRICE_NONE:
                        event.setOrder("asc");
                        changePriceView(PRICE_ASC,R.drawable.price_asc);
                        break;
                    case PRICE_DESC:
                        event.setOrder("asc");
                        changePriceView(PRICE_ASC,R.drawable.price_asc);
                        break;
                    case PRICE_ASC:
                        changePriceView(PRICE_DESC,R.drawable.price_desc);
                        event.setOrder("desc");
                        break;
                }
                // Sort is "price" whichever branch ran; the icon already shows the new state.
                event.setSort("price");
                EventBus.getDefault().post(event);
            }
        });

        recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCategoryEvent event = new ShopCategoryEvent();
                // Choosing recommend resets the price state and asks for sort "time" with no order
                // set.
                changePriceView(PRICE_NONE,R.drawable.price_none);
                event.setSort("time");
                EventBus.getDefault().post(event);
            }
        });

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Only a real page change resets the controls, so switching tabs always returns to
                // the time sort and the neutral price icon.
                if (preItem != currentItem) {
                    ShopCategoryEvent event = new ShopCategoryEvent();
                    recommendBtn.setChecked(true);
                    changePriceView(PRICE_NONE,R.drawable.price_none);
                    event.setSort("time");
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Must run before initView registers the page-change listener, because it creates
     * indicatorViewPager.
     */
    private void initIndicator() {
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setIndicatorScrollBar(new TextWidthLayoutColorBar(context, indicator, getResources().getColor(R.color.home_banner_circle_selected), DensityUtils.dp2px(context, 7)));

        // Adds one title per second-level class, in order; the adapter's constructor then puts
        // "全部" in front.
        for (int i = 0; i < categoryBean.getSecondLevelClasses().size(); i++) {
            titleList.add(categoryBean.getSecondLevelClasses().get(i).getPropClassName());
        }

        adapter = new FragmentPagerAdapter(getSupportFragmentManager(),titleList);
        indicatorViewPager.setAdapter(adapter);
        // Keeps up to 10 pages on each side of the current one alive, so with at most 11 tabs no
        // fragment is destroyed while switching.
        viewPager.setOffscreenPageLimit(10);
    }

    /**
     * setCompoundDrawables draws with the bounds already set on the drawable, so the bounds are
     * set first from its minimum size.
     */
    private void changePriceView(int state,int priceView) {
        priceBtnState = state;
        Drawable rightDrawable = getResources().getDrawable(priceView);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        priceBtn.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * The constructor builds every fragment up front, and getFragmentForPage only returns them
     * from fragmentList by position.
     */
    private class FragmentPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] titles;

        public FragmentPagerAdapter(FragmentManager fragmentManager, List<String> titleList) {
            super(fragmentManager);

            // Changes the list passed in, the activity's titleList, so index 0 becomes "全部" and
            // every class moves up by one; hence i - 1 below.
            titleList.add(0,"全部");
            titles = titleList.toArray(new String[titleList.size()]);

            fragmentList.clear();
            for (int i = 0; i < titles.length; i++) {
                ShopCategoryFragment fragment = null;
                if (i == 0) {
                    // The "全部" tab gets an empty class whose parent id is this category's id, with
                    // the flag true; the other tabs get their own class and false.
                    ShopHomeEntity.MsgBean.ProdCategoryBean.SecondLevelClassesBean allBean = new ShopHomeEntity.MsgBean.ProdCategoryBean.SecondLevelClassesBean();
                    allBean.setPropClassPId(categoryBean.getPropClassId());
                    fragment = new ShopCategoryFragment(allBean,true);
                } else {
                    fragment = new ShopCategoryFragment(categoryBean.getSecondLevelClasses().get(i-1),false);
                }

                fragmentList.add(fragment);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.flow_text_layout, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            textView.setText(titles[position]);
            textView.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // With 5 or more tabs, each tab gets a fixed width of window width / min(count, 5), so
            // five fit on screen and the rest scroll; e.g. 7 tabs on 1080 px are 216 px each. Up
            // to 4 tabs keep MATCH_PARENT.
            if (titles.length > 4) {
                int i = titles.length > 5 ? 5 : titles.length;
                int width = DeviceUtils.getWindowWidth(context) / i;
                lp.width = width;
            }
            convertView.setLayoutParams(lp);

            // Only "全部" exists when the category has no second-level classes, and then the tab
            // strip is hidden.
            if (titles.length == 1) {
                indicator.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragmentList.get(position);
        }
    }
}
