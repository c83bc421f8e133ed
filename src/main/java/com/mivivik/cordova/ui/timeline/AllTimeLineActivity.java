/*
 * Shows a pager of four TimeLineAllFragment pages under a FixedIndicatorView tab strip, and a back
 * image that closes the activity. initView finds the views and builds the four fragments in
 * initFragment. It then links the indicator and the ViewPager through IndicatorViewPager, using
 * the inner PagerAdapter. The adapter takes its page count and tab labels from titles and returns
 * the matching pre-built fragment for each position, so the order of titles and the order of the
 * fragment switch must stay aligned.
 */
package com.mivivik.cordova.ui.timeline;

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
import com.mivivik.cordova.oldui.fragment.alltimeline.TimeLineAllFragment;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;

public class AllTimeLineActivity extends BaseActivity {

    private ImageView backImg;
    private IndicatorViewPager indicatorViewPager;
    private FixedIndicatorView indicator;
    private ViewPager allTimePager;
    /**
     * Tab labels in display order. The length of this array sets the page count, and the label at
     * index i belongs to the fragment returned for position i.
     */
    private String[] titles = new String[]{"全部", "电影", "电视剧", "综艺节目"};
    private BaseFragment allFragment;
    private int timeLineId;
    /**
     * Read from SharedPreUtils when the activity object is constructed. It defaults to 0 when no
     * userId is stored.
     */
    private int userId = (Integer) SharedPreUtils.get("userId", 0);
    private PagerAdapter adapter;
    private Context context;
    private BaseFragment dianshiFragment;
    private BaseFragment zongyiFragment;
    private BaseFragment movieFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_alltimeline;
    }

    @Override
    protected void initView() {
        context = this;
        // Read from the launching intent's extras under "timeLineId". Bundle.getInt yields 0 when
        // that key is absent.
        timeLineId = getIntent().getExtras().getInt("timeLineId");
        backImg = findViewById(R.id.back_img);
        indicator = this.findViewById(R.id.indicator);
        allTimePager = this.findViewById(R.id.all_art_pager);
        backImg = findViewById(R.id.back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragments must exist before the adapter is attached, because getFragmentForPage
        // hands back these fields and would return null otherwise.
        initFragment();
        adapter = new PagerAdapter(getSupportFragmentManager());
        indicatorViewPager = new IndicatorViewPager(indicator, allTimePager);
        indicatorViewPager.setAdapter(adapter);
        // Draws the selected-tab bar in the home_banner_circle_select colour, sized to the width
        // of the tab text.
        indicatorViewPager.setIndicatorScrollBar(new TextWidthColorBar(context, indicator, getResources().getColor(R.color.home_banner_circle_select), 3));
        indicator.setSplitMethod(1);
    }

    private void initFragment() {
        // Each fragment receives its tab index, 0 to 3, as its constructor argument, matching the
        // label positions in titles.
        allFragment = new TimeLineAllFragment(0);
        movieFragment = new TimeLineAllFragment(1);
        dianshiFragment = new TimeLineAllFragment(2);
        zongyiFragment = new TimeLineAllFragment(3);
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
            // Inflates tab_text only when no recycled view is passed in. The cast below requires
            // that layout's root view to be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tab_text, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            BaseFragment fragment;
            // Position 0 maps to allFragment, 1 to movieFragment, 2 to dianshiFragment and 3 to
            // zongyiFragment. Any other position falls back to allFragment, so for example
            // position 5 would show the first tab's page.
            switch (position) {
                case 0:
                    fragment = allFragment;
                    break;
                case 1:
                    fragment = movieFragment;
                    break;
                case 2:
                    fragment = dianshiFragment;
                    break;
                case 3:
                    fragment = zongyiFragment;
                    break;
                default:
                    fragment = allFragment;
                    break;
            }
            return fragment;
        }
    }
}
