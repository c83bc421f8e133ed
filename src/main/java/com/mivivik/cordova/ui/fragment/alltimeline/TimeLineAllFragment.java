/*
 * Shows a paged timeline list that loads on start, reloads page 0 on pull-to-refresh, and fetches
 * the next page when the list is scrolled fully to its bottom. netRequestState records which of
 * these is running, so a new one starts only from state 0 and each outcome undoes the right UI:
 * the refresh spinner for state 1, or the footer, its animation and the page bump for state 2.
 * loadData checks the network and starts a thread that runs netData, which sends an async GET. Its
 * callbacks pass their work to CommonUtils.runOnUIThread, where the "msg" array is parsed into
 * timeLinelists and the adapter is told to redraw. The success, empty, parse-error, HTTP-error,
 * failure and no-network paths each end by setting netRequestState back to 0.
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
import com.mivivik.cordova.base.BaseFragment;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.adapter.AllTimeLineAdapter;
import com.mivivik.cordova.ui.bean.AllTimeItemBean;
import com.mivivik.cordova.ui.bean.AllTimeLineHomeBean;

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
 * 时间轴首页--全部时间轴
 */

public class TimeLineAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private ListView timeline_all_listview;
    private SwipeRefreshLayout timeline_all_refresh;
    /**
     * Only the scroll listener and onRefresh move this away from 0, and only when it is 0, so
     * refresh and load-more never overlap.
     */
    private int netRequestState;//0表示无网络请求；1表示下拉刷新；2表示上拉加载更多
    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;
    /**
     * Never reassigned: the same list object is handed to the adapter, then cleared or appended to
     * in place before notifyDataSetChanged.
     */
    private List<AllTimeLineHomeBean> timeLinelists = new ArrayList<AllTimeLineHomeBean>();//时间轴数据集合
    private AllTimeLineAdapter adapter;
    private int type;
    /**
     * Worker that last ran netData; loadData starts a new one only while this is null, so the
     * refresh and load-more paths clear it first.
     */
    private Thread thread;
    /**
     * Zero-based page sent to the server; raised by one before a load-more and lowered again when
     * that load fails or returns nothing.
     */
    private int page;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_timeline_all;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Starting from page 0 in state 0 makes the first loadData a plain load whose result
        // replaces the list, since only state 2 appends.
        page = 0;
        netRequestState = 0;
        timeline_all_listview = (ListView) view.findViewById(R.id.timeline_all_listview);
        timeline_all_refresh = (SwipeRefreshLayout) view.findViewById(R.id.timeline_all_refresh);

        // Inflated once and reused: each load-more adds it to the list and every outcome of that
        // load removes it again.
        footer = View.inflate(context,R.layout.layout_list_refreshfoot,null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,R.anim.rotate_refresh_drawable_default);
        // The adapter is attached before the listeners and the first request, so a quick response
        // or scroll always finds it set.
        initData();
        setViewListener();
        loadData();

    }

    private void initData() {
        adapter = new AllTimeLineAdapter(context, timeLinelists);
        timeline_all_listview.setAdapter(adapter);
    }

    private void setViewListener() {
        timeline_all_refresh.setOnRefreshListener(this);
        timeline_all_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes any footer, so this means the last row, or the footer itself,
                // is visible once scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    View lastVisibleItemView = timeline_all_listview.getChildAt(timeline_all_listview
                            .getChildCount()
                            - 1);
                    // The last child's bottom must sit exactly at the list's height, so a partly
                    // shown last row does not trigger loading.
                    if (lastVisibleItemView != null &&
                            lastVisibleItemView.getBottom() == timeline_all_listview
                                    .getHeight()) {
                        // 已经到底部
                        if (netRequestState == 0) {
                            // The page is bumped before the request so netData reads the new
                            // value, e.g. page 1 becomes 2 and the URL asks for page 2.
                            MyLog.e("haifeng","加载更多");
                            netRequestState = 2;
                            page ++;
                            //添加footer
                            timeline_all_listview.addFooterView(footer);
                            //开启footer刷新动画
                            loading_anim_img.setAnimation(rotateAnimation);
                            // Dropping the old worker reference lets loadData start a fresh
                            // thread; otherwise it would see a non-null thread and send nothing.
                            if(thread != null){
                                thread.interrupt();
                                thread = null;
                            }
                            // Created on the thread running the scroll callback, so loadData runs
                            // there after a 500 ms pause while the footer animates.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            },500);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadData() {
        //检查网络
        boolean isAvailable = CommonUtils.isNetworkAvailable();//判断可用性
        // With no network no thread is started and the pending state is unwound here directly.
        if (isAvailable) {
            if(thread == null){
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }
        }else{
            // State 0 means the first load, which has no spinner or footer to undo, so only the
            // toast shows.
            if(netRequestState != 0){
                if(netRequestState == 1){//刷新失败
                    timeline_all_refresh.setRefreshing(false);//刷新进度条消失
                }else if(netRequestState == 2){//上拉加载失败
                    // Undoes the bump from the scroll listener, so the next load-more asks for the
                    // same page again.
                    page --;
                    timeline_all_listview.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("haifeng","上拉加载失败");
                }
            }
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
            netRequestState = 0;
        }
    }

    private void netData() {
        // page and type are read when the worker runs; with page 2 and type 0 the query ends in
        // page=2&type=0.
        String url = "http://api.timeline.example/timeline/v1/getTimeLineList?page="+ page + "&type=" + type;
        MyLog.e("haifeng","全部时间轴接口:" + url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 异步做失败请求的处理 不能直接Toast
                MyLog.e("haifeng","走onFailure");
                // UI changes and the toast are posted through runOnUIThread rather than made in
                // the callback, as the existing comment notes.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(netRequestState == 1){//刷新失败
                            timeline_all_refresh.setRefreshing(false);//刷新进度条消失
                        }else if(netRequestState == 2){//上拉加载失败
                            page --;
                            timeline_all_listview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("haifeng","上拉加载失败");
                        }
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.code() == 200) {
                    // The body is read to a string here, before the post, so the runnable only
                    // parses an in-memory string.
                    final String json = response.body().string();
                    MyLog.e("haifeng","全部时间轴接口，json=" + json);
                    //数据解析
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONArray msg = jsonObject.optJSONArray("msg");
                                // A missing or empty "msg" array counts as no data: the current
                                // list is kept untouched, even on refresh.
                                if(msg != null && msg.length() > 0){
                                    // Both the first load (state 0) and refresh (state 1) replace
                                    // the list; only load-more keeps old rows and appends.
                                    if(netRequestState != 2){//没在请求加载更多情况下
                                        timeLinelists.clear();
                                    }
                                    for(int i = 0 ; i < msg.length() ; i ++){
                                        AllTimeLineHomeBean allTimeLineHomeBean = new AllTimeLineHomeBean();
                                        // Each element of msg is itself an array of items; a
                                        // non-array element still adds a home bean, just without
                                        // an item list set.
                                        JSONArray timeObjArray = msg.optJSONArray(i);
                                        if(timeObjArray != null){
                                            List<AllTimeItemBean> allTimeList = new ArrayList<AllTimeItemBean>();
                                            for(int j = 0 ; j < timeObjArray.length() ; j ++){
                                                AllTimeItemBean allTimeItemBean = new AllTimeItemBean();
                                                JSONObject jsonObject2 = timeObjArray.optJSONObject(j);
                                                // opt getters fall back to defaults for absent keys:
                                                // 0 for ints and longs, an empty string for
                                                // optString.
                                                allTimeItemBean.setId(jsonObject2.optInt("id"));
                                                allTimeItemBean.setName(jsonObject2.optString("name"));
                                                allTimeItemBean.setCreatedTime(jsonObject2.optLong("createdTime"));
                                                allTimeItemBean.setLineClass(jsonObject2.optInt("lineClass"));
                                                allTimeItemBean.setCoverImgUrl(jsonObject2.optString("coverImgUrl"));
                                                allTimeItemBean.setTopImgUrl(jsonObject2.optString("topImgUrl"));
                                                allTimeItemBean.setTitleContent(jsonObject2.optString("titleContent"));
                                                allTimeItemBean.setTips(jsonObject2.optString("tips"));
                                                allTimeItemBean.setAmount(jsonObject2.optInt("amount"));
                                                allTimeItemBean.setFormatDate(jsonObject2.optString("formatDate"));
                                                allTimeList.add(allTimeItemBean);
                                            }
                                            allTimeLineHomeBean.setAllTimeHomeList(allTimeList);
                                        }
                                        timeLinelists.add(allTimeLineHomeBean);
                                    }
                                    // The adapter is told to redraw only after the whole array is
                                    // parsed, so it never sees a half-filled list.
                                    adapter.notifyDataSetChanged();
                                    if(netRequestState == 1){//刷新
                                        timeline_all_refresh.setRefreshing(false);//刷新进度条消失
                                    }else if(netRequestState == 2){//上拉加载
                                        timeline_all_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    netRequestState = 0;
                                }else {
                                    // An empty page ends the request without a toast; e.g. if page
                                    // 3 comes back empty, page returns to 2 and the next scroll
                                    // asks for 3 again.
                                    if(netRequestState == 1){//刷新失败
                                        timeline_all_refresh.setRefreshing(false);//刷新进度条消失
                                    }else if(netRequestState == 2){//上拉加载失败
                                        page --;
                                        timeline_all_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    netRequestState = 0;
                                }
                            } catch (JSONException e) {
                                // A parse error is treated like a network failure: the pending
                                // state is unwound and the same toast is shown.
                                e.printStackTrace();
                                MyLog.e("haifeng","数据解析异常" + e );
                                if(netRequestState == 1){//刷新失败
                                    timeline_all_refresh.setRefreshing(false);//刷新进度条消失
                                }else if(netRequestState == 2){//上拉加载失败
                                    page --;
                                    timeline_all_listview.removeFooterView(footer);
                                    loading_anim_img.clearAnimation();
                                }
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                netRequestState = 0;
                            }
                        }
                    });
                } else {
                    // A non-200 body is never read, so it is closed here, as OkHttp requires for
                    // every response body.
                    response.body().close();
                    // 异步做失败请求的处理 不能直接Toast
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(netRequestState == 1){//刷新失败
                                timeline_all_refresh.setRefreshing(false);//刷新进度条消失
                            }else if(netRequestState == 2){//上拉加载失败
                                page --;
                                timeline_all_listview.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                            }
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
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
    public void onRefresh() {//下拉刷新
        // Refresh is allowed only when idle; it resets to page 0 and clears the worker so loadData
        // can start a new thread.
        if(netRequestState == 0){
            if(thread != null){
                thread.interrupt();
                thread = null;
            }
            page = 0 ;
            netRequestState = 1;
            loadData();
        }else{
            // While another request runs, the refresh is refused and the spinner the swipe gesture
            // started is hidden at once.
            TempSingleToast.showToast(App.getAppContext(),"正在加载中...");
            timeline_all_refresh.setRefreshing(false);
        }
    }
}
