/*
 * Shows a swipeable pager over the picture URL list held by App, opened at the intent's
 * "position", with an "n/total" counter and an optional description. When the description is
 * longer than four lines it is measured twice with one-shot layout listeners: first with no line
 * limit to get maxHeight, then limited to four lines to get minHeight, which is fixed as the
 * view's height. A tap on the description animates the height between the two values and flips
 * isExtened. Page changes only update the counter text.
 */
package com.mivivik.cordova.oldui.activity;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.adapter.ViewPagerAdapter;
import com.mivivik.cordova.custom.PingViewPager;

import java.util.List;

public class ImageBrowserActivity extends BaseActivity {
    private PingViewPager picturn_pager;
    private TextView picturn_index;
    private TextView picturn_desc;
    private List<String> pagerUrllists;
    private int position;
    private String content;
    private ViewPagerAdapter adapter;
    /**
     * Pixel heights of the description at full length and at four lines; both stay 0 until the
     * layout listeners run.
     */
    private int maxHeight;
    private int minHeight;
    private boolean isExtened = false;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_checkpicturn);
    }

    @Override
    protected void initView() {
        pagerUrllists = App.getPictureList();
        content = getIntent().getExtras().getString("content");
        position = getIntent().getIntExtra("position",0);
        picturn_pager = (PingViewPager) findViewById(R.id.picturn_pager);
        picturn_index = (TextView) findViewById(R.id.picturn_index);
        picturn_desc = (TextView) findViewById(R.id.picturn_desc);
        initData();
        setViewListener();
    }

    private void initData() {
        adapter = new ViewPagerAdapter(this, pagerUrllists);
        picturn_pager.setAdapter(adapter);
        picturn_pager.setCurrentItem(position);
        // The int sum is done before the string join, so position 2 of 5 pictures shows "3/5".
        picturn_index.setText(position+1 + "/" + pagerUrllists.size());
        if(content==null){
            picturn_desc.setVisibility(View.GONE);
        }else {
            picturn_desc.setText(content);
            //测量最大高度放在Measure中测量不到，所以先把最大的高度设置高一点然后测量再复原
            picturn_desc.setMaxLines(Integer.MAX_VALUE);
            picturn_desc.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            //调用此方法保证只会被执行一次
                            picturn_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            //获取此时的高度maxHeight
                            maxHeight = picturn_desc.getHeight();
                            int maxLine = picturn_desc.getLineCount();
                            MyLog.e("haifeng","maxHeight的值="+maxHeight);
                            // Only text of more than four lines is collapsed; shorter text keeps
                            // its full height.
                            if(maxLine>4){
                                picturn_desc.setMaxLines(4);
                                picturn_desc.setEllipsize(TextUtils.TruncateAt.END);
                                // A second one-shot listener waits for the layout that follows the
                                // four-line limit before reading minHeight.
                                picturn_desc.getViewTreeObserver().addOnGlobalLayoutListener(
                                        new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                picturn_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                minHeight = picturn_desc.getHeight();
                                                MyLog.e("haifeng","minHeight的值="+minHeight);
                                                MyLog.e("haifeng","只显示4行");
                                                // Fixing the layout height lets the tap animation
                                                // drive the height directly later.
                                                picturn_desc.getLayoutParams().height = minHeight;
                                                picturn_desc.requestLayout();
                                            }
                                        }
                                );
                            }else{
                                MyLog.e("haifeng","内容未超过4行");
                                // With equal heights a tap still runs the animation and flips
                                // isExtened, but the size does not change.
                                minHeight = maxHeight;
                            }

                        }
                    }
            );

        }


    }

    private void setViewListener(){
        picturn_desc.setOnClickListener(this);
        findViewById(R.id.picturn_back).setOnClickListener(this);//退出
        picturn_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the counter between 1 and the list size, so page 7 of 5
                // pictures shows "3/5".
                int index = position % pagerUrllists.size() + 1;
                picturn_index.setText(index + "/" + pagerUrllists.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.picturn_back:
                finish();
                break;
            case R.id.picturn_desc:
                ValueAnimator animator;
                // The line limit and ellipsis change at once; only the height is animated.
                if(isExtened){
                     animator = ValueAnimator.ofInt(maxHeight, minHeight);
                    picturn_desc.setMaxLines(4);
                    picturn_desc.setEllipsize(TextUtils.TruncateAt.END);
                }else{
                    animator = ValueAnimator.ofInt(minHeight, maxHeight);
                    picturn_desc.setMaxLines(Integer.MAX_VALUE);
                    picturn_desc.setEllipsize(null);
                }

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // ofInt produces Integer values, so the cast holds.
                        int animaValue = (Integer) animation.getAnimatedValue();
                        picturn_desc.getLayoutParams().height = animaValue;
                        picturn_desc.requestLayout();
                    }
                });
                animator.setDuration(100);
                animator.start();
                // Flipped as soon as the animation starts, so a second tap within the 100 ms
                // starts the reverse animation from its fixed start value, not from the current
                // height.
                isExtened = !isExtened;
                break;

            default:
                break;
        }
    }
}
