/*
 * A list screen backed by a growing list of generated strings, with pull-to-refresh and load-more.
 * onCreate binds the list view and inflates the footer and rotate animation, then loads the first
 * 20 rows and wires the listeners. The scroll listener sets loadMore when the last row is in view;
 * when scrolling stops with loadMore set and loadStatus clear, another 20 rows are appended. A
 * refresh completes at once without changing the rows.
 */
package com.mivivik.cordova.text;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mivivik.cordova.R;

import java.util.ArrayList;
import java.util.List;

public class TextActivity extends Activity {

    private List<String> stringList;
    private Handler handler = new Handler();
    private DownAdapter downAdapter;
    private DownPullRefreshListView downPullRefreshListView;
    private boolean loadMore;
    private boolean loadStatus;
    private ImageView loading_anim_img;
    private View footer;
    private RotateAnimation rotateAnimation;
    private int page_number = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_main);
        downPullRefreshListView = (DownPullRefreshListView) findViewById(R.id.downPullRefreshListView);
        footer = View.inflate(TextActivity.this,
                R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils
                .loadAnimation(TextActivity.this,
                        R.anim.rotate_refresh_drawable_default);

        // Must run after downPullRefreshListView is assigned, since initData reads its first
        // visible position.
        initData();

        initView();
    }


    private void initView() {
        downPullRefreshListView
                .setOnRefreshListener(new DownPullRefreshListView.OnRefreshListener() {

                    public void onRefresh() {
                        // Ends the refresh state immediately; no data is reloaded.
                        downPullRefreshListView.onRefreshComplete();
                    }

                });

        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 惯性滚动
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 屏幕停止滚动

                        if (loadMore && !loadStatus) {
                            // 加載數據
                            initData();
                        } // 没有数据时移除FooterView
                        if (stringList.size() == 0)
                            downPullRefreshListView.removeFooterView(footer);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸后滚动
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Called on every scroll so the list view always holds the current first visible
                // index.
                downPullRefreshListView.setFirstItemIndex(firstVisibleItem);
                // Example: first visible 12, 8 visible, 20 total gives 20 == 20, so loadMore is
                // true; with 5 visible, 17 != 20 leaves it false. When the first visible index is
                // 1, or the list is empty, loadMore is forced false.
                if (firstVisibleItem != 1 && stringList.size() != 0) {
                    loadMore = (firstVisibleItem + visibleItemCount) == totalItemCount;
                } else {
                    loadMore = false;
                }
            }
        };
        downPullRefreshListView.setOnScrollListener(onScrollListener);
    }

    private void getList() {
    }

    /**
     * Each call appends 20 rows to the list and sets a new adapter over it, keeping the first
     * visible position.
     */
    private void initData() {
        // The list is created lazily on the first call and reused on later ones.
        if (stringList == null) {
            stringList = new ArrayList<String>();
        }
        // Starting from the current size keeps the labels continuous: the first call adds "同学0" to
        // "同学19", the second "同学20" to "同学39".
        int start = stringList.size();
        // Captured before setAdapter because installing a new adapter scrolls the list back to the
        // top; setSelection(first) restores the position.
        int first = downPullRefreshListView.getFirstVisiblePosition();

        for (int i = start; i < start + 20; i++) {
            stringList.add("同学" + i);
        }
        // A fresh adapter is built over the same list object on every call, rather than notifying
        // the existing one.
        downAdapter = new DownAdapter(stringList, TextActivity.this);
        downPullRefreshListView.setAdapter(downAdapter);
        downPullRefreshListView.setSelection(first);
    }
}
