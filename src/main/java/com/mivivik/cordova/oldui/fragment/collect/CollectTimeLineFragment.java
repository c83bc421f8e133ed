/*
 * Shows the user's timeline collections in a pull-to-refresh list that loads the next page when
 * scrolled to the bottom. initView reads the stored user id and token, binds the adapter to the
 * shared list and starts the first load. Pull-to-refresh, reaching the list bottom and a matching
 * activity result each set page and netRequestState and then call loadData, which starts a worker
 * thread that issues the HTTP GET. The response callbacks parse entries and post every list change
 * and view reset to the UI thread, returning netRequestState to 0 when done. netRequestState is
 * the gate that stops a new load while one is pending.
 */
package com.mivivik.cordova.oldui.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.oldui.adapter.CollectTimeAdapter;
import com.mivivik.cordova.oldui.bean.CollectTimeLineBean;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间轴收藏页面
 */

public class CollectTimeLineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout collectTimelineRefresh;
    private ListView collectTimelineListview;
    /**
     * Footer with a spinning image, added only for a load-more request and removed on every
     * outcome of that request.
     */
    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;
    /**
     * loadData starts a worker only while this is null, and netData never clears it, so each
     * trigger (refresh, scroll, activity result) interrupts and nulls it first; otherwise no new
     * request would go out.
     */
    private Thread thread;

    /**
     * Same list instance the adapter reads; the response callback changes it only inside
     * runOnUIThread posts.
     */
    private List<CollectTimeLineBean> collectTimelists = new ArrayList<>();
    private CollectTimeAdapter adapter;

    /**
     * 1-based page sent in the query. It is raised before a load-more and lowered again when that
     * request fails, so a failed page 3 request leaves page at 2 and the next bottom scroll asks
     * for page 3 again.
     */
    private int page;
    private int collectType;
    private long userId;
    /**
     * Token read once in initView and passed to HttpClient with every request.
     */
    private String token;
    // 0 = idle, 1 = refreshing, 2 = loading more
    private int netRequestState;


    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_collect_listview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        MyLog.e("haifeng","进入时间轴收藏");
        // Starts idle at page 1, so the first loadData below runs as neither refresh nor
        // load-more: on success it clears and fills the list without touching the refresh
        // indicator or footer.
        page = 1;
        collectType = 1;
        netRequestState = 0;
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        collectTimelineRefresh = (SwipeRefreshLayout) view.findViewById(R.id.collect_timeline_refresh);
        collectTimelineListview = (ListView) view.findViewById(R.id.collect_timeline_listview);
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);

        // The adapter must be set before loadData because the response callbacks call
        // adapter.notifyDataSetChanged.
        initData();
        setViewListener();
        loadData();
    }

    private void setViewListener() {
        collectTimelineRefresh.setOnRefreshListener(this);
        collectTimelineListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer, so this compares against the last adapter
                    // position of whatever is attached.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        View lastVisibleItemView = collectTimelineListview.getChildAt(collectTimelineListview.getChildCount() - 1);
                        // Fires only when the last child's bottom is flush with the list's height,
                        // meaning the list is scrolled fully down, not just that the last row is
                        // partly visible.
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == collectTimelineListview.getHeight()) {
                            // Ignored while a refresh or another load-more is pending.
                            if (netRequestState == 0) {
                                MyLog.e("haifeng", "加载更多");
                                netRequestState = 2;
                                page = page + 1;
                                collectTimelineListview.addFooterView(footer);
                                loading_anim_img.setAnimation(rotateAnimation);
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                // loadData runs 500 ms later on the thread that created this
                                // Handler, here the UI thread, so its offline branch may touch
                                // views directly.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadData();
                                    }
                                }, 500);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initData() {
        adapter = new CollectTimeAdapter(context, collectTimelists);
        collectTimelineListview.setAdapter(adapter);
    }

    /**
     * With a network, starts a worker only when thread is null. Offline, it undoes what the
     * trigger set up: stops the refresh indicator for state 1, or lowers page and removes the
     * footer for state 2, then shows a toast and returns to idle.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }
        } else {
            if (netRequestState != 0) {
                if (netRequestState == 1) {
                    collectTimelineRefresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    page = page - 1;
                    collectTimelineListview.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                }
            }
            ToastUtils.showToast("网络连接出错，请重试");
            netRequestState = 0;
        }
    }

    private void netData() {
        // page, userId and collectType come from fields, so the request reflects the values set by
        // whichever trigger ran last.
        String url = "https://api.collect-service.example/user/userCollect/v1/getCollectList?page=" + page + "&userId=" + userId + "&collectType=" + collectType + "&userId=" + userId;
        // The callbacks run off the UI thread, which is why every view and list change below is
        // wrapped in runOnUIThread.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 1) {
                            collectTimelineRefresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            page = page - 1;
                            collectTimelineListview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                        }
                        ToastUtils.showToast("网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 response is parsed; any other code is closed and rolled back like a
                // failure.
                if (response.code() == 200) {
                    String json = response.body().string();
                    try {
                        JSONObject data = new JSONObject(json);
                        JSONArray jsonArrMsg = data.optJSONArray("msg");
                        // A refresh or the initial load replaces the list: the clear is posted
                        // before any add. A load-more keeps the existing rows and appends.
                        if (netRequestState != 2) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    collectTimelists.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // A response without a "msg" array goes to the else branch, which removes
                        // the footer and returns to idle without a toast and without lowering
                        // page.
                        if (jsonArrMsg != null) {
                            for (int i = 0; i < jsonArrMsg.length(); i++) {
                                final CollectTimeLineBean collectTimeLineBean = new CollectTimeLineBean();
                                JSONObject object = jsonArrMsg.optJSONObject(i);
                                // Each opt call returns a default (0, empty string, false) when
                                // the key is absent, so a partial entry still yields a bean.
                                collectTimeLineBean.id = object.optInt("id");
                                collectTimeLineBean.titleContent = object.optString("titleContent");
                                collectTimeLineBean.tips = object.optString("tips");
                                collectTimeLineBean.coverUrl = object.optString("coverUrl");
                                collectTimeLineBean.createdTime = object.optString("createdTime");
                                collectTimeLineBean.isAudioScan = object.optBoolean("isAudioScan");
                                collectTimeLineBean.lineClass = object.optInt("lineClass");
                                collectTimeLineBean.serialResults = object.optInt("serialResults");
                                collectTimeLineBean.serialState = object.optBoolean("serialState");
                                // Each bean is added in its own post; the adapter is notified once
                                // after the loop.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        collectTimelists.add(collectTimeLineBean);
                                    }
                                });
                            }
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    // On success only the indicator matching the state is cleared;
                                    // page keeps its new value so the next load-more asks for the
                                    // following page.
                                    if (netRequestState == 1) {
                                        collectTimelineRefresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        loading_anim_img.clearAnimation();
                                        collectTimelineListview.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            });
                        } else {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    collectTimelineListview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    netRequestState = 0;
                                }
                            });
                        }
                        // Stops the refresh indicator once more after either branch, which covers
                        // the missing-"msg" case, whose own post does not touch it.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                collectTimelineRefresh.setRefreshing(false);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON gets the same rollback and toast as a network failure.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (netRequestState == 1) {
                                    collectTimelineRefresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    page = page - 1;
                                    collectTimelineListview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast("网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        });
                    }
                } else {
                    // The body is not read on this path, so the response is closed here.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 1) {
                                collectTimelineRefresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                page = page - 1;
                                collectTimelineListview.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                            }
                            ToastUtils.showToast("网络连接出错，请重试");
                            netRequestState = 0;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onRefresh() {
        // Only starts when idle: nulls the worker so loadData can start a new one, resets to page
        // 1 and marks a refresh. Otherwise it shows a busy toast and hides the pull indicator the
        // gesture just showed.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast("正在加载中...");
            collectTimelineRefresh.setRefreshing(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result with request code 201 and result code 102 reloads. It reloads from page
        // 1 as a refresh, replacing the list. Unlike onRefresh it does not check netRequestState
        // first.
        if (requestCode == 201 && resultCode == 102) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        }
    }
}
