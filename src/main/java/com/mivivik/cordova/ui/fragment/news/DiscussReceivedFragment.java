/*
 * Shows a paged list of comments other users left for the current user, with pull-to-refresh,
 * scroll-to-bottom paging and a long-press report action. initView reads the stored token and user
 * id, binds the adapter to the shared list and starts the first load. loadData runs netData on a
 * worker thread, and every list or view change from the response is posted back to the UI thread.
 * The netRequestState field serialises loads: 0 idle, 1 refresh, 2 load-more. It also decides
 * whether a result replaces or extends the list, and which loading indicator to clear afterwards.
 */
package com.mivivik.cordova.ui.fragment.news;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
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
 *收到的评论列表
 *
 */
public class DiscussReceivedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout news_refresh;
    private ListView news_listview;
    private NewsMyAdapter adapter;
    private View footer;//上拉加载更多的页面
    /**
     * One-based page number sent with each request; it is raised before a load-more request and
     * lowered again when that request fails.
     */
    private int page;
    /**
     * The same list instance is handed to the adapter, so it is only mutated in place and never
     * reassigned.
     */
    private List<NewsReceivedBean> receivedDiscussLists = new ArrayList<>();
    private String token;
    private int userId;
    /**
     * Guard for loadData: it starts a worker only while this is null, and nothing resets it after
     * the worker ends, so callers must clear it before asking for another load.
     */
    private Thread thread;
    private RotateAnimation rotateAnimation;//旋转动画类
    private ImageView loading_anim_img;
    /**
     * Written both from gesture handlers and from posted response runnables, all on the UI thread.
     */
    private int netRequestState;//0为空闲，1为下拉刷新，2为上拉加载

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_news;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Each time the view is built, loading restarts from the first page in the idle state, so
        // the first response is handled as the initial load.
        page = 1;//初始为第一页
        netRequestState = 0;
        thread = null;
        // Both values fall back to the given defaults when nothing has been stored under these
        // keys.
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "退出登录");
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        news_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.news_refresh);
        news_listview = (ListView) rootView.findViewById(R.id.news_listview);
        //上拉加载的页面
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        //旋转动画
        rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        // The adapter must be set before loadData, because the response handler writes into the
        // adapter's list and notifies it. Listeners are attached last.
        initData();
        loadData();
        setViewListener();
    }

    private void initData() {
        // The adapter holds receivedDiscussLists itself, so adding to or clearing that list and
        // then calling notifyDataSetChanged is enough to refresh the rows.
        adapter = new NewsMyAdapter(context,receivedDiscussLists);
        news_listview.setAdapter(adapter);
    }

    private void setViewListener() {
        news_refresh.setOnRefreshListener(this);
        news_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is shown first and only then given the report layout as its window
                // content, so the default dialog layout is replaced rather than built.
                final AlertDialog dialog=new AlertDialog.Builder(context).create();
                dialog.show();
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                View view_report = View.inflate(context, R.layout.layout_view_report, null);
                window.setContentView(view_report);
                view_report.findViewById(R.id.report_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view_report.findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer is only ever added after the rows, so a row's list position
                        // equals its index in receivedDiscussLists.
                        netReport(position);
                        dialog.dismiss();
                    }
                });
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        news_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when scrolling has stopped, the last adapter position is
                // visible and that last child's bottom is flush with the list's bottom edge,
                // meaning the list is scrolled fully down.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    View lastVisibleItemView = news_listview.getChildAt(news_listview.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == news_listview.getHeight()) {
                        // Any refresh or load-more still running blocks a new one here.
                        if (netRequestState==0){
                            MyLog.e("NewsLog","加载更多");
                            netRequestState = 2;//上拉加载
                            page++;
                            news_listview.addFooterView(footer);
                            loading_anim_img.setAnimation(rotateAnimation);
                            // The previous worker reference is dropped so that loadData will
                            // create a new thread. Without this it would return without doing
                            // anything.
                            if (thread != null) {
                                thread.interrupt();
                                thread = null;
                            }
                            // The request starts half a second later, after the footer and its
                            // spinner have been attached.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //更新数据
                                    loadData();
                                }
                            }, 500);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onClickEvent(View view) {

    }

    /**
     * Worked example while offline during load-more: page goes from 3 to 2 and the footer is
     * removed. During a refresh only the spinner stops. The state then returns to idle either way.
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
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
            MyLog.e("NewsLog","断网");
            if (netRequestState == 1) {
                news_refresh.setRefreshing(false);
            } else if (netRequestState == 2) {
                page--;
                news_listview.removeFooterView(footer);
                loading_anim_img.clearAnimation();
                MyLog.e("NewsLog","上拉加载失败");
            }
            netRequestState=0;
        }
    }

    /**
     * 收到的评论
     */
    private void netData() {
        // Runs on the worker thread and reads page when the request is built, so it picks up the
        // value set by the gesture handler or by onRefresh.
        String url = "https://api.app.example/discuss/v1/getToMeDiscuss?page=" + page + "&userId=" + userId + "&userId=" + userId;
        //日志中不输出token
        MyLog.e("NewsLog", "收到的评论 url=" + url);
        // The callback is invoked off the main thread, so each branch posts its list and view work
        // through runOnUIThread.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("NewsLog", "收到的评论：onFailure ");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 1) {
                            news_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            // Network failure undoes the load-more page increment, so the next
                            // attempt asks for the same page again.
                            page--;
                            news_listview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("NewsLog", "上拉加载失败");
                        }
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The body is read into a string on the callback thread, and only that final
                    // string is captured by the UI runnable.
                    final String json = response.body().string();
                    MyLog.e("NewsLog", "收到的评论：json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // A missing "msg" key, or one that is not an array, gives null
                                // here and is handled like an empty page.
                                JSONArray msgArray = jsonObject.optJSONArray("msg");
                                if (msgArray != null && msgArray.length() > 0) {
                                    // An initial load (0) or a refresh (1) replaces the rows,
                                    // while load-more (2) appends to them; for example, page 2
                                    // adds its items after page 1's items.
                                    if (netRequestState != 2) {
                                        receivedDiscussLists.clear();//不是上拉加载，就清空原来的数据
                                    }
                                    for (int i = 0; i < msgArray.length(); i++) {
                                        NewsReceivedBean newsReceivedBean = new NewsReceivedBean();
                                        JSONObject object = msgArray.optJSONObject(i);
                                        JSONObject infoObject = object.optJSONObject("discussInfo");
                                        // The discussType value picks the nested object to parse:
                                        // 1 reads "articleMain", 2 reads "timeLineMain" and 3
                                        // reads "disserMain". Any other value attaches none of the
                                        // three.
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
                                        MyLog.e("NewsLog","discussType=="+discussType);
                                        if (discussType == 1) {
                                            ArtDiscussBean artDiscussBean = new ArtDiscussBean();
                                            JSONObject artObject = object.optJSONObject("articleMain");
                                            // When the nested object is absent, a bean with only
                                            // its deleted flag set to true is still attached.
                                            if(artObject!=null){
                                                artDiscussBean.setId(artObject.optInt("id"));
                                                artDiscussBean.setTitle(artObject.optString("title"));
                                                artDiscussBean.setCoverUrl(artObject.optString("coverUrl"));
                                                artDiscussBean.setArticleClass(artObject.optString("articleClass"));
                                                artDiscussBean.setDel(false);
                                            }else {
                                                artDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setArtDiscuss(artDiscussBean);
                                        }
                                        if (discussType == 2) {
                                            TimeLineDiscussBean timeLineDiscussBean = new TimeLineDiscussBean();
                                            JSONObject timeObject = object.optJSONObject("timeLineMain");
                                            if(timeObject!=null){
                                                timeLineDiscussBean.setId(timeObject.optInt("id"));
                                                timeLineDiscussBean.setTitleContent(timeObject.optString("titleContent"));
                                                timeLineDiscussBean.setCoverUrl(timeObject.optString("coverUrl"));
                                                timeLineDiscussBean.setTips(timeObject.optString("tips"));
                                                timeLineDiscussBean.setDel(false);
                                            }else {
                                                timeLineDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setTimeDiscuss(timeLineDiscussBean);
                                        }
                                        if (discussType == 3) {
                                            LoveDiscussBean loveDiscussBean = new LoveDiscussBean();
                                            JSONObject loveObject = object.optJSONObject("disserMain");
                                            if(loveObject!=null){
                                                loveDiscussBean.setId(loveObject.optInt("id"));
                                                loveDiscussBean.setTitle(loveObject.optString("title"));
                                                loveDiscussBean.setCoverUrl(loveObject.optString("coverUrl"));
                                                loveDiscussBean.setDisserClass(loveObject.optString("disserClass"));
                                                loveDiscussBean.setDel(false);
                                            }else {
                                                loveDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setLoveDiscuss(loveDiscussBean);
                                        }
                                        receivedDiscussLists.add(newsReceivedBean);
                                    }
                                    // The adapter is notified once, after every item in the page
                                    // has been added.
                                    adapter.notifyDataSetChanged();
                                    // State 0 here can only come from the first load started by
                                    // initView.
                                    if (netRequestState == 0) {
                                        MyLog.e("NewsLog", "第一次刷新成功");
                                    } else if (netRequestState == 1) {
                                        MyLog.e("NewsLog", "下拉刷新成功");
                                        news_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("NewsLog", "上拉加载成功");
                                        news_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    netRequestState = 0;
                                } else {
                                    MyLog.e("NewsLog","我的评论:空");
                                    if (netRequestState == 1) {
                                        news_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        news_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                        ToastUtils.showToast(App.getAppContext(), "没有了...");
                                    }
                                    netRequestState = 0;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body is rolled back like a failed request but shows
                                // no toast.
                                resetLoadState();
                            }
                        }
                    });
                } else {
                    MyLog.e("NewsLog", "收到的评论：response.code()=" + response.code());
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            resetLoadState();
                        }
                    });
                }
            }
        });
    }


    private void netReport(int position) {
        // The comment id comes from the row at the long-pressed position. The request is sent
        // through the delete helper with an empty parameter map.
        String url = "https://api.app.example/discuss/v1/reportDiscuss?discussId="+receivedDiscussLists.get(position).getId()+"&userId="+userId;
        //日志中不输出token
        MyLog.e("NewsLog","举报url="+url);
        Map<String, Object> params = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("NewsLog","走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code()==200){
                    final String json = response.body().string();
                    MyLog.e("NewsLog","举报json="+json);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        // optBoolean gives false when "msg" is missing or not a boolean, which is
                        // reported as a failed report.
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg){
                                    MyLog.e("NewsLog","举报成功");
                                    ToastUtils.showToast(App.getAppContext(),"举报成功");
                                }else {
                                    MyLog.e("NewsLog","举报失败");
                                    ToastUtils.showToast(App.getAppContext(),"举报失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A non-200 reply is only logged, and the user sees no message.
                    MyLog.e("NewsLog","举报 response.code()="+response.code());
                    response.close();
                }
            }
        });
    }

    /**
     * Shared by parse errors and non-200 responses. It performs the same rollback as the
     * network-failure path (stop the refresh spinner, or undo the page increment and remove the
     * footer), but shows no toast.
     */
    private void resetLoadState() {
        if (netRequestState == 1) {
            news_refresh.setRefreshing(false);
        } else if (netRequestState == 2) {
            page--;
            news_listview.removeFooterView(footer);
            loading_anim_img.clearAnimation();
        }
        netRequestState = 0;
    }

    @Override
    public void onRefresh() {
        // A refresh runs only from the idle state; otherwise the pull spinner is stopped at once
        // and the user is told a load is in progress.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // Setting the state to 1 before loadData makes a successful response clear the list
            // and stop the refresh spinner.
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast(App.getAppContext(), "正在加载中...");
            news_refresh.setRefreshing(false);
        }
    }

}
