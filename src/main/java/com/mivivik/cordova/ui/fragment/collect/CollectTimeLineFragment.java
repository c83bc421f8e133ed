/*
 * Shows the user's collected timeline entries in a pull-to-refresh list that fetches pages from a
 * collect-list endpoint and links each row to a detail screen. Pull-to-refresh, the detail-screen
 * result and the first load all reload page 1, while scrolling to the bottom fetches the next page
 * behind a spinning footer. The field netRequestState is shared by the listeners, the request
 * callbacks and loadData. Each request is started only from the idle state, and each outcome
 * returns it to 0. On any failure, a refresh just stops its spinner, and a load-more also drops
 * its footer and steps page back, so the same page is asked for again next time.
 */
package com.mivivik.cordova.ui.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.oldui.adapter.CollectTimeAdapter;
import com.mivivik.cordova.oldui.bean.CollectTimeLineBean;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectTimeLineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout collectTimelineRefresh;
    private ListView collectTimelineListview;
    /**
     * Backing list shared with the adapter, so it is changed only inside UI-thread runnables and
     * followed by notifyDataSetChanged.
     */
    private List<CollectTimeLineBean> collectTimelists = new ArrayList<CollectTimeLineBean>();
    private CollectTimeAdapter adapter;

    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;

    private long userId;        //用户Id
    private String token;
    private int collectType;    //收藏类型   1时间轴
    /**
     * Acts as a lock: every new request checks it is 0 and sets 1 or 2, and every result path sets
     * it back to 0.
     */
    private int netRequestState;  //网络请求状态  0未请求或请求完毕，1下拉刷新中，2上拉加载中
    /**
     * One-based and sent in the query; load-more raises it before requesting and failure paths
     * lower it again, for example 3 falls back to 2.
     */
    private int page;       //页码
    /**
     * Once a worker has started, this stays non-null until a refresh, load-more or detail result
     * clears it, and loadData starts nothing while it is set.
     */
    private Thread thread;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_collect_listview;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        MyLog.e("appdev", "进入时间轴收藏");
        page = 1;
        collectType = 1;
        netRequestState = 0;
        // The preference is cast to int before widening to long, so the stored value must be an
        // Integer (the default 0 is one).
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        collectTimelineRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.collect_timeline_refresh);
        collectTimelineListview = (ListView) rootView.findViewById(R.id.collect_timeline_listview);

        // The loading footer is inflated once here and is only attached to the list while a
        // load-more runs.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        // The adapter must be set before the first request so the callbacks' notifyDataSetChanged
        // calls have a list to update.
        initData();
        setViewListener();
        loadData();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * 设置组件监听
     */
    private void setViewListener() {
        collectTimelineRefresh.setOnRefreshListener(this);
        collectTimelineListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size belong to the footer view, which has no bean
                // to open.
                if (position >= collectTimelists.size()) {
                    return;
                }
                Intent intent = new Intent(context, TimeLineDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("contentId", collectTimelists.get(position).id);
                intent.putExtras(bundle);
                // Request code 201 is matched in onActivityResult, where result code 102 triggers
                // a reload from page 1.
                startActivityForResult(intent, 201);
            }
        });
        collectTimelineListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more needs three checks. Scrolling has stopped, the last adapter row is
                // visible, and that row's bottom is flush with the list's bottom edge.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // For example, with 10 rows and no footer, the last visible position must be
                    // 9.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        View lastVisibleItemView = collectTimelineListview.getChildAt(collectTimelineListview
                                .getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == collectTimelineListview.getHeight()) {
                            // Ignores the gesture while a refresh or another load-more is running.
                            if (netRequestState == 0) {
                                MyLog.e("appdev", "加载更多");
                                netRequestState = 2;
                                page++;//页码自增
                                // The footer goes on before the request so it is visible during
                                // the 500 ms delay and the network call; every load-more outcome
                                // removes it.
                                collectTimelineListview.addFooterView(footer);
                                loading_anim_img.setAnimation(rotateAnimation);
                                // loadData starts a worker only when thread is null, so the old
                                // one is interrupted and cleared first.
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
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
     * Starts netData on a new thread when the network is up and no worker is recorded. Offline, it
     * undoes whatever the current state set up, shows an error toast and returns to idle.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()){
            if (thread == null){
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }
        }else {
            if (netRequestState != 0){
                if (netRequestState == 1){
                    collectTimelineRefresh.setRefreshing(false);
                }else if (netRequestState == 2){
                    // Rolls back the increment made by the scroll listener, so the next attempt
                    // asks for the same page.
                    page--;
                    collectTimelineListview.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("appdev","上拉加载失败");
                }
            }
            ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
            netRequestState = 0;
            MyLog.e("appdev","断网");
        }
    }

    /**
     * 请求时间轴收藏
     */
    private void netData() {
        // Page and user id are appended to the query, and the collect type is written as the
        // literal 1 rather than taken from collectType.
        String url = "https://api.app.example/user/userCollect/v1/getCollectList?page="+page+"&userId="+userId+"&collectType=1&userId="+userId;
        MyLog.e("appdev","收藏时间轴 page="+page);

        // The token is passed with the request. Every view and list change in the callbacks is
        // wrapped in runOnUIThread.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("appdev", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rollback as the offline path in loadData: stop the refresh spinner,
                        // or undo the page step and remove the footer.
                        if (netRequestState == 1){
                            collectTimelineRefresh.setRefreshing(false);
                        }else if (netRequestState == 2){
                            page--;
                            collectTimelineListview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("appdev","上拉加载失败");
                        }
                        ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() == HttpURLConnection.HTTP_OK){
                    // The body is read in full as a string here, before any parsing.
                    String json = response.body().string();
                    MyLog.e("appdev","收藏时间轴 json="+json);
                    try {
                        JSONObject mJSONObject = new JSONObject(json);
                        // optJSONArray yields null when "msg" is missing or not an array, and that
                        // null selects the no-more-data branch below.
                        JSONArray jsonArray = mJSONObject.optJSONArray("msg");
                        // Refreshes and the first load replace the list, and load-more appends to
                        // the rows already shown.
                        if (netRequestState != 2){//下拉刷新或者第一次获取时清除数据
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    collectTimelists.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // An empty but present array still goes through the success path and just
                        // adds no rows.
                        if (jsonArray != null){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final CollectTimeLineBean collectTimeLineBean = new CollectTimeLineBean();
                                JSONObject collect = jsonArray.optJSONObject(i);
                                collectTimeLineBean.id = collect.optInt("id");
                                collectTimeLineBean.titleContent = collect.optString("titleContent");
                                collectTimeLineBean.tips = collect.optString("tips");
                                collectTimeLineBean.coverUrl = collect.optString("coverUrl");
                                collectTimeLineBean.createdTime = collect.optString("createdTime");
                                // Each bean is added on the UI thread, and the adapter is notified
                                // once after the loop rather than per row.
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
                                    // The state is read again on the UI thread to know which
                                    // indicator to stop before the state returns to idle.
                                    if (netRequestState == 1){
                                        MyLog.e("appdev","下拉刷新成功");
                                        collectTimelineRefresh.setRefreshing(false);
                                    }else if (netRequestState == 2){
                                        MyLog.e("appdev","上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        collectTimelineListview.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            });
                        }else {
                            // Also used when a load-more finds nothing. The footer is removed, and
                            // page keeps its raised value because no rollback happens on this
                            // path.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyLog.e("appdev","没有数据了！");
                                    adapter.notifyDataSetChanged();
                                    collectTimelineListview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                    netRequestState = 0;
                                }
                            });
                        }
                        // Posted after both branches, so the refresh spinner stops even when the
                        // no-more-data branch ran.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                collectTimelineRefresh.setRefreshing(false);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLog.e("appdev","数据解析异常"+e);
                        // Reached when the body is not a JSON object, and it undoes the current
                        // state as for a network failure.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (netRequestState == 1){
                                    collectTimelineRefresh.setRefreshing(false);
                                }else if (netRequestState == 2){
                                    page--;
                                    collectTimelineListview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        });
                    }
                }else {
                    MyLog.e("appdev","收藏时间轴 response.code()="+response.code());
                    // The body is not read on this path, so the response is closed directly before
                    // rolling back the state.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 1){
                                collectTimelineRefresh.setRefreshing(false);
                            }else if (netRequestState == 2){
                                page--;
                                collectTimelineListview.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                            }
                            ToastUtils.showToast(App.getAppContext(),"网络连接出错，请重试");
                            netRequestState = 0;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        MyLog.e("appdev","手动刷新");
        // A refresh is allowed only from the idle state. Otherwise the user is told loading is in
        // progress and the spinner that the swipe started is hidden again.
        if (netRequestState == 0){
            // The worker is cleared so loadData will start a new one for page 1.
            if (thread != null){
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        }else {
            ToastUtils.showToast(App.getAppContext(),"正在加载中...");
            collectTimelineRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.e("appdev", "刷新1");
        // Only result 102 returned for request 201 from the detail screen reloads the list, using
        // the refresh state so the existing rows are replaced.
        if(requestCode == 201 && resultCode == 102){
            MyLog.e("appdev", "刷新2");
            if (thread != null){
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        }
    }

}
