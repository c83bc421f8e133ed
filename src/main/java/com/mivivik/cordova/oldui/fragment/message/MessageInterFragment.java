/*
 * Shows a paged list of discussion messages aimed at the current user, either interaction (reply)
 * messages or like messages depending on the type passed in, with pull-to-refresh and
 * scroll-to-bottom paging. initView finds the views, builds the adapter over receivedDiscussLists
 * and wires the listeners, and initData starts the first load. loadData starts a short-lived
 * thread that calls netData, which sends an async GET and then, on the UI thread, parses the JSON
 * into NewsReceivedBean items in the shared list. The netRequestState field ties these steps
 * together: 0 for idle or the first load, 1 for pull refresh and 2 for load-more, and every
 * completion path undoes its own UI and resets it to 0. For interaction lists, tapping an item
 * opens a dialog to reply to the comment or report it through netReport.
 */
package com.mivivik.cordova.oldui.fragment.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.common.event.RedCircleEvent;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.EditDiscussActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.adapter.MessageInterAdapter;
import com.mivivik.cordova.oldui.bean.ArtDiscussBean;
import com.mivivik.cordova.oldui.bean.LoveDiscussBean;
import com.mivivik.cordova.oldui.bean.NewsReceivedBean;
import com.mivivik.cordova.oldui.bean.ProductDiscussBean;
import com.mivivik.cordova.oldui.bean.TimeLineDiscussBean;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理我的消息
 */
@SuppressLint("ValidFragment")
public class MessageInterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The constructor receives one of these two values as type, which picks the endpoint, the
     * click behaviour and which unread counter is cleared.
     */
    public static final String THUMB_UP = "thumbUp";
    public static final String INTER = "inter";
    private Context context;
    /**
     * page is the 1-based page number sent in the query. netRequestState is 0 idle or first load,
     * 1 pull refresh, 2 load-more. discussType is scratch space overwritten for each parsed item.
     * userId 0 is treated as not logged in.
     */
    private int page, netRequestState, discussType, userId;
    private String token, type = "";
    /**
     * loadData only starts a request when this is null, so the refresh and load-more paths clear
     * it before calling loadData.
     */
    private Thread thread;
    private DotManager dotManager;
    private MessageInterAdapter adapter;
    private View footer;
    private RotateAnimation rotateAnimation;
    /**
     * The adapter is given this same list instance, so adding to it or clearing it and then
     * calling notifyDataSetChanged is enough to update the ListView; the shown code changes it
     * only inside UI-thread runnables.
     */
    private List<NewsReceivedBean> receivedDiscussLists = new ArrayList<>();
    /**
     * Holds the report button of the dialog that was opened last; its label is reset on every item
     * tap.
     */
    private TextView reportSureTv;
    private LinearLayout empty_ll;
    private ImageView loading_anim_img;
    private ListView news_listview;
    private SwipeRefreshLayout news_refresh;
    private TextView message_interaction;

    /**
     * Any value other than THUMB_UP gets the interaction click dialog, while the red-dot clearing
     * in netData checks for INTER, so a type equal to neither constant is treated as a like list
     * there.
     */
    public MessageInterFragment(@NonNull String type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_message_inter;
    }

    @Override
    protected void initView() {
        // The hosting activity is kept as the context for inflating the footer, loading the
        // animation and building dialogs.
        context = getActivity();
        page = 1;
        netRequestState = 0;
        // Login state comes from SharedPreUtils with fallback defaults, and the reply handler
        // reads it again on each click.
        token = (String) SharedPreUtils.get("Token", "退出登录");
        userId = (Integer) SharedPreUtils.get("userId", 0);
        empty_ll = (LinearLayout) getView().findViewById(R.id.empty_ll);
        message_interaction = (TextView) getView().findViewById(R.id.message_interaction);
        message_interaction.setText("您还没有评论消息哦~");
        dotManager = new DotManager();
        news_refresh = (SwipeRefreshLayout) getView().findViewById(R.id.news_refresh);
        news_listview = (ListView) getView().findViewById(R.id.news_listview);
        // The footer is inflated once and reused: it is added when load-more starts and removed on
        // success, failure or an empty page.
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        // The adapter also receives type, so it can render the two message kinds differently.
        adapter = new MessageInterAdapter(context, receivedDiscussLists, type);
        news_listview.setAdapter(adapter);
        // Listeners are set last because they reference the views and the footer assigned above.
        setViewListener();
    }

    @Override
    protected void initData() {
        // page is 1 and netRequestState is 0 from initView, so a successful first load replaces
        // the list and clears the red dot.
        loadData();
    }

    /**
     * Registers the pull-refresh and scroll listeners for both list kinds; only interaction lists
     * get the item-click dialog.
     */
    private void setViewListener() {
        //下拉刷新
        news_refresh.setOnRefreshListener(this);
        //上拉加载
        news_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling has stopped with the last adapter position visible;
                // getCount includes any footer, e.g. 10 rows and no footer means last visible
                // position 9 equals 10 - 1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    View lastVisibleItemView = news_listview.getChildAt(news_listview.getChildCount() - 1);
                    // The last child's bottom must also sit exactly at the list height (the last
                    // row fully shown), and no request may be in flight, so an ongoing refresh or
                    // load-more blocks a second one.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == news_listview.getHeight() && netRequestState == 0) {
                        // State 2 is set before page++ so the failure paths can roll back: page 1
                        // becomes 2 here, and a failed request returns it to 1.
                        netRequestState = 2;
                        page++;
                        news_listview.addFooterView(footer);
                        loading_anim_img.setAnimation(rotateAnimation);
                        // loadData refuses to start while thread is non-null, so the old reference
                        // is dropped here.
                        if (thread != null) {
                            thread.interrupt();
                            thread = null;
                        }
                        // The 500 ms delay lets the footer spinner appear before the request
                        // starts.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadData();
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Like lists get no item-click listener; only the empty-state hint text changes here.
        if (type.equals(THUMB_UP)) {//点赞消息
            message_interaction.setText("您还没有点赞消息哦~");
            if (receivedDiscussLists.size() == 0) {
                empty_ll.setVisibility(View.VISIBLE);
            } else {
                empty_ll.setVisibility(View.GONE);
            }
        } else {//点击消息交互
            news_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // A centered, cancelable dialog built from the report layout; its reply and
                    // report buttons are wired below for the tapped position.
                    final DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.layout_view_report)).setContentHeight(-2).setContentWidth(-1).setInAnimation(-1).setOutAnimation(-1).setCancelable(true).setGravity(Gravity.CENTER).create();
                    dialog.show();
                    dialog.getHolderView().findViewById(R.id.reply_comment).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login state is read again here because it may have changed since
                            // initView; this also updates the userId that the report button
                            // compares against.
                            userId = (Integer) SharedPreUtils.get("userId", 0);
                            token = (String) SharedPreUtils.get("Token", "");
                            // userId 0 counts as logged out and opens the login screen, leaving
                            // the dialog open.
                            if (userId != 0) {
                                Intent intent = new Intent(getContext(), EditDiscussActivity.class);
                                Bundle bundle = new Bundle();
                                // The extras name the comment being replied to: its discussType
                                // and comeId, pId set to the tapped comment's id and pUserId to
                                // its author, with firstDiscuss false marking a reply rather than
                                // a first comment.
                                bundle.putInt("discussType", receivedDiscussLists.get(position).getDiscussType());
                                bundle.putString("comeId", receivedDiscussLists.get(position).getComeId());
                                bundle.putBoolean("firstDiscuss", false);//回复别人的评论
                                bundle.putInt("pId", receivedDiscussLists.get(position).getId());//评论的item的pId
                                bundle.putInt("pUserId", receivedDiscussLists.get(position).getUserId());//@某人的userId
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 106);
                                dialog.dismiss();
                            } else {
                                startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        }
                    });
                    dialog.getHolderView().findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//自己的评论只关闭对话框，否则举报
                            // On the user's own comment the button only closes the dialog; the
                            // label set below reads "取消" to match.
                            if (userId == receivedDiscussLists.get(position).getUserId()) {
                                dialog.dismiss();
                            } else {
                                // Reporting leaves the dialog open; netReport shows the outcome as
                                // a toast.
                                netReport(position);
                            }
                        }
                    });
                    // The label is chosen with the userId known when the dialog opens, so it
                    // matches the branch taken in the click handler above.
                    reportSureTv = (TextView) dialog.getHolderView().findViewById(R.id.report_sure);
                    //是自己的评论显示“取消”；不是自己的照常显示
                    if (userId == receivedDiscussLists.get(position).getUserId()) {
                        reportSureTv.setText("取消");
                    } else {
                        reportSureTv.setText("举报评论");
                    }
                }
            });
        }
    }

    //重新加载数据
    private void loadData() {
        // Without a network no thread starts, and the in-progress UI is rolled back right away.
        if (CommonUtils.isNetworkAvailable()) {
            // If a thread reference is still set the call does nothing, so callers that want a new
            // request must clear thread first.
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
            ToastUtils.showToast("网络连接出错，请重试");
            MyLog.e("dev", "断网");
            // Refresh only needs its spinner stopped; load-more also gives back its page++ and
            // removes the footer, e.g. page 3 returns to 2.
            if (netRequestState == 1) {//下拉刷新
                news_refresh.setRefreshing(false);
            } else if (netRequestState == 2) {//上拉加载更多
                page--;
                news_listview.removeFooterView(footer);
                loading_anim_img.clearAnimation();
            }
            // Back to idle so the next pull or scroll is accepted.
            netRequestState = 0;
        }
    }

    //请求网络数据
    private void netData() {
        // Runs on the thread started by loadData; page and userId go in the query string, and the
        // token is passed separately to HttpClient.
        String url = "https://api.app.example/discuss/v1/getToMeDiscuss?page=" + page + "&userId=" + userId;
        // Like lists use a different path with the same page and userId parameters.
        if (type.equals(THUMB_UP)) {
            url = "https://api.app.example/discuss/v1/getToMeDiscussLike?page=" + page + "&userId=" + userId;
        }
        //非上拉加载更多时显示刷新
        if (netRequestState != 2) {
            // This method runs off the UI thread, so the spinner is shown through runOnUiThread;
            // load-more skips it because the footer already shows progress.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    news_refresh.setRefreshing(true);
                }
            });
        }
        // The callbacks run on the HTTP client's thread, so every view change is posted through
        // CommonUtils.runOnUIThread.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // For refresh the spinner is turned off at once and again after one
                        // second.
                        if (netRequestState == 1) {//下拉刷新
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    news_refresh.setRefreshing(false);
                                }
                            }, 1000);
                            news_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {//上拉加载更多
                            // Gives back the page++ from the scroll listener so the next load-more
                            // asks for the same page again.
                            page--;
                            news_listview.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                        }
                        ToastUtils.showToast("网络连接出错，请重试");
                        // Reset on every failure so the next refresh or load-more can start.
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed; any other code closes the response and goes through
                // onFailure with a null exception, so it gets the same rollback as a network
                // error.
                if (response.code() == 200) {
                    // The body is read on the callback thread before moving to the UI thread,
                    // since string() reads from the network.
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // A missing or empty "msg" array goes to the else branch and
                                // leaves the current list untouched.
                                JSONArray msgArray = jsonObject.optJSONArray("msg");
                                if (msgArray != null && msgArray.length() > 0) {
                                    // First load and refresh replace the rows; load-more appends
                                    // the new page after the existing ones.
                                    if (netRequestState != 2) {//非上拉加载更多
                                        receivedDiscussLists.clear();
                                    }
                                    for (int i = 0; i < msgArray.length(); i++) {
                                        NewsReceivedBean newsReceivedBean = new NewsReceivedBean();
                                        JSONObject object = msgArray.optJSONObject(i);
                                        JSONObject infoObject = object.optJSONObject("discussInfo");
                                        // The item's discussType is stored on the bean and also
                                        // picks which nested object below is read.
                                        discussType = infoObject.optInt("discussType");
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
                                        //1：文章,2：时间轴,3：影迹,4：视频,5:产品,
                                        if (discussType == 1) {
                                            // Type 1 reads "articleMain"; when it is null the item
                                            // is still kept, with a bean marked deleted instead of
                                            // filled.
                                            ArtDiscussBean artDiscussBean = new ArtDiscussBean();
                                            JSONObject artObject = object.optJSONObject("articleMain");//文章被删除时为空
                                            if (artObject != null) {
                                                artDiscussBean.setId(artObject.optInt("id"));
                                                artDiscussBean.setTitle(artObject.optString("title"));
                                                artDiscussBean.setCoverUrl(artObject.optString("coverUrl"));
                                                artDiscussBean.setArticleClass(artObject.optString("articleClass"));
                                                artDiscussBean.setDel(false);
                                            } else {
                                                artDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setArtDiscuss(artDiscussBean);
                                        }
                                        if (discussType == 2) {
                                            // Type 2 reads "timeLineMain" with the same null
                                            // handling, marking the bean deleted.
                                            TimeLineDiscussBean timeLineDiscussBean = new TimeLineDiscussBean();
                                            JSONObject timeObject = object.optJSONObject("timeLineMain");//时间轴被删除时为空
                                            if (timeObject != null) {
                                                timeLineDiscussBean.setId(timeObject.optInt("id"));
                                                timeLineDiscussBean.setTitleContent(timeObject.optString("titleContent"));
                                                timeLineDiscussBean.setCoverUrl(timeObject.optString("coverUrl"));
                                                timeLineDiscussBean.setTips(timeObject.optString("tips"));
                                                timeLineDiscussBean.setDel(false);
                                            } else {
                                                timeLineDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setTimeDiscuss(timeLineDiscussBean);
                                        }
                                        if (discussType == 3) {
                                            // Type 3 reads "disserMain" into a LoveDiscussBean;
                                            // null marks it deleted.
                                            LoveDiscussBean loveDiscussBean = new LoveDiscussBean();
                                            JSONObject loveObject = object.optJSONObject("disserMain");//影迹被删除时为空
                                            if (loveObject != null) {
                                                loveDiscussBean.setId(loveObject.optInt("id"));
                                                loveDiscussBean.setTitle(loveObject.optString("title"));
                                                loveDiscussBean.setCoverUrl(loveObject.optString("coverUrl"));
                                                loveDiscussBean.setDisserClass(loveObject.optString("disserClass"));
                                                loveDiscussBean.setDel(false);
                                            } else {
                                                loveDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setLoveDiscuss(loveDiscussBean);
                                        }
                                        if (discussType == 4) {
                                            // Type 4 also uses LoveDiscussBean and setLoveDiscuss,
                                            // reading "videoMain" and putting its "description"
                                            // into the disserClass field, so types 3 and 4 are
                                            // told apart only by the discussType on the bean.
                                            LoveDiscussBean loveDiscussBean = new LoveDiscussBean();
                                            JSONObject loveObject = object.optJSONObject("videoMain");//视频被删除时为空
                                            if (loveObject != null) {
                                                loveDiscussBean.setId(loveObject.optInt("id"));
                                                loveDiscussBean.setTitle(loveObject.optString("title"));
                                                loveDiscussBean.setCoverUrl(loveObject.optString("coverUrl"));
                                                loveDiscussBean.setDisserClass(loveObject.optString("description"));
                                                loveDiscussBean.setDel(false);
                                            } else {
                                                loveDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setLoveDiscuss(loveDiscussBean);
                                        }
                                        if (discussType == 5) {
                                            // Type 5 reads "productMain"; its id is read as a
                                            // string, unlike the integer ids of the other types.
                                            ProductDiscussBean productDiscussBean = new ProductDiscussBean();
                                            JSONObject loveObject = object.optJSONObject("productMain");//产品被删除时为空
                                            if (loveObject != null) {
                                                productDiscussBean.setId(loveObject.optString("id"));
                                                productDiscussBean.setBrandName(loveObject.optString("brandName"));
                                                productDiscussBean.setImgUrl(loveObject.optString("imgUrl"));
                                                productDiscussBean.setMovieName(loveObject.optString("movieName"));
                                                productDiscussBean.setProdName(loveObject.optString("prodName"));
                                                productDiscussBean.setPriceValue(loveObject.optInt("priceValue"));
                                                productDiscussBean.setDel(false);
                                            } else {
                                                productDiscussBean.setDel(true);
                                            }
                                            newsReceivedBean.setProductDiscussBean(productDiscussBean);
                                        }
                                        // Every item is added, including ones whose discussType
                                        // matches none of 1 to 5, which then carry no nested bean.
                                        receivedDiscussLists.add(newsReceivedBean);
                                    }
                                    if (receivedDiscussLists.size() == 0) {
                                        empty_ll.setVisibility(View.VISIBLE);
                                    } else {
                                        empty_ll.setVisibility(View.GONE);
                                    }
                                    // The adapter is notified once, after the whole page has been
                                    // added.
                                    adapter.notifyDataSetChanged();
                                    // First load and refresh both mark this list as seen: the
                                    // DotManager counter is cleared and a RedCircleEvent with
                                    // visibility false is posted, type 3 for INTER and 6
                                    // otherwise, and the spinner stops after one second.
                                    if (netRequestState == 0) {//第一次进来
                                        RedCircleEvent redCircleEvent = new RedCircleEvent();
                                        redCircleEvent.setVisibility(false);
                                        if (type.equals(INTER)) {//消息交互
                                            redCircleEvent.setType(3);//消息交互
                                            dotManager.clearConversationCount();
                                        } else {//点赞消息
                                            redCircleEvent.setType(6);//点赞消息
                                            dotManager.clearThumbUpCount();
                                        }
                                        EventBus.getDefault().post(redCircleEvent);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                news_refresh.setRefreshing(false);
                                            }
                                        }, 1000);
                                    } else if (netRequestState == 1) {//下拉刷新
                                        RedCircleEvent redCircleEvent = new RedCircleEvent();
                                        redCircleEvent.setVisibility(false);
                                        if (type.equals(INTER)) {//消息交互
                                            redCircleEvent.setType(3);//消息交互
                                            dotManager.clearConversationCount();
                                        } else {//点赞消息
                                            redCircleEvent.setType(6);//点赞消息
                                            dotManager.clearThumbUpCount();
                                        }
                                        EventBus.getDefault().post(redCircleEvent);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                news_refresh.setRefreshing(false);
                                            }
                                        }, 1000);
                                    } else if (netRequestState == 2) {//上拉加载更多
                                        // Load-more only removes the footer and stops its
                                        // animation; the unread dot is not touched.
                                        news_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                    }
                                    // Reset only after the state-specific cleanup above, which
                                    // depends on the old value.
                                    netRequestState = 0;
                                } else {//reponse为空
                                    // An empty page keeps the current rows, e.g. a refresh that
                                    // returns no messages leaves the old list shown while the
                                    // spinner stops after one second.
                                    if (netRequestState == 0) {//第一次进来
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                news_refresh.setRefreshing(false);
                                            }
                                        }, 1000);
                                    } else if (netRequestState == 1) {//下拉刷新
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                news_refresh.setRefreshing(false);
                                            }
                                        }, 1000);
                                    } else if (netRequestState == 2) {//上拉加载更多
                                        // Load-more past the last page removes the footer and
                                        // tells the user there is nothing more.
                                        news_listview.removeFooterView(footer);
                                        loading_anim_img.clearAnimation();
                                        ToastUtils.showToast("没有了...");
                                    }
                                    netRequestState = 0;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body gets the same rollback and error toast as a
                                // network failure.
                                onFailure(call, null);
                            }
                        }
                    });
                } else {
                    // Non-200 responses are logged with their status code, then closed before the
                    // failure path runs.
                    MyLog.e("dev", "收到的评论：response.code()=" + response.code());
                    response.close();
                    onFailure(call, null);
                }
            }
        });
    }

    //举报评论
    private void netReport(final int position) {
        // Reports the tapped comment by its id together with the current userId, sent as a DELETE
        // request with an empty parameter map.
        String url = "https://api.app.example/discuss/v1/reportDiscuss?discussId=" + receivedDiscussLists.get(position).getId() + "&userId=" + userId;
        Map<String, Object> params = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network failure only shows a toast; the dialog stays open, so the user
                        // can try again.
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("dev", "举报json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optBoolean gives false when "msg" is missing or not a boolean, which
                        // shows the failure toast.
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    ToastUtils.showToast("举报成功");
                                } else {
                                    ToastUtils.showToast("举报失败");
                                }

                            }
                        });
                    } catch (JSONException e) {
                        // A parse error is only printed; the user sees no toast in that case.
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 report responses are only logged, with no message to the user.
                    MyLog.e("dev", "举报 response.code()=" + response.code());
                }
            }
        });
    }

    @Override
    public void onRefresh() {//下拉刷新
        // A pull is only accepted while idle; during a load-more the spinner is just cancelled, so
        // two requests never overlap.
        if (netRequestState == 0) {
            // Drops the old thread reference so loadData is allowed to start a new request.
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // Refresh starts again from page 1, and a non-empty result replaces the list instead
            // of appending to it.
            page = 1;
            netRequestState = 1;
            news_refresh.setRefreshing(true);
            loadData();
        } else {
            news_refresh.setRefreshing(false);
        }
    }
}
