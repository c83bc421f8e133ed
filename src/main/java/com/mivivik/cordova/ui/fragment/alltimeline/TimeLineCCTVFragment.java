/*
 * Shows a paged timeline list with pull-to-refresh and scroll-to-bottom loading of further pages.
 * initView sets up the views and adapter, registers the listeners, then loads page 0. Both
 * onRefresh and the scroll listener set netRequestState and page before calling loadData, which
 * starts a worker thread running netData; the OkHttp callbacks then hand every result back to the
 * UI thread. netRequestState (0 idle, 1 refreshing, 2 loading more) is the shared state that
 * blocks overlapping requests and decides, when a request ends, whether to replace or append rows,
 * stop the spinner or remove the footer.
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
 * Acts as its own SwipeRefreshLayout listener, so pulling the list down calls onRefresh.
 */
public class TimeLineCCTVFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ListView timeline_all_listview;
    private SwipeRefreshLayout timeline_all_refresh;
    private AllTimeLineAdapter adapter;
    /**
     * Backing list handed to the adapter. It is changed only inside UI-thread runnables, each
     * followed by notifyDataSetChanged.
     */
    private List<AllTimeLineHomeBean> timeLinelists = new ArrayList<>();
    /**
     * Worker that runs netData. loadData creates one only while this is null, so callers set it to
     * null before asking for a new request.
     */
    private Thread thread;
    private int netRequestState;//网络请求状态缓存，0刷新完成，1refresh刷新中，2listview上拉加载中
    private int page;//页码，默认第一页为0
    /**
     * Sent as the type query parameter. It is fixed at 2 in initView.
     */
    private int type;
    /**
     * Loading row that is appended to the list while a load-more request runs and removed when the
     * request ends.
     */
    private View footer;
    private RotateAnimation rotateAnimation;
    private ImageView loading_anim_img;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_timeline_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Starts idle on page 0. The first load therefore replaces the list on success without
        // touching the spinner or the footer.
        page = 0;
        type = 2;
        netRequestState = 0;
        timeline_all_listview = (ListView) view.findViewById(R.id.timeline_all_listview);
        timeline_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.timeline_all_refresh);
        // Inflated once and reused by every load-more, so the same view is added and removed each
        // time.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        // The adapter must be attached before the first load, because the response handler calls
        // notifyDataSetChanged on it.
        initData();
        setViewListener();
        loadData();
    }

    @Override
    protected void onClickEvent(View v) {
    }

    private void initData() {
        adapter = new AllTimeLineAdapter(context, timeLinelists);
        timeline_all_listview.setAdapter(adapter);
    }

    private void setViewListener() {
        timeline_all_refresh.setOnRefreshListener(this);
        //滚动监听
        timeline_all_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fires only when scrolling stops with the last row in view. For example, with
                    // 20 rows the last visible position must be 19.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        //已经滑到底部,判断是否滑动到底部(最后一个item完全显示出来)
                        int lastItemPosition = timeline_all_listview.getChildCount() - 1;//按可见区域算出最后一个item是第几个item
                        View lastItemView = timeline_all_listview.getChildAt(lastItemPosition);
                        if (lastItemView != null) { //避免当列表数据为0时，出现空指针异常
                            // Requires the last row's bottom edge to match the list height, so a
                            // row that is only partly shown does not trigger loading.
                            if (lastItemView.getBottom() == timeline_all_listview.getHeight()) {
                                // Ignores the bottom hit while a refresh or another load-more is
                                // running.
                                if (netRequestState == 0) {
                                    MyLog.e("haifeng", "加载更多");
                                    netRequestState = 2;
                                    // The page is raised before loadData so netData builds the URL
                                    // with the next page. Every failure path lowers it again.
                                    page = page + 1;
                                    timeline_all_listview.addFooterView(footer);
                                    loading_anim_img.setAnimation(rotateAnimation);
                                    // Clears the previous worker reference, because loadData would
                                    // otherwise skip starting a new thread.
                                    if (thread != null) {
                                        thread.interrupt();
                                        thread = null;
                                    }
                                    // The Handler is created on the UI thread, where scroll
                                    // callbacks arrive, so loadData runs there after a 500 ms
                                    // delay that lets the footer show.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            loadData();
                                        }
                                    }, 500);
                                }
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

    /**
     * Starts a request only when the network is available. Otherwise it undoes whatever refresh or
     * load-more state the caller set, then returns to idle.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            // A non-null thread means a request has already been started, so nothing new is
            // launched.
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
                    timeline_all_refresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    // Rolls the page back, for example from 3 to 2, so the next scroll to the
                    // bottom asks for page 3 again.
                    page = page - 1;
                    timeline_all_listview.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("haifeng", "上拉加载失败");
                }
            }
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            netRequestState = 0;
        }
    }

    private void netData() {
        // Reads page and type at request time on the worker thread, so the values set by the
        // caller before loadData are the ones sent.
        final String url = "http://api.timeline.example/timeline/v1/getTimeLineList?page=" + page + "&type=" + type;
        MyLog.e("haifeng", "全部时间轴接口:" + url);
        // The callbacks run off the UI thread, so every view and list change below is posted with
        // runOnUIThread.
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    public void run() {
                        // Same undo as in loadData: stop the refresh spinner, or remove the footer
                        // and roll back the page for a load-more.
                        if (netRequestState == 1) {
                            timeline_all_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            page = page - 1;
                            timeline_all_listview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("haifeng", "上拉加载失败");
                        }
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Only a 200 response is parsed. Any other code takes the failure path below.
                if (response.code() == 200) {
                    // The body is read on the callback thread because it is network I/O. Only the
                    // resulting string is passed to the UI thread.
                    final String json = response.body().string();
                    MyLog.e("haifeng", "全部时间轴接口，json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Expects "msg" to be an array of arrays. optJSONArray returns
                                // null when the key is missing or is not an array, which leads to
                                // the empty-data branch.
                                JSONArray jsonArray = jsonObject.optJSONArray("msg");
                                //有数据的话
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // A refresh or the first load (state 1 or 0) replaces the
                                    // rows, while a load-more (state 2) appends to them.
                                    if (netRequestState != 2) {
                                        timeLinelists.clear();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        AllTimeLineHomeBean timeLineBean = new AllTimeLineHomeBean();
                                        // Each inner array becomes one home bean holding one group
                                        // of items. A non-array element still adds a bean, but
                                        // with no item list set.
                                        JSONArray array = jsonArray.optJSONArray(i);
                                        if (array != null) {
                                            List<AllTimeItemBean> beans = new ArrayList<>();
                                            for (int j = 0; j < array.length(); j++) {
                                                AllTimeItemBean bean = new AllTimeItemBean();
                                                JSONObject object = array.optJSONObject(j);
                                                // The opt getters fall back to 0 or an empty string
                                                // for missing keys, so absent fields do not throw.
                                                bean.setId(object.optInt("id"));
                                                bean.setName(object.optString("name"));
                                                bean.setCreatedTime(object.optLong("createdTime"));
                                                bean.setLineClass(object.optInt("lineClass"));
                                                bean.setCoverImgUrl(object.optString("coverImgUrl"));
                                                bean.setTopImgUrl(object.optString("topImgUrl"));
                                                bean.setTitleContent(object.optString("titleContent"));
                                                bean.setTips(object.optString("tips"));
                                                bean.setAmount(object.optInt("amount"));
                                                bean.setFormatDate(object.optString("formatDate"));
                                                beans.add(bean);
                                            }
                                            timeLineBean.setAllTimeHomeList(beans);
                                        }
                                        timeLinelists.add(timeLineBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (netRequestState == 1) {
                                        timeline_all_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        timeline_all_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    // Back to idle, so a new refresh or load-more can start.
                                    netRequestState = 0;
                                } else {
                                    // An empty or missing page leaves the rows unchanged. A
                                    // load-more still rolls back the page, so the same page is
                                    // requested again next time.
                                    if (netRequestState == 1) {
                                        timeline_all_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        page = page - 1;
                                        timeline_all_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    netRequestState = 0;
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is treated like a network error: the state is
                                // undone, the page is rolled back for a load-more, and a toast is
                                // shown.
                                e.printStackTrace();
                                MyLog.e("haifeng", "数据解析异常" + e);
                                if (netRequestState == 1) {
                                    timeline_all_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    page = page - 1;
                                    timeline_all_listview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        }
                    });
                } else {
                    // The body is closed without being read, because nothing is parsed from a
                    // non-200 reply.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 1) {
                                timeline_all_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                page = page - 1;
                                timeline_all_listview.removeFooterView(footer);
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

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A new refresh starts only when idle. Otherwise a toast is shown and the spinner the
        // layout just displayed is hidden again.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // A refresh always starts from page 0 so the list is rebuilt from the first page.
            page = 0;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast(App.getAppContext(), "正在加载中...");
            timeline_all_refresh.setRefreshing(false);
        }
    }
}
