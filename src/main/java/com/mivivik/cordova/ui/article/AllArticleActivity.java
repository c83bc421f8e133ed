/*
 * Shows a tabbed article browser: a scrolling tab strip is bound to a view pager, and each page is
 * an ArtPing2Fragment built from its tab's title. initView reads the selected class, a label
 * string and an optional menu list from the launching intent's extras. When that list is
 * non-empty, its label names replace the default titles array. The inner adapter then reads that
 * array for the tab count, the tab texts and each page's fragment, so the array must be settled
 * before the adapter is attached. The back image closes the activity.
 */
package com.mivivik.cordova.ui.article;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ArticleMenuEntity;
import com.mivivik.cordova.ui.BaseActivity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;

import java.util.ArrayList;

public class AllArticleActivity extends BaseActivity {

    private Context context;
    private ImageView backImg;

    private ScrollIndicatorView indicator;
    private ViewPager allTimePager;
    private int articleClass;
    private String articleStr;
    private PagerAdapter adapter;
    private IndicatorViewPager indicatorViewPager;

    /**
     * Default tab titles, used when no menu list arrives; the adapter reads this array for the
     * count, the tab text and each fragment's argument.
     */
    private String[] titles = {"Ping²明星", "同款", "尖儿货", "场景", "品牌", "态度", "资讯",};

    @Override
    protected int getLayoutId() {

        return R.layout.layout_activity_allart;
    }

    @Override
    protected void initView() {
        context = AllArticleActivity.this;
        backImg = (ImageView) findViewById(R.id.back_img);

        indicator = (ScrollIndicatorView) findViewById(R.id.indicator);
        allTimePager = (ViewPager) findViewById(R.id.all_art_pager);
        backImg = (ImageView) findViewById(R.id.back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // These extras are read straight from getExtras(), so the activity expects to be started
        // with a Bundle.
        articleClass = getIntent().getExtras().getInt("articleClass");
        articleStr = getIntent().getExtras().getString("articleStr");

        ArrayList<ArticleMenuEntity.MsgBean> menuList
                = getIntent().getExtras().getParcelableArrayList("menuList");

        if (null != menuList && menuList.size() > 0) {
            articleClass = getIntent().getExtras().getInt("articleClass");
            articleStr = getIntent().getExtras().getString("articleStr");
            // The array is resized to the menu length so getCount matches the labels; for example,
            // a 3-item menu yields three tabs, not the seven defaults.
            this.titles = new String[menuList.size()];
            for (int i = 0; i < menuList.size(); i++) {
                this.titles[i] = menuList.get(i).getLabelName();
            }
        } else {
            for (int i = 0; i < titles.length; i++) {
            }
        }

        adapter = new PagerAdapter(getSupportFragmentManager());
        indicatorViewPager = new IndicatorViewPager(indicator, allTimePager);
        indicatorViewPager.setAdapter(adapter);

        //设置滚动时的颜色
        indicatorViewPager.setIndicatorScrollBar(new TextWidthColorBar(context, indicator, getResources().getColor(R.color.home_banner_circle_select), 3));
        // articleClass is treated as 1-based: a value of 3 selects the tab at index 2, with no
        // scroll animation.
        indicatorViewPager.setCurrentItem(articleClass - 1, false);
    }

    private class PagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A recycled tab view is reused when given; otherwise tab_text is inflated, and
                // its root is cast to TextView below.
                convertView = LayoutInflater.from(context).inflate(R.layout.tab_text, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets a new fragment carrying its tab title, which the fragment sends as
            // the type parameter of its list request.
            ArtPing2Fragment fragment = new ArtPing2Fragment(titles[position]);

            return fragment;
        }
    }


}
