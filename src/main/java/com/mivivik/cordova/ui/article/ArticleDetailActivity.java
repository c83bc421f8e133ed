/*
 * Shows one article, identified by the contentId extra, together with its topic block and its
 * comments. initView builds a ListView with an inflated header and two footers, and loadDate
 * starts the article request on a background thread. netDate parses the response into the body
 * items, the head fields and the topic vote state. It then starts netDiscuss for the first comment
 * page and calls initData, which fills the views and wires the zan and cai buttons. Comments are
 * paged through the shared page and netRequestState fields, and scrolling to the very end loads
 * the next page. Vote, collect, delete and report requests run asynchronously and post their view
 * changes through CommonUtils.runOnUIThread; onActivityResult reloads comments or the whole
 * article when the editor or login screens return.
 */
package com.mivivik.cordova.ui.article;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.custom.badgeView.BadgeFactory;
import com.mivivik.cordova.custom.badgeView.BadgeView;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.activity.AllDiscussActivity;
import com.mivivik.cordova.oldui.activity.EditDiscussActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.adapter.AllDiscussAdapter;
import com.mivivik.cordova.oldui.adapter.DetailArtAdapter;
import com.mivivik.cordova.oldui.bean.ArtDetailImgBean;
import com.mivivik.cordova.oldui.bean.ArtDetailProductBean;
import com.mivivik.cordova.oldui.bean.ArtDetailProductListBean;
import com.mivivik.cordova.oldui.bean.ArtDetailSdetailBean;
import com.mivivik.cordova.oldui.bean.ArtDetailTextBean;
import com.mivivik.cordova.oldui.bean.ArtDetailUrlBean;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.oldui.bean.DiscussModelBean;
import com.mivivik.cordova.oldui.view.Rotate3dAnimation;
import com.mivivik.cordova.oldui.view.SelectPicPopupWindow;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.utils.DensityUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.wx.goodview.GoodView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Swipe container around the list; initView disables it and onRefresh has an empty body, so
     * pulling down does not reload anything.
     */
    private SwipeRefreshLayout all_discuss_refresh;
    /**
     * Spinning animation for the load-more footer; it is attached when a further comment page is
     * requested and cleared when that request ends.
     */
    private RotateAnimation discussRotateAnimation;
    private TextView discuss_kong;
    private ImageView loading_anim_img_discuss;
    /**
     * Load-more spinner row; it is added to artDetailListView only while netRequestState is 2, and
     * removed on success, on an empty page or on failure.
     */
    private View discussFooter;
    private View head;
    /**
     * footer holds the topic block with the zan and cai buttons, and footerMsg holds the nested
     * comment list; both stay below the article items for the life of the screen.
     */
    private View footer;
    private ListView artDetailListView;
    private View footerMsg;
    /**
     * Worker started by loadData to run netDiscuss; any previous worker is interrupted and dropped
     * before a new one starts.
     */
    private Thread thread;
    private DetailArtAdapter adapter;
    /**
     * Article body items shown by DetailArtAdapter; netDate clears and refills this same list
     * object, so the adapter only needs notifyDataSetChanged.
     */
    private List<ArtDetailhomeBean> homelists = new ArrayList<>();
    private AnimationDrawable animationDrawable;
    private ImageView detail_art_head_img;
    private TextView detail_art_head_title;
    private TextView detail_art_head_clazz;
    private TextView detail_art_head_date;
    private TextView detail_art_head_author;
    private TextView detail_art_head_preface;
    private ImageView detail_art_head_preface_img;
    private RelativeLayout loadImgLayout;
    private ImageView loadingImg;
    private TextView a_likes;
    private TextView art_name;
    private ImageView art_image;
    private RoundedImageView art_user_image;
    private ImageView detailMessage;
    /**
     * Article id taken from the detail response; it is used as comeId, collectId and in the share
     * link, and stays 0 until netDate succeeds.
     */
    private long id;
    /**
     * Current favourite state, read from the top level of the detail response and flipped by
     * netChangeCollect after a successful toggle.
     */
    private boolean collectStatus;
    private ImageView detail_collect;
    private int headImgStyle;
    /**
     * Image URLs for App.imgList: the head image first, then each type-2 content image in the
     * order the response lists them.
     */
    final List<String> ViewPagerlists = new ArrayList<>();
    /**
     * Article id from the launching intent, sent as articleId in the detail request.
     */
    private long contentId;
    private TextView detail_footer_tv14;
    private TextView detail_footer_tv13;
    private TextView detail_footer_tv12;
    private TextView detail_footer_tv11;
    private TextView detail_footer_tv15;
    /**
     * Topic id sent as discussId in the addLike and cancelLike requests.
     */
    private int art_id;
    private int art_contentId;
    /**
     * Vote state of the current user: 1 means liked, 0 means disliked and -1 means neither, as
     * changeTextColor and the icon setup in netDate interpret it.
     */
    private int art_like;
    private String art_topicImgurl;
    private int art_likes;
    private TextView a_dislikes;
    private int art_dislikes;
    private String art_avatar;
    private String art_userName;
    /**
     * Adapter of the nested comment list; it is created in initData, which must run before
     * netDiscuss's response handler calls notifyDataSetChanged on it.
     */
    private AllDiscussAdapter footerAdapter;
    /**
     * Comment rows; on page 1 the best comments come first and a DiscussModelBean(1) row is
     * inserted at index discussBestCount to separate them from the rest.
     */
    private List<DiscussModelBean> footerMessagelists = new ArrayList<>();
    private String preface;
    private String headUrl;
    private double width;
    private double height;
    private String title;
    private String clazz;
    private String date;
    private String author;
    private int amount;
    private DiscussModelBean discussBean;
    private ListView art_message_listview;

    /**
     * SCROLL_STOP, SCROLL_UP and SCROLL_DOWN are direction codes compared in onScroll;
     * mLastTopIndex and mLastTopPixel start at 3 and 5 and are overwritten on every onScroll call.
     */
    private int SCROLL_STOP = 0, SCROLL_UP = 2, mLastTopIndex = 3,
            SCROLL_DOWN = 4, mLastTopPixel = 5;
    private SelectPicPopupWindow newsWindow;
    /**
     * Total comment count from the last comment response, shown on the badge.
     */
    private int discussCount = 0;
    private LinearLayout zan, cai;
    private ImageView zan_click, cai_click, zan_, cai_;
    private BadgeView badgeView;
    private ImageView detail_share;
    private SharePopupWindow menuWindow;
    /**
     * One-based comment page; it is raised before a load-more, lowered again by discussLoadFailed,
     * and reset to 1 after a delete or when the editor returns.
     */
    private int page = 1;
    private Context context;
    private LinearLayout hotDiscuss;
    private String token;
    private int userId;
    /**
     * Number of leading best comments on page 1; it is also the index of the separator row, which
     * the item-click listener skips.
     */
    private int discussBestCount;
    /**
     * Comment load state: 0 when idle and 2 while a load-more request is in flight; the scroll
     * listener only starts a new load when it is 0.
     */
    private int netRequestState;
    private LinearLayout topicLL;
    private LinearLayout gotoComment;
    /**
     * True while a zan or cai request is in flight; each tap returns early while it is set, and
     * every response path resets it to false.
     */
    private boolean likeFunc = false;
    /**
     * 距上次点击不超过spaceTime毫秒时视为快速点击，返回true
     */
    static class isButton {
        /**
         * Static, so the one-second window is shared by every instance of this activity and by
         * both vote buttons.
         */
        private static long lastClickTime = 0;
        private static int spaceTime = 1000;

        /**
         * Returns true when the last accepted tap was at most spaceTime ago, for example a tap 600
         * ms after lastClickTime; a tap 1200 ms after it returns false and is let through. Callers
         * update lastClickTime themselves, and only on accepted taps.
         */
        public static boolean isFastClick() {
            long currentTime = System.currentTimeMillis();
            boolean isAllowClick;
            if (currentTime - lastClickTime > spaceTime) {
                isAllowClick = false;
            } else {
                isAllowClick = true;
            }
            return isAllowClick;
        }
    }

    /**
     * Keywords from the detail response; netDate clears and refills the list on each successful
     * load.
     */
    private List<String> keywordList = new ArrayList<>();
    private double art_width;
    private double art_height;
    /**
     * True when the screen was opened from the splash screen; back navigation then starts
     * MainActivity before finishing so the user does not leave the app.
     */
    private boolean isfromSplash;
    private RelativeLayout artDetail_flout_layout;
    private RelativeLayout.LayoutParams mLayoutParams;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_detail_article);

    }

    @Override
    protected void initView() {
        context = this;

        // userId 0 means nobody is logged in; every vote, comment and collect action tests for it
        // and opens LoginActivity with request code 100 instead.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        // The launching intent must carry extras, because getExtras() is dereferenced directly; a
        // missing contentId reads as 0.
        contentId = getIntent().getExtras().getLong("contentId");
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
        artDetailListView = (ListView) findViewById(R.id.art_detail_list);
        all_discuss_refresh = (SwipeRefreshLayout) findViewById(R.id.all_discuss_refresh);
        all_discuss_refresh.setEnabled(false);
        artDetail_flout_layout = (RelativeLayout) findViewById(R.id.artdetail_flout_layout);
        detail_collect = (ImageView) findViewById(R.id.detail_collect);
        detail_share = (ImageView) findViewById(R.id.detail_share);

        loadingImg = (ImageView) findViewById(R.id.art_loading_img);
        loadImgLayout = (RelativeLayout) findViewById(R.id.load_img_layout);
        // Frame animation behind the full-screen loader; loadDate starts it and each ending path
        // of netDate stops it.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_pull_animation);
        loadingImg.setBackground(animationDrawable);
        // Inflated once and reused by every load-more, so adding and removing it never creates new
        // views.
        discussFooter = View.inflate(this, R.layout.layout_list_refreshfoot, null);
        loading_anim_img_discuss = (ImageView) discussFooter.findViewById(R.id.loading_anim_img);
        discussRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        head = View.inflate(this, R.layout.layout_activity_detail_art_head, null);
        detail_art_head_img = (ImageView) head.findViewById(R.id.detail_art_head_img);
        detail_art_head_title = (TextView) head.findViewById(R.id.detail_art_head_title);
        detail_art_head_clazz = (TextView) head.findViewById(R.id.detail_art_head_clazz);
        detail_art_head_date = (TextView) head.findViewById(R.id.detail_art_head_date);
        detail_art_head_author = (TextView) head.findViewById(R.id.detail_art_head_author);
        detail_art_head_preface = (TextView) head.findViewById(R.id.detail_art_head_preface);
        detail_art_head_preface_img = (ImageView) head.findViewById(R.id.detail_art_head_preface_img);
        footer = View.inflate(this, R.layout.layout_activity_detail_art_footer, null);
        art_name = (TextView) footer.findViewById(R.id.art_name);
        topicLL = (LinearLayout) footer.findViewById(R.id.topicLL);
        art_image = (ImageView) footer.findViewById(R.id.art_image);
        art_user_image = (RoundedImageView) footer.findViewById(R.id.art_user_image);
        a_likes = (TextView) footer.findViewById(R.id.a_likes);
        a_dislikes = (TextView) footer.findViewById(R.id.a_dislikes);
        art_image = (ImageView) footer.findViewById(R.id.art_image);
        zan = (LinearLayout) footer.findViewById(R.id.zan);
        cai = (LinearLayout) footer.findViewById(R.id.cai);

        zan_click = (ImageView) footer.findViewById(R.id.zan_click);
        cai_click = (ImageView) footer.findViewById(R.id.cai_click);
        zan_ = (ImageView) footer.findViewById(R.id.zan_);
        cai_ = (ImageView) footer.findViewById(R.id.cai_);

        footerMsg = View.inflate(this, R.layout.layout_activity_detail_timeline_footer, null);
        hotDiscuss = (LinearLayout) footerMsg.findViewById(R.id.hotDiscuss);
        // The look-all-comments entry inside the comment footer is hidden; all comments are
        // reached through detail_message instead.
        footerMsg.findViewById(R.id.look_allnews).setVisibility(View.GONE);


        art_message_listview = (ListView) footerMsg.findViewById(R.id.art_message_listview);
        discuss_kong = (TextView) footerMsg.findViewById(R.id.discuss_kong);
        // Header and footers are added before setAdapter, which older ListView versions require.
        artDetailListView.addHeaderView(head);
        artDetailListView.addFooterView(footer);
        artDetailListView.addFooterView(footerMsg);
        adapter = new DetailArtAdapter(this, homelists);
        artDetailListView.setAdapter(adapter);

        detailMessage = (ImageView) findViewById(R.id.detail_message);
        gotoComment = (LinearLayout) findViewById(R.id.goto_comment);
        // The badge starts with a count of 0 and is not attached to anything; netDiscuss binds it
        // to detailMessage only when there is at least one comment.
        badgeView = BadgeFactory.createRoundRect(context)
                .setTextColor(Color.WHITE)
                .setBadgeBackground(Color.RED)
                .setTextSize(10)
                .setWidthAndHeight(15, 13)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setBadgeCount(0)
                .setSpace(4, 4)
                .setShape(3);
        // loadDate only starts the article request; the views are filled later from netDate's
        // callback, after setViewListener has already run.
        loadDate();
        setViewListener();
    }
    /**
     * Loads an interstitial ad and shows it over this activity in onAdReady once isAdReady
     * confirms it; the other callbacks only log.
     */
    private void initBaiduAdvertisement() {
        RelativeLayout baidu_ad_deiail_bottom = (RelativeLayout) findViewById(R.id.rl_baidu_banner_ad_item);
        final InterstitialAd adView = new InterstitialAd(this,"YOUR_BAIDU_AD_PLACE_ID");
        adView.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                android.util.Log.e("Main","百度插屏准备好了") ;
                if (adView.isAdReady()){
                    android.util.Log.e("Main","百度插屏应该展示了") ;
                    adView.showAd(ArticleDetailActivity.this);
                }
            }

            @Override
            public void onAdPresent() {
                android.util.Log.e("Main","百度插屏展示了") ;
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                android.util.Log.e("Main","百度插屏点击了") ;
            }

            @Override
            public void onAdDismissed() {
                android.util.Log.e("Main","百度插屏关闭了") ;
            }

            @Override
            public void onAdFailed(String s) {
                android.util.Log.e("Main","百度插屏失败了") ;
            }
        });
        adView.loadAd();
    }
    private void setViewListener() {
        all_discuss_refresh.setOnRefreshListener(this);
        findViewById(R.id.detail_back).setOnClickListener(this);
        findViewById(R.id.detail_message).setOnClickListener(this);

        discuss_kong.setOnClickListener(this);
        detail_collect.setOnClickListener(this);
        detail_share.setOnClickListener(this);
        // Rereads userId so a login completed since the screen opened counts; request code 104
        // makes onActivityResult reload comment page 1 when the editor returns.
        gotoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = (int) SharedPreUtils.get("userId", 0);
                if (userId != 0) {
                    Intent intent = new Intent(context, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 1);
                    // comeId is the article id as a string; before the detail request succeeds it
                    // is 0.
                    bundle.putString("comeId", id + "");
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 104);
                } else {
                    // 本地没有，则跳转到登录界面
                    startActivityForResult(new Intent(ArticleDetailActivity.this, LoginActivity.class), 100);
                }
            }
        });
        //举报 or 删除
        art_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {
                // The row at discussBestCount is the separator added on page 1, so tapping it
                // opens no dialog; for example, with 2 best comments, rows 0 and 1 are best and
                // row 2 is the separator.
                if (position != discussBestCount) {
                    final DialogPlus dialog = DialogPlus.newDialog(context)
                            .setContentHolder(new ViewHolder(R.layout.layout_view_report))
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setInAnimation(-1).setOutAnimation(-1)
                            .setCancelable(true)
                            .setGravity(Gravity.CENTER)
                            .create();
                    dialog.show();
                    dialog.getHolderView().findViewById(R.id.reply_comment).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login state is reread here because the dialog can outlive a login
                            // done in another screen.
                            userId = (int) SharedPreUtils.get("userId", 0);
                            token = (String) SharedPreUtils.get("Token", "");
                            if (userId != 0) {
                                Intent intent = new Intent(ArticleDetailActivity.this, EditDiscussActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("discussType", 1);
                                bundle.putString("comeId", id + "");
                                bundle.putBoolean("firstDiscuss", false);
                                // pId and hostId both get the tapped comment's id, and pUserId
                                // gets its author, so the reply is attached directly to that
                                // comment.
                                bundle.putInt("pId", footerMessagelists.get(position).getDiscuss().getId());
                                bundle.putInt("pUserId", footerMessagelists.get(position).getDiscuss().getUserId()); // 回复评论的用户Id
                                bundle.putInt("hostId", footerMessagelists.get(position).getDiscuss().getId()); // 主评论ID
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 104);
                                dialog.dismiss();
                            } else {
                                // 本地没有，则跳转到登录界面
                                startActivityForResult(new Intent(ArticleDetailActivity.this, LoginActivity.class), 100);
                            }
                        }
                    });
                    dialog.getHolderView().findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment's owner gets a delete and the dialog closes; anyone else
                            // sends a report, and the dialog stays open.
                            if (userId == footerMessagelists.get(position).getDiscuss().getUserId()) {
                                delete(position);
                                dialog.dismiss();
                            } else {
                                netReport(position);
                            }
                        }
                    });
                    TextView reportSureTv = (TextView) dialog.getHolderView().findViewById(R.id.report_sure);
                    // The button label uses the same ownership test as the click handler, so the
                    // label and the action match.
                    if (userId == footerMessagelists.get(position).getDiscuss().getUserId()) {
                        reportSureTv.setText("删除评论");
                    } else {
                        reportSureTv.setText("举报评论");
                    }
                }
            }
        });
        artDetailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Reaching the last position, which is a footer row, makes the floating
                        // bar visible.
                        if (artDetailListView.getLastVisiblePosition() == (artDetailListView.getCount() - 1)) {
                            artDetail_flout_layout.setVisibility(View.VISIBLE);
                        }
                        // The 50 dp bottom margin is only applied while the floating bar is
                        // visible, and it goes back to 0 when the bar is hidden.
                        if (artDetail_flout_layout.getVisibility() == View.VISIBLE) {

                            if (mLayoutParams != null) {
                                mLayoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(50));
                            }
                        } else {

                            if (mLayoutParams != null) {
                                mLayoutParams.setMargins(0, 0, 0, 0);
                            }
                        }
                        // 滚到底部时加载更多评论
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            View lastVisibleItemView = artDetailListView.getChildAt(artDetailListView.getChildCount() - 1);
                            if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == artDetailListView.getHeight()) {
                                // netRequestState 0 blocks duplicate loads; it is set to 2 and the
                                // page is advanced before the request, so netDiscuss asks for the
                                // next page.
                                if (netRequestState == 0) {
                                    MyLog.e("ArticleDetail", "加载更多");
                                    netRequestState = 2;
                                    page++;
                                    // The spinner row is removed again by netDiscuss or
                                    // discussLoadFailed whenever netRequestState is 2.
                                    artDetailListView.addFooterView(discussFooter);
                                    loading_anim_img_discuss.setAnimation(discussRotateAnimation);
                                    if (thread != null) {
                                        thread.interrupt();
                                        thread = null;
                                    }
                                    loadData();
                                }
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Works out the direction by comparing the first visible position with the
                // previous one, and within the same row by comparing the top pixel of that row.
                View v = view.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                int scrollDirection;
                // 上滚
                if (firstVisibleItem > mLastTopIndex) {
                    scrollDirection = SCROLL_UP;
                }
                // 下滚
                else if (firstVisibleItem < mLastTopIndex) {
                    scrollDirection = SCROLL_DOWN;
                } else {
                    if (top < mLastTopPixel) {
                        scrollDirection = SCROLL_UP;
                    } else if (top > mLastTopPixel) {
                        scrollDirection = SCROLL_DOWN;
                    } else {
                        scrollDirection = SCROLL_STOP;
                    }
                }
                // The stored position and pixel are the baseline for the next onScroll call;
                // SCROLL_STOP leaves the bar as it is.
                mLastTopIndex = firstVisibleItem;
                mLastTopPixel = top;
                if (scrollDirection == SCROLL_DOWN) {
                    artDetail_flout_layout.setVisibility(View.VISIBLE);

                    if (mLayoutParams != null) {
                        mLayoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(50));
                    }
                } else if (scrollDirection == SCROLL_UP) {
                    artDetail_flout_layout.setVisibility(View.GONE);
                    if (mLayoutParams != null) {
                        mLayoutParams.setMargins(0, 0, 0, 0);
                    }
                }
            }
        });

    }

    /**
     * Rereads the login state before each comment load, because userId and token go into the
     * request made by netDiscuss.
     */
    private void loadData() {
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        if (CommonUtils.isNetworkAvailable()) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // The worker only calls netDiscuss, which issues its own asynchronous request and
            // posts its results to the UI thread.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    netDiscuss();

                }
            });
            thread.start();
        } else {
            // Offline during a load-more: the spinner row is removed and the state goes back to
            // idle so a later scroll can retry.
            if (netRequestState == 2) {
                artDetailListView.removeFooterView(discussFooter);
                loading_anim_img_discuss.clearAnimation();
                MyLog.e("ArticleDetail", "上拉加载失败");
            }
            ToastUtils.showToast("网络连接出错，请重试");
            netRequestState = 0;
            MyLog.e("ArticleDetail", "断网");
        }

    }

    /**
     * Runs from netDate's success path after the fields have been parsed; it sizes the images,
     * fills the head and the topic block, wires both vote buttons and creates footerAdapter.
     */
    private void initData() {

        artDetailListView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = detail_art_head_img.getLayoutParams();
        int screenWidth=CommonUtils.getScreenWidth(this)-20;
        // The head image height keeps the server's aspect ratio on the screen width minus 20; for
        // example, a 1080 wide screen and a 750 by 500 image give 1060 × 500 / 750 = 706.
        params.height=(int)(screenWidth*(height/width));
        Glide.with(App.getAppContext()).load(headUrl).placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu).into(detail_art_head_img);
        // The font asset is loaded on every call and shared by the title, date, author and preface
        // views.
        Typeface mTypeface = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/LanTingHeiS.ttf");

        detail_art_head_title.setText(title);
        detail_art_head_title.setTypeface(mTypeface);
        detail_art_head_title.getPaint().setFakeBoldText(true);
        detail_art_head_date.setText(date);
        detail_art_head_date.setTypeface(mTypeface);
        detail_art_head_author.setText(author);
        detail_art_head_author.setTypeface(mTypeface);
        ViewGroup.LayoutParams paramss = art_image.getLayoutParams();
        int screenWidthh=CommonUtils.getScreenWidth(this)-20;
        // art_width and art_height were copied from the head image, so the topic image gets the
        // same aspect ratio as the head image.
        paramss.height=(int)(screenWidthh*(art_height/art_width));
        if (art_image != null) {
            Glide.with(App.getAppContext()).load(art_topicImgurl).placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu).into(art_image);
        }
        if (art_user_image != null) {
            Glide.with(App.getAppContext()).load(art_avatar).transform(new GlideCircleTransform(context)).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).into(art_user_image);
        }
        // Concatenating with an empty string makes these String overloads of setText, so the int
        // counts are not taken as resource ids.
        art_name.setText("" + art_userName);
        a_likes.setText("" + art_likes);
        a_dislikes.setText("" + art_dislikes);
        final GoodView goodView = new GoodView(this);
        // zan_ and cai_ are overlay icons that stay invisible until a successful vote plays their
        // animation.
        zan_.setVisibility(View.INVISIBLE);
        cai_.setVisibility(View.INVISIBLE);
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (userId != 0) {
                    // A tap is ignored if it comes within a second of the last accepted tap or
                    // while a vote request is still pending.
                    if (isButton.isFastClick() || likeFunc) {
                        return;
                    }
                    likeFunc = true;
                    // The timestamp is written only here, after a tap has passed both checks.
                    isButton.lastClickTime = System.currentTimeMillis();
                    MyLog.e("点击赞踩时间：" + art_like, new Date().toString() + "-时间");
                    // A tap on zan while already liked cancels the like; from any other state it
                    // sends addLike.
                    if (art_like==1){
                        String url = "https://api.articles.example/discuss/v1/cancelLike?userId=" + userId + "&discussId=" + art_id + "&contentType=4&type=1";
                        OkGo.delete(url).execute(new StringCallback() {
                                                     @Override
                                                     public void onSuccess(String s, Call call, okhttp3.Response response) {
                                                         try {
                                                             final boolean msg = new JSONObject(s).optBoolean("msg");
                                                             CommonUtils.runOnUIThread(new Runnable() {
                                                                 @Override
                                                                 public void run() {
                                                                     if (msg) {
                                                                         zan_click.setImageResource(R.drawable.jinbi_gray);
                                                                         // A cancelled like sets the state to -1 and
                                                                         // subtracts 1 from the displayed count, not from
                                                                         // art_likes; for example, 12 on screen becomes 11.
                                                                         art_like = -1;
                                                                         a_likes.setText(String.valueOf(Integer.parseInt(a_likes.getText().toString()) - 1));
                                                                         changeTextColor();
                                                                     } else {
                                                                         MyLog.e("ArticleDetail", "取消失败");
                                                                     }
                                                                     likeFunc = false;
                                                                 }
                                                             });
                                                         } catch (JSONException e) {
                                                             e.printStackTrace();
                                                             likeFunc = false;
                                                         }
                                                     }

                                                     @Override
                                                     public void onError(Call call, okhttp3.Response response, Exception e) {
                                                         super.onError(call, response, e);
                                                         likeFunc = false;
                                                         Toast.makeText(context, "取消失败", Toast.LENGTH_LONG).show();
                                                     }


                                                     @Override
                                                     public void onBefore(BaseRequest request) {
                                                         super.onBefore(request);
                                                         // Same api-version and Access-Token headers as the
                                                         // other OkGo requests in this class.
                                                         request.headers("api-version", "2.6.0");
                                                         request.headers("Access-Token", App.getToken());
                                                     }
                                                 }

                        );
                    } else {
                        String url = "https://api.articles.example/discuss/v1/addLike?userId=" + userId + "&discussId=" + art_id + "&contentType=4&type=1";
                        HttpClient.requestGetAsync(url, token, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                MyLog.e("ArticleDetail", "点赞接口：onFailure");
                                likeFunc = false;
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Only an HTTP 200 is parsed, and the change is applied only when
                                // msg is true; every other path just clears likeFunc.
                                if (response.code() == 200) {
                                    String json = response.body().string();
                                    try {
                                        final boolean msg = new JSONObject(json).optBoolean("msg");
                                        CommonUtils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (msg) {
                                                    goodView.setTextInfo("+1", Color.parseColor("#f66467"), 15);
                                                    goodView.show(v);


                                                    zan_.setVisibility(View.VISIBLE);
                                                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.bigsmall);
                                                    zan_click.startAnimation(animation);


                                                    AnimationSet animationSet = new AnimationSet(true);
                                                    int big_w = art_image.getWidth();
                                                    int big_h = art_image.getHeight();
                                                    // The rising icon travels upward by half of
                                                    // art_image's height while it spins.
                                                    int weiyi = big_h / 2;

                                                    TranslateAnimation an = new TranslateAnimation(0, 0, 0, -weiyi);
                                                    an.setDuration(500);

                                                    // y轴旋转
                                                    Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(0, 720, zan_.getWidth() / 2, 0, 0, true, Rotate3dAnimation.DIRECTION.Y);
                                                    rotate3dAnimation.setDuration(1000);

                                                    // The 3D rotation runs from 0 to 720 about Y over
                                                    // 1000 ms, alongside a 500 ms upward move, all
                                                    // inside one AnimationSet.
                                                    zan_.setAnimation(rotate3dAnimation);
                                                    rotate3dAnimation.start();
                                                    animationSet.addAnimation(rotate3dAnimation);
                                                    animationSet.addAnimation(an);
                                                    zan_.startAnimation(animationSet);


                                                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {
                                                            // The overlay is hidden 15 ms after the set ends so
                                                            // it does not stay where the move left it.
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {
                                                                    zan_.setVisibility(View.INVISIBLE);
                                                                }

                                                            }, 15);
                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {

                                                        }
                                                    });
                                                    cai_click.setImageResource(R.drawable.xihongshi_gray);
                                                    zan_click.setImageResource(R.drawable.jinbi);
                                                    // From -1 only the like count rises; from 0 the like
                                                    // count rises and the dislike count falls, for
                                                    // example 3 and 5 becoming 4 and 4.
                                                    if (art_like == -1) {
                                                        art_like = 1;
                                                        a_likes.setText(String.valueOf(Integer.parseInt(a_likes.getText().toString()) + 1));
                                                    }else if(art_like == 0){
                                                        art_like = 1;
                                                        a_likes.setText(String.valueOf(Integer.parseInt(a_likes.getText().toString()) + 1));
                                                        a_dislikes.setText(String.valueOf(Integer.parseInt(a_dislikes.getText().toString()) - 1));
                                                    }
                                                    changeTextColor();
                                                }
                                                likeFunc = false;
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        likeFunc = false;
                                    }
                                } else {
                                    MyLog.e("ArticleDetail", "点赞接口：response.code()=" + response.code());
                                    likeFunc = false;
                                }
                            }
                        });
                    }
                } else {
                    // 本地没有，则跳转到登录界面
                    startActivityForResult(new Intent(ArticleDetailActivity.this, LoginActivity.class), 100);
                }
            }
        }

        );
        cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (userId != 0) {
                    if (isButton.isFastClick() || likeFunc) {
                        return;
                    }
                    likeFunc = true;
                    isButton.lastClickTime = System.currentTimeMillis();
                    MyLog.e("点击赞踩时间：" + art_like, new Date().toString() + "-时间");
                    // A tap on cai while the state is 0, meaning already disliked, cancels the
                    // dislike with type=0; any other state sends addLike with type=0.
                    if (art_like == 0) {
                        String url = "https://api.articles.example/discuss/v1/cancelLike?userId=" + userId + "&discussId=" + art_id + "&contentType=4&type=0";
                        OkGo.delete(url).execute(new StringCallback() {
                                                     @Override
                                                     public void onSuccess(String s, Call call, okhttp3.Response response) {
                                                         try {
                                                             final boolean msg = new JSONObject(s).optBoolean("msg");
                                                             CommonUtils.runOnUIThread(new Runnable() {
                                                                 @Override
                                                                 public void run() {
                                                                     if (msg) {
                                                                         cai_click.setImageResource(R.drawable.xihongshi_gray);
                                                                         // A cancelled dislike returns the state to -1 and
                                                                         // lowers the displayed dislike count by one.
                                                                         art_like = -1;
                                                                         a_dislikes.setText(String.valueOf(Integer.parseInt(a_dislikes.getText().toString()) - 1));
                                                                         changeTextColor();
                                                                     } else {
                                                                         MyLog.e("ArticleDetail", "点赞失败");
                                                                     }
                                                                     likeFunc = false;
                                                                 }
                                                             });
                                                         } catch (JSONException e) {
                                                             e.printStackTrace();
                                                             likeFunc = false;
                                                         }
                                                     }

                                                     @Override
                                                     public void onError(Call call, okhttp3.Response response, Exception e) {
                                                         super.onError(call, response, e);
                                                         likeFunc = false;
                                                         Toast.makeText(context, "取消失败", Toast.LENGTH_LONG).show();
                                                     }


                                                     @Override
                                                     public void onBefore(BaseRequest request) {
                                                         super.onBefore(request);
                                                         request.headers("api-version", "2.6.0");
                                                         request.headers("Access-Token", App.getToken());
                                                     }
                                                 }

                        );
                    } else {
                        String url = "https://api.articles.example/discuss/v1/addLike?userId=" + userId + "&discussId=" + art_id + "&contentType=4&type=0";
                        HttpClient.requestGetAsync(url, token, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                MyLog.e("ArticleDetail", "点赞接口：onFailure");
                                likeFunc = false;
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.code() == 200) {
                                    String json = response.body().string();
                                    MyLog.e("ArticleDetail", "点赞接口：json=" + json);
                                    try {
                                        final boolean msg = new JSONObject(json).optBoolean("msg");
                                        CommonUtils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (msg) {
                                                    goodView.setTextInfo("+1", Color.parseColor("#f66467"), 15);
                                                    goodView.show(v);

                                                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.bigsmall);
                                                    cai_click.startAnimation(animation);

                                                    // Fly-in path for cai_: tran_x is the horizontal
                                                    // centre and tran_y the vertical centre of art_image
                                                    // for an icon of cai_'s size.
                                                    final int big_w = art_image.getWidth();
                                                    int big_h = art_image.getHeight();

                                                    int small_w = cai_.getWidth();
                                                    int small_h = cai_.getHeight();

                                                    // 水平方向居中时的位置
                                                    int tran_x = (art_image.getWidth() / 2 - cai_.getWidth() / 2);

                                                    // 垂直方向居中时的位置
                                                    int tran_y = big_h / 2 - small_h / 2;
                                                    // Height of the arc; for example, big_h 300 and
                                                    // small_h 40 give tran_y 130 and tran_z (300 - 130)
                                                    // / 4.5 = 37.
                                                    int tran_z = (int) ((big_h - tran_y) / 4.5);
                                                    final int finalTran_x = tran_x + tran_y;
                                                    final int w = tran_x;
                                                    final int h = tran_y;
                                                    final int bg = tran_z;

                                                    cai_.setVisibility(View.VISIBLE);

                                                    // 抛物线轨迹：y = h + 4.5 * bg * (1 - t)^2 ( 0<=t<=1)
                                                    ValueAnimator valueAnimator = new ValueAnimator();
                                                    valueAnimator.setDuration(500);
                                                    // The evaluator ignores its start and end points, so
                                                    // this single PointF only gives the animator a value
                                                    // to animate.
                                                    valueAnimator.setObjectValues(new PointF(110, 110));
                                                    valueAnimator.setInterpolator(new LinearInterpolator());
                                                    valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
                                                        @Override
                                                        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                                                            float currentX = fraction;
                                                            float v = 1 - currentX;
                                                            PointF pointF = new PointF();
                                                            pointF.x = w + (big_w - w) * v;
                                                            pointF.y = h + 4.5f * bg * v * v;
                                                            return pointF;
                                                        }
                                                    });

                                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                        @Override
                                                        public void onAnimationUpdate(ValueAnimator animation) {
                                                            PointF pointF = (PointF) animation.getAnimatedValue();
                                                            cai_.setX(pointF.x);
                                                            cai_.setY(pointF.y);
                                                        }
                                                    });
                                                    valueAnimator.start();

                                                    // When the 500 ms flight ends the icon image is
                                                    // swapped, and at 1000 ms it is restored and hidden
                                                    // for the next vote.
                                                    new Handler().postDelayed(new Runnable() {
                                                        public void run() {
                                                            cai_.setImageResource(R.drawable.xihongshi_bao);

                                                        }
                                                    }, 500);

                                                    new Handler().postDelayed(new Runnable() {
                                                        public void run() {
                                                            cai_.setImageResource(R.drawable.xihongshi);
                                                            cai_.setVisibility(View.INVISIBLE);
                                                        }

                                                    }, 1000);

                                                    cai_click.setImageResource(R.drawable.xihongshi);
                                                    zan_click.setImageResource(R.drawable.jinbi_gray);
                                                    // From -1 only the dislike count rises; from 1 the
                                                    // dislike count rises and the like count falls.
                                                    if (art_like==-1){
                                                        art_like = 0;
                                                        a_dislikes.setText(String.valueOf(Integer.parseInt(a_dislikes.getText().toString()) + 1));
                                                    }else {
                                                        art_like = 0;
                                                        a_dislikes.setText(String.valueOf(Integer.parseInt(a_dislikes.getText().toString()) + 1));
                                                        a_likes.setText(String.valueOf(Integer.parseInt(a_likes.getText().toString()) - 1));
                                                    }
                                                    changeTextColor();
                                                }
                                                likeFunc = false;
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        likeFunc = false;
                                    }
                                } else {
                                    likeFunc = false;
                                }
                            }
                        });
                    }
                } else {
                    // 本地没有，则跳转到登录界面
                    startActivityForResult(new Intent(ArticleDetailActivity.this, LoginActivity.class), 100);
                }
            }
        }

        );

        // preface must already be set by netDate, since equals is called on it; an empty preface
        // hides both the text and its image.
        if (!preface.equals("")) {
            detail_art_head_preface.setText("     " + preface);
            detail_art_head_preface.setVisibility(View.VISIBLE);
            detail_art_head_preface_img.setVisibility(View.VISIBLE);
            detail_art_head_preface.setTypeface(mTypeface);
        } else {
            detail_art_head_preface.setVisibility(View.GONE);
            detail_art_head_preface_img.setVisibility(View.GONE);
        }

        if (collectStatus) {
            detail_collect.setImageResource(R.drawable.detail_collected);
        } else {
            detail_collect.setImageResource(R.drawable.detail_collect);
        }
        // Gives the adapter the current userId and token, so comment rows are built with the login
        // state at the time initData runs.
        footerAdapter = new AllDiscussAdapter(this, footerMessagelists, userId, token, this);
        art_message_listview.setAdapter(footerAdapter);


    }

    /**
     * Colours the counts by art_like: 1 highlights likes, 0 highlights dislikes, -1 greys both,
     * and any other value leaves them unchanged.
     */
    private void changeTextColor() {
        switch (art_like) {
            case -1:
                neutralTextColor();
                break;
            case 0:
                dislikeTextColor();
                break;
            case 1:
                likeTextColor();
                break;
            default:
                break;
        }
    }

    private void likeTextColor() {
        a_likes.setTextColor(ContextCompat.getColor(context, R.color.topic_add_like));
        a_dislikes.setTextColor(ContextCompat.getColor(context, R.color.gray));
    }

    private void dislikeTextColor() {
        a_likes.setTextColor(ContextCompat.getColor(context, R.color.gray));
        a_dislikes.setTextColor(ContextCompat.getColor(context, R.color.topic_add_like));
    }

    private void neutralTextColor() {
        a_likes.setTextColor(ContextCompat.getColor(context, R.color.gray));
        a_dislikes.setTextColor(ContextCompat.getColor(context, R.color.gray));
    }

    /**
     * Offline only shows a toast; otherwise it shows the loader and runs netDate on a new thread.
     */
    private void loadDate() {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            loadImgLayout.setVisibility(View.VISIBLE);
            loadingImg.setVisibility(View.VISIBLE);
            animationDrawable.start();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    netDate();

                }
            }).start();
        }
    }

    /**
     * netDate runs the article request; userId is added only for a logged-in user, so anonymous
     * requests carry no userId parameter.
     */
    private void netDate() {
        GetRequest request = OkGo.get("http://api.articles.example/article/v3/getArticleDetail")
                .params("articleId", contentId)
                .params("token", (String) SharedPreUtils.get("Token", ""));
        if (userId != 0) {
            request.params("userId", userId);
        }
        request.execute(new StringCallback() {

                             @Override
                             public void onSuccess(String s, Call call, okhttp3.Response response) {

                                 JSONObject jsonObject = null;
                                 try {
                                     jsonObject = new JSONObject(s);
                                     JSONObject object2 = jsonObject.optJSONObject("msg");
                                     int code = jsonObject.optInt("code");
                                     final JSONObject finalJsonObject = jsonObject;
                                     // Any code other than 200 hides the loader and shows an error
                                     // toast without touching the lists.
                                     if (code == 200) {
                                         homelists.clear();
                                         keywordList.clear();
                                         ViewPagerlists.clear();
                                         // collectStatus comes from the top-level object, while
                                         // every other field is read from msg.
                                         collectStatus = finalJsonObject.optBoolean("collectStatus");
                                         id = object2.optLong("id");
                                         title = object2.optString("title");
                                         preface = object2.optString("preface");
                                         //获取文章头部内容Obj
                                         JSONObject topImgObject = object2.optJSONObject("topImg");
                                         JSONObject infoObject = object2.optJSONObject("info");
                                         JSONArray jsonArray1 = object2.optJSONArray("keyword");
                                         JSONArray jsonArray2 = object2.optJSONArray("content");
                                         //头图url，宽和高
                                         headImgStyle = topImgObject.optInt("style");
                                         headUrl = topImgObject.optString("url");
                                         ViewPagerlists.add(headUrl);
                                         width = topImgObject.optDouble("width");
                                         height = topImgObject.optDouble("height");
                                         // Without an articleTopic object the whole topic block is
                                         // hidden and the art_ fields keep their previous values.
                                         if (object2.optJSONObject("articleTopic") != null) {
                                             JSONObject articleObject = object2.optJSONObject("articleTopic");
                                             art_like = articleObject.optInt("like");
                                             art_id = articleObject.optInt("id");
                                             art_contentId = articleObject.optInt("contentId");
                                             art_topicImgurl = articleObject.optString("topicImgurl");
                                             art_likes = articleObject.optInt("likes");
                                             art_dislikes = articleObject.optInt("dislikes");
                                             art_userName = articleObject.optString("userName");
                                             art_avatar = articleObject.optString("avatar");
                                             art_width = topImgObject.optDouble("width");
                                             art_height = topImgObject.optDouble("height");
                                             // The icons and colours start from the server's like
                                             // value: 0 shows cai as active, 1 shows zan as
                                             // active, and anything else shows both inactive.
                                             if (art_like == 0) {
                                                 zan_click.setImageResource(R.drawable.jinbi_gray);
                                                 cai_click.setImageResource(R.drawable.xihongshi);
                                                 dislikeTextColor();
                                             } else if (art_like == 1) {
                                                 zan_click.setImageResource(R.drawable.jinbi);
                                                 cai_click.setImageResource(R.drawable.xihongshi_gray);
                                                 likeTextColor();
                                             } else {
                                                 zan_click.setImageResource(R.drawable.jinbi_gray);
                                                 cai_click.setImageResource(R.drawable.xihongshi_gray);
                                                 neutralTextColor();
                                             }
                                         } else {
                                             topicLL.setVisibility(View.GONE);
                                         }
                                         //作者等信息
                                         amount = infoObject.optInt("amount");
                                         clazz = infoObject.optString("class");
                                         author = infoObject.optString("author");
                                         date = infoObject.optString("date");

                                         //加载评论
                                         netDiscuss();
                                         if (jsonArray1 != null) {
                                             for (int i = 0; i < jsonArray1.length(); i++) {
                                                 keywordList.add(jsonArray1.optString(i));
                                             }
                                         }

                                         // initData fills the head and topic views before the body
                                         // items are parsed, so those views are filled even when
                                         // content is missing.
                                         initData();

                                         if (jsonArray2 != null) {
                                             for (int i = 0; i < jsonArray2.length(); i++) {
                                                 ArtDetailhomeBean artDetailhomeBean = new ArtDetailhomeBean();
                                                 JSONObject contentObject = jsonArray2.optJSONObject(i);
                                                 // Each content entry becomes one list row by its
                                                 // type: 1 text, 2 image, 3 products, 4 link and 5
                                                 // special; for other values the row is still added
                                                 // with no bean set.
                                                 int type = contentObject.optInt("type");
                                                 if (type == 1) {
                                                     ArtDetailTextBean artDetailTextBean = new ArtDetailTextBean();
                                                     artDetailTextBean.setId(contentObject.optLong("id"));
                                                     artDetailTextBean.setArticleId(contentObject.optLong("articleId"));
                                                     artDetailTextBean.setSortNum(contentObject.optInt("sortNum"));
                                                     artDetailTextBean.setContent(contentObject.optString("content"));
                                                     artDetailTextBean.setType(contentObject.optInt("type"));
                                                     artDetailTextBean.setLinks(contentObject.optString("links"));
                                                     artDetailhomeBean.setArtDetailTextBean(artDetailTextBean);
                                                     artDetailhomeBean.setItemType(1);
                                                 }
                                                 if (type == 2) {
                                                     ArtDetailImgBean artDetailImgBean = new ArtDetailImgBean();
                                                     artDetailImgBean.setSortNum(contentObject.optInt("sortNum"));
                                                     artDetailImgBean.setId(contentObject.optLong("id"));
                                                     artDetailImgBean.setArticleId(contentObject.optLong("articleId"));
                                                     artDetailImgBean.setUrl(contentObject.optString("url"));
                                                     artDetailImgBean.setScene(contentObject.optInt("scene"));
                                                     artDetailImgBean.setWidth(contentObject.optDouble("width"));
                                                     artDetailImgBean.setHeight(contentObject.optDouble("height"));
                                                     artDetailImgBean.setColorValue(contentObject.optString("colorValue"));
                                                     artDetailImgBean.setRedirectUrl(contentObject.optString("redirectUrl"));
                                                     artDetailImgBean.setType(contentObject.optInt("type"));
                                                     artDetailImgBean.setArticle_type(contentObject.optString("article_type"));
                                                     artDetailImgBean.setEssayid(contentObject.optInt("essayid"));
                                                     artDetailImgBean.setNotes(contentObject.optString("notes"));
                                                     artDetailhomeBean.setArtDetailImgBean(artDetailImgBean);
                                                     artDetailhomeBean.setItemType(2);
                                                     // Each image row also appends its URL, keeping
                                                     // ViewPagerlists in the same order as the images on
                                                     // screen.
                                                     ViewPagerlists.add(contentObject.optString("url"));
                                                 }
                                                 if (type == 3) {
                                                     ArtDetailProductBean artDetailProductBean = new ArtDetailProductBean();
                                                     artDetailProductBean.setSortNum(contentObject.optInt("sortNum"));
                                                     artDetailProductBean.setType(contentObject.optInt("type"));
                                                     JSONArray productArray = contentObject.optJSONArray("product");
                                                     List<ArtDetailProductListBean> productList = new ArrayList<>();
                                                     if (productArray != null) {
                                                         // The product array is mapped with Gson straight
                                                         // into ArtDetailProductListBean objects; without a
                                                         // product array, setProduct is not called.
                                                         Gson v = new Gson();
                                                         productList = v.fromJson(productArray.toString(), new TypeToken<List<ArtDetailProductListBean>>() {
                                                         }.getType());
                                                         artDetailProductBean.setProduct(productList);
                                                     }
                                                     artDetailhomeBean.setArtDetailProductBean(artDetailProductBean);
                                                     artDetailhomeBean.setItemType(3);
                                                 }
                                                 if (type == 4) {
                                                     ArtDetailUrlBean artDetailUrlBean = new ArtDetailUrlBean();
                                                     artDetailUrlBean.setSortNum(contentObject.optInt("sortNum"));
                                                     artDetailUrlBean.setId(contentObject.optInt("id"));
                                                     artDetailUrlBean.setArticleId(contentObject.optInt("articleId"));
                                                     artDetailUrlBean.setTitle(contentObject.optString("title"));
                                                     artDetailUrlBean.setHyperlink(contentObject.optString("hyperlink"));
                                                     artDetailUrlBean.setImgUrl(contentObject.optString("imgUrl"));
                                                     artDetailUrlBean.setType(contentObject.optInt("type"));
                                                     artDetailUrlBean.setWidth(contentObject.optInt("width"));
                                                     artDetailUrlBean.setHeight(contentObject.optInt("height"));
                                                     artDetailhomeBean.setArtDetailUrlBean(artDetailUrlBean);
                                                     artDetailhomeBean.setItemType(4);
                                                 }
                                                 if (type == 5) {
                                                     ArtDetailSdetailBean artDetailSdetailBean = new ArtDetailSdetailBean();
                                                     artDetailSdetailBean.setSortNum(contentObject.optInt("sortNum"));
                                                     artDetailSdetailBean.setId(contentObject.optInt("id"));
                                                     artDetailSdetailBean.setArticleId(contentObject.optInt("articleId"));
                                                     artDetailSdetailBean.setShopSpecialId(contentObject.optInt("shopSpecialId"));
                                                     artDetailSdetailBean.setShopOrArticleType(contentObject.optInt("shopOrArticleType"));
                                                     artDetailSdetailBean.setImgUrl(contentObject.optString("imgUrl"));
                                                     artDetailSdetailBean.setTitle(contentObject.optString("title"));
                                                     artDetailSdetailBean.setType(contentObject.optInt("type"));
                                                     artDetailhomeBean.setRtDetailSdetailBean(artDetailSdetailBean);
                                                     artDetailhomeBean.setItemType(5);
                                                 }
                                                 homelists.add(artDetailhomeBean);
                                             }
                                             // The loader is hidden and the adapter refreshed only
                                             // after every row has been built.
                                             loadingImg.setVisibility(View.GONE);
                                             loadImgLayout.setVisibility(View.GONE);
                                             animationDrawable.stop();
                                             adapter.notifyDataSetChanged();
                                             // App.imgList is given this same list object, so the
                                             // clear at the next successful load empties it as
                                             // well.
                                             App.imgList = ViewPagerlists;
                                         }
                                     } else {
                                         // Both failure paths, a non-200 code and a JSON error,
                                         // hide the loader so the screen is not left blocked.
                                         loadingImg.setVisibility(View.GONE);
                                         loadImgLayout.setVisibility(View.GONE);
                                         animationDrawable.stop();
                                         ToastUtils.showToast("数据错误");
                                     }
                                 } catch (JSONException e) {
                                     MyLog.e("ArticleDetail", "走异常");
                                     e.printStackTrace();
                                     loadingImg.setVisibility(View.GONE);
                                     loadImgLayout.setVisibility(View.GONE);
                                     animationDrawable.stop();
                                     ToastUtils.showToast("数据错误");
                                 }
                             }

                             @Override
                             public void onError(Call call, okhttp3.Response response, Exception e) {
                                 super.onError(call, response, e);
                                 loadingImg.setVisibility(View.GONE);
                                 loadImgLayout.setVisibility(View.GONE);
                                 animationDrawable.stop();
                                 ToastUtils.showToast("网络连接出错，请重试");
                             }


                             @Override
                             public void onBefore(BaseRequest request) {
                                 super.onBefore(request);
                                 // Each OkGo request in this class adds these two headers in
                                 // onBefore.
                                 request.headers("api-version", "2.6.0");
                                 request.headers("Access-Token", App.getToken());
                             }
                         }

        );

    }

    private void netDiscuss() {
        // page, id and userId are read when the call is made, so callers set page first, as the
        // load-more and reset paths do.
        final String url = "https://api.articles.example/discuss/v2/getDiscuss?discussType=1&comeId=" + id + "&page=" + page + "&userId=" + userId;

        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                discussLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the response thread, and all parsing and view changes happen
                // inside the posted runnable.
                if (response.code() == 200) {
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.optInt("code") == 200) {
                                    JSONObject jsonMsg = jsonObject.getJSONObject("msg");
                                    discussBestCount = jsonMsg.getInt("discussBestCount");
                                    discussCount = jsonMsg.getInt("discussCount");

                                    // Counts above 99 show as 99+; for example, 150 comments show
                                    // 99+ and 42 show 42.
                                    String tagCount = "" + discussCount;
                                    if (discussCount > 99) {
                                        tagCount = "99+";
                                    }
                                    badgeView.setBadgeCount(tagCount);
                                    if (discussCount > 0) {
                                        badgeView.bind(detailMessage);
                                    } else {
                                        if (badgeView.isBind()){
                                            badgeView.unbind();
                                        }
                                    }
                                    JSONArray msgArray = jsonMsg.optJSONArray("discuss");
                                    if (msgArray.length() > 0) {
                                        // Page 1 replaces the list, and later pages append to it.
                                        if (page == 1) {
                                            discuss_kong.setVisibility(View.GONE);
                                            footerMessagelists.clear();
                                        }
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            //如果精彩回复为空，隐藏分类标签
                                            if (discussBestCount == 0) {
                                                hotDiscuss.setVisibility(View.GONE);
                                            }
                                            // View type 0 marks the first row of page 1 when there
                                            // are best comments, and every other row gets 2; for
                                            // example, with discussBestCount 3 only row 0 on page
                                            // 1 gets type 0.
                                            discussBean = new DiscussModelBean(discussBestCount > 0 && page == 1 && i == 0 ? 0 : 2);

                                            JSONObject discussObject = msgArray.optJSONObject(i);
                                            discussBean.setLike(discussObject.optBoolean("like"));
                                            discussBean.setReplyCount(discussObject.optInt("replyCount"));
                                            JSONObject discussObject2 = discussObject.optJSONObject("discuss");
                                            discussBean.getDiscuss().setId(discussObject2.optInt("id"));
                                            discussBean.getDiscuss().setDiscussType(discussObject2.optInt("discussType"));
                                            discussBean.getDiscuss().setComeId(discussObject2.optString("comeId"));
                                            discussBean.getDiscuss().setUserId(discussObject2.optInt("userId"));
                                            discussBean.getDiscuss().setUserName(discussObject2.optString("userName"));
                                            discussBean.getDiscuss().setAvatarUrl(discussObject2.optString("avatarUrl"));
                                            discussBean.getDiscuss().setCreatedTime(discussObject2.optLong("createdTime"));
                                            discussBean.getDiscuss().setpId(discussObject2.optInt("pId"));
                                            discussBean.getDiscuss().setpUserId(discussObject2.optInt("pUserId"));
                                            discussBean.getDiscuss().setpUserName(discussObject2.optString("pUserName"));
                                            discussBean.getDiscuss().setpUserName(discussObject2.optString("pUserName"));
                                            discussBean.getDiscuss().setpAvatarUrl(discussObject2.optString("pAvatarUrl"));
                                            discussBean.getDiscuss().setpContent(discussObject2.optString("pContent"));
                                            discussBean.getDiscuss().setContent(discussObject2.optString("content"));
                                            discussBean.getDiscuss().setLikes(discussObject2.optInt("likes"));
                                            footerMessagelists.add(discussBean);
                                        }

                                        // With 2 best comments out of 10, the separator goes in at
                                        // index 2; when every comment is a best comment no
                                        // separator is added.
                                        if (page == 1 && discussBestCount < discussCount) {
                                            footerMessagelists.add(discussBestCount, new DiscussModelBean(1));
                                        }
                                        footerAdapter.notifyDataSetChanged();

                                        // Ends a load-more by removing the spinner row; the state
                                        // is set back to idle in every case.
                                        if (netRequestState == 2) {
                                            MyLog.e("ArticleDetail", "上拉加载成功");
                                            artDetailListView.removeFooterView(discussFooter);
                                            loading_anim_img_discuss.clearAnimation();
                                        }

                                        netRequestState = 0;
                                    } else {

                                        //上拉加载
                                        if (netRequestState == 2) {
                                            MyLog.e("ArticleDetail", "上拉加载成功");
                                            ToastUtils.showToast("没有了");
                                            artDetailListView.removeFooterView(discussFooter);
                                            loading_anim_img_discuss.clearAnimation();
                                        } else {
                                            // An empty first page clears any earlier rows and
                                            // shows the empty hint, which also opens the editor
                                            // when tapped.
                                            if (page == 1) {
                                                footerMessagelists.clear();
                                                footerAdapter.notifyDataSetChanged();
                                            }
                                            MyLog.e("ArticleDetail", "评论：空 ");
                                            hotDiscuss.setVisibility(View.GONE);
                                            discuss_kong.setVisibility(View.VISIBLE);
                                        }
                                        netRequestState = 0;
                                    }

                                } else {
                                    ToastUtils.showToast("网络连接出错，请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    discussLoadFailed();
                }
            }
        });
    }

    /**
     * Shared failure path for netDiscuss; a failed load-more lowers page again so the next scroll
     * retries the same page.
     */
    private void discussLoadFailed() {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (netRequestState == 2) {
                    artDetailListView.removeFooterView(discussFooter);
                    loading_anim_img_discuss.clearAnimation();
                    page--;
                }
                netRequestState = 0;
                ToastUtils.showToast("网络连接出错，请重试");
            }
        });
    }


    private void netChangeCollect() {
        // cancel carries the current collectStatus, so true asks the server to remove the
        // favourite and false asks it to add one.
        String url = "https://api.articles.example/user/userCollect/v1/saveCollect?collectId=" + id + "&userId=" + userId + "&collectType=2&cancel=" + collectStatus + "&userId=" + userId;

        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取json
                if (response.code() == 200) {
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    boolean msg = jsonObject.optBoolean("msg");
                                    if (msg) {
                                        // Result 103 tells the caller that the favourite state
                                        // changed; the icon and collectStatus flip only when msg
                                        // is true.
                                        setResult(103);
                                        if (collectStatus) {
                                            detail_collect.setImageResource(R.drawable.detail_collect);
                                            collectStatus = false;
                                        } else {
                                            detail_collect.setImageResource(R.drawable.detail_collected);
                                            collectStatus = true;
                                        }
                                    }
                                } else if (code == 0) {
                                    ToastUtils.showToast("登录超时，请重新登录");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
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
     * Deletes the comment at position in footerMessagelists; on success comments reload from page
     * 1, so the separator and best rows are rebuilt.
     */
    private void delete(final int position) {
        final Map<String, String> map = new HashMap<>();
        PostRequest stringPostRequest = OkGo.post("https://api.articles.example//discuss/v1/delDiscussStatus")//请求方式和请求url
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("discussId", footerMessagelists.get(position).getDiscuss().getId());

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                final String json = s;
                MyLog.e("ArticleDetail", "删除json=" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final boolean msg = jsonObject.optBoolean("msg");
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (msg) {
                                MyLog.e("ArticleDetail", "删除成功");
                                ToastUtils.showToast("删除成功");
                                page = 1;
                                netDiscuss();
                            } else {
                                MyLog.e("ArticleDetail", "删除失败");
                                ToastUtils.showToast("删除失败");
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
            }


            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });
    }

    /**
     * Reports the comment at position by its id; the outcome is only shown as a toast and the list
     * is left unchanged.
     */
    private void netReport(final int position) {
        String url = "https://api.articles.example/discuss/v1/reportDiscuss?discussId=" + footerMessagelists.get(position).getDiscuss().getId() + "&userId=" + userId;
        Map<String, Object> params = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.e("ArticleDetail", "举报失败");
                        ToastUtils.showToast("举报失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    String json = response.body().string();

                    try {
                        final boolean msg = new JSONObject(json).optBoolean("msg");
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
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 response is closed here because its body is never read.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("举报失败");
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // When opened from the splash screen, MainActivity is started first so finishing does not
        // leave the app.
        if (isfromSplash) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onClickEvent(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.detail_back:
                if (isfromSplash) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            // Opens the full comment list; request code 104 makes onActivityResult reload comment
            // page 1 on return.
            case R.id.detail_message:
                intent = new Intent(this, AllDiscussActivity.class);
                bundle = new Bundle();
                bundle.putString("comeId", id + "");
                bundle.putInt("discussType", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 104);
                break;
            case R.id.detail_collect:
                userId = (int) SharedPreUtils.get("userId", 0);
                token = (String) SharedPreUtils.get("Token", "");
                if (userId != 0) {
                    netChangeCollect();
                } else {
                    // 本地没有，则跳转到登录界面
                    startActivityForResult(new Intent(this, LoginActivity.class), 100);
                }
                break;
            case R.id.detail_share:
                // A new share popup is created on each tap, and menuWindow keeps the latest one so
                // openShare can dismiss it.
                menuWindow = new SharePopupWindow(this, artitemsOnClick, R.layout.layout_view_share);
                menuWindow.showAtLocation((View) this.findViewById(R.id.art_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.discuss_kong:
                userId = (int) SharedPreUtils.get("userId", 0);
                token = (String) SharedPreUtils.get("Token", "");
                if (userId != 0) {
                    intent = new Intent(this, EditDiscussActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("discussType", 1);
                    bundle.putString("comeId", id + "");
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 104);
                } else {
                    // 本地没有，则跳转到登录界面
                    startActivityForResult(new Intent(this, LoginActivity.class), 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the newsWindow popup: write a comment if logged in, open all comments, or just close
     * it.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            Bundle bundle;
            switch (v.getId()) {
                // 写评论
                case R.id.btn_take_photo:
                    newsWindow.dismiss();
                    userId = (int) SharedPreUtils.get("userId", 0);
                    token = (String) SharedPreUtils.get("Token", "");
                    if (userId != 0) {
                        intent = new Intent(ArticleDetailActivity.this, EditDiscussActivity.class);
                        bundle = new Bundle();
                        bundle.putInt("discussType", 1);
                        bundle.putString("comeId", id + "");
                        bundle.putBoolean("firstDiscuss", true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 104);
                    } else {
                        // 本地没有，则跳转到登录界面
                        startActivityForResult(new Intent(ArticleDetailActivity.this, LoginActivity.class), 100);
                    }
                    break;
                // 查看全部评论
                case R.id.btn_pick_photo:
                    newsWindow.dismiss();
                    intent = new Intent(ArticleDetailActivity.this, AllDiscussActivity.class);
                    bundle = new Bundle();
                    bundle.putString("comeId", id + "");
                    bundle.putInt("discussType", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 104);
                    break;
                case R.id.cancel_addhead:
                    newsWindow.dismiss();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Maps each share button to its SHARE_MEDIA platform; the cancel button only closes the popup.
     */
    private View.OnClickListener artitemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // 微信
                case R.id.btn_wx:
                    openShare(SHARE_MEDIA.WEIXIN);
                    break;
                // 微信圈
                case R.id.btn_wxmom:
                    openShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                // 新浪
                case R.id.btn_sina:
                    openShare(SHARE_MEDIA.SINA);
                    break;
                // QQ:
                case R.id.btn_qq:
                    openShare(SHARE_MEDIA.QQ);
                    break;
                case R.id.cancel_share:
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shares the title, preface and head image, with a link built from the article id, then closes
     * the popup; results arrive in umShareListener2.
     */
    private void openShare(SHARE_MEDIA Plat) {
        new ShareAction(this).setPlatform(Plat).withTitle(title).withText(preface).withMedia(new UMImage(this, headUrl))
                .withTargetUrl("http://api.articles.example/share/article.html?articleId=" + id)
                .setCallback(umShareListener2).share();
        menuWindow.dismiss();
    }


    /**
     * 自定义回调
     */
    private UMShareListener umShareListener2 = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(ArticleDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArticleDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ArticleDetailActivity.this, "操作取消，分享失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the share SDK so it can complete a share that returned here.
        App.getUMAPI().onActivityResult(requestCode, resultCode, data);
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        // Request 104 comes from the comment editor and the all-comments screen; both it and 443
        // reload comment page 1 with the freshly read login.
        if (requestCode == 104 || requestCode == 443) {
            MyLog.e("ArticleDetail", "刷新评论数据");
            page = 1;
            netDiscuss();
        }
        // A login that returns 401 reloads the whole article, so collect and vote state reflect
        // the new user.
        if (requestCode == 100 && resultCode == 401) {
            MyLog.e("ArticleDetail", "刷新all数据");
            page = 1;
            loadDate();
        }
    }

    @Override
    public void onRefresh() {

    }

}
