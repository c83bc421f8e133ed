/*
 * Shows a paged list of comments for one item, identified by the discussType and comeId extras,
 * with pull-to-refresh, scroll-to-bottom paging, long-press reporting and links to an editor or
 * login screen. Every load goes through loadData, which re-reads userId and token from shared
 * preferences and calls netDiscuss on a new thread; netDiscuss issues an async GET whose callbacks
 * post UI work through CommonUtils.runOnUIThread. The fields netRequestState and page are shared
 * by all paths: a refresh or page load is started only when the state is 0, and every result path
 * resets it to 0. Returning from the editor or login screen resets page to 1 and reloads.
 */
package com.mivivik.cordova.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.adapter.DiscussAdapter;
import com.mivivik.cordova.ui.bean.DiscussBean;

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
 * Receives pull-to-refresh callbacks itself; click events from setViewListener arrive in
 * onClickEvent through BaseActivity.
 */
public class AllDiscussActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;
    private TextView all_discuss_kong;//空Label
    private SwipeRefreshLayout all_discuss_refresh;//刷新容器
    private ListView all_discuss_listview;//评论列表
    private List<DiscussBean> discusslists = new ArrayList<>();
    private DiscussAdapter adapter;
    /**
     * 0 means idle or the first load, 1 a pull-to-refresh in progress, 2 a load-more in progress;
     * result handlers read it to decide whether to clear the list and which spinner to stop.
     */
    private int netRequestState;//页面状态
    /**
     * Page sent to the server; load-more raises it before the request and the failure paths lower
     * it again, so e.g. 2 becomes 3 and returns to 2 if the request fails.
     */
    private int page;//分页加载的页数

    /**
     * Holds the last thread started by loadData; it is interrupted and replaced before each new
     * load.
     */
    private Thread thread;
    /**
     * Footer row with a spinning image, added to the list only while a load-more request is
     * pending.
     */
    private View footer;
    private RotateAnimation rotateAnimation;
    private ImageView loading_anim_img;
    /**
     * Refreshed from shared preferences before each load and navigation; 0 means no user is logged
     * in.
     */
    private int userId;
    private String token;

    /**
     * 评论所属的类型
     */
    private int discussType;

    /**
     * 所属id
     */
    private String comeId;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_allnews);
    }

    /**
     * Reads the extras, finds the views and builds the footer and animation before starting the
     * first load with netRequestState 0 and page 1.
     */
    @Override
    protected void initView() {
        context = this;
        page = 1;//网络请求页面从1开始
        netRequestState = 0;
        // getExtras() is used without a null check, so this screen must be started with a bundle
        // holding these keys.
        discussType = getIntent().getExtras().getInt("discussType");
        comeId = getIntent().getExtras().getString("comeId");
        all_discuss_kong = (TextView) findViewById(R.id.all_discuss_kong);
        all_discuss_refresh = (SwipeRefreshLayout) findViewById(R.id.all_discuss_refresh);
        all_discuss_listview = (ListView) findViewById(R.id.all_discuss_listview);

        //上拉加载，增加底部footview
        footer = View.inflate(this, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);

        //刷新动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);

        // The adapter must be set before loadData, because the response handler calls
        // adapter.notifyDataSetChanged on it.
        initData();
        loadData();
        setViewListener();
    }

    private void setViewListener() {
        all_discuss_refresh.setOnRefreshListener(this);
        findViewById(R.id.all_discuss_kong).setOnClickListener(this);
        findViewById(R.id.all_discuss_back).setOnClickListener(this);
        findViewById(R.id.all_edit_discuss).setOnClickListener(this);

        //设置长按事件
        all_discuss_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog is shown before its window content is replaced with the report
                // layout, so the custom view fills the dialog's window.
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.show();
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                View dialogView = View.inflate(context, R.layout.layout_view_report, null);
                window.setContentView(dialogView);
                //取消举报
                dialogView.findViewById(R.id.report_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //确认举报
                dialogView.findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the clicked list position; netReport ignores positions past the
                        // end of the list, such as the footer row.
                        netReport(position);
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press so the ordinary item click does not also
                // fire.
                return true;
            }
        });

        //设置点击事件
        all_discuss_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the footer gives position == discusslists.size(), which has no comment
                // behind it, so it is ignored.
                if (position >= discusslists.size()) return;
                userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                // A logged-in user opens the editor as a reply to the clicked comment; otherwise
                // the login screen opens, and both use request code 443 so returning reloads the
                // list.
                if (userId != 0) {
                    //编辑评论
                    Intent intent = new Intent(AllDiscussActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", discussType);
                    bundle.putString("comeId", comeId);
                    bundle.putBoolean("firstDiscuss", false);
                    bundle.putInt("pId",discusslists.get(position).getId());//父级评论id
                    bundle.putInt("pUserId",discusslists.get(position).getUserId());//父级评论者Id
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 443);
                } else {
                    Intent intent = new Intent(AllDiscussActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 443);
                }
            }
        });

        all_discuss_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging triggers only when scrolling stops with the last row visible and its
                // bottom exactly at the list's bottom edge.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = view.getLastVisiblePosition();
                    if (lastVisiblePosition == view.getCount() - 1) {
                        View lastVisibleItemView = all_discuss_listview.getChildAt(all_discuss_listview.getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == all_discuss_listview.getHeight()) {
                            // A refresh or earlier page load in progress blocks a new page
                            // request.
                            if (netRequestState == 0) {
                                MyLog.e("discuss", "加载更多");
                                // Setting the state before the request means repeated idle scroll
                                // events cannot start a second load while this one is pending.
                                netRequestState = 2;//防止在没返回数据的情况下的连续响应
                                page++;
                                // The footer is added before the request starts; every result path
                                // of netDiscuss for state 2 removes it again.
                                all_discuss_listview.addFooterView(footer);//先加上，有数据了再删除，没有数据加载失败了也直接删除
                                loading_anim_img.setAnimation(rotateAnimation);
                                // Cancels the previous loader thread; loadData also does this, so
                                // here it is done before the page change takes effect.
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                loadData();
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
     * Creates the adapter over the shared discusslists list, so parsing results into that list and
     * notifying the adapter updates the view.
     */
    private void initData() {
        // The adapter gets userId and token as they are at this moment; in initView this runs
        // before loadData has read them from shared preferences.
        adapter = new DiscussAdapter(this, discusslists, userId, token);
        all_discuss_listview.setAdapter(adapter);
    }

    /**
     * Single entry point for every load; the caller sets page and netRequestState first, and this
     * method only starts the request or, when offline, undoes that state.
     */
    private void loadData() {
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        // Offline, no thread is started, so the spinner, footer and page change set up by the
        // caller are reverted here instead of in netDiscuss.
        if (CommonUtils.isNetworkAvailable()) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    netDiscuss();
                }
            });
            thread.start();
        } else {
            if (netRequestState != 0) {
                //关闭上拉和下拉刷新
                if (netRequestState == 1) {
                    all_discuss_refresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    // Undoes the page++ made by the scroll listener, so the next attempt asks for
                    // the same page again.
                    page--;
                    all_discuss_listview.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("discuss", "上拉加载失败");
                }
            }
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
            // The state returns to idle on every offline path, so a later refresh or scroll can
            // start a new load.
            netRequestState = 0;
            MyLog.e("discuss", "断网");
        }
    }

    /**
     * Reports one comment by its server id through an async request; only a 200 reply whose "msg"
     * field is true counts as success.
     */
    private void netReport(int position) {
        if (position >= discusslists.size()) return;
        int id = discusslists.get(position).getId();
        // The query carries the comment id and the current userId; the token is passed to the HTTP
        // client separately and is left out of the logged URL.
        String url = "https://api.discuss.example/discuss/v1/reportDiscuss" + "?discussId=" + id + "&userId=" + userId;
        //日志中不输出token
        MyLog.e("discuss", "举报url=" + url);
        Map<String, Object> params = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("discuss", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.e("discuss", "举报失败");
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 is treated as a failure and shown with the
                // network-error toast.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("discuss", "举报json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optBoolean yields false when "msg" is missing or not a boolean, so such
                        // replies fall into the failure branch.
                        final boolean msg = jsonObject.optBoolean("msg");
                       CommonUtils.runOnUIThread(new Runnable() {
                           @Override
                           public void run() {
                               if (msg) {
                                   MyLog.e("discuss", "举报成功");
                                   TempSingleToast.showToast(App.getAppContext(), "举报成功");
                               } else {
                                   MyLog.e("discuss", "举报失败");
                                   TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                               }
                           }
                       });
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged; the user sees no toast in
                        // this case.
                        e.printStackTrace();
                    }
                } else {
                    MyLog.e("discuss", "举报 response.code()=" + response.code());
                    // Closes the unread body so the connection is released on the error path.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the loader thread but only starts an async GET; all list and view changes happen
     * inside runnables posted through CommonUtils.runOnUIThread.
     */
    private void netDiscuss() {
        String url;
        if (userId == 0) {
            url = "https://api.discuss.example/discuss/v1/getDiscuss" + "?discussType=" + discussType + "&comeId=" + comeId + "&page=" + page + "&userId=" + userId;
        } else {
            url = "https://api.discuss.example/discuss/v1/getDiscuss" + "?userId="+userId+"&discussType=" + discussType + "&comeId=" + comeId + "&page=" + page + "&userId=" + userId;
        }


        //日志中不输出token
        MyLog.e("discuss", "获取全部评论接口 url=" + url);
        // The query is built from discussType, comeId, the current page and userId, all read from
        // the fields when this method runs.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("discuss", "获取全部评论接口：onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭下拉刷新
                        if (netRequestState == 1) {
                            // Stops the pull-to-refresh spinner; for a load-more the page and
                            // footer are reverted instead.
                            all_discuss_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            // 加载更多
                            page--;
                            all_discuss_listview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("discuss", "上拉加载失败");
                        }
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        // Reset on the posted runnable, after the spinner and footer have been
                        // handled, so a new load can start.
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 reply is parsed; the body is read on the callback thread and the
                // parsing and list update happen in the posted runnable.
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("discuss", "获取全部评论接口：json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONArray jsonArray = jsonObject.optJSONArray("msg");
                                // A missing or empty "msg" array is taken as no comments on this
                                // page and handled in the else branch.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // An initial load, refresh or editor return replaces the list;
                                    // only a load-more appends, e.g. page 2 adds its rows after
                                    // those of page 1.
                                    if (netRequestState != 2) {
                                        //不是加载更多时清空数据源
                                        discusslists.clear();
                                        all_discuss_kong.setVisibility(View.GONE);
                                    }
                                    //解析json
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each array item holds a top-level "like" flag and a
                                        // nested "discuss" object with the comment and its parent
                                        // comment's fields.
                                        DiscussBean bean = new DiscussBean();
                                        JSONObject itemObject = jsonArray.optJSONObject(i);
                                        bean.setLike(itemObject.optBoolean("like"));//用户是否已点赞

                                        // optJSONObject returns null when "discuss" is absent, and
                                        // the following optInt calls would then throw a
                                        // NullPointerException.
                                        JSONObject discussObject1 = itemObject.optJSONObject("discuss");
                                        bean.setId(discussObject1.optInt("id"));//评论id
                                        bean.setDiscussType(discussObject1.optInt("discussType"));//所属类型
                                        bean.setComeId(discussObject1.optString("comeId"));//所属类型中的id
                                        bean.setUserId(discussObject1.optInt("userId"));//评论者Id
                                        bean.setUserName(discussObject1.optString("userName"));//评论者昵称
                                        bean.setAvatarUrl(discussObject1.optString("avatarUrl"));//评论者头像url
                                        bean.setCreatedTime(discussObject1.optLong("createdTime"));//评论时间
                                        bean.setpId(discussObject1.optInt("pId"));//父级评论id
                                        bean.setpUserId(discussObject1.optInt("pUserId"));//父级评论者Id
                                        bean.setpUserName(discussObject1.optString("pUserName"));//父级评论者昵称
                                        bean.setpUserName(discussObject1.optString("pUserName"));//父级评论者昵称
                                        bean.setpAvatarUrl(discussObject1.optString("pAvatarUrl"));//父级评论者头像url
                                        bean.setpContent(discussObject1.optString("pContent"));//父级评论内容
                                        bean.setContent(discussObject1.optString("content"));//评论内容
                                        bean.setLikes(discussObject1.optInt("likes"));//点赞次数
                                        discusslists.add(bean);
                                    }
                                    // Called once after the whole page is parsed instead of once
                                    // per item.
                                    adapter.notifyDataSetChanged();

                                    //关闭下拉刷新和上拉加载
                                    if (netRequestState == 1) {//下拉刷新
                                        MyLog.e("discuss", "下拉刷新成功");
                                        all_discuss_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {//加载更多
                                        MyLog.e("discuss", "上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        all_discuss_listview.removeFooterView(footer);
                                    }
                                    // Cleared after a successful load whatever kind of load it
                                    // was, so new refreshes and page loads are accepted again.
                                    netRequestState = 0;
                                } else {//暂无评论
                                    MyLog.e("discuss", "评论：空 ");
                                    // An empty first page, whether the first load, a reload or a
                                    // refresh, shows the empty label, which also opens the editor
                                    // when tapped.
                                    if (netRequestState == 0) {
                                        //空页面
                                        MyLog.e("discuss", "下拉刷新成功");
                                        all_discuss_kong.setVisibility(View.VISIBLE);
                                        all_discuss_refresh.setRefreshing(false);
                                    } else if (netRequestState == 1) {
                                        //空页面
                                        all_discuss_kong.setVisibility(View.VISIBLE);
                                        all_discuss_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {//没有数据了
                                        // At the end of the list the footer is removed and the
                                        // "没有了" toast shown; page is not lowered here, so the next
                                        // scroll asks for the page after it.
                                        MyLog.e("discuss", "上拉加载成功");
                                        TempSingleToast.showToast(App.getAppContext(), "没有了");
                                        loading_anim_img.clearAnimation();
                                        all_discuss_listview.removeFooterView(footer);
                                    }
                                    // The state returns to idle even when no rows came back.
                                    netRequestState = 0;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body is handled like a failed request: the spinner
                                // stops, or for a load-more the page is lowered and the footer
                                // removed.
                                if (netRequestState == 1) {
                                    all_discuss_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    page--;
                                    loading_anim_img.clearAnimation();
                                    all_discuss_listview.removeFooterView(footer);
                                }
                                netRequestState = 0;
                            }
                        }
                    });
                } else {
                    MyLog.e("discuss", "评论：response.code()=" + response.code());
                    // The body is closed without reading so the connection is released before the
                    // UI is reset.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 1) {
                                MyLog.e("discuss", "下拉刷新成功");
                                all_discuss_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                // A non-200 reply during load-more lowers the page, so the same
                                // page is asked for again next time.
                                page--;
                                MyLog.e("discuss", "上拉加载成功");
                                loading_anim_img.clearAnimation();
                                all_discuss_listview.removeFooterView(footer);
                            }
                            netRequestState = 0;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        // Handles the click listeners registered in setViewListener for the empty label, the edit
        // button and the back button.
        switch (v.getId()) {
            case R.id.all_discuss_kong:
            // The empty label and the edit button both start a new top-level comment; firstDiscuss
            // is true and no parent ids are sent.
            case R.id.all_edit_discuss:
                userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                if (userId != 0) {
                    //编辑评论
                    Intent intent = new Intent(AllDiscussActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", discussType);
                    bundle.putString("comeId", comeId);
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    // Request code 443 matches the check in onActivityResult, which reloads the
                    // first page after the editor closes.
                    startActivityForResult(intent, 443);
                } else {
                    Intent intent = new Intent(AllDiscussActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 443);
                }
                break;
            case R.id.all_discuss_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh is started only when idle; during a load-more the pull is cancelled right away
        // and a "正在加载" toast shown.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            TempSingleToast.showToast(App.getAppContext(), "正在加载");
            all_discuss_refresh.setRefreshing(false);
        }
    }

    //startActivityForResult方法接收返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any return from the editor or login screen with
        // request code 443 reloads the list.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 443) {
            MyLog.e("discuss", "编辑完更新");
            // Resets to the first page; netRequestState stays 0, so the result replaces the whole
            // list, e.g. after three pages were loaded only page 1 remains.
            page = 1;
            loadData();
        }
    }
}
