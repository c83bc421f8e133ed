/*
 * Shows the signed-in user's own discussion comments as a paged list, with pull-to-refresh and
 * load-more when the list is scrolled to its bottom. initView reads the token and userId from
 * shared preferences, attaches the adapter to myDiscussLists and starts the first load. loadData
 * runs netData on a worker thread, and netData sends an async GET for the current page. The
 * response callbacks parse the JSON on the UI thread, then replace or append the list entries.
 * netRequestState and page are shared by every path: each success, empty result or failure undoes
 * the matching spinner or footer, resets the state to 0, and on most failures rolls page back.
 */
package com.mivivik.cordova.ui.fragment.news;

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
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.adapter.NewsMyAdapter;
import com.mivivik.cordova.oldui.bean.ArtDiscussBean;
import com.mivivik.cordova.oldui.bean.LoveDiscussBean;
import com.mivivik.cordova.oldui.bean.NewsReceivedBean;
import com.mivivik.cordova.oldui.bean.TimeLineDiscussBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息-评论-我的
 */

public class DiscussMyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout news_refresh;
    private ListView news_listview;
    /**
     * Only onRefresh and the scroll listener move this away from 0, and both do so only when it is
     * 0, so it also works as a lock against overlapping requests. Every response path sets it back
     * to 0.
     */
    private int netRequestState = 0;//网络请求的状态,0：网络请求完毕；1：下拉刷新；2：上拉加载更多
    /**
     * Page numbers start at 1. Load-more increments page before the request, and the failure paths
     * decrement it again, so page 2 falls back to 1 if the request fails.
     */
    private int page=1;
    private String token;
    private int userId;
    /**
     * Inflated once in initView and reused. It is added to the list only while a load-more request
     * is running and removed when that request ends.
     */
    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;
    /**
     * loadData starts a thread only while this is null, and nothing clears it when a request
     * finishes. Callers must therefore set it to null before calling loadData again, as onRefresh
     * and the scroll listener do.
     */
    private Thread thread;//子线程
    /**
     * This same list instance is handed to the adapter. It is then cleared or appended to in place
     * on the UI thread, followed by notifyDataSetChanged.
     */
    private List<NewsReceivedBean> myDiscussLists=new ArrayList<>();
    private NewsMyAdapter adapter;


    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_news;
    }

    /**
     * Runs each time the view is created, so the paging state and the thread reference are reset
     * here before the first request.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        page=1;
        netRequestState=0;
        thread=null;
        // If nothing is stored, the default string is used as the token and is placed as-is in the
        // request query. A missing userId becomes 0.
        token = (String) SharedPreUtils.get(App.getAppContext(),"Token","退出登录");
        userId=(Integer)SharedPreUtils.get(App.getAppContext(),"userId",0);

        news_refresh=(SwipeRefreshLayout)view.findViewById(R.id.news_refresh);
        news_listview=(ListView) view.findViewById(R.id.news_listview);
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img=(ImageView)footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        // The adapter must be attached before loadData, so that the response callback has an
        // adapter to notify.
        initData();
        loadData();
        setViewListener();
    }

    private void initData() {
        // NewsMyAdapter receives myDiscussLists itself rather than a copy made here. Later changes
        // reach the list view through notifyDataSetChanged.
        adapter=new NewsMyAdapter(context,myDiscussLists);
        news_listview.setAdapter(adapter);
    }

    private void setViewListener(){
        news_refresh.setOnRefreshListener(this);

        // Drives load-more: a new page is requested only once scrolling stops with the last row
        // fully shown.
        news_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {// 当不滚动时 == “SCROLL_STATE_IDLE”
                    // getCount includes any footer view, so this tests whether the very last row,
                    // footer or item, is visible.
                    if (view.getLastVisiblePosition() == (view.getCount()-1)) {// 判断是否滚到最底部
                        View lastVisibleItemView = news_listview.getChildAt(news_listview.getChildCount()-1);  // 拿到最后一个可见的item
                        // Requires the last child to sit flush with the list's bottom edge. With a
                        // list height of 1000, a child bottom of 1000 triggers loading, while 1020
                        // (clipped) does not.
                        if (lastVisibleItemView!=null && lastVisibleItemView.getBottom() == news_listview.getHeight()) {  //"lastVisibleItemView.getBottom()"最后一个item底部到listview顶部的距离  "news_listview.getHeight()"是listview的高度
                            if(netRequestState==0) {//避免上拉加载进行的时候，又进行下来刷新
                                MyLog.e("logtag", "加载更多");
                                netRequestState = 2;
                                // Incremented before the request so that netData reads the next
                                // page number.
                                page++;
                                news_listview.addFooterView(footer);
                                loading_anim_img.setAnimation(rotateAnimation);
                                // Clearing the reference is what lets loadData start a new worker
                                // thread below.
                                if (thread != null) {
                                    thread.interrupt();//停止这个线程，节约资源，以免重复刷新
                                    thread = null;
                                }
                                //延迟后加载下一页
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

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void loadData() {
        // Checks connectivity first. When offline, no thread is started and the else branch rolls
        // back whatever mode the caller set.
        if(CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                //开启子线程 请求数据
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }
        }else{
            //因为断网，所以不能执行网络请求，应该回复现场
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            MyLog.e("logtag","断网");
            // Mode 1 only has to hide the refresh spinner. Mode 2 also removes the footer and
            // undoes the page increment made by the scroll listener.
            if(netRequestState==1){
                news_refresh.setRefreshing(false);
            }else if(netRequestState==2){
                news_listview.removeFooterView(footer);
                loading_anim_img.clearAnimation();
                MyLog.e("logtag","上拉加载失败");
                page--;
            }
            netRequestState = 0;
        }
    }

    /**
     * Runs on the worker thread. The URL is built from the page, userId and token fields as they
     * are at this moment.
     */
    private void netData() {
        String url ="https://api.sample-host.example/discuss/v1/getDiscussByUserId?page="+page+"&userId="+userId+"&userId="+userId+"&token="+token;
        //日志中不输出token
        MyLog.e("logtag","我的评论 url="+url.substring(0, url.indexOf("&token=")));
        HttpClient.requestGetAsyncNoHeader(url,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("logtag","我的评论：onFailure ");
                // The callback does not touch views directly; every view and state change is
                // posted to the UI thread.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(netRequestState==1){
                            news_refresh.setRefreshing(false);
                        }else if(netRequestState==2){
                            news_listview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("logtag","上拉加载失败");
                            page--;
                        }
                        //因为连接错误，所以不可能有第一次刷新成功之说
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState=0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final  String json;
                // Only HTTP 200 is parsed. The body is read into a string on the callback thread,
                // and only that string is passed to the UI thread.
                if (response.code()==200){
                    json=response.body().string();
                    MyLog.e("logtag","我的评论："+"json="+json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                // optJSONArray returns null when "msg" is missing or is not an
                                // array. That case goes to the empty branch, just like an array of
                                // length 0.
                                JSONArray msgArray = jsonObject.optJSONArray("msg");
                                if(msgArray!=null&&msgArray.length()>0){
                                    // An initial load (0) or a refresh (1) replaces the list, and
                                    // load-more (2) appends. For example, 10 entries on page 2
                                    // added to 10 existing ones give 20.
                                    if(netRequestState!=2){
                                        myDiscussLists.clear();
                                    }
                                    for (int i=0;i<msgArray.length();i++){
                                        NewsReceivedBean newsReceivedBean=new NewsReceivedBean();
                                        JSONObject object = msgArray.optJSONObject(i);
                                        JSONObject infoObject = object.optJSONObject("discussInfo");
                                        // Selects which nested object is read below: 1 reads
                                        // articleMain, 2 reads timeLineMain, 3 reads disserMain.
                                        // Any other value attaches none of the three beans.
                                        int discussType = infoObject.optInt("discussType");
                                        newsReceivedBean.setDiscussType(discussType);
                                        newsReceivedBean.setId(infoObject.optInt("id"));
                                        newsReceivedBean.setComeId(infoObject.optString("comeId"));
                                        newsReceivedBean.setUserId(infoObject.optInt("userId"));
                                        newsReceivedBean.setUserName(infoObject.optString("userName"));
                                        newsReceivedBean.setAvatarUrl(infoObject.optString("avatarUrl"));
                                        newsReceivedBean.setCreatedTime(infoObject.optLong("createdTime"));
                                        newsReceivedBean.setpId(infoObject.optInt("pId"));
                                        newsReceivedBean.setpUserId(infoObject.optInt("pUserId"));
                                        newsReceivedBean.setpUserName(infoObject.optString("pUserName"));
                                        newsReceivedBean.setpUserName(infoObject.optString("pUserName"));
                                        newsReceivedBean.setpAvatarUrl(infoObject.optString("pAvatarUrl"));
                                        newsReceivedBean.setpContent(infoObject.optString("pContent"));
                                        newsReceivedBean.setContent(infoObject.optString("content"));
                                        newsReceivedBean.setLikes(infoObject.optInt("likes"));
                                        newsReceivedBean.setCheckStatus(infoObject.optInt("checkStatus"));
                                        newsReceivedBean.setThirdUserName(infoObject.optString("thirdUserName"));
                                        newsReceivedBean.setIsDel(infoObject.optInt("isDel"));


                                        MyLog.e("logtag","discussType=="+discussType);
                                        if (discussType == 1) {//文章
                                            ArtDiscussBean artDiscussBean = new ArtDiscussBean();
                                            JSONObject artObject = object.optJSONObject("articleMain");
                                            // When the nested object is absent, the bean is still
                                            // attached but with del set to true, and its other
                                            // fields are left unset.
                                            if(artObject!=null) {
                                                artDiscussBean.setId(artObject.optInt("id"));
                                                artDiscussBean.setTitle(artObject.optString("title"));
                                                artDiscussBean.setCoverUrl(artObject.optString("coverUrl"));
                                                artDiscussBean.setArticleClass(artObject.optString("articleClass"));
                                                artDiscussBean.setDel(false);
                                            }else{
                                                artDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setArtDiscuss(artDiscussBean);
                                        }
                                        if (discussType == 2) {//促膝长谈
                                            TimeLineDiscussBean timeLineDiscussBean = new TimeLineDiscussBean();
                                            JSONObject timeObject = object.optJSONObject("timeLineMain");
                                            if(timeObject!=null) {
                                                timeLineDiscussBean.setId(timeObject.optInt("id"));
                                                timeLineDiscussBean.setTitleContent(timeObject.optString("titleContent"));
                                                timeLineDiscussBean.setCoverUrl(timeObject.optString("coverUrl"));
                                                timeLineDiscussBean.setTips(timeObject.optString("tips"));
                                                timeLineDiscussBean.setDel(false);
                                            }else{
                                                timeLineDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setTimeDiscuss(timeLineDiscussBean);
                                        }
                                        if (discussType == 3) {//爱情公寓
                                            LoveDiscussBean loveDiscussBean = new LoveDiscussBean();
                                            JSONObject loveObject = object.optJSONObject("disserMain");
                                            if(loveObject!=null) {
                                                loveDiscussBean.setId(loveObject.optInt("id"));
                                                loveDiscussBean.setTitle(loveObject.optString("title"));
                                                loveDiscussBean.setCoverUrl(loveObject.optString("coverUrl"));
                                                loveDiscussBean.setDisserClass(loveObject.optString("disserClass"));
                                                loveDiscussBean.setDel(false);
                                            }else{
                                                loveDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setLoveDiscuss(loveDiscussBean);
                                        }

                                        myDiscussLists.add(newsReceivedBean);
                                    }
                                    // Called once, after the whole page has been added, rather
                                    // than once for each entry.
                                    adapter.notifyDataSetChanged();

                                    // State 0 can only mean the request started from initView,
                                    // because both user-triggered modes set 1 or 2.
                                    if (netRequestState == 0) {//第一次刷新
                                        MyLog.e("logtag", "第一次刷新成功");
                                    } else if (netRequestState == 1) {//下拉刷新
                                        MyLog.e("logtag", "下拉刷新成功");
                                        news_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {//上拉加载
                                        MyLog.e("logtag", "上拉加载成功");
                                        news_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    netRequestState = 0;
                                }else{
                                    //数据为空的情况
                                    MyLog.e("logtag","我的评论:"+"空");
                                    if(netRequestState==1){
                                        news_refresh.setRefreshing(false);
                                    }else if(netRequestState==2){
                                        news_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                        ToastUtils.showToast(App.getAppContext(), "没有了...");
                                    }
                                    netRequestState=0;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resetRequestState();
                            }
                        }
                    });
                }else{
                    MyLog.e("logtag","我的评论："+"response.code()="+response.code());
                    // The body is closed explicitly because it is never read on this path.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            resetRequestState();
                        }
                    });
                }
            }
        });
    }



    /**
     * Performs the same rollback as the failure paths but shows no toast. It must run on the UI
     * thread because it touches views.
     */
    private void resetRequestState(){
        if(netRequestState==1){
            news_refresh.setRefreshing(false);
        }else if(netRequestState==2){
            news_listview.removeFooterView(footer);
            loading_anim_img.clearAnimation();
            page--;
        }
        netRequestState=0;
    }

    /**
     * Reports the comment at the given position in myDiscussLists, so position must be a valid
     * index into that list. The token is passed to requestDeleteAsync separately, with an empty
     * parameter map.
     */
    private void netReport(int position){
        String url = "https://api.sample-host.example/discuss/v1/reportDiscuss?discussId="+myDiscussLists.get(position).getId()+"&userId="+userId;
        //日志中不输出token
        MyLog.e("logtag","举报url="+url);
        Map<String,Object> params=new HashMap<>();
        HttpClient.requestDeleteAsync(url,token,params,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and non-200 codes are only logged, with no message shown to the
                // user.
                MyLog.e("logtag","走onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json;
                if(response.code()==200){
                    json=response.body().string();
                    MyLog.e("logtag","举报json="+json);
                    try {
                        // optBoolean yields false when "msg" is missing or not a boolean, so such
                        // a response shows the failure toast.
                        final boolean msg = new JSONObject(json).optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(msg){
                                    MyLog.e("logtag","举报成功");
                                    ToastUtils.showToast(App.getAppContext(),"举报成功");
                                }else{
                                    MyLog.e("logtag","举报失败");
                                    ToastUtils.showToast(App.getAppContext(),"举报失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    MyLog.e("logtag","举报 "+"response.code()="+response.code());
                }
            }
        });

    }
    @Override
    protected void onClickEvent(View v) {

    }



    //下拉刷新
    @Override
    public void onRefresh() {
        // A refresh starts only when idle. It clears the thread reference so loadData can start a
        // new one, restarts paging at page 1 and sets mode 1 so the response replaces the list.
        if(netRequestState==0){//表示网络请求结束
            if(thread!=null){
                thread.interrupt();//停止这个线程，节约资源，以免重复刷新
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        }else{//避免在上拉加载的时候，又进行一次下拉刷新
            ToastUtils.showToast(App.getAppContext(),"正在加载中...");
            // The layout shows its spinner as soon as the user pulls. Because no request is
            // started here, it has to be hidden by hand.
            news_refresh.setRefreshing(false);
        }
    }
}
