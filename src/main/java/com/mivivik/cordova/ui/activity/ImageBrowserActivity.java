/*
 * Shows a swipeable pager of pictures with a page counter, and a caption that expands and
 * collapses when tapped. initView takes the URL list from the App instance, and the caption and
 * starting page from the Intent. initData then fills the pager and measures the caption in two
 * layout passes: first its full height, then, when it runs past four lines, its four-line height.
 * onClickEvent uses those heights (maxHeight, minHeight) and the isExtened flag to animate the
 * caption's layout height between them.
 */
package com.mivivik.cordova.ui.activity;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.ui.adapter.ViewPagerAdapter;
import com.mivivik.cordova.ui.view.MyViewPager;

import java.util.List;

/**
 * 图片浏览类
 */
public class ImageBrowserActivity extends BaseActivity {

    /**
     * 图片的URL
     */
    private List<String> pagerUrllists;
    private TextView picturn_desc;
    private TextView picturn_index;
    private MyViewPager picturn_pager;
    private ViewPagerAdapter adapter;
    /**
     * False while the caption is collapsed; it flips on every caption tap as the animation starts.
     */
    private boolean isExtened = false;
    /**
     * Caption heights in pixels, taken from the layout passes in initData. Both stay 0 until those
     * passes run, and minHeight equals maxHeight when the caption fits in four lines.
     */
    private int minHeight;
    private int maxHeight;
    private String content;
    /**
     * Starting page index from the Intent, defaulting to 0 when the extra is absent.
     */
    private int position;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_checkpicturn);
    }

    @Override
    protected void initView() {
        MyLog.e("dev", "接收集合");
        // The list comes from the App instance rather than the Intent, so it must be set there
        // before this activity starts.
        pagerUrllists = App.getAppInstance().getPictureList();
        content = getIntent().getExtras().getString("content");
        position = getIntent().getIntExtra("position", 0);
        picturn_pager = (MyViewPager) findViewById(R.id.picturn_pager);
        picturn_index = (TextView) findViewById(R.id.picturn_index);
        picturn_desc = (TextView) findViewById(R.id.picturn_desc);
        initData();
        setViewListener();
    }

    private void initData() {
        adapter = new ViewPagerAdapter(this, pagerUrllists);
        picturn_pager.setAdapter(adapter);//使用适配器
        picturn_pager.setCurrentItem(position);//设置当前页面
        // The counter is 1-based: position 0 of 5 pictures shows "1/5".
        picturn_index.setText(position + 1 + "/" + pagerUrllists.size());
        picturn_desc.setText(content);

        //设置最大行数
        picturn_desc.setMaxLines(Integer.MAX_VALUE);
        // This listener runs after a layout pass has measured the caption with no line limit,
        // which gives its full height.
        picturn_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //监听完后，移除监听器
                picturn_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //参数的语义是：以像素为单位获取此视图布局的原始高度，即布局高度。
                maxHeight = picturn_desc.getHeight();
                // 获取内容行数
                int maxLine = picturn_desc.getLineCount();
                MyLog.e("dev", "maxHeight的值=" + maxHeight);
                // Captions over four lines are clamped and ellipsized, and a second layout pass is
                // then awaited to read the clamped height.
                if (maxLine > 4) {
                    picturn_desc.setMaxLines(4);//设置最大的展示行数为4
                    picturn_desc.setEllipsize(TextUtils.TruncateAt.END);
                    //开始监听最小高度
                    picturn_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            picturn_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // This height is measured with the four-line limit in place, for
                            // example 120 px against a maxHeight of 300 px.
                            minHeight = picturn_desc.getHeight();
                            MyLog.e("dev", "minHeight的值=" + minHeight);
                            MyLog.e("dev", "只显示4行");
                            //直接向代码中设置布局高度，因为设置了最大显示行数，所以拿到的小于最大行数
                            picturn_desc.getLayoutParams().height = minHeight;
                            //Call this when something has changed which has invalidated the layout of this view.  This will schedule a layout pass of the view tree.
                            picturn_desc.requestLayout();
                        }
                    });
                } else {
                    MyLog.e("dev", "内容未超过4行");
                    // Short captions get equal heights, so a tap animates between the same value
                    // and the caption keeps its size.
                    minHeight = maxHeight;
                }
            }
        });
    }

    /**
     * 绑定控件监听器
     */
    private void setViewListener() {
        picturn_desc.setOnClickListener(this);
        findViewById(R.id.picturn_back).setOnClickListener(this);
        //页面切换时更新页码
        picturn_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps the selected page back into the list; with 5 pictures, page 2
                // shows "3/5" and page 7 would also show "3/5".
                int currentIndex = position % pagerUrllists.size() + 1;
                picturn_index.setText(currentIndex + "/" + pagerUrllists.size());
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
            case R.id.picturn_desc:
                ValueAnimator animator;
                if (isExtened) {//恢复原状
                    // Collapsing applies the four-line limit at once while the height shrinks from
                    // maxHeight to minHeight.
                    animator = ValueAnimator.ofInt(maxHeight, minHeight);
                    picturn_desc.setMaxLines(4);//设置最大的展示行数
                    picturn_desc.setEllipsize(TextUtils.TruncateAt.END);
                } else {//全部展开
                    // Expanding lifts the line limit first, so the added lines show as the height
                    // grows, for example from 120 to 300 px over 100 ms.
                    animator = ValueAnimator.ofInt(minHeight, maxHeight);
                    picturn_desc.setMaxLines(Integer.MAX_VALUE);//显示全部的行数，包括新设置的多行
                    picturn_desc.setEllipsize(null);//无省略号
                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated value into the explicit layout height and
                        // requests a new layout.
                        int animaValue = (Integer) animation.getAnimatedValue();
                        picturn_desc.getLayoutParams().height = animaValue;
                        picturn_desc.requestLayout();
                    }
                });
                animator.setDuration(100);
                animator.start();
                // Each tap builds a new animator from the stored end heights, not from the
                // caption's current height.
                isExtened = !isExtened;
                break;
        }
    }
}
