/*
 * Shows one discussion thread in a ListView: the head comment, an optional popular-replies header
 * with its replies, a header for the rest, then paged replies. initView reads the discussion type,
 * owner id and discussion id from the Intent, then loadData starts a thread that calls netDiscuss,
 * whose callback parses the JSON on the UI thread and either rebuilds discusslists or appends to
 * it. The fields page and netRequestState (0 idle, 1 pull refresh, 2 load more) are shared by the
 * refresh listener, the scroll listener and every callback, and each failure path uses the state
 * to undo its own spinner, footer and page change. Tapping a reply opens a dialog to reply through
 * EditDiscussActivity, to delete one's own comment, or to report someone else's.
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

import com.google.gson.Gson;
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

public class DiscussDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ListView all_discuss_listview;
    /**
     * Backing list shared with the adapter; every change to it is followed by
     * adapter.notifyDataSetChanged on the UI thread.
     */
    private List<DiscussModelBean> discusslists = new ArrayList<>();
    private AllDiscussAdapter adapter;
    /**
     * Starts at 1 and is incremented just before a load-more request; failure paths decrement it,
     * so it names the last page requested successfully.
     */
    private int page;//加载第几页
    private SwipeRefreshLayout all_discuss_refresh;
    /**
     * The single thread reference kept for a load; any older thread is interrupted and dropped
     * before a new one is started.
     */
    private Thread thread;

    /**
     * Spinner row inflated once, added as a list footer only while a load-more (state 2) runs and
     * removed again by every completion path.
     */
    private View footer;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;
    private int netRequestState;//网络请求的状态 0代表静止 1代表下拉刷新 2代表上拉加载更多
    private Context context;
    /**
     * Reread from SharedPreUtils in loadData and in the reply click; 0 is treated as not logged
     * in.
     */
    private int userId;
    private String token;
    /**
     * Number of popular replies reported by the latest response; it also decides where the two
     * header rows are inserted.
     */
    private int discussBestCount;
    /**
     * Scratch object reused while parsing each response entry.
     */
    private DiscussModelBean discussBean;//解析添加实体类使用的实体类
    private int discussType;//讨论类型
    private int discussId;//要获取的讨论的id
    private String comeId;//讨论所属对象的ID


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_discuss_details);
    }

    @Override
    protected void initView() {
        context = this;
        page = 1;
        netRequestState = 0;
        // The launching Intent must carry extras; a missing int key reads as 0 and a missing
        // string key as null.
        Bundle extras = getIntent().getExtras();
        discussType = extras.getInt("discussType");
        comeId = extras.getString("comeId");
        discussId = extras.getInt("discussId");
        all_discuss_refresh = (SwipeRefreshLayout) findViewById(R.id.all_discuss_refresh);
        all_discuss_listview = (ListView) findViewById(R.id.all_discuss_listview);
        // Inflated once here so the same footer view can be added and removed on each load-more.
        footer = View.inflate(this, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);


        // The adapter is attached before the first load, because the load callback calls
        // adapter.notifyDataSetChanged.
        initData();
        loadData();
        setViewListener();
    }

    private void setViewListener() {
        all_discuss_refresh.setOnRefreshListener(this);
        //返回
        findViewById(R.id.all_discuss_back).setOnClickListener(this);


        // Builds a reply/delete/report dialog for the tapped row.
        all_discuss_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                //viewtype为1或3的标题条目不弹出操作框
                if (position < discusslists.size() && discusslists.get(position).getViewtype() != 1 && discusslists.get(position).getViewtype() != 3) {
                    // Dialog is centred, cancelable and uses -1 for both animations.
                    final DialogPlus dialog = DialogPlus.newDialog(context)
                            .setContentHolder(new ViewHolder(R.layout.layout_view_report))
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setInAnimation(-1)
                            .setOutAnimation(-1)
                            .setCancelable(true)
                            .setGravity(Gravity.CENTER)
                            .create();
                    dialog.show();

                    dialog.getHolderView().findViewById(R.id.reply_comment).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //回复
                            userId = (int) SharedPreUtils.get("userId", 0);
                            token = (String) SharedPreUtils.get("Token", "");
                            if (userId != 0) {
                                Intent intent = new Intent(DiscussDetailActivity.this, EditDiscussActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("discussType", discussType);
                                bundle.putString("comeId", comeId);
                                bundle.putBoolean("firstDiscuss", false);
                                // pId and pUserId identify the tapped reply and its author; hostId
                                // is the entry at index 0, which netDiscuss always fills with the
                                // head comment.
                                bundle.putInt("pId", discusslists.get(position).getDiscuss().getId());
                                bundle.putInt("pUserId", discusslists.get(position).getDiscuss().getUserId());
                                bundle.putInt("hostId", discusslists.get(0).getDiscuss().getId());
                                intent.putExtras(bundle);
                                // Request code 443 makes onActivityResult reload page 1 after
                                // editing.
                                startActivityForResult(intent, 443);
                                dialog.dismiss();
                            } else {
                                Intent intent2 = new Intent(DiscussDetailActivity.this, LoginActivity.class);
                                // Login uses the same request code, so returning from login also
                                // reloads the thread.
                                startActivityForResult(intent2, 443);

                            }
                        }
                    });

                    dialog.getHolderView().findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Compares with the userId read by the last loadData or reply tap: a
                            // match deletes the comment and closes the dialog, otherwise the
                            // comment is reported and the dialog stays open.
                            if (userId == discusslists.get(position).getDiscuss().getUserId()) {
                                //删除
                                delete(position);
                                dialog.dismiss();
                            } else {
                                //举报
                                netReport(position);
                            }

                        }
                    });

                    // The label uses the same comparison as the click handler above, so the text
                    // matches the action taken.
                    TextView reportSureTv = (TextView) dialog.getHolderView().findViewById(R.id.report_sure);

                    if (userId == discusslists.get(position).getDiscuss().getUserId()) {
                        reportSureTv.setText("删除评论");
                    } else {
                        reportSureTv.setText("举报评论");
                    }
                }
            }
        });

        // Starts a load-more when scrolling stops at the very end of the list.
        all_discuss_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // getCount includes any footer, so this is true only when the last adapter row is
                // visible and the list has come to rest.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {

                    View lastView = all_discuss_listview.getChildAt(all_discuss_listview.getChildCount() - 1);
                    //最后一个条目的底部到达列表底部时才加载更多
                    if (lastView != null) {
                        // Requires the last child to sit flush with the list bottom; with a list
                        // height of 1200, a bottom of 1200 loads more while a bottom of 1250,
                        // still partly off screen, does not.
                        if (lastView.getBottom() == all_discuss_listview.getHeight()) {
                            //没有在进行网络请求时才加载更多
                            if (netRequestState == 0) {
                                MyLog.e("haifeng", "加载更多");
                                // The state is set first so onRefresh and further scroll events
                                // are refused until this request finishes.
                                netRequestState = 2;
                                page++;
                                all_discuss_listview.addFooterView(footer);
                                // Spinner animation is cleared by each completion path of
                                // netDiscuss or by loadData when offline.
                                loading_anim_img.setAnimation(rotateAnimation);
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
     * Creates the adapter over discusslists and attaches it; later loads only mutate the list and
     * notify.
     */
    private void initData() {
        adapter = new AllDiscussAdapter(this, discusslists, userId, token, this);
        all_discuss_listview.setAdapter(adapter);

    }

    /**
     * Starts a network load for the current page, or, when offline, reverses whatever the caller
     * set up for netRequestState.
     */
    private void loadData() {
        // Credentials are read here on every load, so netDiscuss and the dialogs use the latest
        // login state.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        if (CommonUtils.isNetworkAvailable()) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // netDiscuss runs on this thread; its results come back through
            // CommonUtils.runOnUIThread.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    netDiscuss();
                }
            });
            thread.start();
        } else {
            // Offline undo: a refresh stops its spinner, while a load-more removes the footer,
            // stops the animation and reverses the page++ made by the scroll listener.
            if (netRequestState != 0) {
                if (netRequestState == 1) {
                    all_discuss_refresh.setRefreshing(false);
                } else if (netRequestState == 2) {
                    all_discuss_listview.removeFooterView(footer);
                    loading_anim_img.clearAnimation();
                    page--;
                    MyLog.e("haifeng", "上拉加载失败");

                }
            }
            ToastUtils.showToast("网络连接出错，请重试");
            // Returning to idle lets the next refresh or scroll start a new request.
            netRequestState = 0;
            MyLog.e("haifeng", "断网");
        }
    }

    /**
     * 删除接口
     *
     * @param position
     */
    private void delete(final int position) {
        // Posts the user id, stored token and the comment id; the Access-Token header is added in
        // onBefore.
        OkGo.post("https://api.service.example//discuss/v1/delDiscussStatus")
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("discussId", discusslists.get(position).getDiscuss().getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        MyLog.e("haifeng", "删除json=" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optBoolean yields false when "msg" is missing or not a boolean, so
                            // such a reply is shown as a failed delete.
                            final boolean msg = jsonObject.optBoolean("msg");
                            // List and view changes are made only inside runOnUIThread.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (msg) {

                                        MyLog.e("haifeng", "删除成功");
                                        ToastUtils.showToast("删除成功");
                                        if (thread != null) {
                                            thread.interrupt();
                                            thread = null;
                                        }
                                        // Reloads page 1 in refresh state 1, so the success path
                                        // rebuilds the list from scratch instead of appending.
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
                            // An unparsable reply only prints the stack trace; no toast is shown.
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
                        // Headers are attached in onBefore so they are on the request before it is
                        // sent.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    /**
     * Reports the tapped comment; the comment id and user id go in the query string and the params
     * map stays empty.
     */
    private void netReport(int position) {

        String url = "https://api.service.example/discuss/v1/reportDiscuss?discussId=" + discusslists.get(position).getDiscuss().getId() + "&userId=" + userId;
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

                // Only a 200 body is read and parsed; any other code closes the body and shows the
                // network-error toast.
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("haifeng", "举报json=" + json);

                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        // A missing or false "msg" is shown to the user with the network-error
                        // toast.
                        final boolean msg = jsonObject.optBoolean("msg");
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
                    // The unread body is closed to release the OkHttp connection.
                    response.body().close();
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
     * Requests one page of replies for discussId; the callback builds list rows and then resets
     * netRequestState to 0 on every path.
     */
    private void netDiscuss() {

        String url = "https://api.service.example/discuss/v1/getDiscussDetail?discussId=" + discussId + "&page=" + page + "&userId=" + userId;
        MyLog.e("haifeng", "获取全部评论接口 url=" + url);
        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "获取全部评论接口：onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        if (netRequestState == 1) {
                            all_discuss_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            all_discuss_listview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            page--;
                            MyLog.e("haifeng", "上拉加载失败");
                        }

                        ToastUtils.showToast("网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    // string() consumes the body on the callback thread, before work moves to the
                    // UI thread.
                    final String json = response.body().string();
                    MyLog.e("haifeng", "获取全部评论接口：json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // "msg" holds the head comment's own fields plus
                                // bestReplyDiscussCount and replyDiscuss; a missing key throws
                                // JSONException and lands in the catch below.
                                jsonObject = jsonObject.getJSONObject("msg");
                                discussBestCount = jsonObject.getInt("bestReplyDiscussCount");

                                JSONArray array = jsonObject.getJSONArray("replyDiscuss");


                                if (array != null && array.length() > 0) {
                                    // Idle or refresh loads rebuild the list: the head comment
                                    // from the whole "msg" object at index 0 as viewtype 2, then a
                                    // viewtype 3 popular header at index 1 if any replies are
                                    // popular. Load-more skips this and appends.
                                    if (netRequestState != 2) {
                                        //清除所有list数据
                                        discusslists.clear();
                                        //先加入第一个评论
                                        discussBean = new Gson().fromJson(jsonObject.toString(), DiscussModelBean.class);
                                        discussBean.setViewtype(2);
                                        discusslists.add(discussBean);

                                        if (discussBestCount > 0) {
                                            //添加热门评论
                                            discusslists.add(new DiscussModelBean(3));
                                        }

                                    }


                                    for (int i = 0; i < array.length(); i++) {
                                        int viewtype;
                                        // Only on page 1 are the first discussBestCount replies
                                        // popular (viewtype 0); with a count of 2, i = 0 and 1 get
                                        // viewtype 0 and the rest 2.
                                        boolean popular = discussBestCount > 0 && page == 1 && i < discussBestCount;
                                        if (popular) {
                                            viewtype = 0;
                                        } else {
                                            viewtype = 2;
                                        }
                                        discussBean = new DiscussModelBean(viewtype);
                                        JSONObject object = array.optJSONObject(i);

                                        // Fields are copied one at a time with opt getters, so
                                        // absent values become false, 0, 0L or an empty string.
                                        discussBean.setLike(object.optBoolean("like"));

                                        JSONObject discuss = object.optJSONObject("discuss");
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

                                    //第一页时在热门评论之后插入viewtype为1的标题条目
                                    if (page == 1 && discussBestCount < array.length()) {
                                        // With popular replies the list is head, popular header,
                                        // then the count of popular rows, so the header goes at
                                        // count + 2 (count 3 gives index 5); without them it goes
                                        // at 1, right after the head. It is skipped when every
                                        // reply on the page is popular, e.g. count 3 and 3
                                        // replies.
                                        discusslists.add((discussBestCount > 0 ? 2 : 1) + discussBestCount, new DiscussModelBean(1));
                                    }
                                    // One notify after all insertions, so the adapter sees the
                                    // finished list.
                                    adapter.notifyDataSetChanged();

                                    if (netRequestState == 1) {
                                        MyLog.e("haifeng", "下拉刷新成功");
                                        all_discuss_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        MyLog.e("haifeng", "上拉加载成功");
                                        loading_anim_img.clearAnimation();
                                        all_discuss_listview.removeFooterView(footer);
                                    }

                                    //代表没有在进行网络请求
                                    netRequestState = 0;
                                } else {
                                    MyLog.e("haifeng", "评论：空 ");
                                    // An empty page in state 0 or 1 stops the refresh spinner and,
                                    // when the list has more than two entries, drops its last two.
                                    if (netRequestState == 0) {
                                        MyLog.e("haifeng", "下拉刷新成功");
                                        all_discuss_refresh.setRefreshing(false);
                                        if (discusslists.size() > 2) {
                                            discusslists.remove(discusslists.size() - 1);
                                            discusslists.remove(discusslists.size() - 1);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else if (netRequestState == 1) {
                                        all_discuss_refresh.setRefreshing(false);
                                        if (discusslists.size() > 2) {
                                            discusslists.remove(discusslists.size() - 1);
                                            discusslists.remove(discusslists.size() - 1);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else if (netRequestState == 2) {
                                        MyLog.e("haifeng", "上拉加载成功");
                                        ToastUtils.showToast("没有了");
                                        loading_anim_img.clearAnimation();
                                        all_discuss_listview.removeFooterView(footer);
                                    }

                                    //代表没有在进行网络请求
                                    netRequestState = 0;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse failure undoes the same way as a network failure, but
                                // shows no toast.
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
                    MyLog.e("haifeng", "评论：response.code()=" + response.code());
                    // The unread body is closed before the undo runs on the UI thread.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                    // Non-200 undo: a refresh stops its spinner, while a load-more reverses page++
                    // and removes the footer.
                    if (netRequestState == 1) {
                        MyLog.e("haifeng", "下拉刷新成功");
                        all_discuss_refresh.setRefreshing(false);
                    } else if (netRequestState == 2) {
                        MyLog.e("haifeng", "上拉加载成功");
                        page--;
                        loading_anim_img.clearAnimation();
                        all_discuss_listview.removeFooterView(footer);
                    }

                    //代表没有在进行网络请求
                    netRequestState = 0;

                        }
                    });
                }


            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        // Handles the back view registered in setViewListener; other ids are ignored.
        switch (v.getId()) {

            case R.id.all_discuss_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // A pull refresh starts only when idle; otherwise the spinner is stopped at once and a
        // "loading" toast is shown.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // Page 1 in state 1 makes netDiscuss clear and rebuild the list.
            page = 1;
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast("正在加载");
            all_discuss_refresh.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code, cancel included, reloads page 1 for this request code. netRequestState
        // is left as it is, so from idle the load takes the rebuild branch rather than appending.
        if (requestCode == 443) {
            MyLog.e("haifeng", "编辑完更新");
            page = 1;
            loadData();
        }
    }
}
