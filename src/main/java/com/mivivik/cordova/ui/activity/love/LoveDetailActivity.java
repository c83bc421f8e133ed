/*
 * Shows a content detail screen: a header with the top image and article info, a list of text,
 * image and product blocks, a keyword-tag footer, and up to three comments. initView builds the
 * list and calls loadDate, which starts a thread for netDate. netDate's handler fills the shared
 * fields and homelists, calls netDiscuss for the comments, and queues initData to bind the header
 * and tags to the UI. Comment, collect, report and share actions need a user id from
 * SharedPreUtils; without one they open LoginActivity for result 100. Returning from a comment
 * screen (request 105) reloads the comments, and a login result of 401 reloads everything.
 */
package com.mivivik.cordova.ui.activity.love;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.activity.AllDiscussActivity;
import com.mivivik.cordova.ui.activity.EditDiscussActivity;
import com.mivivik.cordova.ui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.adapter.DetailLoveAdapter;
import com.mivivik.cordova.ui.adapter.DiscussAdapter;
import com.mivivik.cordova.ui.bean.ArtDetailImgBean;
import com.mivivik.cordova.ui.bean.ArtDetailProductBean;
import com.mivivik.cordova.ui.bean.ArtDetailProductListBean;
import com.mivivik.cordova.ui.bean.ArtDetailTextBean;
import com.mivivik.cordova.ui.bean.ArtDetailhomeBean;
import com.mivivik.cordova.ui.bean.DiscussBean;
import com.mivivik.cordova.ui.view.SelectPicPopupWindow;
import com.mivivik.cordova.ui.view.SharePopupWindow;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle hooks from BaseActivity drive this screen: setContentLayout inflates the layout,
 * initView wires the views and starts the load, and onClickEvent receives clicks for every view
 * registered with this activity as its listener. Request codes 100 (login) and 105 (comment
 * screens) tie the started activities back to onActivityResult.
 */
public class LoveDetailActivity extends BaseActivity {
    /**
     * Read from the launch intent. When true, both back paths start MainActivity before finishing,
     * so MainActivity is in front once this screen closes.
     */
    private boolean isfromSplash;
    private Thread thread;
    /**
     * Direction codes and the previous scroll position share these int fields. SCROLL_STOP,
     * SCROLL_UP and SCROLL_DOWN are only compared with each other. mLastTopIndex and mLastTopPixel
     * start at 3 and 5 and are overwritten by the first onScroll call.
     */
    private int SCROLL_STOP = 0;
    private int SCROLL_UP = 2, mLastTopIndex = 3,
            SCROLL_DOWN = 4, mLastTopPixel = 5;
    /**
     * Both popups are created again on each tap of their toolbar buttons. The click listeners
     * below call dismiss on them, so those handlers only run after the matching popup has been
     * shown.
     */
    private SelectPicPopupWindow newsWindow;
    private SharePopupWindow menuWindow;
    private ListView love_detail_list;
    private RelativeLayout love_flout_layout;
    private TextView discuss_kong;
    //The header of listview
    private View head;
    private ImageView detail_art_head_img;
    private TextView detail_art_head_title;
    private TextView detail_art_head_clazz;
    private TextView detail_art_head_date;
    private TextView detail_art_head_author;
    private TextView detail_art_head_amount;
    private TextView detail_art_head_preface;
    private ImageView detail_art_head_preface_img;
    //The head_image's height:width entity
    private double width;
    /**
     * Both values come from topImg in the detail JSON and are used only as the ratio height /
     * width when initData sizes the header image.
     */
    private double height;
    //The content real information title and more get from internet
    private String title;
    private int amount;
    private String clazz;
    private String author;
    private String date;
    private String preface;

    //The footer of listview
    private View footer;
    private TextView detail_footer_tv11;
    private TextView detail_footer_tv12;
    private TextView detail_footer_tv13;
    private TextView detail_footer_tv14;
    private TextView detail_footer_tv15;

    private View footerMsg;
    private ListView art_message_listview;
    private ImageView detail_collect;
    private RotateAnimation rotateAnimation;
    private ImageView love_loading_img;
    //Whether the content is collected by the user
    private boolean collectStatus;
    /**
     * Taken from the intent and used only to build the detail URL. The id the server returns, held
     * in discussId, is the one used for comments, collecting and sharing.
     */
    private long contentId;
    /**
     * Set from msg.id in the detail response and stays 0 until that response is parsed. It is sent
     * as comeId for comments, as collectId for collecting, and in the share link. The look_allnews
     * click does nothing while it is 0.
     */
    private long discussId;
    private int headImgStyle;
    private String headUrl;
    /**
     * Backs DetailLoveAdapter. It is cleared and refilled on each successful detail load, with the
     * adds done through runOnUIThread so the list is only changed from UI-thread code.
     */
    private List<ArtDetailhomeBean> homelists = new ArrayList<>();
    private DetailLoveAdapter adapter;

    //Footer keywords and discussions
    List<String> keywordList = new ArrayList<>();
    /**
     * Holds at most three comments, because netDiscuss keeps only the first three entries. Click
     * positions in art_message_listview index straight into this list, since that list view has no
     * header rows.
     */
    private List<DiscussBean> footerMessagelists = new ArrayList<>();
    private DiscussAdapter footerAdapter;

    //Discuss
    private View.OnClickListener discussItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the buttons of the comment popup. One button starts a new top-level comment,
            // another opens the full comment list, and the cancel button only closes the popup.
            // Both screens are started with request code 105, so returning from either reloads the
            // comments.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    newsWindow.dismiss();
                    // The user id and token are read again at tap time instead of trusting the
                    // fields, because a login in another screen may have changed them since
                    // initView ran.
                    userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                    token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                    if (userId != 0) {
                        Intent innnet = new Intent(LoveDetailActivity.this, EditDiscussActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("discussType", 3);
                        bundle.putString("comeId", String.valueOf(discussId));
                        bundle.putBoolean("firstDiscuss", true);
                        innnet.putExtras(bundle);
                        startActivityForResult(innnet, 105);
                    } else {
                        Intent inttologin = new Intent(LoveDetailActivity.this, LoginActivity.class);
                        startActivityForResult(inttologin, 100);
                    }
                    break;
                case R.id.btn_pick_photo:
                    newsWindow.dismiss();
                    Intent intdisscuss = new Intent(LoveDetailActivity.this, AllDiscussActivity.class);
                    Bundle bundledis = new Bundle();
                    bundledis.putString("comeId", String.valueOf(discussId));
                    bundledis.putInt("discussType", 3);
                    intdisscuss.putExtras(bundledis);
                    startActivityForResult(intdisscuss, 105);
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
     * Cached copies of the stored login. A user id of 0 means not logged in, and every action that
     * needs an account checks for that value. They are re-read before each such action and in
     * onActivityResult.
     */
    private int userId;
    private String token;
    //Share
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps each share button to a Umeng platform. openShare dismisses the popup after
            // sending, so only the cancel button dismisses it here.
            switch (v.getId()) {
                case R.id.btn_wx:
                    MyLog.e("appdev", "调用分享");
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
        // The extras bundle must be present: getExtras() is dereferenced directly for contentId
        // and isfromSplash. A missing contentId reads as 0 and is still put into the URL.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        contentId = getIntent().getExtras().getLong("contentId");
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
        love_detail_list = (ListView) findViewById(R.id.love_detail_list);
        love_flout_layout = (RelativeLayout) findViewById(R.id.love_flout_layout);
        detail_collect = (ImageView) findViewById(R.id.detail_collect);
        love_loading_img = (ImageView) findViewById(R.id.love_loading_img);
        // The loaded animation is cast to RotateAnimation, so the resource must define a rotate
        // animation at its root. The same instance is reused by every loading spinner in this
        // activity.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                LoveDetailActivity.this, R.anim.rotate_refresh_drawable_default);

        //head
        head = View.inflate(LoveDetailActivity.this, R.layout.layout_activity_detail_art_head, null);
        detail_art_head_img = (ImageView) head.findViewById(R.id.detail_art_head_img);
        detail_art_head_title = (TextView) head.findViewById(R.id.detail_art_head_title);
        detail_art_head_clazz = (TextView) head.findViewById(R.id.detail_art_head_clazz);
        detail_art_head_date = (TextView) head.findViewById(R.id.detail_art_head_date);
        detail_art_head_author = (TextView) head.findViewById(R.id.detail_art_head_author);
        detail_art_head_amount = (TextView) head.findViewById(R.id.detail_art_head_amount);
        detail_art_head_preface = (TextView) head.findViewById(R.id.detail_art_head_preface);
        detail_art_head_preface_img = (ImageView) head.findViewById(R.id.detail_art_head_preface_img);

        //The footer with keyword tags
        footer = View.inflate(LoveDetailActivity.this, R.layout.layout_activity_detail_art_footer, null);
        detail_footer_tv11 = (TextView) footer.findViewById(R.id.detail_footer_tv11);
        detail_footer_tv12 = (TextView) footer.findViewById(R.id.detail_footer_tv12);
        detail_footer_tv13 = (TextView) footer.findViewById(R.id.detail_footer_tv13);
        detail_footer_tv14 = (TextView) footer.findViewById(R.id.detail_footer_tv14);
        detail_footer_tv15 = (TextView) footer.findViewById(R.id.detail_footer_tv15);

        //The bottom remark feild
        footerMsg = View.inflate(LoveDetailActivity.this, R.layout.layout_activity_detail_timeline_footer, null);
        art_message_listview = (ListView) footerMsg.findViewById(R.id.art_message_listview);
        discuss_kong = (TextView) footerMsg.findViewById(R.id.discuss_kong);


        // The header and both footers are added before setAdapter, because older Android releases
        // reject addHeaderView after an adapter is set. The keyword footer is added first, so it
        // sits above the comment footer.
        love_detail_list.addHeaderView(head);
        love_detail_list.addFooterView(footer);
        love_detail_list.addFooterView(footerMsg);
        // The adapter wraps the homelists instance itself, so later clear and add calls only show
        // up after notifyDataSetChanged.
        adapter = new DetailLoveAdapter(LoveDetailActivity.this, homelists);
        love_detail_list.setAdapter(adapter);

        setViewListener();

        // The first load runs here, after the listeners are set, because the load handler touches
        // views and adapters that were created above.
        loadDate();

    }

    /**
     * Registers clicks for the empty-comment label, the toolbar buttons and the see-all link with
     * this activity, so they reach onClickEvent. It also installs the comment-row handlers and the
     * scroll listener that shows or hides the floating toolbar love_flout_layout.
     */
    private void setViewListener() {
        discuss_kong.setOnClickListener(LoveDetailActivity.this);
        findViewById(R.id.detail_back).setOnClickListener(LoveDetailActivity.this);
        findViewById(R.id.detail_message).setOnClickListener(LoveDetailActivity.this);
        findViewById(R.id.detail_collect).setOnClickListener(LoveDetailActivity.this);
        findViewById(R.id.detail_share).setOnClickListener(LoveDetailActivity.this);

        footerMsg.findViewById(R.id.look_allnews).setOnClickListener(LoveDetailActivity.this);
        // A long press opens a plain dialog with a custom report view. Confirming sends netReport
        // for the pressed row and closes the dialog, and cancelling only closes it. Returning true
        // consumes the event, so the normal item click does not also fire.
        art_message_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final AlertDialog dlg = new AlertDialog.Builder(LoveDetailActivity.this).create();
                dlg.show();
                dlg.setCancelable(true);
                Window window = dlg.getWindow();
                final View viewdialog = View.inflate(LoveDetailActivity.this, R.layout.layout_view_report, null);
                window.setContentView(viewdialog);
                View tv_cancel = viewdialog.findViewById(R.id.report_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });

                View tv_ok = viewdialog.findViewById(R.id.report_sure);

                tv_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        netReport(position);
                        dlg.dismiss();
                    }
                });

                return true;
            }
        });

        //点击评论进行回复
        art_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a comment opens the editor as a reply: firstDiscuss is false, and pId
                // and pUserId are the id and author of the tapped comment. Without a login the
                // user is sent to LoginActivity with code 100 instead.
                userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                if (userId != 0) {
                    Intent inttocomments = new Intent(LoveDetailActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 3);
                    bundle.putString("comeId", String.valueOf(discussId));
                    bundle.putBoolean("firstDiscuss", false);
                    bundle.putInt("pId", footerMessagelists.get(position).getId());
                    bundle.putInt("pUserId", footerMessagelists.get(position).getUserId());
                    inttocomments.putExtras(bundle);
                    startActivityForResult(inttocomments, 105);
                } else {
                    Intent inttologin = new Intent(LoveDetailActivity.this, LoginActivity.class);
                    startActivityForResult(inttologin, 100);
                }
            }
        });

        //scroller view
        love_detail_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling comes to rest with the last row visible (the comment
                        // footer is the last row), the floating layout is set GONE and then
                        // VISIBLE, so it ends up visible at the bottom of the page.
                        if (love_detail_list.getLastVisiblePosition() == (love_detail_list.getCount() - 1)) {
                            //Bottom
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
                // The direction comes from comparing the first visible row and the top pixel of
                // the first child with the previous call. For example, going from row 4 at top -30
                // to row 4 at top -80 means a smaller top, so SCROLL_UP hides the toolbar. Going
                // from row 4 to row 3 means SCROLL_DOWN and shows it.
                View v = view.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                int scrollDirection = SCROLL_STOP;
                // On the first call the stored index is 3. A list opened at row 0 is therefore
                // read as SCROLL_DOWN, and the toolbar starts out shown.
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
                // The stored position is updated on every call, so each comparison covers only the
                // movement since the last scroll callback. When nothing moved, the direction stays
                // SCROLL_STOP and visibility is left as it is.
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

    /**
     * Binds the parsed detail fields to the header, the collect icon, the comment adapter and the
     * keyword tags. It runs on the UI thread, queued from netDate's handler, so it needs title,
     * preface, width, height and keywordList to have been set by that parse first.
     */
    private void initData() {
        love_detail_list.setVisibility(View.VISIBLE);

        if (collectStatus) {
            detail_collect.setImageResource(R.drawable.detail_collected);
        } else {
            detail_collect.setImageResource(R.drawable.detail_collect);
        }

        //The extent of head of image
        ViewGroup.LayoutParams params = detail_art_head_img.getLayoutParams();
        // The header image is sized to keep the server's aspect ratio, with the width reduced by
        // 20 pixels. For example, a screen 1080 wide gives 1060, and a 750 by 500 image gives 1060
        // × (500 / 750) ≈ 706 pixels high. A missing height makes optDouble return NaN, and
        // casting NaN to int gives 0.
        int screenWidth = CommonUtils.getScreenWidth(LoveDetailActivity.this) - 20;
        params.height = (int) ((float) screenWidth * (height / width));
        Picasso.with(App.getAppContext()).load(headUrl).into(detail_art_head_img);

        detail_art_head_title.setText(title);
        detail_art_head_clazz.setText(clazz);
        detail_art_head_date.setText(date);
        detail_art_head_author.setText(author);
        detail_art_head_amount.setText(amount + "人浏览");
        // preface comes from optString, which gives an empty string when the key is absent, so
        // equals is never called on null here. The leading spaces indent the text, and the preface
        // label and its image are shown or hidden together.
        if (!preface.equals("")) {
            detail_art_head_preface.setText("     " + preface);
            detail_art_head_preface.setVisibility(View.VISIBLE);
            detail_art_head_preface_img.setVisibility(View.VISIBLE);
            Typeface mtf = Typeface.createFromAsset(getAssets(), "fonts/LanTingHeiS.ttf");
            detail_art_head_preface.setTypeface(mtf);
        } else {
            detail_art_head_preface.setVisibility(View.GONE);
            detail_art_head_preface_img.setVisibility(View.GONE);
            MyLog.e("appdev", "引言为空");
        }

        //comments
        footerAdapter = new DiscussAdapter(LoveDetailActivity.this, footerMessagelists, userId, token);
        // The comment adapter is created on each call of initData, wrapping the same
        // footerMessagelists. netDiscuss's handler calls footerAdapter, so it depends on this
        // having run once already.
        art_message_listview.setAdapter(footerAdapter);

        //The keyword tags
        int lang = 20;
        // This total is only logged. Each tag adds its character length plus 3 to a base of 20, so
        // for example "spring" and "love" give 20 + 9 + 7 = 36.
        for (int i = 0; i < keywordList.size(); i++) {
            lang += keywordList.get(i).length() + 3;
            MyLog.e("appdev", lang + "=lang;底部标签=" + keywordList.get(i));
        }
        int screenWith = CommonUtils.getScreenWidth(LoveDetailActivity.this);
        MyLog.e("appdev", "屏幕宽长度==" + screenWith);
        // Tags are filled in only up to index 4, so any keywords past the fifth are never shown.
        // Tag views that are not filled keep whatever visibility the layout gave them, and on a
        // reload they keep any text set before.
        if (keywordList.size() > 0) {
            detail_footer_tv11.setVisibility(View.VISIBLE);
            detail_footer_tv11.setText("#" + keywordList.get(0));
        }
        if (keywordList.size() > 1) {
            // The second and third tags appear only when the 20 + 3-per-gap character sum stays
            // below the screen width in pixels. For example, "spring" and "love" give 20 + 6 + 3 +
            // 4 = 33, which is below 1080, so the second tag shows. The fourth and fifth tags have
            // no such check.
            int lang1 = 20 + keywordList.get(0).length() + 3 + keywordList.get(1).length();
            MyLog.e("appdev", "长度==" + lang1);
            if (lang1 < screenWith) {
                detail_footer_tv12.setVisibility(View.VISIBLE);
                detail_footer_tv12.setText("#" + keywordList.get(1));
            }
        }
        if (keywordList.size() > 2) {
            int lang2 = 20 + keywordList.get(0).length() + 3 + keywordList.get(1).length() + 3 + keywordList.get(2).length();
            MyLog.e("appdev", "长度==" + lang2);
            if (lang2 < screenWith) {
                detail_footer_tv13.setVisibility(View.VISIBLE);
                detail_footer_tv13.setText("#" + keywordList.get(2));
            }
        }
        if (keywordList.size() > 3) {
            detail_footer_tv14.setVisibility(View.VISIBLE);
            detail_footer_tv14.setText("#" + keywordList.get(3));
        }
        if (keywordList.size() > 4) {
            detail_footer_tv15.setVisibility(View.VISIBLE);
            detail_footer_tv15.setText("#" + keywordList.get(4));
        }
    }

    /**
     * With no network, only a toast is shown and nothing is fetched. Otherwise the spinner starts
     * and netDate runs on a new thread. Every outcome of the request stops the spinner again on
     * the UI thread.
     */
    private void loadDate() {
        if (!CommonUtils.isNetworkAvailable()) {
            TempSingleToast.showToast(App.getAppContext(), "请检查您的网络");
        } else {
            love_loading_img.setAnimation(rotateAnimation);
            love_loading_img.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    netDate();
                }
            }).start();
        }
    }

    /**
     * Fetches the detail JSON. userId is appended only when it is non-zero, so the URL depends on
     * the login state at call time. The request is asynchronous, so this method returns at once
     * and all results arrive in the callback.
     */
    private void netDate() {
        String url = null;
        if (userId == 0) {
            url = "http://api.contentapp.example/disser/v1/getDisserDetail?disserId=" + contentId;
        } else if (userId != 0) {
            url = "http://api.contentapp.example/disser/v1/getDisserDetail?disserId=" + contentId + "&userId=" + userId;
        }
        MyLog.e("appdev", "专题详情 url=" + url);
        // The callback runs off the UI thread, so every view change and all JSON parsing are
        // posted through runOnUIThread. The body is read into a string first, because the response
        // cannot be read from the posted runnable later.
        HttpClient.requestGetAsyncNoHeader(url, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        love_loading_img.clearAnimation();
                        love_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Two status checks gate the parse: the HTTP code must be 200, and then the JSON
                // code field must be 200. Each failure stops the spinner and shows its own toast.
                // Only the non-200 HTTP branch closes the response explicitly, because string()
                // has already consumed the body in the other branch.
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("appdev", "专题详情 json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    JSONObject object2 = jsonObject.optJSONObject("msg");
                                    // collectStatus is read from the top-level object, not from
                                    // msg. A missing key gives false, so the icon then shows as
                                    // not collected.
                                    collectStatus = jsonObject.optBoolean("collectStatus");
                                    // msg, topImg and info are dereferenced without null checks.
                                    // If any of them is missing, the resulting exception is not a
                                    // JSONException, so the catch below does not handle it.
                                    discussId = object2.optLong("id");
                                    title = object2.optString("title");
                                    preface = object2.optString("preface");
                                    JSONObject topImgObject = object2.optJSONObject("topImg");
                                    JSONObject infoObject = object2.optJSONObject("info");
                                    JSONArray jsonArray1 = object2.optJSONArray("keyword");
                                    JSONArray jsonArray2 = object2.optJSONArray("content");
                                    headImgStyle = topImgObject.optInt("style");
                                    headUrl = topImgObject.optString("url");
                                    width = topImgObject.optDouble("width");
                                    height = topImgObject.optDouble("height");

                                    amount = infoObject.optInt("amount");
                                    clazz = infoObject.optString("class");
                                    author = infoObject.optString("author");
                                    date = infoObject.optString("date");

                                    // The comment request starts as soon as discussId is known,
                                    // before the keywords and content are parsed. Its response is
                                    // handled later, after initData, which is queued just below
                                    // from this same runnable.
                                    netDiscuss();

                                    // A reload (e.g. after login) replaces the previous data
                                    keywordList.clear();
                                    if (jsonArray1 != null) {
                                        for (int g = 0; g < jsonArray1.length(); g++) {
                                            keywordList.add(jsonArray1.optString(g));
                                        }
                                    }
                                    // initData is queued and not called directly. It runs after
                                    // this parse runnable ends, by which time the keywords are
                                    // filled and the content adds have been queued ahead of it.
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initData();
                                        }
                                    });

                                    // A missing content array leads to the error toast, even
                                    // though the header fields were already set and initData is
                                    // already queued.
                                    if (jsonArray2 != null) {
                                        homelists.clear();
                                        for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                                            final ArtDetailhomeBean artDetailhomeBean = new ArtDetailhomeBean();
                                            JSONObject contentObject = jsonArray2.optJSONObject(i2);
                                            // Each entry becomes one ArtDetailhomeBean, with item
                                            // type 1 for text, 2 for an image and 3 for a product
                                            // group. An entry of any other type is still added,
                                            // with no bean set and its item type left at the
                                            // default.
                                            int type = contentObject.optInt("type");
                                            //1,文字
                                            if (type == 1) {
                                                ArtDetailTextBean artDetailTextBean = new ArtDetailTextBean();
                                                artDetailTextBean.setId(contentObject.optLong("id"));
                                                artDetailTextBean.setArticleId(contentObject.optLong("articleId"));
                                                artDetailTextBean.setSortNum(contentObject.optInt("sortNum"));
                                                artDetailTextBean.setContent(contentObject.optString("content"));
                                                artDetailTextBean.setType(contentObject.optInt("type"));
                                                artDetailhomeBean.setArtDetailTextBean(artDetailTextBean);
                                                artDetailhomeBean.setItemType(1);
                                            }
                                            //2,图片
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
                                                artDetailImgBean.setNotes(contentObject.optString("notes"));
                                                artDetailhomeBean.setArtDetailImgBean(artDetailImgBean);
                                                artDetailhomeBean.setItemType(2);
                                            }
                                            //3,商品
                                            if (type == 3) {
                                                ArtDetailProductBean artDetailProductBean = new ArtDetailProductBean();
                                                artDetailProductBean.setSortNum(contentObject.optInt("sortNum"));
                                                artDetailProductBean.setType(contentObject.optInt("type"));

                                                JSONArray productArray = contentObject.optJSONArray("product");
                                                if (productArray != null) {
                                                    List<ArtDetailProductListBean> productList = new ArrayList<ArtDetailProductListBean>();
                                                    for (int j = 0; j < productArray.length(); j++) {
                                                        JSONObject productObject = productArray.optJSONObject(j);
                                                        ArtDetailProductListBean artDetailProductListBean = new ArtDetailProductListBean();
                                                        artDetailProductListBean.setSortNum(productObject.optInt("sortNum"));
                                                        artDetailProductListBean.setId(productObject.optString("id"));
                                                        artDetailProductListBean.setImgUrl(productObject.optString("imgUrl"));
                                                        artDetailProductListBean.setBrand(productObject.optString("brand"));
                                                        artDetailProductListBean.setName(productObject.optString("name"));
                                                        artDetailProductListBean.setPrice(productObject.optString("price"));
                                                        artDetailProductListBean.setPriceType(productObject.optString("priceType"));
                                                        artDetailProductListBean.setStatus(productObject.optInt("status"));
                                                        productList.add(artDetailProductListBean);
                                                        MyLog.e("appdev", "内容解析    产品");
                                                    }
                                                    artDetailProductBean.setProduct(productList);
                                                }
                                                artDetailhomeBean.setArtDetailProductBean(artDetailProductBean);
                                                artDetailhomeBean.setItemType(3);
                                            }

                                            // Each add is queued separately, in loop order. The
                                            // notifyDataSetChanged below is queued after all of
                                            // them, so the adapter is told about the change only
                                            // after the whole list has been handed over.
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
                                                adapter.notifyDataSetChanged();
                                                love_loading_img.clearAnimation();
                                                love_loading_img.setVisibility(View.GONE);
                                            }
                                        });

                                    } else {
                                        // Reached when msg has no content array. It uses the same
                                        // recovery as the other failures: stop the spinner and
                                        // show the network error toast.
                                        MyLog.e("appdev", "内部错误，请重试");
                                        CommonUtils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                love_loading_img.clearAnimation();
                                                love_loading_img.setVisibility(View.GONE);
                                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                            }
                                        });
                                    }
                                } else {
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            love_loading_img.clearAnimation();
                                            love_loading_img.setVisibility(View.GONE);
                                            TempSingleToast.showToast(App.getAppContext(), "数据错误");
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // This handler runs inside the UI-thread runnable, so it can touch
                                // the spinner directly without posting.
                                MyLog.e("appdev", "走异常");
                                e.printStackTrace();
                                love_loading_img.clearAnimation();
                                love_loading_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(), "数据错误");
                            }
                        }
                    });
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            love_loading_img.clearAnimation();
                            love_loading_img.setVisibility(View.GONE);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                    MyLog.e("appdev", "专题详情 response.code()=" + response.code());
                    // Only this non-200 branch closes the response. The 200 branch read the whole
                    // body through string().
                    response.close();
                }
            }
        });
    }


    /**
     * Loads comments for discussType 3 and the current discussId, adding userId when logged in.
     * The header token is sent separately through requestGetAsync. The handler keeps at most three
     * comments and toggles the empty label. It needs footerAdapter to exist, which means initData
     * must have run once.
     */
    private void netDiscuss() {
        String url;
        if (userId == 0) {
            url = "https://api.contentapp.example/discuss/v1/getDiscuss?discussType=3" +
                    "&comeId=" + String.valueOf(discussId) + "&userId=" + userId;
        } else {
            url = "https://api.contentapp.example/discuss/v1/getDiscuss?userId=" + userId +
                    "&discussType=3&comeId=" + String.valueOf(discussId) + "&userId=" + userId;
        }
        // The token is kept out of the log
        MyLog.e("appdev", "获取模块评论接口 url=" + url);

        // A failure only logs. The comment list and the empty label keep their previous state.
        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("appdev", "获取模块评论接口：onFailure");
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
                    MyLog.e("appdev", "获取模块评论接口：json=" + json);

                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    JSONArray msgArray = jsonObject.optJSONArray("msg");
                                    // When comments exist, the old list is replaced by the first
                                    // three entries and the empty label is hidden. For example,
                                    // five comments from the server become three rows, and the
                                    // full set is reached through look_allnews.
                                    if (msgArray.length() > 0) {
                                        footerMessagelists.clear();
                                        discuss_kong.setVisibility(View.GONE);
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            // Entries past index 2 are skipped but still looped
                                            // over, so the loop always runs over the whole array.
                                            if (i < 3) {
                                                DiscussBean discussBean = new DiscussBean();
                                                JSONObject discussObject = msgArray.optJSONObject(i);
                                                discussBean.setLike(discussObject.optBoolean("like"));
                                                JSONObject discussObject2 = discussObject.optJSONObject("discuss");

                                                discussBean.setId(discussObject2.optInt("id"));
                                                discussBean.setDiscussType(discussObject2.optInt("discussType"));
                                                discussBean.setComeId(discussObject2.optString("comeId"));
                                                discussBean.setUserId(discussObject2.optInt("userId"));
                                                discussBean.setUserName(discussObject2.optString("userName"));
                                                discussBean.setAvatarUrl(discussObject2.optString("avatarUrl"));
                                                discussBean.setCreatedTime(discussObject2.optLong("createdTime"));
                                                discussBean.setpId(discussObject2.optInt("pId"));
                                                discussBean.setpUserId(discussObject2.optInt("pUserId"));
                                                discussBean.setpUserName(discussObject2.optString("pUserName"));
                                                discussBean.setpUserName(discussObject2.optString("pUserName"));
                                                discussBean.setpAvatarUrl(discussObject2.optString("pAvatarUrl"));
                                                discussBean.setpContent(discussObject2.optString("pContent"));
                                                discussBean.setContent(discussObject2.optString("content"));
                                                discussBean.setLikes(discussObject2.optInt("likes"));
                                                footerMessagelists.add(discussBean);
                                            }
                                        }
                                        footerAdapter.notifyDataSetChanged();
                                    } else {
                                        MyLog.e("appdev", "评论：空 ");
                                        // An empty array clears the list and shows the
                                        // empty-comment label. Tapping that label opens the editor
                                        // for a first comment.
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
                    MyLog.e("appdev", "评论：response.code()=" + response.code());
                    response.close();
                }
            }
        });
    }


    /**
     * Reports the comment at the given row, using the id from footerMessagelists. That row index
     * is valid because the comment list has no header rows. The request is a DELETE with an empty
     * parameter map, and the result is read from the boolean msg field.
     */
    private void netReport(int position) {
        love_loading_img.setAnimation(rotateAnimation);
        love_loading_img.setVisibility(View.VISIBLE);

        String url = "https://api.contentapp.example/discuss/v1/reportDiscuss?discussId=" + footerMessagelists.get(position).getId()
                + "&userId=" + userId;
        MyLog.e("appdev", "举报url=" + url);
        final Map<String, Object> params = new HashMap<>();
        // The spinner is started before the call, and every branch of the callback stops it again
        // on the UI thread.
        HttpClient.requestDeleteAsync(url, token, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("appdev", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        love_loading_img.clearAnimation();
                        love_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("appdev", "举报json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // msg is read before posting, so the parse runs on the HTTP thread and
                        // only the boolean crosses over to the UI thread. A missing key counts as
                        // false and shows the failure toast.
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                love_loading_img.clearAnimation();
                                love_loading_img.setVisibility(View.GONE);
                                if (msg) {
                                    MyLog.e("appdev", "举报成功");
                                    TempSingleToast.showToast(App.getAppContext(), "举报成功");
                                } else {
                                    MyLog.e("appdev", "举报失败");
                                    TempSingleToast.showToast(App.getAppContext(), "举报失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                love_loading_img.clearAnimation();
                                love_loading_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(), "举报失败");
                            }
                        });
                    }
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            love_loading_img.clearAnimation();
                            love_loading_img.setVisibility(View.GONE);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                    MyLog.e("appdev", "举报 response.code()=" + response.code());
                }
            }
        });
    }


    /**
     * Umeng page and session tracking are paired: onPageStart and onResume here, and onPageEnd and
     * onPause in onPause, under the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("专题详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("专题详情");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the toolbar back button: when launched from the splash, MainActivity
        // is started first, and this activity always finishes.
        if (isfromSplash) {
            //来自Splash
            Intent inttomainactivity = new Intent(LoveDetailActivity.this, MainActivity.class);
            startActivity(inttomainactivity);
        }
        finish();
    }

    /**
     * Receives clicks for every view registered with this activity in setViewListener. Login-gated
     * actions re-read the stored user id first, and go to LoginActivity with code 100 when it is
     * 0.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.detail_back:
                if (isfromSplash) {
                    //来自Splash
                    Intent inttomainactivity = new Intent(LoveDetailActivity.this, MainActivity.class);
                    startActivity(inttomainactivity);
                }
                finish();
                break;
            // The comment popup is rebuilt on each tap and anchored at the bottom center of the
            // root layout. Its buttons are handled by discussItemsOnClick.
            case R.id.detail_message:
                newsWindow = new SelectPicPopupWindow(LoveDetailActivity.this, discussItemsOnClick,
                        R.layout.layout_view_news_pop, "评论");
                newsWindow.showAtLocation(findViewById(R.id.love_detail_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Collecting needs a login. When logged in, netChangeCollect sends the opposite of the
            // current collectStatus.
            case R.id.detail_collect:
                userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                if (userId != 0) {
                    netChangeCollect();
                } else {
                    Intent inttologin = new Intent(LoveDetailActivity.this, LoginActivity.class);
                    startActivityForResult(inttologin, 100);
                }
                break;
            case R.id.detail_share:
                menuWindow = new SharePopupWindow(LoveDetailActivity.this, itemsOnClick,
                        R.layout.layout_view_share);
                menuWindow.showAtLocation(findViewById(R.id.love_detail_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // The empty-comment label works like the popup's new-comment button: firstDiscuss is
            // true and there is no parent comment.
            case R.id.discuss_kong:
                userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                if (userId != 0) {
                    Intent intneTaddcomment = new Intent(LoveDetailActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 3);
                    bundle.putString("comeId", String.valueOf(discussId));
                    bundle.putBoolean("firstDiscuss", true);
                    intneTaddcomment.putExtras(bundle);
                    startActivityForResult(intneTaddcomment, 105);
                } else {
                    Intent inttologin = new Intent(LoveDetailActivity.this, LoginActivity.class);
                    startActivityForResult(inttologin, 100);
                }
                break;
            case R.id.look_allnews:
                // Guarded on discussId so the full list is not opened before the detail load has
                // set a real id.
                if (discussId != 0) {
                    Intent intMsg = new Intent(LoveDetailActivity.this, AllDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("comeId", String.valueOf(discussId));
                    bundle.putInt("discussType", 3);
                    intMsg.putExtras(bundle);
                    startActivityForResult(intMsg, 105);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the collection state. cancel=collectStatus asks the server to remove the item when
     * it is collected and to add it otherwise. The icon and collectStatus flip only when the
     * server's msg is true. Any failure leaves both unchanged and shows a toast.
     */
    private void netChangeCollect() {
        love_loading_img.setAnimation(rotateAnimation);
        love_loading_img.setVisibility(View.VISIBLE);
        MyLog.e("appdev", "收藏turn 取消收藏；false/kong 添加收藏=" + collectStatus);
        // collectType=5 and the discussId from the detail load identify the item. The userId
        // parameter appears twice in the query string.
        String url = "https://api.contentapp.example/user/userCollect/v1/saveCollect?collectId=" +
                discussId + "&userId=" + userId + "&collectType=5&cancel=" + collectStatus + "&userId=" + userId;
        MyLog.e("appdev", "收藏url=" + url);
        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        love_loading_img.clearAnimation();
                        love_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("appdev", "收藏json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                love_loading_img.clearAnimation();
                                love_loading_img.setVisibility(View.GONE);
                                if (msg) {
                                    // After a successful call, the local state flips.
                                    // Un-collecting also sets result code 103 for whichever
                                    // activity started this one. Collecting sets no result.
                                    if (collectStatus) {
                                        setResult(103);
                                        detail_collect.setImageResource(R.drawable.detail_collect);
                                        collectStatus = false;
                                    } else {
                                        detail_collect.setImageResource(R.drawable.detail_collected);
                                        collectStatus = true;
                                    }
                                } else {
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                love_loading_img.clearAnimation();
                                love_loading_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            }
                        });
                    }
                } else {
                    MyLog.e("appdev", "收藏 response.code()=" + response.code());
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            love_loading_img.clearAnimation();
                            love_loading_img.setVisibility(View.GONE);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });

                }
            }
        });
    }

    /**
     * Share outcome callbacks. Each one shows a toast naming the platform, and errors also log the
     * throwable's message when there is one.
     */
    private UMShareListener umShareListener = new UMShareListener() {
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
     * Shares the loaded title as both text and title, the header image URL as media, and a link
     * built from discussId. Before the detail load finishes these are null or 0.
     */
    private void openShare(SHARE_MEDIA Plat) {
        new ShareAction(this).setPlatform(Plat)
                .withText(title)
                .withTitle(title)
                .withMedia(new UMImage(this, headUrl))
                .withTargetUrl("http://api.contentapp.example/share/disser.html?disserId=" + discussId)
                .setCallback(umShareListener)
                .share();
        // The share popup is dismissed right after the share starts. The outcome arrives later
        // through umShareListener.
        menuWindow.dismiss();
    }

    /**
     * Every result is first forwarded to UMShareAPI so the Umeng share flow can finish. The stored
     * login is then re-read for all request codes, because a login screen may have changed it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        //评论返回刷新
        if (requestCode == 105) {
            MyLog.e("appdev", "刷新评论数据");
            // Code 105 covers the comment editor and the full comment list. Returning from either
            // reloads only the comments, whatever the result code.
            netDiscuss();
        }
        //登录返回刷新
        if (requestCode == 100 && resultCode == 401) {
            // Only a login screen that returns result code 401 triggers a full reload. That reload
            // calls netDate again, which clears and refills the keywords and content.
            MyLog.e("appdev", "刷新all数据");
            loadDate();
        }

    }

}
