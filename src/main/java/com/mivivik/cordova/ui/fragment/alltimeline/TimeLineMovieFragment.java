/*
 * Shows a paged timeline list that supports pull-to-refresh and load-more at the bottom. initView
 * sets up the adapter and listeners and then makes the first load for page 0. onRefresh resets
 * page to 0, and the scroll listener increments page once the last row is fully visible. loadData
 * starts a worker thread that calls netData, which sends a GET with page and type; every outcome
 * is posted to the UI thread to replace or extend timeLinelists and to stop the spinner or remove
 * the footer. netRequestState is the shared guard: each outcome path sets it back to 0, and a
 * failed load-more rolls page back.
 */
package com.mivivik.cordova.ui.fragment.alltimeline;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.oldui.adapter.AllTimeLineAdapter;
import com.mivivik.cordova.oldui.bean.AllTimeItemBean;
import com.mivivik.cordova.oldui.bean.AllTimeLineHomeBean;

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
 * Implements OnRefreshListener so the SwipeRefreshLayout calls onRefresh on this fragment.
 */
public class TimeLineMovieFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private ListView timeline_all_listview;// 电影时间轴列表
    private SwipeRefreshLayout timeline_all_refresh;// 电影时间轴刷新

    private View footer;//listView 底部布局
    private ImageView loading_anim_img;//加载更多的图标

    private AllTimeLineAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only changed inside runnables posted to the UI
     * thread, and each change is followed by notifyDataSetChanged.
     */
    private List<AllTimeLineHomeBean> timeLinelists = new ArrayList<>();

    /**
     * Sent as-is in the query; incremented before a load-more and decremented when that load fails
     * or returns nothing, so the next attempt asks for the same page again.
     */
    private int page;//页码
    /**
     * Set to 1 in initView and never changed; sent as the type query parameter.
     */
    private int type;
    private RotateAnimation rotateAnimation;//上拉加载更多时，刷新

    /**
     * Checked before a refresh or load-more may start; any path that left it non-zero would block
     * both gestures, which is why every outcome resets it to 0.
     */
    private int netRequestState;// 网络请求状态：0 空闲，1 下拉刷新，2 上拉加载
    /**
     * While non-null, loadData starts no request; onRefresh and load-more clear it before calling
     * loadData.
     */
    private Thread thread;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_timeline_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The first load runs with state 0, so no spinner or footer is touched and the response
        // replaces the list, because only state 2 appends.
        page = 0;
        type = 1;
        netRequestState = 0;

        timeline_all_listview = (ListView) view.findViewById(R.id.timeline_all_listview);
        timeline_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.timeline_all_refresh);

        // Inflated once and reused; it is attached only while a load-more is in flight.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);// 添加底部
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.rotate_refresh_drawable_default);

        // The adapter must be in place before the listeners and the first load can deliver rows
        // into it.
        initData();
        setViewListener();
        loadData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        adapter = new AllTimeLineAdapter(context, timeLinelists);
        timeline_all_listview.setAdapter(adapter);
    }

    /**
     * 设置监听事件
     */
    private void setViewListener() {
        timeline_all_refresh.setOnRefreshListener(this);// 设置刷新监听事件
        timeline_all_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling has stopped and the last adapter position is on
                // screen; the footer is not counted, because it is only added below while the
                // state is 0.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    View childView = timeline_all_listview.getChildAt(timeline_all_listview.getChildCount() - 1);
                    // The bottom check requires the last child to sit flush with the list's bottom
                    // edge, so a partly visible row does not trigger. The state check blocks a
                    // second load-more while another request or a refresh is running.
                    if (childView != null && childView.getBottom() == timeline_all_listview.getHeight()
                            && netRequestState == 0) {
                        MyLog.e("xiaoming", "加载更多");
                        netRequestState = 2;
                        // For example, after the initial page 0, the first load-more requests page
                        // 1.
                        page++;

                        timeline_all_listview.addFooterView(footer);

                        loading_anim_img.setAnimation(rotateAnimation);

                        // Clearing the field is what lets loadData start a new worker thread.
                        if (thread != null) {
                            thread.interrupt();
                            thread = null;
                        }

                        // 延迟500毫秒请求网络
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The Handler was created in the scroll callback on the UI thread,
                                // so loadData runs there after the 500 ms delay.
                                loadData();
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
    }

    /*********************************************加载数据操作***************************************/

    /**
     * 网络请求
     */
    private void loadData() {
        // When offline, no request is made; the same UI and page rollback as a failed request is
        // done at once.
        if (CommonUtils.isNetworkAvailable()) {
            // 当网络请求线程为空时，就开始请求数据
            if (thread == null) {
                // The thread only starts the asynchronous call. Its callbacks touch views and
                // shared fields only through CommonUtils.runOnUIThread.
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
                    timeline_all_refresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    timeline_all_listview.removeFooterView(footer);
                    // Undoes the increment made by the scroll listener.
                    page--;
                    loading_anim_img.clearAnimation();
                    MyLog.e("xiaoming", "上拉加载失败");
                }
            }
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            // Resetting here lets the user retry right away.
            netRequestState = 0;
        }
    }

    /**
     * 请求数据
     */
    private void netData() {
        // With page 1 and type 1, the query ends in page=1&type=1.
        String url = "http://api.timeline.example/timeline/v1/getTimeLineList?page=" + page + "&type=" + type;

        MyLog.e("xiaoming", "电影时间轴接口:" + url);

        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("xiaoming", "走onFailure");   // 网络连接失败
                // Mirrors the offline branch: stop the indicator, roll back page for a load-more,
                // show the toast and go idle.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 1) {
                            timeline_all_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            timeline_all_listview.removeFooterView(footer);
                            page--;
                            loading_anim_img.clearAnimation();
                            MyLog.e("xiaoming", "上拉加载失败");

                        }
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Only status 200 is parsed; any other code is handled like a failure.
                if (response.code() == 200) {
                    // The body is read on the callback thread, before posting, so the UI-thread
                    // runnable only parses a string.
                    final String json = response.body().string();
                    MyLog.e("xiaoming", "电影时间轴接口，json=" + json);

                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // The expected shape is an object whose "msg" is an array of
                                // arrays of item objects. optJSONArray yields null when "msg" is
                                // missing or is not an array.
                                JSONArray jsonArray = new JSONObject(json).optJSONArray("msg");
                                // A missing or empty array leaves the list unchanged and shows no
                                // toast; for a load-more it also rolls page back, so reaching the
                                // end of the data looks like this case.
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    // The initial load and a refresh replace the whole list; only
                                    // a load-more appends.
                                    if (netRequestState != 2) { //当不是上拉加载时，需要先清空
                                        timeLinelists.clear();
                                    }

                                    for (int i = 0 ; i < jsonArray.length(); i++) {

                                        AllTimeLineHomeBean allTimeLineHomeBean = new AllTimeLineHomeBean();

                                        // Each inner array becomes one group bean. A non-array
                                        // element still adds a bean, just without its item list
                                        // set.
                                        JSONArray jsons = jsonArray.optJSONArray(i);
                                        if (jsons != null) {

                                            List<AllTimeItemBean> allTimeList = new ArrayList<>();

                                            for (int j = 0; j < jsons.length(); j++) {

                                                AllTimeItemBean allTimeBean = new AllTimeItemBean();

                                                JSONObject jsonObject = jsons.optJSONObject(j);

                                                // opt getters fall back to 0, 0L or "" when a field
                                                // is missing, so absent fields do not throw.
                                                allTimeBean.setId(jsonObject.optInt("id"));
                                                allTimeBean.setName(jsonObject.optString("name"));
                                                allTimeBean.setCreatedTime(jsonObject.optLong("createdTime"));
                                                allTimeBean.setLineClass(jsonObject.optInt("lineClass"));
                                                allTimeBean.setCoverImgUrl(jsonObject.optString("coverImgUrl"));
                                                allTimeBean.setTopImgUrl(jsonObject.optString("topImgUrl"));
                                                allTimeBean.setTitleContent(jsonObject.optString("titleContent"));
                                                allTimeBean.setTips(jsonObject.optString("tips"));
                                                allTimeBean.setAmount(jsonObject.optInt("amount"));
                                                allTimeBean.setFormatDate(jsonObject.optString("formatDate"));

                                                allTimeList.add(allTimeBean);
                                            }

                                            allTimeLineHomeBean.setAllTimeHomeList(allTimeList);
                                        }

                                        timeLinelists.add(allTimeLineHomeBean);
                                    }

                                    // Notified once, after all groups have been added.
                                    adapter.notifyDataSetChanged();

                                    if (netRequestState == 1) {
                                        timeline_all_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        timeline_all_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    // On success page keeps its new value, so the next load-more
                                    // asks for the following page.
                                    netRequestState = 0;

                                } else {
                                    if (netRequestState == 1) {
                                        timeline_all_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        timeline_all_listview.removeFooterView(footer);
                                        // No data came back for this page, so it is undone as if
                                        // the load had failed.
                                        page--;
                                        loading_anim_img.clearAnimation();
                                    }
                                    netRequestState = 0;
                                }

                            } catch (JSONException e) {
                                // Malformed JSON is treated like a network failure, including the
                                // page rollback and the toast.
                                e.printStackTrace();
                                MyLog.e("xiaoming", "数据解析异常" + e);
                                if (netRequestState == 1) {
                                    timeline_all_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    timeline_all_listview.removeFooterView(footer);
                                    page--;
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        }
                    });
                } else {
                    // The body is not read on this path, so it is closed to release the response.
                    response.body().close();
                    // Same cleanup as onFailure, posted because views may only be touched on the
                    // UI thread.
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 1) {
                                timeline_all_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                timeline_all_listview.removeFooterView(footer);
                                page--;
                                loading_anim_img.clearAnimation();
                            }
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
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
        // A refresh is accepted only when idle; otherwise the spinner that the SwipeRefreshLayout
        // just started is stopped and a busy toast is shown.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // Going back to page 0 with state 1 makes the response replace the list instead of
            // appending to it.
            page = 0;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast(App.getAppContext(), "正在加载中...");
            timeline_all_refresh.setRefreshing(false);
        }
    }
}
