/*
 * Shows one article: it reads the article id from the launching intent, fetches the detail JSON,
 * and fills a header view, a body list of text, image and product entries, a keyword footer and a
 * footer with up to three comments. It also wires the bottom bar for commenting, collecting,
 * sharing and reporting. Network callbacks arrive off the main thread and hand their view changes
 * to CommonUtils.runOnUIThread. Parsed fields and lists live in activity fields that parsing,
 * initData and the click handlers share. The comment, collect and share calls use the server-side
 * id, which is set only once a detail response has been parsed. Login-dependent actions reread
 * userId and token from shared preferences and open the login screen when the stored userId is 0.
 */
package com.mivivik.cordova.ui.activity.art;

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
import com.mivivik.cordova.ui.adapter.DetailArtAdapter;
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
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity {
    //头部
    private ImageView detail_art_head_img;
    private TextView detail_art_head_title;
    private TextView detail_art_head_clazz;
    private TextView detail_art_head_date;
    private TextView detail_art_head_author;
    private TextView detail_art_head_amount;
    private TextView detail_art_head_preface;
    private ListView artDetailListView;
    private ListView art_message_listview;
    private DetailArtAdapter adapter;
    private RelativeLayout artDetail_flout_layout;
    private ImageView art_loading_img;
    private ImageView detail_art_head_preface_img;

    /**
     * Pixel size of the head image as reported in the response's topImg object. Only their ratio
     * matters: initData uses it to size the header image to the screen width.
     */
    private double width;
    private double height;
    private String headUrl;
    private String title;
    private String clazz;
    private String author;
    private String date;
    private int amount;
    private String preface;
    private int userId;
    private String token;

    /**
     * Article id taken from msg.id in the detail response. It stays 0 until a detail request
     * succeeds. The comment, reply, collect and share requests are all built from this value
     * rather than from contentId.
     */
    private long id;
    private RotateAnimation rotateAnimation;

    //判断收藏状态
    private boolean collectStatus;
    /**
     * Article id passed in by the launching intent. It is read in initView and used only to build
     * the detail request URL in netDate.
     */
    private long contentId;
    private int headImgStyle;

    /**
     * Body entries for DetailArtAdapter. The adapter is built on this same list instance, so the
     * response handler clears and refills it in place and then calls notifyDataSetChanged instead
     * of replacing the reference.
     */
    private List<ArtDetailhomeBean> homelists = new ArrayList<>();
    /**
     * Image URLs in display order: the head image first, then each type 2 content image in the
     * order the content array lists them. The list is handed to App.setPictureList once the body
     * has been loaded.
     */
    final List<String> ViewPagerlists = new ArrayList<>();//全是图片地址的viewpager

    /**
     * Keyword strings from msg.keyword. initData shows at most the first five of them as tags
     * prefixed with a hash sign in the footer.
     */
    private List<String> keywordList = new ArrayList<>();

    private View head;
    private View footer;
    private View footerMsg;
    //内容的底部
    private TextView detail_footer_tv11;
    private TextView detail_footer_tv12;
    private TextView detail_footer_tv13;
    private TextView detail_footer_tv14;
    private TextView detail_footer_tv15;

    private TextView discuss_kong;

    //尾部评论
    private List<DiscussBean> footerMessagelists = new ArrayList<>();
    /**
     * Read from the intent extras; a missing key reads as false. When it is true, both the bar's
     * back button and the system back start MainActivity before this activity finishes.
     */
    private boolean isfromSplash;

    /**
     * Direction codes for the scroll listener; only the fact that they differ matters.
     * mLastTopIndex and mLastTopPixel hold the previous first visible position and its top offset.
     * Their starting values 3 and 5 are just the first baseline: a first callback at position 0
     * compares as smaller, so it reads as SCROLL_DOWN and shows the floating bar.
     */
    private int SCROLL_STOP = 0;
    private int SCROLL_UP = 2;
    private int mLastTopIndex = 3;
    private int SCROLL_DOWN = 4;
    private int mLastTopPixel = 5;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_detail_article);
    }

    /**
     * Reads the login state and extras, looks up the bottom bar views, and inflates the header and
     * two footers and attaches them to the main list. It then starts the detail load and registers
     * the listeners. The header widgets stay empty until initData fills them from a response.
     */
    @Override
    protected void initView() {
        // A missing stored userId reads as 0, which the rest of the class treats as not logged in;
        // a missing token reads as an empty string. Both are read again before each
        // login-dependent action, because a login started from this screen can change them.
        userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");

        // getExtras() must return a bundle here, or this line throws. A missing contentId reads as
        // 0 through Bundle.getLong.
        contentId = getIntent().getExtras().getLong("contentId");
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");

        artDetailListView = (ListView) findViewById(R.id.art_detail_list);
        artDetail_flout_layout = (RelativeLayout) findViewById(R.id.artdetail_flout_layout);
        detail_collect = (ImageView) findViewById(R.id.detail_collect);
        detail_share = (ImageView) findViewById(R.id.detail_share);
        art_loading_img = (ImageView) findViewById(R.id.art_loading_img);
        // The rotating animation shown on art_loading_img while a request runs. The request
        // handlers clear the animation and hide the image when they finish.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(ArticleDetailActivity.this, R.anim.rotate_refresh_drawable_default);
        //头部
        head = View.inflate(ArticleDetailActivity.this, R.layout.layout_activity_detail_art_head, null);
        detail_art_head_img = (ImageView) head.findViewById(R.id.detail_art_head_img);
        detail_art_head_title = (TextView) head.findViewById(R.id.detail_art_head_title);
        detail_art_head_clazz = (TextView) head.findViewById(R.id.detail_art_head_clazz);
        detail_art_head_date = (TextView) head.findViewById(R.id.detail_art_head_date);
        detail_art_head_author = (TextView) head.findViewById(R.id.detail_art_head_author);
        detail_art_head_amount = (TextView) head.findViewById(R.id.detail_art_head_amount);
        detail_art_head_preface = (TextView) head.findViewById(R.id.detail_art_head_preface);
        detail_art_head_preface_img = (ImageView) head.findViewById(R.id.detail_art_head_preface_img);

        //内容的底部
        footer = View.inflate(ArticleDetailActivity.this, R.layout.layout_activity_detail_art_footer, null);
        detail_footer_tv11 = (TextView) footer.findViewById(R.id.detail_footer_tv11);
        detail_footer_tv12 = (TextView) footer.findViewById(R.id.detail_footer_tv12);
        detail_footer_tv13 = (TextView) footer.findViewById(R.id.detail_footer_tv13);
        detail_footer_tv14 = (TextView) footer.findViewById(R.id.detail_footer_tv14);
        detail_footer_tv15 = (TextView) footer.findViewById(R.id.detail_footer_tv15);

        //尾部评论：
        footerMsg = View.inflate(ArticleDetailActivity.this, R.layout.layout_activity_detail_timeline_footer, null);
        art_message_listview = (ListView) footerMsg.findViewById(R.id.art_message_listview);
        discuss_kong = (TextView) footerMsg.findViewById(R.id.discuss_kong);

        textViews = new TextView[4];
        textViews[0] = detail_footer_tv11;

        // The header and both footers are added before setAdapter, which ListView on older Android
        // versions requires. footerMsg is added last, so the comment block sits below the keyword
        // footer and is the list's final row.
        artDetailListView.addHeaderView(head);
        artDetailListView.addFooterView(footer);
        artDetailListView.addFooterView(footerMsg);
        adapter = new DetailArtAdapter(ArticleDetailActivity.this, homelists);
        artDetailListView.setAdapter(adapter);
        loadDate();
        setViewListener();
    }

    /**
     * Registers this activity as the click listener for the bar buttons, the empty-comments text
     * and the all-comments link; onClickEvent switches on these same view ids. It also adds the
     * long-press report dialog and the tap-to-reply handler on the comment list, plus the scroll
     * listener that hides or shows the floating bar.
     */
    private void setViewListener() {
        findViewById(R.id.detail_back).setOnClickListener(this);
        findViewById(R.id.detail_message).setOnClickListener(this);
        footerMsg.findViewById(R.id.look_allnews).setOnClickListener(this);
        discuss_kong.setOnClickListener(this);
        detail_collect.setOnClickListener(this);
        detail_share.setOnClickListener(this);
        // Long-pressing a comment opens a report dialog. Confirming calls netReport with the
        // pressed row's position, which indexes footerMessagelists directly because no header rows
        // are added to the comment list. Returning true consumes the long press.
        art_message_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog dialog = new AlertDialog.Builder(ArticleDetailActivity.this).create();
                dialog.show();
                dialog.setCancelable(true);
                // The window's content view is replaced only after show(), once AlertDialog has
                // built its own layout, so the report layout takes its place.
                Window window = dialog.getWindow();
                View dialogView = View.inflate(ArticleDetailActivity.this, R.layout.layout_view_report, null);
                window.setContentView(dialogView);

                dialogView.findViewById(R.id.report_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netReport(position);
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
        // Tapping a comment opens the editor as a reply: firstDiscuss is false, and the tapped
        // comment's id and author id are passed as pId and pUserId. ArticleDetailActivity.this.id
        // is written out in full because the listener's own id parameter shadows the field.
        // Without a stored login, the login screen opens with request code 100 instead.
        art_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                if (userId != 0) {
                    Intent intent = new Intent(ArticleDetailActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 1);
                    bundle.putString("comeId", String.valueOf(ArticleDetailActivity.this.id));
                    bundle.putBoolean("firstDiscuss", false);
                    bundle.putInt("pId", footerMessagelists.get(position).getId());
                    bundle.putInt("pUserId", footerMessagelists.get(position).getUserId());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 104);
                } else {
                    startActivityForResult(new Intent(ArticleDetailActivity.this, LoginActivity.class), 100);
                }
            }
        });
        artDetailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops with the last row visible, the floating bar ends up
                    // visible. getCount includes the header and both footers, so that last row is
                    // the comment footer.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int lastVisiblePosition = artDetailListView.getLastVisiblePosition();
                        if (lastVisiblePosition == artDetailListView.getCount() - 1) {
                            artDetail_flout_layout.setVisibility(View.GONE);
                            artDetail_flout_layout.setVisibility(View.VISIBLE);
                        }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first child's top offset, which is zero or negative while that row scrolls
                // off, measures movement that stays within the same first position. With no
                // children, scrollY stays 0.
                View c = view.getChildAt(0);
                int scrollY = 0;
                if (c == null) {
                    scrollY = 0;
                } else {
                    scrollY = c.getTop();
                }
                int action = SCROLL_STOP;

                // A change of index decides first: going from first visible 4 to 5 is SCROLL_UP.
                // At the same index the offset decides: a top going from -40 to -80 means the
                // content moved up, which is SCROLL_UP, while -80 to -40 is SCROLL_DOWN. Equal
                // values keep SCROLL_STOP and leave the bar as it is.
                if (firstVisibleItem > mLastTopIndex) {
                    action = SCROLL_UP;
                } else if (firstVisibleItem < mLastTopIndex) {
                    action = SCROLL_DOWN;
                } else {
                    if (scrollY < mLastTopPixel) {
                        action = SCROLL_UP;
                    } else if (scrollY > mLastTopPixel) {
                        action = SCROLL_DOWN;
                    }
                }

                // The baseline is updated on every callback, so each direction is judged against
                // the previous callback only, not against where the gesture started.
                mLastTopIndex = firstVisibleItem;
                mLastTopPixel = scrollY;
                // Moving back toward the top shows the floating bar; moving further into the
                // article hides it.
                if (action == SCROLL_DOWN) {
                    artDetail_flout_layout.setVisibility(View.VISIBLE);
                } else if (action == SCROLL_UP) {
                    artDetail_flout_layout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Fills the header from the fields parsed in netDate, sets the collect icon, creates the
     * comment adapter and lays out the keyword tags. It runs on the UI thread after a successful
     * detail response. preface is never null here, because optString returns an empty string for a
     * missing key.
     */
    private void initData() {
        artDetailListView.setVisibility(View.VISIBLE);

        // The header image height keeps the server's aspect ratio at the screen width minus 20 px.
        // For example, a 1080 px screen gives 1060, and a 750 by 500 image then gives (int)(1060 *
        // 500 / 750.0) = 706. The existing LayoutParams object is changed in place.
        ViewGroup.LayoutParams params = detail_art_head_img.getLayoutParams();
        int imgwidth = CommonUtils.getScreenWidth(ArticleDetailActivity.this) - 20;
        params.height = (int) (imgwidth * (height / width));

        // Picasso loads the head image asynchronously and shows the same placeholder drawable
        // while loading and on error.
        Picasso.with(App.getAppContext()).load(headUrl).placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu).into(detail_art_head_img);
        // The font is created from assets on each call and applied to the title, class, date,
        // author and view count, and to the preface when one is shown. The title also gets fake
        // bold.
        Typeface fontFace = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/LanTingHeiS.ttf");
        detail_art_head_title.setText(title);
        detail_art_head_title.setTypeface(fontFace);
        detail_art_head_title.getPaint().setFakeBoldText(true);
        detail_art_head_clazz.setText(clazz);
        detail_art_head_clazz.setTypeface(fontFace);
        detail_art_head_date.setText(date);
        detail_art_head_date.setTypeface(fontFace);
        detail_art_head_author.setText(author);
        detail_art_head_author.setTypeface(fontFace);
        detail_art_head_amount.setText(amount + "人浏览");
        detail_art_head_amount.setTypeface(fontFace);
        // An empty preface hides both the text and its decoration image. Otherwise the text is
        // indented with leading spaces and both views are made visible.
        if (!preface.equals("")) {
            detail_art_head_preface.setText("     " + preface);
            detail_art_head_preface.setVisibility(View.VISIBLE);
            detail_art_head_preface_img.setVisibility(View.VISIBLE);
            detail_art_head_preface.setTypeface(fontFace);
        } else {
            detail_art_head_preface.setVisibility(View.GONE);
            detail_art_head_preface_img.setVisibility(View.GONE);
            MyLog.e("appdebug", "引言为空");
        }

        // The icon follows collectStatus from the response. netChangeCollect later flips the icon
        // and the flag together.
        if (collectStatus) {
            detail_collect.setImageResource(R.drawable.detail_collected);
        } else {
            detail_collect.setImageResource(R.drawable.detail_collect);
        }

        // A new DiscussAdapter is created over footerMessagelists on each call, with the current
        // userId and token. netDiscuss refills that same list and then calls
        // footerAdapter.notifyDataSetChanged().
        footerAdapter = new DiscussAdapter(ArticleDetailActivity.this, footerMessagelists, userId, token);

        art_message_listview.setAdapter(footerAdapter);

        // The running total over all keywords only feeds the log; the checks below recompute lang
        // for two and three tags. Each estimate is 20, plus the keyword character counts, plus 3
        // between tags. For example, keywords of 4 and 6 characters give 20 + 4 + 3 + 6 = 33,
        // which is compared against the screen width in pixels.
        final int size = keywordList.size();
        int lang = 20;

        for (int g = 0; g < keywordList.size(); g++) {
            lang = lang + keywordList.get(g).length() + 3;

            MyLog.e("appdebug", lang + "=lang;" + "底部标签=" + keywordList.get(g));
        }
        int screenWith = CommonUtils.getScreenWidth(ArticleDetailActivity.this);

        MyLog.e("appdebug", "屏幕宽长度==" + screenWith);

        // The first tag is shown whenever there is at least one keyword. The second and third are
        // shown only while their length estimate stays below the screen width. The fourth and
        // fifth are shown whenever they exist, with no width check.
        if (keywordList.size() > 0) {
            detail_footer_tv11.setVisibility(View.VISIBLE);
            detail_footer_tv11.setText("#" + keywordList.get(0));
        }
        if (keywordList.size() > 1) {
            lang = 20 + keywordList.get(0).length() + 3 + keywordList.get(1).length();
            MyLog.e("appdebug", "长度==" + lang);
            if (lang < screenWith) {
                detail_footer_tv12.setVisibility(View.VISIBLE);
                detail_footer_tv12.setText("#" + keywordList.get(1));
            }
        }
        if (keywordList.size() > 2) {
            lang = 20 + keywordList.get(0).length() + 3 + keywordList.get(1).length() + 3 + keywordList.get(2).length();
            MyLog.e("appdebug", "长度==" + lang);
            if (lang < screenWith) {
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
     * Entry point for a full load, used at start-up and when a login screen returns with result
     * code 401. With no network it only shows a toast. Otherwise it starts the spinner and runs
     * netDate on a new thread.
     */
    private void loadDate() {
        if (!CommonUtils.isNetworkAvailable()) {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            art_loading_img.setAnimation(rotateAnimation);
            art_loading_img.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    netDate();
                }
            }).start();
        }
    }

    /**
     * Requests the article detail, adding userId to the query only when one is stored. On success
     * it parses msg into the header fields, the keyword list and typed body entries, and starts
     * netDiscuss. It then has initData run, and finally hides the spinner, refreshes the body
     * adapter and publishes the image list.
     */
    private void netDate() {
        String url = null;
        if (userId == 0) {
            url = "http://api.app.example/article/v1/getArticleDetail?articleId=" + contentId;
        } else if (userId != 0) {
            url = "http://api.app.example/article/v1/getArticleDetail?articleId=" + contentId + "&userId=" + userId;
        }
        MyLog.e("appdebug", "文章详情 url=" + url);
        // okhttp3 Callback methods run on a background thread, so the view updates below are
        // handed to CommonUtils.runOnUIThread.
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                art_loading_img.clearAnimation();
                                art_loading_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            }
                        });
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Two status layers are checked: the HTTP code here, and the code field inside the
                // JSON body below. Both must be 200 for the article to load.
                if (response.code() == 200) {
                    // The body is read and parsed on the callback thread, and only the resulting
                    // objects are handed to the UI runnable. If the JSON cannot be parsed, the
                    // catch below calls hideLoadingWithToast.
                    final String json = response.body().string();
                    MyLog.e("appdebug", "文章详情 json=" + json);
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        final JSONObject object2 = jsonObject.optJSONObject("msg");
                        final int code = jsonObject.optInt("code");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 200) {
                                    // All three lists are cleared before they are refilled, so a
                                    // reload after a login replaces the entries instead of
                                    // appending a second copy.
                                    homelists.clear();
                                    keywordList.clear();
                                    ViewPagerlists.clear();
                                    // collectStatus is read from the top level of the response,
                                    // beside code, while all other article data sits under msg.
                                    collectStatus = jsonObject.optBoolean("collectStatus");
                                    id = object2.optLong("id");
                                    title = object2.optString("title");
                                    preface = object2.optString("preface");
                                    JSONObject topImgObject = object2.optJSONObject("topImg");
                                    JSONObject infoObject = object2.optJSONObject("info");
                                    JSONArray keywordArray = object2.optJSONArray("keyword");
                                    JSONArray contentArray = object2.optJSONArray("content");

                                    // topImg and info are used without a null check, so the
                                    // response must contain both objects.
                                    headImgStyle = topImgObject.optInt("style");
                                    headUrl = topImgObject.optString("url");
                                    ViewPagerlists.add(headUrl);//第一张是头图
                                    width = topImgObject.optDouble("width");
                                    height = topImgObject.optDouble("height");
                                    amount = infoObject.optInt("amount");
                                    clazz = infoObject.optString("class");
                                    author = infoObject.optString("author");
                                    date = infoObject.optString("date");
                                    // netDiscuss starts only after id has been set from msg.id,
                                    // because the comment request is keyed by that id.
                                    netDiscuss();
                                    if (keywordArray != null) {
                                        for (int g = 0; g < keywordArray.length(); g++) {
                                            keywordList.add(keywordArray.optString(g));
                                        }
                                    }

                                    // By this point the header fields and keywordList are filled,
                                    // and initData reads both.
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initData();
                                        }
                                    });

                                    // Each content entry becomes one ArtDetailhomeBean, and its
                                    // itemType tells which bean slot is set: 1 for text, 2 for an
                                    // image, 3 for a product list. An entry of any other type is
                                    // still added, with no slot set and no item type assigned
                                    // here.
                                    if (contentArray != null) {
                                        for (int i = 0; i < contentArray.length(); i++) {
                                            final ArtDetailhomeBean artDetailhomeBean = new ArtDetailhomeBean();
                                            final JSONObject contentObject = contentArray.optJSONObject(i);
                                            int type = contentObject.optInt("type");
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
                                                // Body image URLs are appended after the head image,
                                                // so the second image entry lands at index 2 of
                                                // ViewPagerlists.
                                                ViewPagerlists.add(contentObject.optString("url"));
                                            }
                                            if (type == 3) {
                                                ArtDetailProductBean artDetailProductBean = new ArtDetailProductBean();
                                                artDetailProductBean.setSortNum(contentObject.optInt("sortNum"));
                                                artDetailProductBean.setType(contentObject.optInt("type"));
                                                JSONArray productArray = contentObject.optJSONArray("product");
                                                // A product block without a product array is still
                                                // added, but no product list is set on its bean.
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
                                                    }
                                                    artDetailProductBean.setProduct(productList);
                                                }
                                                artDetailhomeBean.setArtDetailProductBean(artDetailProductBean);
                                                artDetailhomeBean.setItemType(3);
                                            }
                                            CommonUtils.runOnUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    homelists.add(artDetailhomeBean);
                                                }
                                            });
                                        }

                                        // Hiding the spinner, refreshing the adapter and
                                        // publishing the image list happen once, after the loop.
                                        // They sit inside the content-array check, so they run
                                        // only when the response has a content array.
                                        CommonUtils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                art_loading_img.clearAnimation();
                                                art_loading_img.setVisibility(View.GONE);
                                                adapter.notifyDataSetChanged();
                                                App.getAppInstance().setPictureList(ViewPagerlists);

                                            }
                                        });
                                    }

                                } else {
                                    // A body code other than 200 shows a data-error toast and
                                    // stops the spinner. The lists were not cleared on this path,
                                    // so earlier content stays on screen.
                                    MyLog.e("appdebug", "返回数据错误");
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            art_loading_img.clearAnimation();
                                            art_loading_img.setVisibility(View.GONE);
                                            TempSingleToast.showToast(App.getAppContext(), "数据错误");
                                        }
                                    });
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // On a parse failure the error is logged and reported through
                        // hideLoadingWithToast, which posts to the UI thread because this catch
                        // runs on the callback thread.
                        MyLog.e("appdebug", "走异常");
                        e.printStackTrace();
                        hideLoadingWithToast("数据错误");
                    }
                } else {
                    // A non-200 HTTP status is reported to the user as a network error and stops
                    // the spinner.
                    MyLog.e("appdebug", "文章详情 response.code()=" + response.code());
                    hideLoadingWithToast("网络连接出错，请重试");
                }
            }
        });
    }

    /**
     * Created in initData over footerMessagelists. netDiscuss only notifies this adapter and never
     * replaces it.
     */
    private DiscussAdapter footerAdapter;
    private TextView[] textViews;




    /**
     * Fetches comments for the article, with discussType 1 and comeId set to id, sending the
     * stored token. It keeps at most the first three comments in footerMessagelists and shows or
     * hides the empty-comments prompt. It runs after each detail load and whenever a screen
     * started with request code 104 returns.
     */
    private void netDiscuss() {
        String url;
        if (userId == 0) {
            url = "https://api.app.example/discuss/v1/getDiscuss?discussType=1&comeId=" + String.valueOf(id) + "&userId=" + userId;
        } else {
            url = "https://api.app.example/discuss/v1/getDiscuss?userId=" + userId + "&discussType=1&comeId=" + String.valueOf(id) + "&userId=" + userId;
        }
        // the token stays out of the log
        MyLog.e("appdebug", "获取模块评论接口 url=" + url);
        // A failed request is only logged, and the footer keeps whatever it showed before.
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("appdebug", "获取模块评论接口：onFailure");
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
                    MyLog.e("appdebug", "获取模块评论接口：json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.optInt("code");
                                // Parsing happens inside the UI runnable. A JSON error is only
                                // printed and leaves the footer unchanged, while a body code other
                                // than 200 shows the network-error toast.
                                if (code == 200) {
                                    JSONArray msgArray = jsonObject.optJSONArray("msg");
                                    // An empty array shows the empty-comments prompt and leaves
                                    // footerMessagelists as it was. A non-empty array hides the
                                    // prompt and rebuilds the list from scratch.
                                    if (msgArray.length() > 0) {
                                        discuss_kong.setVisibility(View.GONE);
                                        footerMessagelists.clear();
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            // Only indices 0 to 2 are parsed, so a response with
                                            // ten comments still fills just three rows.
                                            if (i < 3) {
                                                DiscussBean discussBean = new DiscussBean();
                                                JSONObject discussObject = msgArray.optJSONObject(i);
                                                discussBean.setLike(discussObject.optBoolean("like"));
                                                // Each array item holds a like flag at its top level
                                                // and the comment itself under discuss. The comment
                                                // includes the parent comment's id, author and
                                                // content, and pUserName is set twice with the same
                                                // value.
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
                                        MyLog.e("appdebug", "评论：空 ");
                                        discuss_kong.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    });
                } else {
                    MyLog.e("appdebug", "评论：response.code()=" + response.code());
                }
            }
        });
    }

    /**
     * Toggles whether the article is collected for the user. The cancel parameter carries the
     * current collectStatus, so true asks for removal and false asks for addition, as the log line
     * states. The icon and the flag flip only when the server answers code 200 with msg true.
     */
    private void netChangeCollect() {
        art_loading_img.setAnimation(rotateAnimation);
        art_loading_img.setVisibility(View.VISIBLE);
        MyLog.e("appdebug", "turn 取消收藏；false 添加收藏|||" + collectStatus);
        String url = "https://api.app.example/user/userCollect/v1/saveCollect?collectId=" + id + "&userId=" + userId + "&collectType=2" + "&cancel=" + collectStatus + "&userId=" + userId;
        // the token stays out of the log
        MyLog.e("appdebug", "收藏url=" + url);
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        art_loading_img.clearAnimation();
                        art_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("appdebug", "收藏json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                final int code = jsonObject.optInt("code");
                                MyLog.e("appdebug", "收藏json=" + code);
                                if (code == 200) {
                                    final boolean msg = jsonObject.optBoolean("msg");
                                    art_loading_img.clearAnimation();
                                    art_loading_img.setVisibility(View.GONE);
                                    if (msg == true) {
                                        // Result code 103 is set for the launching screen whenever
                                        // a toggle succeeds, whichever direction it went.
                                        ArticleDetailActivity.this.setResult(103);
                                        if (collectStatus) {
                                            detail_collect.setImageResource(R.drawable.detail_collect);
                                            collectStatus = false;
                                        } else {
                                            detail_collect.setImageResource(R.drawable.detail_collected);
                                            collectStatus = true;
                                        }
                                    }
                                } else if (code == 0) {
                                    // Body code 0 shows a login-expired toast and stops the
                                    // spinner; the stored credentials are left as they are.
                                    TempSingleToast.showToast(App.getAppContext(), "登录超时，请重新登录");
                                    art_loading_img.clearAnimation();
                                    art_loading_img.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoadingWithToast("数据错误");
                            }
                        }
                    });
                } else {
                    MyLog.e("appdebug", "收藏 response.code()=" + response.code());
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            art_loading_img.clearAnimation();
                            art_loading_img.setVisibility(View.GONE);
                        }
                    });

                }
            }
        });
    }

    /**
     * Reports the comment at the given footer position through a DELETE request with an empty
     * parameter map. The comment id is read from footerMessagelists before the request starts, so
     * position must still be valid in that list at this point.
     */
    private void netReport(final int position) {
        art_loading_img.setAnimation(rotateAnimation);
        art_loading_img.setVisibility(View.VISIBLE);
        String url = "https://api.app.example/discuss/v1/reportDiscuss?discussId=" + footerMessagelists.get(position).getId() + "&userId=" + userId;

        // the token stays out of the log
        MyLog.e("appdebug", "举报url=" + url);
        Map<String, Object> params = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("appdebug", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.e("appdebug", "举报失败");
                        art_loading_img.clearAnimation();
                        art_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "举报失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("appdebug", "举报json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Success is judged only from the boolean msg field; the body's code field
                        // is not read here.
                        final boolean msg = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                art_loading_img.clearAnimation();
                                art_loading_img.setVisibility(View.GONE);
                                if (msg) {
                                    MyLog.e("appdebug", "举报成功");
                                    TempSingleToast.showToast(App.getAppContext(), "举报成功");
                                } else {
                                    MyLog.e("appdebug", "举报失败");
                                    TempSingleToast.showToast(App.getAppContext(), "举报失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoadingWithToast("举报失败");
                    }
                } else {
                    MyLog.e("appdebug", "举报 response.code()=" + response.code());
                    hideLoadingWithToast("举报失败");
                }
            }
        });
    }

    /**
     * Posts stopping the spinner and showing the toast to the UI thread, so network callbacks can
     * call it from their own thread.
     */
    private void hideLoadingWithToast(final String msg) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                art_loading_img.clearAnimation();
                art_loading_img.setVisibility(View.GONE);
                TempSingleToast.showToast(App.getAppContext(), msg);
            }
        });
    }

    /**
     * The collect and share icons in the bottom bar, looked up in initView.
     */
    private ImageView detail_collect, detail_share;

    /**
     * Both popups are created afresh on each tap; the popup listeners below dismiss the current
     * instance.
     */
    private SelectPicPopupWindow newsWindow;
    private SharePopupWindow menuWindow;

    /**
     * Umeng analytics page tracking: onPageStart and onResume here pair with onPageEnd and onPause
     * in onPause, under the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文章详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章详情");
        MobclickAgent.onPause(this);
    }
    /**
     * Behaves like the back button in the bar: when the activity was opened from the splash flow,
     * MainActivity is started before this activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (isfromSplash) {
           startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Handles the ids registered in setViewListener. Commenting and collecting reread the stored
     * login first and fall back to LoginActivity with request code 100. The comment screens use
     * request code 104, so onActivityResult reloads the comment footer when they return.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.detail_back:
                if (isfromSplash) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.detail_message:
                // Opens the comment popup anchored to the bottom of the root layout; itemsOnClick
                // handles its buttons.
                newsWindow = new SelectPicPopupWindow(ArticleDetailActivity.this, itemsOnClick, R.layout.layout_view_news_pop, "评论");
                newsWindow.showAtLocation(findViewById(R.id.art_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.detail_collect:
                userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");

                if (userId != 0) {
                    netChangeCollect();
                } else {
                    startActivityForResult(new Intent(ArticleDetailActivity.this, LoginActivity.class), 100);
                }
                break;
            case R.id.detail_share:
                menuWindow = new SharePopupWindow(ArticleDetailActivity.this, artitemsOnClick, R.layout.layout_view_share);
                menuWindow.showAtLocation(findViewById(R.id.art_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.discuss_kong:
                userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                if (userId != 0) {
                    Intent intent = new Intent(ArticleDetailActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 1);
                    bundle.putString("comeId", String.valueOf(id));
                    bundle.putBoolean("firstDiscuss", true);//是第一条评论还是回复
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 104);
                } else {
                    startActivityForResult(new Intent(ArticleDetailActivity.this, LoginActivity.class), 100);
                }
                break;
            // Opening the all-comments screen requires no login check.
            case R.id.look_allnews:
                Intent intent = new Intent(ArticleDetailActivity.this, AllDiscussActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("comeId", String.valueOf(id));
                bundle.putInt("discussType", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 104);
                break;
        }

    }

    /**
     * Buttons of the comment popup, each of which dismisses the popup first. btn_take_photo opens
     * the comment editor for a new top-level comment, or the login screen when no userId is
     * stored. btn_pick_photo opens the all-comments screen, and cancel_addhead only closes the
     * popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    newsWindow.dismiss();
                    userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
                    token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
                    if (userId != 0) {
                        Intent intent = new Intent(ArticleDetailActivity.this, EditDiscussActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("discussType", 1);
                        bundle.putString("comeId", String.valueOf(id));
                        bundle.putBoolean("firstDiscuss", true);//是第一条评论还是回复
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 104);

                    } else {
                        startActivityForResult(new Intent(ArticleDetailActivity.this, LoginActivity.class), 100);
                    }
                    break;
                case R.id.btn_pick_photo:
                    newsWindow.dismiss();
                    Intent intent = new Intent(ArticleDetailActivity.this, AllDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("comeId", String.valueOf(id));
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
     * Maps each button in the share popup to a share target passed to openShare; cancel_share only
     * closes the popup.
     */
    private View.OnClickListener artitemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                //微信好友
                case R.id.btn_wx:
                    openShare(SHARE_MEDIA.WEIXIN);
                    break;
                //微信朋友圈
                case R.id.btn_wxmom:
                    openShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                //新浪微博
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

    /**
     * Shares the article title as both title and text, along with the head image and a link built
     * from the server-side id, and then closes the share popup. The outcome is reported to
     * umShareListener2. Before a detail response has arrived, id is still 0 and headUrl is unset.
     */
    private void openShare(SHARE_MEDIA Plat) {
        new ShareAction(ArticleDetailActivity.this)
                .setPlatform(Plat)
                .withTitle(title)
                .withText(title)
                .withMedia(new UMImage(ArticleDetailActivity.this, headUrl))
                .withTargetUrl("http://api.app.example/share/article.html?articleId=" + id)
                .setCallback(umShareListener2)
                .share();
        menuWindow.dismiss();
    }

    /**
     * Shows a toast for a successful, failed or cancelled share. On failure it also logs the
     * throwable's message when one is given.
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
            Toast.makeText(ArticleDetailActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Forwards every result to the share API first, then rereads the login state, since
     * LoginActivity may have changed it. Request code 104 reloads the comment footer. Request code
     * 100 with result code 401 reloads the whole article, so the detail URL now includes the new
     * userId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        App.getAppInstance().getUMAPI().onActivityResult(requestCode, resultCode, data);
        userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        if (requestCode == 104) {
            MyLog.e("appdebug", "刷新评论数据");
            netDiscuss();//刷新评论评论数据
        }
        if (requestCode == 100 && resultCode == 401) {
            MyLog.e("appdebug", "刷新all数据");
            loadDate();//刷新整个数据
        }

    }


}
