/*
 * Full-screen viewer for a list of specification picture URLs passed in the intent under specPics,
 * opened at the index given by position. initView reads the extras and views, then initData fills
 * the pager and the counter label before setViewListener wires the back button and page changes.
 * The counter shows a one-based index over the list size and is updated on each page selection.
 */
package com.mivivik.cordova.ui.shop;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.adapter.ViewPagerAdapter;
import com.mivivik.cordova.custom.PingViewPager;

import java.util.List;

/**
 * 规格图查看
 */
public class ShopSpecPicActivity extends BaseActivity {

    private PingViewPager picturn_pager;
    private TextView picturn_index;
    private TextView picturn_desc;
    private ViewPagerAdapter adapter;
    /**
     * URL list from the intent; its size is the denominator of the counter.
     */
    private List<String> pagerUrllists;
    /**
     * Zero-based starting page, defaulting to 0; it is shown as position + 1, so 2 becomes 3/5 for
     * five pictures.
     */
    private int position;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_checkpicturn);
    }

    @Override
    protected void initView() {
        pagerUrllists = getIntent().getStringArrayListExtra("specPics");
        position = getIntent().getIntExtra("position", 0);
        picturn_pager = (PingViewPager) findViewById(R.id.picturn_pager);
        picturn_index = (TextView) findViewById(R.id.picturn_index);
        picturn_desc = (TextView) findViewById(R.id.picturn_desc);
        initData();
        setViewListener();
    }

    private void initData() {
        adapter = new ViewPagerAdapter(ShopSpecPicActivity.this, pagerUrllists);
        picturn_pager.setAdapter(adapter);
        picturn_pager.setCurrentItem(position);
        picturn_index.setText((position + 1) + "/" + pagerUrllists.size());
        // The shared layout's description text is not used for spec pictures.
        picturn_desc.setVisibility(View.GONE);
    }

    private void setViewListener() {
        // The activity itself is the click listener; onClickEvent finishes it for the back id.
        findViewById(R.id.picturn_back).setOnClickListener(this);
        picturn_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 显示当前选中是第几个图片
                int cpo = position % pagerUrllists.size() + 1;
                picturn_index.setText(cpo + "/" + pagerUrllists.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.picturn_back:
                finish();
                break;
        }
    }
}
