/*
 * Shows every comment for one target, identified by the discussType and comeId extras, in a paged
 * list with pull-to-refresh and load-more at the bottom. initView reads the extras, binds the
 * adapter to discusslists and calls loadData, which starts a thread that runs netDiscuss; its
 * callback parses the JSON on the UI thread into DiscussModelBean items and either replaces or
 * appends according to netRequestState. That field is 0 when idle, 1 during pull-down refresh and
 * 2 during load-more; it blocks overlapping loads and decides how each outcome undoes the spinner,
 * the footer and the page counter. Tapping a comment opens a dialog to reply, to delete one's own
 * comment or to report someone else's. Editing or logging in returns with request code 443, and
 * the activity then reloads the first page.
 */
package com.mivivik.cordova.oldui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.adapter.AllDiscussAdapter;
import com.mivivik.cordova.oldui.bean.DiscussModelBean;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//全部评论
public class AllDiscussActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Activity context, kept so the item click listener can build the DialogPlus dialog.
     */
    private Context context;
    //全部评论的评论数据源
    private List<DiscussModelBean> discusslists = new ArrayList<>();
    /**
     * Bound to discusslists, which is changed in place; each parse ends with notifyDataSetChanged
     * so the list view picks up the changes.
     */
    private AllDiscussAdapter adapter;
    private TextView all_discuss_kong;
    private SwipeRefreshLayout all_discuss_refresh;
    private ListView all_discuss_listview;
    /**
     * Logged-in user id, 0 when nobody is logged in. It is reread from SharedPreUtils before
     * requests and clicks, and compared with a comment's author id to choose between delete and
     * report.
     */
    private int userId;
    /**
     * Stored token, passed to the list and report requests.
     */
    private String token;
    /**
     * 1-based page number sent as the page query parameter. It is raised before a load-more and
     * lowered again when that load fails.
     */
    private int page;
    /**
     * Target identifiers taken from the launching intent; every list request sends them, and they
     * are forwarded to EditDiscussActivity.
     */
    private String comeId;
    private int discussType;
    /**
     * Loading row, attached as a list footer only while netRequestState is 2.
     */
    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;
    /**
     * Thread that last ran netDiscuss; each new load interrupts it and replaces it.
     */
    private Thread thread;
    //网络请求的状态
    private int netRequestState;
    /**
     * Scratch reference to the bean being filled while the response array is parsed.
     */
    private DiscussModelBean discussBean;
    //精品评论个数
    private int discussBestCount;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_allnews);
    }

    @Override
    protected void initView() {
        context = this;
        page = 1;
        // Because the state starts at 0, the first load goes through the idle branches of
        // netDiscuss, which show the empty hint when there are no comments.
        netRequestState = 0;
        // getExtras() is used directly, so the activity must be started with a bundle that holds
        // discussType and comeId.
        discussType = getIntent().getExtras().getInt("discussType");
        comeId = getIntent().getExtras().getString("comeId");
        all_discuss_kong = (TextView) findViewById(R.id.all_discuss_kong);
        all_discuss_refresh = (SwipeRefreshLayout) findViewById(R.id.all_discuss_refresh);
        all_discuss_listview = (ListView) findViewById(R.id.all_discuss_listview);
        //上拉加载
        footer = View.inflate(this, R.layout.layout_list_refreshfoot, null);
        // The footer spinner and its rotation are prepared once here and reused for every
        // load-more.
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.rotate_refresh_drawable_default);
        // The adapter is attached before the first request starts, so the first response has an
        // adapter to notify.
        initData();
        loadData();
        setViewListener();
    }

    private void setViewListener() {
        all_discuss_refresh.setOnRefreshListener(this);
        findViewById(R.id.all_discuss_kong).setOnClickListener(this);
        findViewById(R.id.all_discuss_back).setOnClickListener(this);
        findViewById(R.id.all_edit_discuss).setOnClickListener(this);
        all_discuss_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is checked against discusslists.size() because, while the loading footer is
            // attached, it occupies the position just past the last item.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //提示条目（类型1、3）点击不弹框
                if (position < discusslists.size() && !(discusslists.get(position).getViewtype() == 1 || discusslists.get(position).getViewtype() == 3)) {
                    //弹框
                    final DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(
                            new ViewHolder(R.layout.layout_view_report)).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).setInAnimation(-1).setOutAnimation(-1).setCancelable(true)
                            .setGravity(Gravity.CENTER)
                            .create();
                    // The dialog has two actions, reply and delete-or-report, wired up below.
                    dialog.show();
                    // Reply rereads the login state. A logged-in user opens EditDiscussActivity as
                    // a reply, with pId, pUserId and hostId taken from the tapped comment.
                    // Otherwise LoginActivity opens and the dialog stays up. Both paths use
                    // request code 443, so onActivityResult reloads page 1 afterwards.
                    dialog.getHolderView().findViewById(R.id.reply_comment).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            userId = (int) SharedPreUtils.get("userId", 0);
                            token = (String) SharedPreUtils.get("Token", "");
                            if (userId != 0) {
                                Intent intent = new Intent(AllDiscussActivity.this, EditDiscussActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("discussType", discussType);
                                bundle.putString("comeId", comeId);
                                bundle.putBoolean("firstDiscuss", false);
                                bundle.putInt("pId", discusslists.get(position).getDiscuss().getId());
                                bundle.putInt("pUserId", discusslists.get(position).getDiscuss().getUserId());
                                //回复回复要用
                                bundle.putInt("hostId", discusslists.get(position).getDiscuss().getId());
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 443);
                                dialog.dismiss();
                            } else {
                                startActivityForResult(new Intent(AllDiscussActivity.this, LoginActivity.class), 443);
                            }
                        }
                    });
                    // One button deletes when the tapped comment's author equals userId and
                    // reports otherwise; userId is whatever was last read from SharedPreUtils.
                    // Only the delete path dismisses the dialog.
                    dialog.getHolderView().findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userId == discusslists.get(position).getDiscuss().getUserId()) {
                                delete(position);
                                dialog.dismiss();
                            } else {
                                netReport(position);
                            }
                        }
                    });

                    // The label is set with the same comparison as the click branch, so the text
                    // matches the action that the button will take.
                    TextView reportSureTv = (TextView) dialog.getHolderView().findViewById(R.id.report_sure);
                    if (userId == discusslists.get(position).getDiscuss().getUserId()) {
                        reportSureTv.setText("删除评论");
                    } else {
                        reportSureTv.setText("举报评论");
                    }
                }
            }
        });
        all_discuss_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            //在这里监听上拉刷新
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Load-more fires only when scrolling stops with the last row visible and its
                // bottom flush with the list's bottom edge. For example, with 20 rows the last
                // visible position must be 19, and that child's bottom must equal getHeight().
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        View lastVisibleItemView = all_discuss_listview.getChildAt(all_discuss_listview.getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == all_discuss_listview.getHeight()) {
                            // Only the idle state may start load-more, so a refresh or an earlier
                            // load-more still in flight blocks a second request.
                            if (netRequestState == 0) {
                                MyLog.e("haifeng", "加载更多");
                                netRequestState = 2;
                                // page is raised before the request so that netDiscuss asks for
                                // the next page; every failure path lowers it back.
                                page = page + 1;
                                //添加底部“正在加载”布局
                                all_discuss_listview.addFooterView(footer);
                                //开始动画
                                loading_anim_img.setAnimation(rotateAnimation);
                                // Any earlier worker thread is interrupted and dropped; loadData
                                // does the same again before it starts its own.
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                //开始更新数据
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
     * The adapter receives the userId and token values held when initView reaches this call,
     * before loadData has read the stored values.
     */
    private void initData() {
        adapter = new AllDiscussAdapter(this, discusslists, userId, token, this);
        all_discuss_listview.setAdapter(adapter);
    }

    private void loadData() {
        // Login data is reread on every load, so a login completed in LoginActivity is used by the
        // next request.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        if (CommonUtils.isNetworkAvailable()) {
            // The previous worker is interrupted and dropped before a new one starts; the request
            // itself is issued inside netDiscuss on the new thread.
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
            /**
             * 网络不可用，改变请求的状态，停止动画
             */
            if (netRequestState != 0) {
                //下拉刷新
                if (netRequestState == 1) {
                    // With no network no request is made, so the pending refresh or load-more is
                    // undone here the same way netDiscuss undoes a failure, and the state then
                    // returns to idle.
                    all_discuss_refresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    all_discuss_listview.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    MyLog.e("haifeng", "上拉加载失败");
                    // Undoes the increment made in the scroll listener, so the next attempt asks
                    // for the same page again.
                    page = page - 1;
                }
            }
            ToastUtils.showToast("网络连接出错，请重试");
            netRequestState = 0;
            MyLog.e("haifeng", "断网");
        }
    }

    /**
     * Posts userId, the stored token and the comment's id; the boolean msg field in the reply
     * decides success, and the headers are added in onBefore.
     */
    private void delete(final int position) {
        OkGo.post("https://api.comments.example//discuss/v1/delDiscussStatus").params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("discussId", discusslists.get(position).getDiscuss().getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        String json = s;
                        MyLog.e("haifeng", "删除json=" + json);
                        try {
                            // optBoolean gives false when msg is missing, which takes the failure
                            // branch.
                            boolean msg = new JSONObject(json).optBoolean("msg");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (msg) {
                                        MyLog.e("haifeng", "删除成功");
                                        ToastUtils.showToast("删除成功");
                                        // After a successful delete the first page is reloaded in
                                        // state 1. That path clears and rebuilds the list and then
                                        // stops the refresh spinner.
                                        if (thread != null) {
                                            thread.interrupt();
                                            thread = null;
                                        }
                                        page = 1;
                                        netRequestState = 1;
                                        loadData();
                                    } else {
                                        MyLog.e("haifeng", "删除失败");
                                        ToastUtils.showToast("删除失败");
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast("删除失败");
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // onBefore runs before the request is sent, which attaches the version
                        // header and the app's access token to this call.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    private void netReport(int position) {
        // The ids travel in the query string, and the params map stays empty.
        String url = "https://api.comments.example/discuss/v1/reportDiscuss?discussId=" + discusslists.get(position).getDiscuss().getId() + "&userId=" + userId;
        MyLog.e("haifeng", "举报url=" + url);
        Map<String, Object> params = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.e("haifeng", "举报失败");
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed. OkHttp's body().string() reads the body and closes it,
                // so the explicit close is needed only in the other branch.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("haifeng", "举报json=" + json);
                    try {
                        // A missing or false msg counts as failure and shows the same toast as a
                        // network error.
                        boolean msg = new JSONObject(json).optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    MyLog.e("haifeng", "举报成功");
                                    ToastUtils.showToast("举报成功");
                                } else {
                                    MyLog.e("haifeng", "举报失败");
                                    ToastUtils.showToast("网络连接出错，请重试");

                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyLog.e("haifeng", "举报 response.code()=" + response.code());
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

    /**
     * The GET url is built from the current discussType, comeId, page and userId, so page must
     * already hold the wanted page number when this runs.
     */
    private void netDiscuss() {
        String url = "https://api.comments.example/discuss/v2/getDiscuss?discussType=" + discussType + "&comeId=" + comeId + "&page=" + page + "&userId=" + userId;
        MyLog.e("haifeng", "获取全部评论接口 url=" + url);
        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "获取全部评论接口：onFailure");
                // A transport failure rolls back whichever request was pending: it stops the
                // refresh spinner in state 1, or removes the footer and lowers page in state 2.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 1) {
                            all_discuss_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            all_discuss_listview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("haifeng", "上拉加载失败");
                            page = page - 1;
                        }
                        ToastUtils.showToast("网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    // The body is read on the callback thread; everything that touches views or
                    // discusslists runs on the UI thread.
                    final String json = response.body().string();
                    MyLog.e("haifeng", "获取全部评论接口：json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject msgObject = jsonObject.getJSONObject("msg");
                                //精品评论数
                                discussBestCount = msgObject.getInt("discussBestCount");
                                // optJSONArray returns null when discuss is absent, and that case
                                // is handled like an empty page.
                                JSONArray discussArray = msgObject.optJSONArray("discuss");
                                if (discussArray != null && discussArray.length() > 0) {
                                    // 不是上拉添加的，先清除数据源
                                    if (netRequestState != 2) {
                                        // States 0 and 1 replace the list, and state 2 appends to
                                        // it.
                                        discusslists.clear();
                                        // 评论不为空，隐藏“还没有评论”
                                        all_discuss_kong.setVisibility(View.GONE);
                                        //服务器返回的评论精品评论有数据，就添加“精彩评论”的提示适配器
                                        if (discussBestCount > 0) {
                                            // Type 3 is the header placed ahead of the featured
                                            // comments.
                                            discusslists.add(new DiscussModelBean(3));
                                        }

                                    }
                                    for (int i = 0; i < discussArray.length(); i++) {
                                        /**
                                         * 评论第一次进来，且有精品评论数是第一条数据就是精品评论
                                         */
                                        discussBean = new DiscussModelBean(discussBestCount > 0 && page == 1 && i < discussBestCount ? 0 : 2);
                                        JSONObject discussObject = discussArray.optJSONObject(i);
                                        //是否点过赞，点过赞点赞按钮不变
                                        discussBean.setLike(discussObject.optBoolean("like"));
                                        //回复评论的条数
                                        discussBean.setReplyCount(discussObject.optInt("replyCount"));
                                        //评论
                                        JSONObject discuss = discussObject.optJSONObject("discuss");
                                        discussBean.getDiscuss().setId(discuss.optInt("id"));
                                        discussBean.getDiscuss().setDiscussType(discuss.optInt("discussType"));
                                        discussBean.getDiscuss().setComeId(discuss.optString("comeId"));
                                        discussBean.getDiscuss().setUserId(discuss.optInt("userId"));
                                        discussBean.getDiscuss().setUserName(discuss.optString("userName"));
                                        discussBean.getDiscuss().setAvatarUrl(discuss.optString("avatarUrl"));
                                        discussBean.getDiscuss().setCreatedTime(discuss.optLong("createdTime"));
                                        discussBean.getDiscuss().setpId(discuss.optInt("pId"));
                                        discussBean.getDiscuss().setpUserId(discuss.optInt("pUserId"));
                                        discussBean.getDiscuss().setpUserName(discuss.optString("pUserName"));
                                        discussBean.getDiscuss().setpUserName(discuss.optString("pUserName"));
                                        discussBean.getDiscuss().setpAvatarUrl(discuss.optString("pAvatarUrl"));
                                        discussBean.getDiscuss().setpContent(discuss.optString("pContent"));
                                        discussBean.getDiscuss().setContent(discuss.optString("content"));
                                        discussBean.getDiscuss().setLikes(discuss.optInt("likes"));
                                        discusslists.add(discussBean);
                                    }
                                    /**
                                     * 第一页且还有非精品评论时，在精品评论之后插入提示条目
                                     */
                                    if (page == 1 && discussBestCount < discussArray.length()) {
                                        // The type-1 hint goes right after the featured block.
                                        // With 2 featured and 10 returned, the list is header, two
                                        // featured, hint and eight normal, so the hint lands at
                                        // 1+2=3. With 0 featured there is no header and it lands
                                        // at 0. When every returned entry is featured, no hint is
                                        // added.
                                        discusslists.add((discussBestCount > 0 ? 1 : 0) + discussBestCount, new DiscussModelBean(1));
                                    }

                                    // All pending indicators are cleared after the adapter is
                                    // refreshed, and the state goes back to idle so that refresh
                                    // and load-more are allowed again.
                                    adapter.notifyDataSetChanged();
                                    //上拉下拉选项添加刷新结束
                                    if (netRequestState == 1) {
                                        MyLog.e("haifeng", "下拉刷新成功");
                                        all_discuss_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("haifeng", "上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        all_discuss_listview.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                } else {
                                    // An empty first page clears the list, while an empty later
                                    // page keeps the rows already loaded.
                                    if (page == 1) {
                                        discusslists.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    MyLog.e("haifeng", "评论：空 ");
                                    //全部评论没有评论
                                    if (netRequestState == 0) {
                                        // States 0 and 1 show the empty hint. State 2 only reports
                                        // that nothing more is available, and page keeps the
                                        // number of the empty page.
                                        MyLog.e("haifeng", "下拉刷新成功");
                                        all_discuss_kong.setVisibility(View.VISIBLE);
                                        all_discuss_refresh.setRefreshing(false);
                                    } else if (netRequestState == 1) {
                                        all_discuss_kong.setVisibility(View.VISIBLE);
                                        all_discuss_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("haifeng", "上拉加载成功");
                                        ToastUtils.showToast("没有了");
                                        loading_anim_img.clearAnimation();
                                        all_discuss_listview.removeFooterView(footer);
                                    }
                                    netRequestState = 0;
                                }
                            } catch (JSONException e) {
                                // A malformed response is rolled back like a failure: in state 2
                                // page is lowered so that the same page is asked for again.
                                e.printStackTrace();
                                if (netRequestState == 1) {
                                    all_discuss_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    page = page - 1;
                                    loading_anim_img.clearAnimation();
                                    all_discuss_listview.removeFooterView(footer);
                                }
                                netRequestState = 0;
                            }
                        }
                    });

                } else {
                    // A non-200 status is treated like a failure: the response is closed and the
                    // pending state is undone on the UI thread.
                    MyLog.e("haifeng", "评论：response.code()=" + response.code());
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (netRequestState == 1) {
                                MyLog.e("haifeng", "下拉刷新成功");
                                all_discuss_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                MyLog.e("haifeng", "上拉加载成功");
                                page = page - 1;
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
        // Both the empty-hint text and the compose button open EditDiscussActivity with
        // firstDiscuss true and no pId, which makes a new top-level comment. When userId is 0 they
        // open LoginActivity instead, and both paths use request code 443.
        switch (v.getId()) {
            case R.id.all_discuss_kong:
                userId = (int) SharedPreUtils.get("userId", 0);
                token = (String) SharedPreUtils.get("Token", "");
                if (userId != 0) {

                    Intent intent = new Intent(AllDiscussActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", discussType);
                    bundle.putString("comeId", comeId);
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 443);
                } else {
                    startActivityForResult(new Intent(AllDiscussActivity.this, LoginActivity.class), 443);
                }
                break;
            case R.id.all_discuss_back:
                // Back simply closes the activity, and no result is passed back to the caller.
                finish();
                break;
            case R.id.all_edit_discuss:
                userId = (int) SharedPreUtils.get("userId", 0);
                token = (String) SharedPreUtils.get("Token", "");
                if (userId != 0) {

                    Intent intent = new Intent(AllDiscussActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", discussType);
                    bundle.putString("comeId", comeId);
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 443);
                } else {
                    startActivityForResult(new Intent(AllDiscussActivity.this, LoginActivity.class), 443);
                }
                break;
        }
    }

    /**
     * 只是下拉刷新达到条件监听器
     */
    @Override
    public void onRefresh() {
        // A pull-down starts only from idle: it resets to page 1 and sets state 1, so the response
        // replaces the list and stops the spinner.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            // While another request is pending, the gesture is refused and the spinner is stopped
            // at once, leaving the pending request's state untouched.
            ToastUtils.showToast("正在加载");
            all_discuss_refresh.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 443 reloads page 1, including a cancelled editor or a return from
        // login. netRequestState is left unchanged, so from idle the response takes the state-0
        // branches.
        if (requestCode == 443) {
            MyLog.e("haifeng", "编辑完更新");
            page = 1;
            loadData();
        }
    }
}
