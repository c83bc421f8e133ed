/*
 * Shows one content item, looked up by the contentId passed in the launching intent, as a
 * ListView. The list has a header with the title, class, date, author, preface and top image, body
 * rows built from the server's content array, and two footers. The second footer lists up to three
 * discussion entries. initView wires the views and calls loadDate, which runs netDate on a new
 * thread. netDate's response fills the header fields and homelists on the UI thread, then calls
 * netDiscuss, which fetches comments keyed by the discussId read from that same response.
 * Collecting, sharing, replying, reporting and deleting re-read userId and token from
 * SharedPreUtils first. onActivityResult reloads the comments for request code 105, and the whole
 * page for request code 100 with result 401.
 */
package com.mivivik.cordova.oldui.activity.love;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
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
import com.mivivik.cordova.oldui.adapter.DetailLoveAdapter;
import com.mivivik.cordova.oldui.adapter.DiscussAdapter;
import com.mivivik.cordova.oldui.bean.ArtDetailImgBean;
import com.mivivik.cordova.oldui.bean.ArtDetailProductBean;
import com.mivivik.cordova.oldui.bean.ArtDetailProductListBean;
import com.mivivik.cordova.oldui.bean.ArtDetailTextBean;
import com.mivivik.cordova.oldui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.oldui.bean.DiscussBean;
import com.mivivik.cordova.oldui.bean.DiscussModelBean;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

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
 * 爱美详情界面
 */
public class LoveDetailActivity extends BaseActivity {
    /**
     * Share popup, built anew on every share click and dismissed by itemsOnClick or after
     * openShare starts a share.
     */
    private SharePopupWindow menuWindow;
    /**
     * Read from the intent extras and used only as the id in netDate's request; getLong gives 0
     * when the key is absent.
     */
    private long contentId;
    private ListView love_detail_list;
    private ImageView love_loading_img;
    private RotateAnimation rotateAnimation;
    private RelativeLayout love_flout_layout;
    private ImageView detail_collect;
    private Thread thread;

    /**
     * Inflated header row; its child views are looked up once in initView and filled by initData.
     */
    private View head;
    private ImageView detail_art_head_img;
    private TextView  detail_art_head_title;
    private TextView  detail_art_head_clazz;
    private TextView  detail_art_head_date;
    private TextView  detail_art_head_amount;
    private TextView  detail_art_head_author;
    private TextView  detail_art_head_preface;
    private ImageView detail_art_head_preface_img;

    private LinearLayout gotoComment;
    /**
     * Inflated and added as the first footer; none of its child views are looked up here.
     */
    private View footer;
    /**
     * Second footer, holding the short comment list, the empty-comments text and the "look all"
     * button.
     */
    private View footerMsg;
    /**
     * Shown only when the comment response has an empty msg array; tapping it opens the editor for
     * a first comment, or the login screen when userId is 0.
     */
    private TextView discuss_kong;


    /**
     * SCROLL_STOP, SCROLL_UP and SCROLL_DOWN are direction codes compared in onScroll.
     * mLastTopIndex and mLastTopPixel hold the first visible position and its top pixel from the
     * previous onScroll call.
     */
    private int SCROLL_STOP = 0;
    private int SCROLL_UP = 2;
    /**
     * The starting value matters only for the first onScroll call. For example, a first call with
     * firstVisibleItem 0 compares 0 < 3, reports SCROLL_DOWN and shows the floating bar.
     */
    private int mLastTopIndex = 3;
    private int SCROLL_DOWN = 4;
    private int mLastTopPixel = 5;


    /**
     * Rows backing DetailLoveAdapter; netDate clears and refills them on the UI thread on every
     * load.
     */
    private List<ArtDetailhomeBean> homelists = new ArrayList<>();
    private DetailLoveAdapter       adapter;

    /**
     * Cleared and refilled from the response's keyword array on every successful load.
     */
    List<String> keywordList = new ArrayList<>();

    private        TextView    detail_footer_tv11;
    private        TextView    detail_footer_tv12;
    private        TextView    detail_footer_tv13;
    private        TextView    detail_footer_tv14;
    private        TextView    detail_footer_tv15;
    private        int         headImgStyle;
    private        String      headUrl;
    /**
     * Top image width and height from the response; initData uses only their ratio to size the
     * header image.
     */
    private        double      width;
    private        double      height;
    private        String      clazz;
    private        String      date;
    private        String      author;
    private        String      preface;
    private        int         amount;
    /**
     * Id from the detail response's msg object. It is the comeId for every comment request and the
     * collectId for collecting, and it appears in the share link. It stays 0 until the first load
     * succeeds.
     */
    private        long        discussId;
    /**
     * Sent as the cancel flag in netChangeCollect and flipped there only when the server reports
     * success.
     */
    private        boolean     collectStatus;
    /**
     * Replaced on every comment load; the previous badge is unbound first, so detailMessage
     * carries at most one badge.
     */
    private        BadgeView   badgeView;
    private        ListView    art_message_listview;
    private        ImageView   detailMessage;
    /**
     * 0 means no logged-in user. Handlers re-read it from SharedPreUtils before acting, so a login
     * finished on another screen is picked up.
     */
    private        int         userId;
    private        String      token;
    private        String      title;
    private        Context     context;
    private        DiscussAdapter      footerAdapter;
    /**
     * When true, leaving through back or the back button starts MainActivity before this activity
     * finishes.
     */
    private        boolean             isfromSplash;
    /**
     * Holds at most three comments (see netDiscuss). Positions from art_message_listview index
     * straight into it in the dialog handlers.
     */
    private        List<DiscussModelBean> footerMessagelists = new ArrayList<>();

    //评论弹窗监听
    private View.OnClickListener discussItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // Credentials are re-read here because the user may have logged in since the
                    // activity started.
                    userId = (int) SharedPreUtils.get("userId", 0);
                    token = (String) SharedPreUtils.get("Token", "");
                    if (userId != 0) {
                        Intent intent = new Intent(LoveDetailActivity.this, EditDiscussActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("discussType", 3);
                        bundle.putString("comeId", String.valueOf(discussId));
                        bundle.putBoolean("firstDiscuss", true);
                        intent.putExtras(bundle);
                        // Request code 105 makes onActivityResult reload the comments when the
                        // editor returns.
                        startActivityForResult(intent, 105);
                    } else {
                        // Request code 100 makes onActivityResult reload the whole page, but only
                        // if the login screen returns result 401.
                        startActivityForResult(new Intent(LoveDetailActivity.this, LoginActivity.class), 100);
                    }
                    break;
                case R.id.btn_pick_photo:
                    Intent intent2 = new Intent(LoveDetailActivity.this, AllDiscussActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("comeId", String.valueOf(discussId));
                    bundle2.putInt("discussType", 3);
                    intent2.putExtras(bundle2);
                    startActivityForResult(intent2, 105);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_detail_love);
    }

    @Override
    protected void initView() {
        context = this;
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        contentId = getIntent().getExtras().getLong("contentId");
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
        love_detail_list = (ListView) findViewById(R.id.love_detail_list);
        love_flout_layout = (RelativeLayout) findViewById(R.id.love_flout_layout);
        detail_collect = (ImageView) findViewById(R.id.detail_collect);
        love_loading_img = (ImageView) findViewById(R.id.love_loading_img);
        // The loaded animation is cast to RotateAnimation, so the resource must define a single
        // rotate element.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        head = View.inflate(this, R.layout.layout_activity_detail_art_head, null);
        detail_art_head_img = (ImageView) head.findViewById(R.id.detail_art_head_img);
        detail_art_head_title = (TextView) head.findViewById(R.id.detail_art_head_title);
        detail_art_head_clazz = (TextView) head.findViewById(R.id.detail_art_head_clazz);
        detail_art_head_date = (TextView) head.findViewById(R.id.detail_art_head_date);
        detail_art_head_author = (TextView) head.findViewById(R.id.detail_art_head_author);
        detail_art_head_preface = (TextView) head.findViewById(R.id.detail_art_head_preface);
        detail_art_head_preface_img = (ImageView) head.findViewById(R.id.detail_art_head_preface_img);

        footer = View.inflate(this, R.layout.layout_activity_detail_art_footer, null);

        detailMessage = (ImageView) findViewById(R.id.detail_message);
        gotoComment = (LinearLayout) findViewById(R.id.goto_comment);
        footerMsg = View.inflate(this, R.layout.layout_activity_detail_timeline_footer, null);
        art_message_listview = (ListView) footerMsg.findViewById(R.id.art_message_listview);

        discuss_kong = (TextView) footerMsg.findViewById(R.id.discuss_kong);
        // Header and footers are added before setAdapter; older platform versions of ListView
        // accept headers only in that order.
        love_detail_list.addHeaderView(head);
        love_detail_list.addFooterView(footer);
        love_detail_list.addFooterView(footerMsg);
        adapter = new DetailLoveAdapter(this, homelists);
        // Created now with the initial userId and token, but attached to art_message_listview only
        // in initData, after data arrives.
        footerAdapter = new DiscussAdapter(this, footerMessagelists, userId, token);
        love_detail_list.setAdapter(adapter);
        setViewListener();
        // Runs last, so every listener is in place before any response can touch the views.
        loadDate();
    }

    /**
     * The first six views use the activity as their click listener; their ids match the cases in
     * onClickEvent. The other views get their own listeners here.
     */
    private void setViewListener() {
        discuss_kong.setOnClickListener(this);
        findViewById(R.id.detail_back).setOnClickListener(this);
        findViewById(R.id.detail_message).setOnClickListener(this);
        findViewById(R.id.detail_collect).setOnClickListener(this);
        findViewById(R.id.detail_share).setOnClickListener(this);
        footerMsg.findViewById(R.id.look_allnews).setOnClickListener(this);

        // Same flow as the discuss_kong case in onClickEvent: it opens the editor for a top-level
        // comment with discussType 3, or the login screen when userId is 0.
        gotoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = (int) SharedPreUtils.get("userId", 0);
                if (userId != 0) {
                    Intent intent = new Intent(LoveDetailActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 3);
                    bundle.putString("comeId", String.valueOf(discussId));
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 105);
                } else {
                    startActivityForResult(new Intent(LoveDetailActivity.this, LoginActivity.class), 100);
                }
            }
        });

        // Tapping a comment opens a dialog with a reply action and a second action. That action
        // deletes the comment when the current user wrote it, and reports it otherwise.
        art_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // DialogPlus builds a centered, cancelable dialog from layout_view_report, full
                // width and wrapping its content height.
                final DialogPlus dialog = DialogPlus.newDialog(context)
                        .setContentHolder(new ViewHolder(R.layout.layout_view_report)) // 设置布局文件
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT) // 设置高度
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
                        // Credentials are refreshed so a reply right after logging in goes out as
                        // the new user.
                        userId = (int) SharedPreUtils.get("userId", 0);
                        token = (String) SharedPreUtils.get("Token", "");
                        if (userId != 0) {
                            Intent intent = new Intent(LoveDetailActivity.this, EditDiscussActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("discussType", 3);
                            bundle.putString("comeId", String.valueOf(discussId)); //消息id。与discussId相同
                            // Setting firstDiscuss to false, along with the parent comment's id
                            // and author id, makes the editor post a reply rather than a top-level
                            // comment.
                            bundle.putBoolean("firstDiscuss", false);
                            bundle.putInt("pId", footerMessagelists.get(position).getDiscuss().getId());
                            bundle.putInt("pUserId", footerMessagelists.get(position).getDiscuss().getUserId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 105);
                            dialog.dismiss();
                        } else {
                            startActivityForResult(new Intent(LoveDetailActivity.this, LoginActivity.class), 100);
                        }
                    }
                });
                dialog.getHolderView().findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // userId is the value last read from SharedPreUtils. A match with the
                        // comment's author deletes the comment; any other user files a report.
                        if (userId == footerMessagelists.get(position).getDiscuss().getUserId()) {
                            delete(position);
                            // The dialog closes after a delete, but stays open after a report;
                            // netReport shows its own spinner and toast.
                            dialog.dismiss();
                        }else{
                            netReport(position);
                        }
                    }
                });
                // The label uses the same author check as the click handler, so the button text
                // always matches the action it runs.
                TextView   reportSureTv = (TextView) dialog.getHolderView().findViewById(R.id.report_sure);
                if(userId == footerMessagelists.get(position).getDiscuss().getUserId()){
                    reportSureTv.setText("删除评论");
                }else{
                    reportSureTv.setText("举报评论");
                }
            }
        });

        // Shows the floating bar (love_flout_layout) while the user scrolls back toward the top,
        // and hides it while scrolling down the content.
        love_detail_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // When scrolling stops with the last row (the comment footer) visible, the
                        // bar ends up visible, so it can be used at the bottom of the page.
                        if (love_detail_list.getLastVisiblePosition() == (love_detail_list.getCount() - 1)) {
                            love_flout_layout.setVisibility(View.GONE);
                            love_flout_layout.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first child's top is at or below 0 pixels as the row scrolls off. With no
                // children the offset is taken as 0.
                View topView = view.getChildAt(0);
                int   top;
                if (topView == null) {
                    top = 0;
                } else {
                    top = topView.getTop();
                }
                // The position change decides first, and the pixel offset breaks ties. For
                // example, from index 4 at top -10 to index 4 at top -30, the content moved up, so
                // SCROLL_UP hides the bar. From index 4 to 2 the result is SCROLL_DOWN and the bar
                // shows. Unchanged values give SCROLL_STOP and leave the bar alone.
                int scrollDirection = SCROLL_STOP;
                if (firstVisibleItem > mLastTopIndex) {
                    scrollDirection = SCROLL_UP;
                } else if (firstVisibleItem < mLastTopIndex) {
                    scrollDirection = SCROLL_DOWN;
                } else {
                    if (top < mLastTopPixel) {
                        scrollDirection = SCROLL_UP;
                    } else if (top > mLastTopPixel) {
                        scrollDirection = SCROLL_DOWN;
                    }
                }
                // Stored on every call, so each comparison is against the previous event only.
                mLastTopIndex = firstVisibleItem;
                mLastTopPixel = top;
                if (scrollDirection == SCROLL_DOWN) {
                    love_flout_layout.setVisibility(View.VISIBLE);
                } else if (scrollDirection == SCROLL_UP) {
                    love_flout_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    //展示数据
    private void initData() {
        // Copies the fields parsed by netDate into the header and the collect icon. It runs on the
        // UI thread after each successful load, and delete also calls it before reloading.
        love_detail_list.setVisibility(View.VISIBLE);
        if (collectStatus) {
            detail_collect.setImageResource(R.drawable.detail_collected);
        } else {
            detail_collect.setImageResource(R.drawable.detail_collect);
        }
        ViewGroup.LayoutParams params = detail_art_head_img.getLayoutParams();
        // The image takes the screen width minus 20 pixels, and its height keeps the server's
        // aspect ratio. For example, a 1080-pixel screen gives scol 1060, and a 750×500 image
        // gives srow (int)(1060 × 0.667) = 706. optDouble yields NaN for a missing size, and (int)
        // of NaN is 0.
        int                    scol   = CommonUtils.getScreenWidth(this) - 20;
        int                    srow   = (int) (scol * (height / width));
        params.height = srow;
        // The application context is passed to Glide, so the load is not tied to this activity's
        // lifecycle.
        Glide.with(App.getAppContext())
                .load(headUrl)
                .into(detail_art_head_img);

        detail_art_head_title.setText(title);
        detail_art_head_clazz.setText(clazz);
        detail_art_head_date.setText(date);
        detail_art_head_author.setText(author);
        // A non-empty preface is shown indented by five spaces, in a font loaded from the app's
        // assets, with its decoration image. Otherwise both preface views are hidden.
        if (!preface.equals("")) {
            detail_art_head_preface.setText("     " + preface);
            detail_art_head_preface.setVisibility(View.VISIBLE);
            detail_art_head_preface_img.setVisibility(View.VISIBLE);
            Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/LanTingHeiS.ttf");
            detail_art_head_preface.setTypeface(mFace);
        } else {
            detail_art_head_preface.setVisibility(View.GONE);
            detail_art_head_preface_img.setVisibility(View.GONE);
            MyLog.e("devtag", "引言为空");
        }
        // The comment adapter is attached here, after the first response, so the footer list is
        // empty until data exists.
        art_message_listview.setAdapter(footerAdapter);
    }


    /**
     * 加载数据
     */
    private void loadDate() {
        // Without a network only a toast appears; no request is made and the spinner is not
        // started.
        if (CommonUtils.isNetworkAvailable()) {
            // The spinner started here is stopped in every response path of netDate.
            love_loading_img.setAnimation(rotateAnimation);
            love_loading_img.setVisibility(View.VISIBLE);
            // netDate runs off the UI thread. All of its view work is posted back through
            // CommonUtils.runOnUIThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    netDate();
                }
            }).start();
        } else {
            ToastUtils.showToast("请检查您的网络");
        }
    }

    /**
     * 网络加载数据
     */
    private void netDate() {
        // userId is added to the query only when it is non-zero, so a logged-in user gets their
        // own collectStatus back.
        String url = null;
        if (userId == 0) {
            url = "http://api.service.example/disser/v2/getDisserDetail?disserId=" + contentId;
        } else {
            if (userId != 0) {
                url = "http://api.service.example/disser/v2/getDisserDetail?disserId=" + contentId + "&userId=" + userId;
            }
        }
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        love_loading_img.clearAnimation();
                        love_loading_img.setVisibility(View.GONE);
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A success needs both HTTP status 200 and a body field code of 200. A bad HTTP
                // status closes the response; a bad body code shows "数据错误".
                if (response.code() == 200) {
                    // The body is read on the callback thread, before switching threads, because a
                    // response body can be read only once.
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int        code       = jsonObject.optInt("code");
                                if (code == 200) {
                                    JSONObject msgObject = jsonObject.optJSONObject("msg");
                                    // collectStatus sits at the top level of the response, while
                                    // every other field is read from the msg object.
                                    collectStatus = jsonObject.optBoolean("collectStatus");
                                    discussId = msgObject.optLong("id");
                                    title = msgObject.optString("title");
                                    preface = msgObject.optString("preface");
                                    JSONObject topImgObject = msgObject.optJSONObject("topImg");
                                    JSONObject infoObject   = msgObject.optJSONObject("info");
                                    JSONArray  keywordArray = msgObject.optJSONArray("keyword");
                                    JSONArray  contentArray = msgObject.optJSONArray("content");
                                    headImgStyle = topImgObject.optInt("style");
                                    headUrl = topImgObject.optString("url");
                                    width = topImgObject.optDouble("width");
                                    height = topImgObject.optDouble("height");
                                    amount = infoObject.optInt("amount");
                                    clazz = infoObject.optString("class");
                                    author = infoObject.optString("author");
                                    date = infoObject.optString("date");

                                    // Called only after discussId is set from this response,
                                    // because netDiscuss uses it as the comeId.
                                    netDiscuss();
                                    // The old rows are cleared and the adapter notified before
                                    // refilling, so a reload never shows stale and new rows
                                    // together.
                                    keywordList.clear();
                                    homelists.clear();
                                    adapter.notifyDataSetChanged();
                                    if (keywordArray != null) {
                                        for (int i = 0; i < keywordArray.length(); i++) {
                                            keywordList.add(keywordArray.optString(i));
                                        }
                                    }
                                    // Posted rather than called directly, so the header is filled
                                    // after the current parsing runnable finishes.
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initData();
                                        }
                                    });

                                    // Without a content array, the header and comments still load,
                                    // but no body rows are added and the error toast shows.
                                    if (contentArray != null) {
                                        for (int j = 0; j < contentArray.length(); j++) {
                                            final ArtDetailhomeBean artDetailhomeBean = new ArtDetailhomeBean();
                                            JSONObject              itemObject        = contentArray.optJSONObject(j);
                                            int                     type              = itemObject.optInt("type");
                                            // Type 1 makes a text row, type 2 an image row and
                                            // type 3 a product group. Any other type still adds a
                                            // row, with none of the three beans set.
                                            if (type == 1) {
                                                ArtDetailTextBean artDetailTextBean = new ArtDetailTextBean();
                                                artDetailTextBean.setId(itemObject.optLong("id"));
                                                artDetailTextBean.setArticleId(itemObject.optLong("articleId"));
                                                artDetailTextBean.setSortNum(itemObject.optInt("sortNum"));
                                                artDetailTextBean.setContent(itemObject.optString("content"));
                                                artDetailTextBean.setType(itemObject.optInt("type"));
                                                artDetailhomeBean.setArtDetailTextBean(artDetailTextBean);
                                                artDetailhomeBean.setItemType(1);
                                            }
                                            if (type == 2) {
                                                ArtDetailImgBean artDetailImgBean = new ArtDetailImgBean();
                                                artDetailImgBean.setSortNum(itemObject.optInt("sortNum"));
                                                artDetailImgBean.setId(itemObject.optLong("id"));
                                                artDetailImgBean.setArticleId(itemObject.optLong("articleId"));
                                                artDetailImgBean.setUrl(itemObject.optString("url"));
                                                artDetailImgBean.setScene(itemObject.optInt("scene"));
                                                artDetailImgBean.setWidth(itemObject.optDouble("width"));
                                                artDetailImgBean.setHeight(itemObject.optDouble("height"));
                                                artDetailImgBean.setColorValue(itemObject.optString("colorValue"));
                                                artDetailImgBean.setRedirectUrl(itemObject.optString("redirectUrl"));
                                                artDetailImgBean.setType(itemObject.optInt("type"));
                                                artDetailImgBean.setNotes(itemObject.optString("notes"));

                                                artDetailhomeBean.setArtDetailImgBean(artDetailImgBean);
                                                artDetailhomeBean.setItemType(2);
                                            }
                                            if (type == 3) {
                                                ArtDetailProductBean artDetailProductBean = new ArtDetailProductBean();
                                                artDetailProductBean.setSortNum(itemObject.optInt("sortNum"));
                                                artDetailProductBean.setType(itemObject.optInt("type"));
                                                JSONArray product = itemObject.optJSONArray("product");
                                                // A product item without a product array keeps an
                                                // empty product bean with only its sort number and
                                                // type.
                                                if (product != null) {
                                                    List<ArtDetailProductListBean> productList = new ArrayList<ArtDetailProductListBean>();
                                                    for (int k = 0; k < product.length(); k++) {
                                                        JSONObject                   productObject          = product.optJSONObject(k);
                                                        ArtDetailProductListBean     artDetailProductListBean     = new ArtDetailProductListBean();
                                                        artDetailProductListBean.setSortNum(productObject
                                                                .optInt("sortNum"));
                                                        artDetailProductListBean.setId(productObject.optString("id"));
                                                        artDetailProductListBean.setImgUrl(productObject.optString("imgUrl"));
                                                        artDetailProductListBean.setBrand(productObject.optString("brand"));
                                                        String name = productObject.optString("name");
                                                        artDetailProductListBean.setName(name);
                                                        artDetailProductListBean.setPrice(productObject.optString("price"));
                                                        artDetailProductListBean.setPriceType(productObject.optString("priceType"));
                                                        artDetailProductListBean.setStatus(productObject.optInt("status"));
                                                        artDetailProductListBean.setStock(productObject.optInt("stock"));
                                                        productList.add(artDetailProductListBean);
                                                    }
                                                    artDetailProductBean.setProduct(productList);
                                                }

                                                artDetailhomeBean.setArtDetailProductBean(artDetailProductBean);
                                                artDetailhomeBean.setItemType(3);
                                            }

                                            // Each add is posted through runOnUIThread. Whether
                                            // these run at once or are queued in order, all adds
                                            // come before the notify posted after the loop.
                                            CommonUtils.runOnUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    homelists.add(artDetailhomeBean);
                                                }
                                            });
                                        }

                                        CommonUtils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // One notify after the loop redraws the whole body,
                                                // and the spinner stops only once the rows are in
                                                // place.
                                                adapter.notifyDataSetChanged();
                                                love_loading_img.clearAnimation();
                                                love_loading_img.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {
                                        MyLog.e("devtag", "内部错误，请重试");
                                        CommonUtils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                love_loading_img.clearAnimation();
                                                love_loading_img.setVisibility(View.GONE);
                                                ToastUtils.showToast("网络连接出错，请重试");
                                            }
                                        });
                                    }
                                } else {
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            love_loading_img.clearAnimation();
                                            love_loading_img.setVisibility(View.GONE);
                                            ToastUtils.showToast("数据错误");
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // This handler already runs on the UI thread, so the spinner is
                                // stopped directly without another post.
                                love_loading_img.clearAnimation();
                                love_loading_img.setVisibility(View.GONE);
                                ToastUtils.showToast("数据错误");
                            }
                        }
                    });
                } else {
                    // The unread body is closed so the connection is released before the error
                    // toast.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            love_loading_img.clearAnimation();
                            love_loading_img.setVisibility(View.GONE);
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取评论
     */
    private void netDiscuss() {
        // The query carries discussType 3 and discussId as comeId. The userId is included in both
        // branches, so both carry the same parameters.
        String url;
        if (userId == 0) {
            url = "https://api.service.example/discuss/v1/getDiscuss?discussType=3&comeId=" + String
                    .valueOf(discussId) + "&userId=" + userId;
        } else {
            url = "https://api.service.example/discuss/v1/getDiscuss?userId=" + userId + "&discussType=3&comeId=" + String
                    .valueOf(discussId) + "&userId=" + userId;
        }
        MyLog.e("devtag", "获取模块评论接口 url=" + url);
        // Unlike netDate, this request sends the token.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("devtag", "获取模块评论接口：onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("devtag", "获取模块评论接口：json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int        code       = jsonObject.optInt("code");
                                if (code == 200) {
                                    // getInt throws when discussCount is missing. The catch below
                                    // then only prints the stack trace, and the badge and list are
                                    // left as they were.
                                    int    discussCount = jsonObject.getInt("discussCount");
                                    String countText    = "" + discussCount;
                                    // Counts above 99 are capped in the badge text; for example,
                                    // 150 shows "99+" and 7 shows "7".
                                    if (discussCount > 99) {
                                        countText = "99+";
                                    }
                                    // The old badge is unbound before a new one is built, so
                                    // repeated reloads do not stack badges on detailMessage.
                                    if (badgeView != null && badgeView.isBind()) {
                                        badgeView.unbind();
                                    }
                                    badgeView = BadgeFactory.createRoundRect(context)
                                            .setTextColor(Color.WHITE)
                                            .setBadgeBackground(Color.RED)
                                            .setTextSize(10)
                                            .setWidthAndHeight(15, 13)
                                            .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                                            .setBadgeCount(countText)
                                            .setSpace(4, 4)
                                            .setShape(3);
                                    // The badge is attached only for a positive count; a count of
                                    // 0 leaves the message icon bare.
                                    if (discussCount > 0) {
                                        badgeView.bind(detailMessage);
                                    } else {
                                        if (badgeView.isBind()) {
                                            badgeView.unbind();
                                        }
                                    }
                                    JSONArray msgArray = jsonObject.optJSONArray("msg");
                                    // A non-empty array replaces the list, but only indices 0 to 2
                                    // become entries. For example, 10 comments give 3 rows, and
                                    // the full list is reached through look_allnews.
                                    if (msgArray.length() > 0) {
                                        footerMessagelists.clear();
                                        discuss_kong.setVisibility(View.GONE);
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            if (i < 3) {
                                                DiscussModelBean discussModelBean = new DiscussModelBean(2);
                                                DiscussBean discussBean  = discussModelBean.getDiscuss();
                                                JSONObject  discussObject = msgArray.optJSONObject(i);
                                                discussModelBean.setLike(discussObject.optBoolean("like"));
                                                JSONObject discussInfoObject = discussObject.optJSONObject("discuss");
                                                discussBean.setId(discussInfoObject.optInt("id"));
                                                discussBean.setDiscussType(discussInfoObject.optInt
                                                        ("discussType"));
                                                discussBean.setComeId(discussInfoObject.optString("comeId"));
                                                discussBean.setUserId(discussInfoObject.optInt("userId"));
                                                discussBean.setUserName(discussInfoObject.optString("userName"));
                                                discussBean.setAvatarUrl(discussInfoObject.optString("avatarUrl"));
                                                discussBean.setCreatedTime(discussInfoObject.optLong("createdTime"));
                                                discussBean.setpId(discussInfoObject.optInt("pId"));
                                                discussBean.setpUserId(discussInfoObject.optInt("pUserId"));
                                                discussBean.setpUserName(discussInfoObject.optString("pUserName"));
                                                // Each DiscussBean field is copied one by one from
                                                // the nested discuss object, using opt getters so
                                                // missing keys give defaults.
                                                discussBean.setpUserName(discussInfoObject.optString("pUserName"));
                                                discussBean.setpAvatarUrl(discussInfoObject.optString("pAvatarUrl"));
                                                discussBean.setpContent(discussInfoObject.optString("pContent"));
                                                discussBean.setContent(discussInfoObject.optString("content"));
                                                discussBean.setLikes(discussInfoObject.optInt("likes"));
                                                footerMessagelists.add(discussModelBean);
                                            }
                                        }
                                        // One notify after filling the list redraws the footer
                                        // list once.
                                        footerAdapter.notifyDataSetChanged();
                                    } else {
                                        MyLog.e("devtag", "评论：空 ");
                                        // An empty response clears the old entries and shows the
                                        // prompt to write the first comment.
                                        footerMessagelists.clear();
                                        footerAdapter.notifyDataSetChanged();
                                        discuss_kong.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // A failed status is only logged, and the comment footer keeps its previous
                    // contents.
                    MyLog.e("devtag", "评论：response.code()=" + response.code());
                    response.close();
                }
            }
        });
    }

    //删除评论
    private void delete(int position) {
        // The map is never filled; the form fields are set directly on the OkGo request below.
        Map<String, Object> params = new HashMap<>();
        // Sends the token and the comment id as form parameters, and adds the version and
        // access-token headers in onBefore.
        OkGo.post("https://api.service.example//discuss/v1/delDiscussStatus")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("discussId", footerMessagelists.get(position).getDiscuss().getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        String json = s;
                        MyLog.e("devtag", "删除json=" + json);

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The boolean msg field reports whether the server deleted the
                            // comment; a missing field reads as false.
                            final boolean msg = jsonObject.optBoolean("msg");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (msg) {
                                        MyLog.e("devtag", "删除成功");
                                        ToastUtils.showToast("删除成功");
                                    } else {
                                        MyLog.e("devtag", "删除失败");
                                        ToastUtils.showToast("删除失败");
                                    }
                                    // After either outcome, the header is redrawn and the whole
                                    // page reloads, which also refetches the comments through
                                    // netDate and netDiscuss.
                                    initData();
                                    loadDate();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error shows only a toast; the list is not reloaded.
                        ToastUtils.showToast("删除失败");
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The headers are added in onBefore, so they are set before the request is
                        // sent.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    //举报评论
    private void netReport(int position) {
        // The spinner shown here is stopped in every outcome below.
        love_loading_img.setAnimation(rotateAnimation);
        love_loading_img.setVisibility(View.VISIBLE);
        // The comment id and user id go in the query string; the params map stays empty.
        String url = "https://api.service.example/discuss/v1/reportDiscuss?discussId=" + footerMessagelists
                .get(position).getDiscuss().getId() + "&userId=" + userId;
        MyLog.e("devtag", "举报url=" + url);
        Map<String, Object> params = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("devtag", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        love_loading_img.clearAnimation();
                        love_loading_img.setVisibility(View.GONE);
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("devtag", "举报json=" + json);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // msg true means the report was accepted. Any other value, or a missing
                        // field, shows "举报失败".
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                love_loading_img.clearAnimation();
                                love_loading_img.setVisibility(View.GONE);
                                if (msg) {
                                    MyLog.e("devtag", "举报成功");
                                    ToastUtils.showToast("举报成功");
                                } else {
                                    MyLog.e("devtag", "举报失败");
                                    ToastUtils.showToast("举报失败");
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body is treated as a failed report: the spinner stops and
                        // "举报失败" shows.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                love_loading_img.clearAnimation();
                                love_loading_img.setVisibility(View.GONE);
                                ToastUtils.showToast("举报失败");
                            }
                        });
                    }
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            love_loading_img.clearAnimation();
                            love_loading_img.setVisibility(View.GONE);
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // isfromSplash comes from the launching intent. When it is set, MainActivity is started
        // before this activity finishes.
        if (isfromSplash) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onClickEvent(View v) {
        // Handles the ids registered with the activity as listener in setViewListener.
        switch (v.getId()) {
            case R.id.detail_back:
                if (isfromSplash) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.detail_message:
                //跳转到评论界面
                Intent intent2 = new Intent(LoveDetailActivity.this, AllDiscussActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("comeId", String.valueOf(discussId));
                bundle2.putInt("discussType", 3);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, 105);
                break;
            case R.id.detail_collect:
                // Collecting needs a logged-in user. Without one, the login screen opens with
                // request code 100.
                userId = (int) SharedPreUtils.get("userId", 0);
                token = (String) SharedPreUtils.get("Token", "");
                if (userId != 0) {
                    netChangeCollect();
                } else {
                    startActivityForResult(new Intent(LoveDetailActivity.this, LoginActivity.class), 100);
                }
                break;
            case R.id.detail_share:
                //创建并显示popupwindow
                menuWindow = new SharePopupWindow(LoveDetailActivity.this, itemsOnClick, R.layout.layout_view_share);
                //显示在底部
                menuWindow.showAtLocation((View) findViewById(R.id.love_detail_layout), Gravity.BOTTOM | Gravity
                        .CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.discuss_kong: {
                // Same first-comment flow as gotoComment, but the token is also refreshed.
                userId = (int) SharedPreUtils.get("userId", 0);
                token = (String) SharedPreUtils.get("Token", "");
                if (userId != 0) {
                    Intent intent = new Intent(LoveDetailActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 3);
                    bundle.putString("comeId", String.valueOf(discussId));
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 105);
                } else {
                    startActivityForResult(new Intent(LoveDetailActivity.this, LoginActivity.class), 100);
                }
            }
            break;
            case R.id.look_allnews:
                // discussId is 0 until the first load succeeds, so the full list cannot be opened
                // with an empty id.
                if (discussId != 0) {
                    Intent intent = new Intent(LoveDetailActivity.this, AllDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("comeId", String.valueOf(discussId));
                    bundle.putInt("discussType", 3);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 105);
                }
                break;
        }
    }

    //收藏 取消收藏
    private void netChangeCollect() {
        // Sends the current collectStatus as the cancel flag: true removes the collection, false
        // adds it. The icon and flag change only after the server confirms.
        love_loading_img.setAnimation(rotateAnimation);
        love_loading_img.setVisibility(View.VISIBLE);
        MyLog.e("devtag", "收藏turn 取消收藏；false/kong 添加收藏=" + collectStatus);
        String url = "https://api.service.example/user/userCollect/v1/saveCollect?collectId=" + discussId + "&userId=" +
                userId + "&collectType=5&cancel=" + collectStatus + "&userId=" + userId;
        MyLog.e("devtag", "收藏url=" + url);
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        love_loading_img.clearAnimation();
                        love_loading_img.setVisibility(View.GONE);
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("devtag", "收藏json=" + json);
                    try {
                        JSONObject    jsonObject = new JSONObject(json);
                        // msg true confirms the change. In that case the icon and collectStatus
                        // flip; otherwise a toast shows and the state is kept.
                        final boolean msg        = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                love_loading_img.clearAnimation();
                                love_loading_img.setVisibility(View.GONE);
                                if (msg) {
                                    if (collectStatus) {
                                        // Result 103 is set only when removing a collection, so
                                        // the calling screen can tell the item was uncollected.
                                        setResult(103);
                                        detail_collect.setImageResource(R.drawable.detail_collect);
                                        collectStatus = false;
                                    } else {
                                        detail_collect.setImageResource(R.drawable.detail_collected);
                                        collectStatus = true;
                                    }
                                } else {
                                    ToastUtils.showToast("网络连接出错，请重试");
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body goes through the onFailure path, which stops the
                        // spinner and shows a toast without reading the exception.
                        onFailure(call, null);
                    }
                } else {
                    MyLog.e("devtag", "收藏 response.code()=" + response.code());
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            love_loading_img.clearAnimation();
                            love_loading_img.setVisibility(View.GONE);
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    MyLog.e("devtag", "调用分享");
                    openShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.btn_wxmom:
                    openShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.btn_sina:
                    openShare(SHARE_MEDIA.SINA);
                    break;
                case R.id.btn_qq:
                    openShare(SHARE_MEDIA.QQ);
                    break;
                case R.id.cancel_share:
                    menuWindow.dismiss();
                    break;
            }
        }
    };

    //分享弹窗
    private void openShare(SHARE_MEDIA Plat) {
        // Shares the preface as text, the title, the top image and a link built from discussId.
        // All of these come from the last successful load.
        new ShareAction(LoveDetailActivity.this).setPlatform(Plat).withText(preface)
                .withTitle(title)
                .withMedia(new UMImage(LoveDetailActivity.this, headUrl))
                .withTargetUrl("http://api.service.example/share/disser.html?disserId=" + discussId)
                .setCallback(umShareListener).share();
        // The popup closes as soon as the share starts; umShareListener reports the result later.
        menuWindow.dismiss();
    }


    //友盟分享监听
    private UMShareListener umShareListener = new UMShareListener() {
        // Each callback shows a toast naming the platform, for success, failure or cancel.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(LoveDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LoveDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(LoveDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 重写onActivityResult()方法, 使其回调执行
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Credentials are re-read after any returning screen, since login or the editor may have
        // changed them.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        // Every screen started with request code 105 (the editor and both comment lists) triggers
        // a comment reload here.
        if (requestCode == 105) {
            MyLog.e("devtag", "刷新评论数据");
            netDiscuss();
        }
        // A login return reloads everything only when the result code is 401; other results leave
        // the page as is.
        if (requestCode == 100 && resultCode == 401) {
            MyLog.e("devtag", "刷新all数据");
            loadDate();
        }
    }
}
