/*
 * Builds a ViewPager of text pages in code, with a start button that is made visible only on the
 * last page. Pressing it stores false under isShowGuideUI through SharedPreUtils, opens
 * MainActivity and finishes this activity so back does not return to the guide.
 */
package com.mivivik.cordova.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.SharedPreUtils;

/**
 * First-run guide, opened by SplashActivity while "isShowGuideUI" is true. The pages are swiped
 * through; the last shows the start button, which clears the flag (so later starts skip the guide)
 * and opens MainActivity.
 */
public class GuideActivity extends BaseActivity {

    /**
     * The page count follows this array's length, and its last index decides when the button
     * shows; a line break inside a string splits that page's text over two lines.
     */
    private String[] pageTexts = {"追剧时看到的好物\n在这里都能找到", "剧情、明星同款\n每天更新", "喜欢就收藏\n一键购买同款"};
    private ViewPager guide_pager;
    private TextView guide_start;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_guide;
    }

    @Override
    protected void initView() {
        guide_pager = (ViewPager) findViewById(R.id.guide_pager);
        guide_start = (TextView) findViewById(R.id.guide_start);
        // Each page is a new centred TextView; instantiateItem adds it to the container and
        // returns the view itself as the key, which isViewFromObject compares by identity.
        guide_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageTexts.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(pageTexts[position]);
                page.setTextSize(20);
                page.setTextColor(Color.parseColor("#333333"));
                page.setGravity(Gravity.CENTER);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view instantiateItem added, so pages the pager drops are not
                // kept in the container.
                container.removeView((View) object);
            }
        });
        // onPageSelected fires only when the page changes, so until the first swipe the button's
        // visibility is whatever the layout sets.
        guide_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The start button is only on the last page.
                guide_start.setVisibility(position == pageTexts.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        guide_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreUtils.put("isShowGuideUI", false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
