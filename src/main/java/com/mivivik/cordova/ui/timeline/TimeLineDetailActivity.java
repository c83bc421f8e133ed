/*
 * Shows one timeline in a list: a header with its info and episode grid, one row per timeline
 * entry, a comment section in the footer, and a right-hand drawer of related products. initView
 * wires the views and calls loadDate; netDate then fills the header fields, filmPartsList,
 * homelists and contentList. When the intent carries a recognized episode and time,
 * checkUserHistory merges them with the saved progress and setVoiceSearchList hides the entries
 * after that point. A "timeLineAdd" event then reveals hidden entries one at a time while
 * ACRCloudService runs. finishPutData saves progress on exit, and page and netRequestState drive
 * comment paging.
 */
package com.mivivik.cordova.ui.timeline;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.CheckTimelineHistoryEntity;
import com.mivivik.cordova.common.entity.TimeLineProductEntity;
import com.mivivik.cordova.common.event.VoiceEvent;
import com.mivivik.cordova.custom.CustomDrawerLayout;
import com.mivivik.cordova.custom.PullLeftView.GlideImageRatioListener;
import com.mivivik.cordova.custom.badgeView.BadgeFactory;
import com.mivivik.cordova.custom.badgeView.BadgeView;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.activity.AllDiscussActivity;
import com.mivivik.cordova.oldui.activity.EditDiscussActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.adapter.AllDiscussAdapter;
import com.mivivik.cordova.oldui.adapter.DetailTimeLineAdapter;
import com.mivivik.cordova.oldui.adapter.SelectPartsAdapter;
import com.mivivik.cordova.oldui.adapter.SelectPartsAdapter2;
import com.mivivik.cordova.oldui.bean.ArticleMain;
import com.mivivik.cordova.oldui.bean.DiscussModelBean;
import com.mivivik.cordova.oldui.bean.FilmPartsBean;
import com.mivivik.cordova.oldui.bean.ImgUrlBean;
import com.mivivik.cordova.oldui.bean.ProductBean;
import com.mivivik.cordova.oldui.bean.TimeLineDetailProductBean;
import com.mivivik.cordova.oldui.bean.TimeLineDetailhomeBean;
import com.mivivik.cordova.oldui.view.NoScrollGridView;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.service.ACRCloudService;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.DeviceUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanyusong.y_divideritemdecoration.Dp2Px;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as click listener to several views in setViewListener, so
 * BaseActivity must implement View.OnClickListener; the ids registered that way are the ones
 * handled in onClickEvent.
 */
public class TimeLineDetailActivity extends BaseActivity {


    private ImageView detailMessage, detail_collect, detail_share, detail_time_head_authorIcon;
    private ImageView detailBack;
    private LinearLayout hotDiscuss;
    private ImageView detail_timeline_head_img;
    private TextView detail_timeline_head_title;
    private TextView detail_timeline_head_tips;
    private TextView detail_time_head_clazz;
    private TextView detail_time_head_date;
    private TextView detail_time_head_author;
    private TextView detail_time_head_releaseTime;
    private TextView detail_time_head_releaseArea;
    private TextView detail_time_head_performer;
    private TextView detail_time_head_forkNum;
    private TextView selectparts_state;
    private TextView detail_time_head_totalEpisodes;
    private ListView art_message_listview;
    private TextView discuss_kong;
    private NoScrollGridView time_selectparts2;
    private NoScrollGridView time_selectparts;
    private LinearLayout select_parts_layout;
    private LinearLayout gotoComment;
    private LinearLayout bottomLayout;

    /**
     * Adapter over homelists, the visible rows; every change to homelists needs
     * adapter.notifyDataSetChanged before the list reflects it.
     */
    private DetailTimeLineAdapter adapter;
    /**
     * partsAdapter shows the first twelve episodes (list) in the header grid; partsAdapter2 stays
     * null until selectOpen builds it over list2.
     */
    private SelectPartsAdapter partsAdapter;
    private SelectPartsAdapter partsAdapter2;
    /**
     * Header fields filled by netDate from the response's info object and drawn by initData; until
     * that request succeeds they keep their Java defaults.
     */
    private String topImgUrl;
    private String authorIcon;
    private String titleContent;
    private String releaseTime;
    private String date;
    private String author;
    private int amount;
    private String releaseArea;
    private String performer;
    private int forkNum;
    private int totalEpisodes;
    private int lineClass;
    private String tips;
    private boolean serialState;
    /**
     * Server-side timeline id from the detail response, distinct from contentId; it is the comeId
     * for comments and the collectId for collecting, and stays 0 until netDate succeeds, which the
     * look_allnews click checks.
     */
    private long id;
    /**
     * Timeline id taken from the intent extras in initView; every timeline request (detail,
     * products, history, progress) is keyed by it.
     */
    private int contentId;
    /**
     * Read again from SharedPreUtils before most user actions because login can happen in
     * LoginActivity while this screen is open; 0 means not logged in.
     */
    private int userId;
    private String token;
    /**
     * Sent as the cancel flag when collecting, so true asks the server to remove the collection;
     * flipped only after the server answers msg true.
     */
    private boolean collectStatus;

    private View head;
    private View footer;
    /**
     * Comment paging state: 0 means idle and 2 means a pull-up load of the next page is in flight;
     * every outcome of netDiscuss, and discussFailed, sets it back to 0.
     */
    private int netRequestState;
    /**
     * Set by scrollTo so the next idle scroll state re-applies setSelection(finalI + 1) once the
     * smooth scroll stops.
     */
    private boolean isSelected;
    /**
     * URL of the first image of the first entry in episode gotoCollection; noGetHintPic turns
     * false once it is found so later entries cannot replace it.
     */
    private String hintPic;
    private boolean noGetHintPic = true;
    /**
     * netDate appends each new episode number plus a slash, then swaps the last slash for a
     * suffix: new episodes 5 and 7 give the prefix, then "5/7", then the suffix.
     */
    private String hintText = "本次更新";


    public int getContentId() {
        return contentId;
    }

    /**
     * Loading spinner shown in loadImgLayout while the detail request runs; each netDate outcome
     * stops it and hides both views.
     */
    AnimationDrawable animationDrawable;
    ImageView time_loading_img;
    RelativeLayout loadImgLayout;
    AllDiscussAdapter footerAdapter;

    /**
     * Thread of the latest loadData call; a new load interrupts and drops the previous one before
     * starting its own.
     */
    private Thread thread;
    /**
     * Direction codes for onScroll; mLastTopIndex and mLastTopPixel hold the first visible
     * position and its top offset from the previous onScroll call, and their initial values only
     * affect the first callback.
     */
    private int SCROLL_STOP = 0;
    private int SCROLL_UP = 2;
    private int mLastTopIndex = 3;
    private int SCROLL_DOWN = 4;
    private int mLastTopPixel = 5;
    private ListView timelineDetailList;
    RelativeLayout timelineDetail_flout_layout;
    ImageView detailSelectDrama;
    private Context context;
    private SwipeRefreshLayout allDiscussRefresh;

    /**
     * From the intent extras; when true, leaving by back also starts MainActivity.
     */
    private boolean isfromSplash;
    /**
     * Comment-count badge; netDiscuss binds it to detailMessage while the count is above 0 and
     * unbinds it otherwise.
     */
    private BadgeView badgeView;
    private CustomDrawerLayout drawLayout;
    private LinearLayout drawProductRightLayout;
    private TextView drawLayoutProductCount;
    private RecyclerView drawLayoutRecyclerView;
    /**
     * Two-column product grid in the right drawer, filled once by getProductCount.
     */
    private BaseQuickAdapter<TimeLineProductEntity.MsgBean.ProductsBean, BaseViewHolder> productAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_detail_timeline);
    }

    /**
     * Fades the view from opaque to transparent over 300 ms and sets it GONE when the animation
     * ends; the listener is added after start() but still receives the end callback because the
     * animation finishes later. Used when the episode popup is dismissed.
     */
    public void propetyAnim2(final ImageView iv) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "alpha", 1f, 0.9f, 0.7f, 0.5f, 0.2f, 0f);
        animator.setDuration(300);
        animator.setRepeatCount(0);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * Fade-in counterpart of propetyAnim2: the view is made VISIBLE at once and its alpha runs
     * from 0 to 1 over 300 ms.
     */
    private void propetyAnim(ImageView iv) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "alpha", 0f, 0.2f, 0.5f, 0.7f, 0.9f, 1f);
        animator.setDuration(300);
        animator.setRepeatCount(0);
        animator.start();
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Indicator shown while the episode popup is open; propetyAnim fades it in and the popup's
     * dismiss listener fades it out.
     */
    private ImageView iv_all;

    /**
     * Whether the episode popup is open; flipped once when the popup is shown and once in its
     * dismiss listener, so it stays in step as long as each show is followed by one dismiss.
     */
    private boolean isOpenMenu = false;

    /**
     * The popup currently shown, or null; the dismiss listener clears it, so a later click builds
     * a new PopupWindow around the same popView.
     */
    public PopupWindow mPop;

    /**
     * 显示全部分集弹窗
     */
    public PopupWindow showPopWindow(View view, final ImageView iv_all) {
        // Gravity.BOTTOM with a y offset equal to bottomLayout's height places the popup directly
        // above the bottom bar. The background drawable is set because PopupWindow needs one for
        // outside touches to dismiss it on older platform versions.
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, bottomLayout.getHeight());
        // The content view is made focusable so key events reach the OnKeyListener below, which
        // dismisses the popup on back.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Dismissal from any source (back key, outside touch, touch on content, a second click on
        // the shortcut) fades out iv_all, flips isOpenMenu back and drops the reference.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                propetyAnim2(iv_all);
                isOpenMenu = !isOpenMenu;
                mPop = null;

            }
        });

        view.setOnKeyListener(new View.OnKeyListener() {// 如果焦点不在popupwindow中，则无法响应
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
                    mPop.dismiss();
                    return true;
                }
                return false;
            }
        });

        // A touch that reaches the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();

                }
                return false;
            }
        });

        return mPop;
    }


    /**
     * Sets up the right-hand product drawer: the opener stays hidden until getProductCount finds
     * products, and the list takes 630/750 of the window width, so a 1080 px wide window gives
     * 1080 * 630 / 750 = 907 px. The adapter and divider must exist before getProductCount runs,
     * because its callback adds data to productAdapter.
     */
    private void initDrawLayout() {
        drawLayout = findViewById(R.id.draw_layout);
        drawProductRightLayout = findViewById(R.id.draw_product_right_layout);
        drawLayoutProductCount = findViewById(R.id.draw_layout_product_count);
        drawLayoutRecyclerView = findViewById(R.id.draw_layout_recycler_view);
        drawProductRightLayout.setVisibility(View.GONE);
        drawProductRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawLayout.openDrawer(Gravity.RIGHT);
            }
        });
        drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ViewGroup.LayoutParams layoutParams = drawLayoutRecyclerView.getLayoutParams();
        layoutParams.width = DeviceUtils.getWindowWidth(context) * 630 / 750;
        drawLayoutRecyclerView.setLayoutParams(layoutParams);
        productAdapter = new BaseQuickAdapter<TimeLineProductEntity.MsgBean.ProductsBean, BaseViewHolder>(R.layout.shop_category_fragment_item) {
            @Override
            protected void convert(BaseViewHolder helper, final TimeLineProductEntity.MsgBean.ProductsBean item) {
                helper.setText(R.id.title, "  ");
                helper.setText(R.id.source, item.getBrand());
                helper.setText(R.id.price, item.getPriceType() + item.getPrice());

                // Views are recycled, so every branch sets both price_line and price_name; the
                // struck-through label and the promo tag only appear when the item has promo ids
                // and the text is non-empty.
                if (item.getPromoIds().size() > 0) {
                    if (item.getPriceLabel() != null && !item.getPriceLabel().equals("")) {
                        helper.setText(R.id.price_line, item.getPriceLabel());
                        helper.setVisible(R.id.price_line, true);
                        ((TextView) helper.getView(R.id.price_line)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
                    } else {
                        helper.setVisible(R.id.price_line, false);
                    }
                    if (item.getPromoTag() != null && !item.getPromoTag().equals("")) {
                        helper.setText(R.id.price_name, item.getPromoTag());
                        helper.setVisible(R.id.price_name, true);
                    } else {
                        helper.setVisible(R.id.price_name, false);
                    }
                } else {
                    helper.setVisible(R.id.price_line, false);
                    helper.setVisible(R.id.price_name, false);
                }

                ImageView imageView = helper.getView(R.id.img_view);
                ImageView shouqing = helper.getView(R.id.shouqing);
                Glide.with(App.getAppContext()).load(item.getImgUrl()).placeholder(R.drawable.kong_all_timelone).into(imageView);
                // Stock 0 shows the sold-out overlay; any other stock hides it again for a
                // recycled view.
                if (item.getStock() == 0) {
                    shouqing.setVisibility(View.VISIBLE);
                    shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sorry));
                } else {
                    shouqing.setVisibility(View.GONE);
                }
                View rootView = helper.getView(R.id.root_view);

                // Tapping a product opens ShopDetailActivity with its id as "productid".
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("productid", item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        // Two columns, so an even position is in the left column and gets right and bottom lines
        // while an odd one gets only a bottom line; position 4 is left, position 5 is right.
        drawLayoutRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        drawLayoutRecyclerView.setAdapter(productAdapter);
        drawLayoutRecyclerView.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;
                int lineColor = context.getResources().getColor(R.color.gray_line);
                switch (itemPosition % 2) {
                    case 0:
                        divider = new Y_DividerBuilder()
                                .setRightSideLine(true, lineColor, 1, 0, 0)
                                .setBottomSideLine(true, lineColor, 1, 0, 0)
                                .create();
                        break;
                    case 1:
                        divider = new Y_DividerBuilder()
                                .setBottomSideLine(true, lineColor, 1, 0, 0)
                                .create();
                        break;
                }
                return divider;
            }
        });
        getProductCount();
    }

    /**
     * Asks for the first page (page 0) of products linked to the timeline; userId is only sent
     * when logged in. On success the products are appended to the drawer, their count written to
     * the opener, and the opener shown only if there is at least one; errors leave the opener
     * hidden.
     */
    private void getProductCount() {
        GetRequest request = OkGo.<String>get("http://api.timeline-app.example//timeline/v1/gettimelineprod")
                .params("timelineId", contentId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("page", 0);
        if (userId != 0) {
            request.params("userId", userId);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                TimeLineProductEntity timeLineProductEntity = gson.fromJson(s, TimeLineProductEntity.class);
                productAdapter.addData(timeLineProductEntity.getMsg().getProducts());
                drawLayoutProductCount.setText("" + timeLineProductEntity.getMsg().getProducts().size());
                if (timeLineProductEntity.getMsg().getProducts().size() != 0) {
                    drawProductRightLayout.setVisibility(View.VISIBLE);
                } else {
                    drawProductRightLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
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
     * Requires intent extras: getExtras() is dereferenced directly for isfromSplash and contentId.
     * The order matters: context and contentId are set before initDrawLayout requests products,
     * and homelists and its adapter exist before loadDate starts the detail request that fills
     * them.
     */
    @Override
    protected void initView() {
        context = this;
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
        contentId = getIntent().getExtras().getInt("contentId");
        allDiscussRefresh = findViewById(R.id.all_discuss_refresh);
        // Pull-to-refresh is switched off; the layout is kept only as a container.
        allDiscussRefresh.setEnabled(false);
        detailSelectDrama = findViewById(R.id.detail_select_drama);
        detailBack = findViewById(R.id.detail_back);
        bottomLayout = findViewById(R.id.bottom_layout);
        detailMessage = findViewById(R.id.detail_message);
        gotoComment = findViewById(R.id.goto_comment);
        detailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPutData();
            }
        });


        // Floating episode shortcut. popView is inflated once and reused, with the lock item taken
        // from endDrama at that moment. Its list reverses filmPartsList again; since initData has
        // already reversed that list, the popup shows the episodes in the server's order.
        detailSelectDrama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popView == null) {
                    popView = LayoutInflater.from(context).inflate(
                            R.layout.select_parts_layout, null);

                    popView.findViewById(R.id.select_parts_title_layout).setVisibility(View.GONE);
                    NoScrollGridView gridView = (NoScrollGridView) popView
                            .findViewById(R.id.time_selectparts2);

                    List<FilmPartsBean> sortList = new ArrayList<>();
                    for (int i = filmPartsList.size() - 1; i > -1; i--) {
                        sortList.add(filmPartsList.get(i));
                    }
                    SelectPartsAdapter2 selectPartsAdapter2 = new SelectPartsAdapter2(TimeLineDetailActivity.this, sortList);
                    selectPartsAdapter2.setLockItem(endDrama);
                    gridView.setAdapter(selectPartsAdapter2);
                }

                // First click opens the popup; a click while it is open dismisses it, and the
                // dismiss listener flips isOpenMenu back.
                if (!isOpenMenu) {
                    propetyAnim(iv_all);
                    isOpenMenu = !isOpenMenu;
                    showPopWindow(popView, iv_all);
                } else {
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    }
                }
            }
        });


        iv_all = (ImageView) findViewById(R.id.iv_all);


        timelineDetailList = (ListView) findViewById(R.id.timeline_detail_list);
        timelineDetail_flout_layout = (RelativeLayout) findViewById(R.id.timelinedetail_flout_layout);
        detail_collect = (ImageView) findViewById(R.id.detail_collect);
        detail_share = (ImageView) findViewById(R.id.detail_share);
        time_loading_img = (ImageView) findViewById(R.id.time_loading_img);
        loadImgLayout = (RelativeLayout) findViewById(R.id.load_img_layout);
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_pull_animation);
        time_loading_img.setBackground(animationDrawable);

        head = View.inflate(this, R.layout.layout_activity_detail_timeline_head, null);
        footer = View.inflate(this, R.layout.layout_activity_detail_timeline_footer, null);
        hotDiscuss = (LinearLayout) footer.findViewById(R.id.hotDiscuss);
        detail_timeline_head_img = (ImageView) head.findViewById(R.id.detail_timeline_head_img);
        detail_time_head_authorIcon = (ImageView) head.findViewById(R.id.detail_time_head_authorIcon);
        detail_timeline_head_title = (TextView) head.findViewById(R.id.detail_timeline_head_title);
        detail_timeline_head_tips = (TextView) head.findViewById(R.id.detail_timeline_head_tips);
        detail_time_head_clazz = (TextView) head.findViewById(R.id.detail_time_head_clazz);
        detail_time_head_date = (TextView) head.findViewById(R.id.detail_time_head_date);
        detail_time_head_author = (TextView) head.findViewById(R.id.detail_time_head_author);
        detail_time_head_releaseTime = (TextView) head.findViewById(R.id.detail_time_head_releaseTime);
        detail_time_head_releaseArea = (TextView) head.findViewById(R.id.detail_time_head_releaseArea);
        detail_time_head_performer = (TextView) head.findViewById(R.id.detail_time_head_performer);
        detail_time_head_forkNum = (TextView) head.findViewById(R.id.detail_time_head_forkNum);
        select_parts_layout = (LinearLayout) head.findViewById(R.id.select_parts_layout);
        time_selectparts2 = (NoScrollGridView) head.findViewById(R.id.time_selectparts2);
        time_selectparts = (NoScrollGridView) head.findViewById(R.id.time_selectparts);
        selectparts_state = (TextView) head.findViewById(R.id.selectparts_state);
        // The label toggles update notices after a confirmation: confirming stores the new state
        // under "userTimeLineHint" + userId, restyles the label (gray when off, yellow when on)
        // and logs an analytics event. isOpen flips only on confirm, after the stored value is
        // written.
        selectparts_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IosAlertDialog(TimeLineDetailActivity.this).builder()
                        .setTitle(null)
                        .setMsg("是否" + (isOpen ? "关闭" : "开启") + "更新提示？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isOpen) {
                                    SharedPreUtils.put("userTimeLineHint" + userId, false);
                                    selectparts_state.setBackgroundResource(R.drawable.img_background_timeline_gray);
                                    selectparts_state.setTextColor(Color.parseColor("#FF4A4A4A"));
                                    Map<String, String> map1 = new HashMap<>();
                                    map1.put("来源", "取消更新");
                                    map1.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                                    TCAgent.onEvent(context, "19-3取消更新提醒", "", map1);
                                } else {
                                    selectparts_state.setBackgroundResource(R.drawable.img_background_timeline_yellow);
                                    selectparts_state.setTextColor(Color.parseColor("#ffffff"));
                                    SharedPreUtils.put("userTimeLineHint" + userId, true);
                                    Map<String, String> map1 = new HashMap<>();
                                    map1.put("来源", "开启更新");
                                    map1.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                                    TCAgent.onEvent(context, "19-4开启更新提醒", "", map1);
                                }
                                isOpen = !isOpen;
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            }
        });
        detail_time_head_totalEpisodes = (TextView) head.findViewById(R.id.detail_time_head_totalEpisodes);
        art_message_listview = (ListView) footer.findViewById(R.id.art_message_listview);
        discuss_kong = (TextView) footer.findViewById(R.id.discuss_kong);
        // The header occupies list position 0, so homelists index i is list position i + 1;
        // scrollTo and the idle handler add 1 for this reason.
        timelineDetailList.addHeaderView(head);
        timelineDetailList.addFooterView(footer);
        homelists = new ArrayList<>();

        adapter = new DetailTimeLineAdapter(this, homelists);
        timelineDetailList.setAdapter(adapter);

        // Rounded red badge with the comment count, bound or unbound by netDiscuss.
        badgeView = BadgeFactory.createRoundRect(context)
                .setTextColor(Color.WHITE)
                .setBadgeBackground(Color.RED)
                .setTextSize(10)
                .setWidthAndHeight(15, 13)
                .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                .setBadgeCount(0)
                .setSpace(4, 4)
                .setShape(3);

        initDrawLayout();
        setViewListener();
        loadDate();


    }

    /**
     * Mirrors the stored "userTimeLineHint" + userId preference; updateHint re-reads it with a
     * default of true.
     */
    private boolean isOpen = true;//消息开关是否打开
    /**
     * Set by netDate when a serial entry has style 2; together with isOpen it decides whether
     * updateHint shows its dialog.
     */
    private boolean isHasNew;//是否有新更新的集
    /**
     * Comment page number starting at 1; a pull-up increments it before loading and discussFailed
     * undoes that on failure.
     */
    private int page = 1;
    /**
     * Smallest episode number with style 2, or 0 if none; the update dialog's go button scrolls
     * there.
     */
    private int gotoCollection = 0;


    /**
     * Runs after the detail entries are loaded. When notices are enabled and new episodes exist it
     * shows a dialog with hintPic and hintText; otherwise it only grays the label. The image
     * height is set to 1.5 times its layout width before loading (300 gives 450), and
     * GlideImageRatioListener receives the image view.
     */
    private void updateHint() {
        isOpen = (boolean) SharedPreUtils.get("userTimeLineHint" + userId, true);
        if (isOpen && isHasNew) {
            dialog = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(R.layout.timeline_detail_dialog_layout))
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setInAnimation(-1)
                    .setOutAnimation(-1)
                    .setCancelable(true)
                    .setContentBackgroundResource(android.R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setMargin(FlowLayout.dp2px(context, 31.00f), 0, FlowLayout.dp2px(context, 31.00f), 0)
                    .create();
            Map<String, String> map = new HashMap<>();
            map.put("来源", "时间轴更新弹窗");
            map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
            TCAgent.onEvent(context, "19-1时间轴更新弹窗", "", map);
            final ViewGroup.LayoutParams layoutParams = ((ImageView) dialog.getHolderView().findViewById(R.id.source_img)).getLayoutParams();
            layoutParams.height = (layoutParams.width * 3) / 2;
            ((ImageView) dialog.getHolderView().findViewById(R.id.source_img)).setLayoutParams(layoutParams);
            Glide.with(App.getAppContext()).load(hintPic)
                    .listener(new GlideImageRatioListener((ImageView) dialog.getHolderView().findViewById(R.id.source_img)))
                    .bitmapTransform(new RoundedCornersTransformation(this, Dp2Px.convert(this, 5), 0, RoundedCornersTransformation.CornerType.TOP))
                    .placeholder(R.drawable.timeline_kongtu)
                    .error(R.drawable.timeline_kongtu)
                    .into((ImageView) dialog.getHolderView().findViewById(R.id.source_img));
            ((TextView) dialog.getHolderView().findViewById(R.id.go)).setText(hintText);
            dialog.show();
            // "No" turns notices off for this user in storage, in isOpen and in the label's style,
            // and logs an analytics event.
            dialog.getHolderView().findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPreUtils.put("userTimeLineHint" + userId, false);
                    selectparts_state.setBackgroundResource(R.drawable.img_background_timeline_gray);
                    selectparts_state.setTextColor(Color.parseColor("#FF4A4A4A"));
                    isOpen = false;
                    Map<String, String> map = new HashMap<>();
                    map.put("来源", "时间轴取消更新");
                    map.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                    TCAgent.onEvent(context, "19-2时间轴取消更新", "", map);

                }
            });
            // "Go" scrolls the list to the first entry of the smallest new episode.
            dialog.getHolderView().findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    scrollTo(gotoCollection);
                }
            });
        } else {
            selectparts_state.setBackgroundResource(R.drawable.img_background_timeline_gray);
            selectparts_state.setTextColor(Color.parseColor("#FF4A4A4A"));
        }

    }

    /**
     * Registers the activity as click listener for the empty-comments view, look_allnews,
     * detail_message, collect and share, and adds anonymous listeners for the comment bar, comment
     * items and list scrolling.
     */
    private void setViewListener() {
        discuss_kong.setOnClickListener(this);

        footer.findViewById(R.id.look_allnews).setOnClickListener(this);
        findViewById(R.id.detail_message).setOnClickListener(this);
        detail_collect.setOnClickListener(this);
        detail_share.setOnClickListener(this);
        // Logged in opens the editor for a top-level comment (request 106); otherwise
        // LoginActivity opens with request 100. onActivityResult reloads comments for some of
        // these results.
        gotoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = (int) SharedPreUtils.get("userId", 0);
                if (userId != 0) {
                    Intent intent = new Intent(TimeLineDetailActivity.this, EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 2);
                    bundle.putString("comeId", String.valueOf(id));
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 106);

                } else {
                    startActivityForResult(new Intent(TimeLineDetailActivity.this, LoginActivity.class), 100);
                }
            }
        });
        // Positions in this inner list map straight to footerMessagelists. The item at
        // discussBestCount is the divider netDiscuss inserts after the featured comments, so it
        // gets no dialog. Other items get a dialog to reply, and a second button that deletes the
        // comment if the user wrote it or reports it otherwise.
        art_message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long itemId) {
                if (position != discussBestCount) {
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
                            userId = (int) SharedPreUtils.get("userId", 0);
                            token = (String) SharedPreUtils.get("Token", "");
                            if (userId != 0) {
                                Intent intent = new Intent(TimeLineDetailActivity.this, EditDiscussActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("discussType", 2);
                                bundle.putString("comeId", String.valueOf(id));
                                bundle.putBoolean("firstDiscuss", false);
                                // A reply carries the tapped comment's id as both pId and hostId,
                                // plus its author's id as pUserId.
                                bundle.putInt("pId", footerMessagelists.get(position).getDiscuss().getId());
                                //父发表者
                                bundle.putInt("pUserId", footerMessagelists.get(position).getDiscuss().getUserId());
                                //HostId
                                bundle.putInt("hostId", footerMessagelists.get(position).getDiscuss().getId());
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 106);
                                dialog.dismiss();

                            } else {
                                startActivityForResult(new Intent(TimeLineDetailActivity.this, LoginActivity.class), 100);
                            }
                        }
                    });
                    dialog.getHolderView().findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ownership is checked against userId as last read, the same value
                            // that chose the button text below.
                            if (userId == footerMessagelists.get(position).getDiscuss().getUserId()) {
                                delete(position);
                                dialog.dismiss();
                            } else {
                                netReport(position);
                            }

                        }
                    });
                    TextView reportSureTv = (TextView) dialog.getHolderView().findViewById(R.id.report_sure);
                    if (userId == footerMessagelists.get(position).getDiscuss().getUserId()) {
                        reportSureTv.setText("删除评论");
                    } else {
                        reportSureTv.setText("举报评论");
                    }
                }
            }

        });
        // On idle: re-applies a pending scrollTo selection, then loads the next comment page when
        // the last row's bottom touches the list's bottom edge and no load is pending. Setting
        // netRequestState to 2 before page++ lets discussFailed undo the increment if the load
        // fails.
        timelineDetailList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // At the bottom of the list the floating bar ends up visible.
                        if (timelineDetailList.getLastVisiblePosition() == timelineDetailList.getCount() - 1) {
                            timelineDetail_flout_layout.setVisibility(View.GONE);
                            timelineDetail_flout_layout.setVisibility(View.VISIBLE);

                        }
                        if (isSelected) {
                            isSelected = false;
                            timelineDetailList.setSelection(finalI + 1);
                        }
                        //判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            View lastVisibleItemView = timelineDetailList.getChildAt(timelineDetailList.getChildCount() - 1);
                            if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == timelineDetailList.getHeight()) {
                                if (netRequestState == 0) {
                                    netRequestState = 2;
                                    page++;
                                    if (thread != null) {
                                        thread.interrupt();
                                        thread = null;
                                    }
                                    loadData();
                                }

                            }

                        }

                        break;
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Compares the first visible position first and, if that is unchanged, its top
                // offset. With the same first item and top going from -20 to -40 the content moved
                // up, so the floating bar hides; moving the other way shows it.
                View topChildView = view.getChildAt(0);
                int scrollY = topChildView == null ? 0 : topChildView.getTop();
                int scrollDistance = SCROLL_STOP;
                if (firstVisibleItem > mLastTopIndex) {
                    scrollDistance = SCROLL_UP;
                } else if (firstVisibleItem < mLastTopIndex) {
                    scrollDistance = SCROLL_DOWN;
                } else if (scrollY < mLastTopPixel) {
                    scrollDistance = SCROLL_UP;
                } else if (scrollY > mLastTopPixel) {
                    scrollDistance = SCROLL_DOWN;
                }
                mLastTopIndex = firstVisibleItem;
                mLastTopPixel = scrollY;

                if (scrollDistance == SCROLL_DOWN) {
                    timelineDetail_flout_layout.setVisibility(View.VISIBLE);
                } else if (scrollDistance == SCROLL_UP) {
                    timelineDetail_flout_layout.setVisibility(View.GONE);
                }
                // For series and variety shows (lineClass 2 or 3) the episode shortcut appears
                // only once the header row has scrolled away.
                if (lineClass == 3 || lineClass == 2) {
                    if (timelineDetailList.getFirstVisiblePosition() > 0) {
                        detailSelectDrama.setVisibility(View.VISIBLE);
                    } else {
                        detailSelectDrama.setVisibility(View.GONE);
                    }
                }

            }
        });

    }


    /**
     * Runs from the detail callback after filmPartsList and the header fields are filled and
     * before the content rows are parsed. The top image is sized to the screen width with a
     * 376:270 ratio, so a 1080 px screen gives 1080 * 270 / 376 = 775 px height.
     */
    private void initData() {
        timelineDetailList.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = detail_timeline_head_img.getLayoutParams();
        int screenWidth = CommonUtils.getScreenWidth(App.getAppContext());
        params.height = screenWidth * 270 / 376;
        params.width = screenWidth;
        Glide.with(App.getAppContext()).load(topImgUrl)
                .placeholder(R.drawable.kong_kongtu)
                .error(R.drawable.kong_kongtu)
                .into(detail_timeline_head_img);
        detail_timeline_head_title.setText(titleContent);
        detail_timeline_head_tips.setText(tips);

        Glide.with(App.getAppContext()).load(authorIcon)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade(1000)
                .into(detail_time_head_authorIcon);


        // releaseTime is epoch milliseconds shown as a year only; optString gives "null" for a
        // JSON null, which is then shown as text instead of parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
        if (!TextUtils.isEmpty(releaseTime) && !releaseTime.equals("null")) {
            detail_time_head_releaseTime.setText(sdf.format(Long.parseLong("" + releaseTime)));
        } else {
            detail_time_head_releaseTime.setText("" + releaseTime);
        }

        detail_time_head_releaseArea.setText(releaseArea);
        detail_time_head_performer.setText(performer);
        detail_time_head_forkNum.setText(amount + "");
        detail_time_head_totalEpisodes.setText(totalEpisodes + "");
        // lineClass 1, 2 and 3 map to the three category labels; any other value leaves the
        // label's layout text.
        if (lineClass == 1) {
            detail_time_head_clazz.setText("电影");
        } else if (lineClass == 2) {
            detail_time_head_clazz.setText("电视剧");
        } else if (lineClass == 3) {
            detail_time_head_clazz.setText("综艺");
        }

        detail_time_head_date.setText(date);
        detail_time_head_author.setText(author);
        if (collectStatus) {
            detail_collect.setImageResource(R.drawable.detail_collected);
        } else {
            detail_collect.setImageResource(R.drawable.detail_collect);
        }
        if (lineClass == 2 || lineClass == 3) {
            select_parts_layout.setVisibility(View.VISIBLE);
        } else {
            select_parts_layout.setVisibility(View.GONE);
        }
        // For an ongoing series the label shows how many serial entries were received; otherwise
        // it shows the finished text.
        if (serialState) {
            selectparts_state.setText("更新至" + filmPartsList.size() + "集");
        } else {
            selectparts_state.setText("完结");
        }
        // Reverses filmPartsList in place, then puts positions 0 to 11 in list and the rest in
        // list2, then appends a copy of position 0 to list2. With 15 entries, list gets reversed
        // positions 0 to 11 and list2 gets positions 12 to 14 plus position 0 again.
        if (filmPartsList != null && filmPartsList.size() > 0) {
            List<FilmPartsBean> sortList = new ArrayList<>();
            for (int i = filmPartsList.size() - 1; i > -1; i--) {
                sortList.add(filmPartsList.get(i));
            }
            filmPartsList.clear();
            filmPartsList.addAll(sortList);
            for (int i = 0; i < filmPartsList.size(); i++) {
                if (i < 12) {
                    list.add(filmPartsList.get(i));
                } else {
                    list2.add(filmPartsList.get(i));
                }
            }
            partsAdapter = new SelectPartsAdapter(this, list, "open", filmPartsList);
            time_selectparts.setAdapter(partsAdapter);
            list2.add(filmPartsList.get(0));
        }

        // netDiscuss was started just before this call, but its result is posted to the UI thread
        // later, so footerAdapter exists by the time the comment list is filled.
        footerAdapter = new AllDiscussAdapter(this, footerMessagelists, userId, token, this);
        art_message_listview.setAdapter(footerAdapter);


    }

    /**
     * Header grid halves: list holds the first twelve episodes and list2 the remainder plus the
     * extra copy appended by initData.
     */
    List<FilmPartsBean> list = new ArrayList<>();
    List<FilmPartsBean> list2 = new ArrayList<>();

    private View popView;
    /**
     * Episodes from the response's serialList; initData reverses it in place and the header labels
     * and grids read it after that.
     */
    private List<FilmPartsBean> filmPartsList = new ArrayList<>();


    /**
     * Comments in display order, plus at most one divider item (type 1) inserted at index
     * discussBestCount on page 1.
     */
    private List<DiscussModelBean> footerMessagelists = new ArrayList<>();

    /**
     * Recognized episode and time in milliseconds from the intent; scrolltoItem scrolls to this
     * point, while endDrama and endDramaTime hold the merged progress.
     */
    private int drama = 0;
    private long dramaTime = 0;
    private List<TimeLineDetailhomeBean> homelists;
    /**
     * Entries moved out of homelists by setVoiceSearchList; each "timeLineAdd" event takes the
     * first one back as a new placeholder row.
     */
    private List<TimeLineDetailhomeBean> addList = new ArrayList<>();
    /**
     * All parsed entries in server order and never trimmed; homelists shares the same objects, so
     * index i of contentList is the entry that row i of homelists shows or stands in for.
     */
    private List<TimeLineDetailhomeBean> contentList = new ArrayList<>();
    /**
     * Merged playback progress from checkUserHistory: the episode and millisecond offset up to
     * which entries are shown, and the values saved on exit.
     */
    private int endDrama = 0;
    private long endDramaTime = 0;
    private DiscussModelBean discussBean;
    /**
     * Count of featured comments at the head of page 1, also the divider's index; discussCount is
     * the total used for the badge.
     */
    private int discussBestCount;
    private int discussCount;
    private int scrollToPositon = 0;


    /**
     * Builds the "end" adapter over list2, marks endDrama as the current item when progress
     * exists, and shows the second grid.
     */
    public void selectOpen() {
        partsAdapter2 = new SelectPartsAdapter(this, list2, "end", filmPartsList);
        if (endDrama != 0) {
            partsAdapter2.setLocalItem(endDrama);
        }
        partsAdapter2.setList(list2, "end");
        time_selectparts2.setAdapter(partsAdapter2);
        time_selectparts2.setVisibility(View.VISIBLE);
    }


    /**
     * Restores the first twelve episodes and hides the second grid.
     */
    public void selectClose() {
        partsAdapter.setList(list, "open");
        time_selectparts.setAdapter(partsAdapter);
        time_selectparts2.setVisibility(View.GONE);
    }

    /**
     * Finds the first row of the given episode and scrolls to it, adding 1 for the header row.
     * smoothScrollToPosition can stop short, so the position is set again after 500 ms and once
     * more when scrolling goes idle. If no row matches, only the floating bar is hidden.
     */
    public void scrollTo(int currentfilmParts) {
        timelineDetailList.setSelected(true);
        timelineDetail_flout_layout.setVisibility(View.GONE);
        for (int i = 0; i < homelists.size(); i++) {
            int filmParts = homelists.get(i).getTimeLineDetailProductBean().getFilmParts();
            if (filmParts == currentfilmParts) {
                isSelected = true;
                finalI = i;

                timelineDetailList.smoothScrollToPosition(finalI + 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timelineDetailList.setSelection(finalI + 1);
                    }
                }, 500);
                break;
            }
        }

    }

    /**
     * Index in homelists shared by scrollTo, setVoiceSearchList and the idle scroll handler.
     */
    private int finalI;

    /**
     * Registers for events here, so the "timeLineAdd" and VoiceEvent handlers only fire after the
     * progress merge. For a series an endDrama past the last episode is clamped to the episode
     * count, with its time taken from the last row. finalI becomes the first row of episode
     * endDrama; if none matches, finalI keeps its previous value.
     */
    public void setVoiceSearchList() {
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (!registered) {
            EventBus.getDefault().register(this);
        }

        timelineDetailList.setSelected(true);
        timelineDetail_flout_layout.setVisibility(View.GONE);
        if (lineClass != 1 && endDrama > filmPartsList.size()) {
            endDrama = filmPartsList.size();
            endDramaTime = getLongTime(homelists.get(homelists.size() - 1).getTimeLineDetailProductBean().getFormatTime());
        }
        for (int i = 0; i < homelists.size(); i++) {
            int filmParts = homelists.get(i).getTimeLineDetailProductBean().getFilmParts();
            if (filmParts == endDrama) {
                finalI = i;
                break;
            }
        }
        //毫秒list
        List<Long> timeList = new ArrayList<>();
        int endPosition = 0;
        if (lineClass == 1) {
            finalI = 0;
            for (int i = 0; i < homelists.size(); i++) {
                String time = homelists.get(i).getTimeLineDetailProductBean().getFormatTime();
                String[] my = time.split(":");
                int hour = Integer.parseInt(my[0]);
                int min = Integer.parseInt(my[1]);
                int sec = Integer.parseInt(my[2]);
                long totalSec = hour * 3600 + min * 60 + sec;
                timeList.add(totalSec * 1000);
            }
            boolean isEnd = true;

            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i) > endDramaTime) {
                    endPosition = i;
                    isEnd = false;
                    break;
                }
            }
            if (isEnd) {
                endPosition = timeList.size();
            }
        } else {
            for (int i = 0; i < homelists.size(); i++) {
                if (homelists.get(i).getTimeLineDetailProductBean().getFilmParts() == endDrama) {
                    String time = homelists.get(i).getTimeLineDetailProductBean().getFormatTime();
                    String[] my = time.split(":");
                    int hour = Integer.parseInt(my[0]);
                    int min = Integer.parseInt(my[1]);
                    int sec = Integer.parseInt(my[2]);
                    long totalSec = hour * 3600 + min * 60 + sec;
                    timeList.add(totalSec * 1000);
                }
            }
            boolean isEnd = true;
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i) > endDramaTime) {
                    endPosition = i;
                    isEnd = false;
                    break;
                }
            }
            if (isEnd) {
                endPosition = timeList.size();
            }
        }
        //移出该部后面尚未显示的内容
        for (int i = finalI + endPosition; i < contentList.size(); i++) {
            addList.add(contentList.get(i));
            homelists.remove(contentList.get(i));
        }

        //把下一条内容作为语音提示项加入(超出当前集为5，否则为4)
        if (lineClass == 1) {
            if (!addList.isEmpty()) {
                TimeLineDetailhomeBean newBean = new TimeLineDetailhomeBean();
                newBean.setItemType(4);
                newBean.setTimeLineDetailProductBean(addList.get(0).getTimeLineDetailProductBean());
                homelists.add(newBean);
                addList.remove(0);
            }
        } else {
            if (!addList.isEmpty()) {
                if (addList.get(0).getTimeLineDetailProductBean().getFilmParts() > endDrama) {
                    TimeLineDetailhomeBean newBean = new TimeLineDetailhomeBean();
                    newBean.setItemType(5);
                    newBean.setTimeLineDetailProductBean(addList.get(0).getTimeLineDetailProductBean());
                    homelists.add(newBean);
                    addList.remove(0);
                    stopService(new Intent(this, ACRCloudService.class));
                } else {
                    TimeLineDetailhomeBean newBean = new TimeLineDetailhomeBean();
                    newBean.setItemType(4);
                    newBean.setTimeLineDetailProductBean(addList.get(0).getTimeLineDetailProductBean());
                    homelists.add(newBean);
                    addList.remove(0);

                }
            }
        }
        adapter.notifyDataSetChanged();

        if (lineClass != 1) {
            // Highlights the progress episode in the header grid; movies have no episode grid.
            partsAdapter.setLocalItem(endDrama);
        }


        // Scrolls to the recognized position from the intent (drama and dramaTime), not to the
        // merged end position.
        scrolltoItem();

        // The service gets dramaTime = endDramaTime and thisTime = the placeholder's time, 200000
        // and 300000 in the movie example. It starts for a movie only while hidden rows remain,
        // and for a series only when the last row is still within episode endDrama.
        if (lineClass == 1) {
            if (!addList.isEmpty()) {
                Intent intent = new Intent(this, ACRCloudService.class);
                intent.putExtra("dramaTime", endDramaTime);
                String formatTime = homelists.get(homelists.size() - 1).getTimeLineDetailProductBean().getFormatTime();
                long thisTime = getLongTime(formatTime);
                intent.putExtra("thisTime", thisTime);
                startService(intent);
            }
        } else if (homelists.get(homelists.size() - 1).getTimeLineDetailProductBean().getFilmParts() <= endDrama) {
            Intent intent = new Intent(this, ACRCloudService.class);
            intent.putExtra("dramaTime", endDramaTime);
            String formatTime = homelists.get(homelists.size() - 1).getTimeLineDetailProductBean().getFormatTime();
            long thisTime = getLongTime(formatTime);
            intent.putExtra("thisTime", thisTime);
            startService(intent);
        }
    }

    /**
     * 定位列表滚动项
     */
    private void scrolltoItem() {


        // scrollToPositon becomes the first row of episode drama, or 0 for a movie; the offset
        // counts that episode's rows (a movie's rows) timed at or before dramaTime. If episode 3
        // starts at row 10 with rows at 60, 120 and 300 s and dramaTime is 150000, the offset is 2
        // and row 12 is selected after 500 ms.
        for (int i = 0; i < homelists.size(); i++) {
            int filmParts = homelists.get(i).getTimeLineDetailProductBean().getFilmParts();
            if (filmParts == drama) {
                scrollToPositon = i;
                break;
            }
        }
        //毫秒list
        List<Long> timeList = new ArrayList<>();
        int currentScrollToposition = 0;

        if (lineClass == 1) {
            scrollToPositon = 0;
            for (int i = 0; i < homelists.size(); i++) {
                String time = homelists.get(i).getTimeLineDetailProductBean().getFormatTime();
                String[] my = time.split(":");
                int hour = Integer.parseInt(my[0]);
                int min = Integer.parseInt(my[1]);
                int sec = Integer.parseInt(my[2]);
                long totalSec = hour * 3600 + min * 60 + sec;
                timeList.add(totalSec * 1000);
            }
            boolean isEnd = true;
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i) > dramaTime) {
                    currentScrollToposition = i;
                    isEnd = false;
                    break;
                }
            }

            if (isEnd) {
                currentScrollToposition = timeList.size();
            }

        } else {
            timelineDetailList.smoothScrollToPosition(scrollToPositon);
            for (int i = 0; i < homelists.size(); i++) {
                if (homelists.get(i).getTimeLineDetailProductBean().getFilmParts() == drama) {
                    String time = homelists.get(i).getTimeLineDetailProductBean().getFormatTime();
                    String[] my = time.split(":");
                    int hour = Integer.parseInt(my[0]);
                    int min = Integer.parseInt(my[1]);
                    int sec = Integer.parseInt(my[2]);
                    long totalSec = hour * 3600 + min * 60 + sec;
                    timeList.add(totalSec * 1000);
                }
            }
            boolean isEnd = true;
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i) > dramaTime) {
                    currentScrollToposition = i;
                    isEnd = false;
                    break;
                }
            }
            if (isEnd) {
                currentScrollToposition = timeList.size();
            }
        }
        int finalCurrentScrollToposition = currentScrollToposition;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timelineDetailList.setSelection(scrollToPositon + finalCurrentScrollToposition);
            }
        }, 500);
    }

    /**
     * 返回毫秒得秒数
     *
     * @param formatTime
     * @return
     */
    private long getLongTime(String formatTime) {
        // Parses h:m:s into milliseconds: "1:02:03" is 3723 seconds, 3723000 ms. Fewer than three
        // colon-separated parts or non-numeric parts throw.
        String[] my = formatTime.split(":");
        int hour = Integer.parseInt(my[0]);
        int min = Integer.parseInt(my[1]);
        int sec = Integer.parseInt(my[2]);
        return (hour * 3600 + min * 60 + sec) * 1000;
    }


    /**
     * Without network only a toast is shown and nothing loads. Otherwise the spinner starts and a
     * plain thread issues the detail request, which runs asynchronously itself.
     */
    private void loadDate() {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("请检查您的网络");
        } else {

            loadImgLayout.setVisibility(View.VISIBLE);
            time_loading_img.setVisibility(View.VISIBLE);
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
     * Reloads credentials because the user may have logged in meanwhile, then starts netDiscuss on
     * a new thread after interrupting the previous one. Offline, discussFailed undoes the page
     * increment of a pending pull-up.
     */
    private void loadData() {
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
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
            if (netRequestState == 2) {
            }
            ToastUtils.showToast("网络连接出错，请重试");
            discussFailed();
        }

    }

    /**
     * Requests the timeline detail. Only a body with code 200 is parsed; any other code, a
     * JSONException or a transport error hides the spinner and shows a toast. On code 200 with no
     * content array the spinner is hidden, but the progress merge and updateHint do not run.
     */
    private void netDate() {

        OkGo.<String>get("http://api.timeline-app.example/timeline/v2/getTimeLineDetail")
                .params("timeLineId", contentId)
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", "")).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        collectStatus = jsonObject.optBoolean("collectStatus");
                        JSONObject object2 = jsonObject.optJSONObject("msg");
                        id = object2.optLong("id");
                        JSONObject infoObject = object2.optJSONObject("info");
                        JSONArray contentArray = object2.optJSONArray("content");
                        topImgUrl = infoObject.optString("topImgUrl");
                        titleContent = infoObject.optString("titleContent");
                        date = infoObject.optString("createdTime");
                        author = infoObject.optString("author");
                        amount = infoObject.optInt("amount");
                        releaseTime = infoObject.optString("releaseTime");
                        releaseArea = infoObject.optString("releaseArea");
                        performer = infoObject.optString("performer");
                        forkNum = infoObject.optInt("forkNum");
                        totalEpisodes = infoObject.optInt("totalEpisodes");
                        authorIcon = infoObject.optString("authorIcon");
                        lineClass = infoObject.optInt("lineClass");
                        tips = infoObject.optString("tips");
                        serialState = infoObject.optBoolean("serialState");
                        JSONArray serialArray = infoObject.optJSONArray("serialList");
                        // Each serial entry becomes a FilmPartsBean. Style 2 marks a new episode:
                        // its number goes into hintText and gotoCollection keeps the smallest one.
                        // New episodes 8 and then 6 give gotoCollection 6 and a hint ending in
                        // "8/6/".
                        if (serialArray != null && serialArray.length() > 0) {
                            for (int i = 0; i < serialArray.length(); i++) {
                                FilmPartsBean filmPartsBean = new FilmPartsBean();
                                JSONObject filmObject = serialArray.optJSONObject(i);
                                filmPartsBean.setFilmParts(filmObject.optInt("filmParts"));
                                if (filmObject.optInt("style") == 2) {
                                    hintText += filmObject.optInt("filmParts") + "/";
                                    isHasNew = true;
                                    if (gotoCollection == 0) {
                                        gotoCollection = filmObject.optInt("filmParts");
                                    } else {
                                        gotoCollection = filmObject.optInt("filmParts") < gotoCollection ? filmObject.optInt("filmParts") : gotoCollection;
                                    }
                                }
                                filmPartsBean.setStyle(filmObject.optInt("style"));
                                filmPartsList.add(filmPartsBean);

                            }
                            // Drops the trailing slash and appends the suffix, only when at least
                            // one new episode was seen.
                            if (isHasNew) {
                                hintText = hintText.substring(0, hintText.length() - 1) + "集,点击查看";
                            }
                        }
                        // id must be set before netDiscuss, which uses it as comeId. initData must
                        // run after filmPartsList is filled and before rows are appended, because
                        // it builds footerAdapter and the episode grids.
                        netDiscuss();
                        initData();
                        if (contentArray != null) {
                            for (int i = 0; i < contentArray.length(); i++) {
                                TimeLineDetailhomeBean timeLineDetailhomeBean = new TimeLineDetailhomeBean();
                                JSONObject contentObject = contentArray.optJSONObject(i);
                                int type = contentObject.optInt("type");
                                // Content types 1, 2 and 3 become item types 1, 2 and 3 with the
                                // same basic fields and image list; type 1 also maps its
                                // productList through Gson, and type 3 also copies an articleMain
                                // object.
                                if (type == 1) {

                                    TimeLineDetailProductBean timeLineDetailProductBean = new TimeLineDetailProductBean();
                                    timeLineDetailProductBean.setSortNum(contentObject.optInt("sortNum"));
                                    timeLineDetailProductBean.setContent(contentObject.optString("content"));
                                    timeLineDetailProductBean.setType(contentObject.optInt("type"));
                                    timeLineDetailProductBean.setFormatTime(contentObject.optString("formatTime"));
                                    timeLineDetailProductBean.setFilmParts(contentObject.optInt("filmParts"));
                                    timeLineDetailProductBean.setBuyUrlType(contentObject.optInt("buyUrlType"));
                                    timeLineDetailProductBean.setBuyUrl(contentObject.optString("buyUrl"));


                                    JSONArray imgUrlArray = contentObject.optJSONArray("imgUrlList");
                                    if (imgUrlArray != null) {
                                        List<ImgUrlBean> imgUrlList = new ArrayList<>();
                                        for (int j = 0; j < imgUrlArray.length(); j++) {
                                            ImgUrlBean imgUrlBean = new ImgUrlBean();
                                            JSONObject imgUrlObject = imgUrlArray.optJSONObject(j);
                                            imgUrlBean.setSortNum(imgUrlObject.optInt("sortNum"));
                                            imgUrlBean.setUrl(imgUrlObject.optString("url"));

                                            imgUrlList.add(imgUrlBean);
                                        }
                                        timeLineDetailProductBean.setImgUrlList(imgUrlList);

                                    }

                                    JSONArray productArray = contentObject.optJSONArray("productList");
                                    if (productArray != null && productArray.length() > 0) {
                                        Gson gson = new Gson();
                                        List<ProductBean> productList = gson.fromJson(productArray.toString(), new TypeToken<List<ProductBean>>() {
                                        }.getType());
                                        timeLineDetailProductBean.setProductList(productList);
                                    }

                                    timeLineDetailhomeBean.setTimeLineDetailProductBean(timeLineDetailProductBean);
                                    timeLineDetailhomeBean.setItemType(1);
                                }

                                if (type == 2) {

                                    TimeLineDetailProductBean timeLineDetailProductBean = new TimeLineDetailProductBean();
                                    timeLineDetailProductBean.setSortNum(contentObject.optInt("sortNum"));
                                    timeLineDetailProductBean.setContent(contentObject.optString("content"));
                                    timeLineDetailProductBean.setType(contentObject.optInt("type"));
                                    timeLineDetailProductBean.setFormatTime(contentObject.optString("formatTime"));
                                    timeLineDetailProductBean.setFilmParts(contentObject.optInt("filmParts"));
                                    timeLineDetailProductBean.setBuyUrlType(contentObject.optInt("buyUrlType"));
                                    timeLineDetailProductBean.setBuyUrl(contentObject.optString("buyUrl"));
                                    JSONArray imgUrlArray = contentObject.optJSONArray("imgUrlList");
                                    if (imgUrlArray != null) {
                                        List<ImgUrlBean> imgUrlList = new ArrayList<>();
                                        for (int j = 0; j < imgUrlArray.length(); j++) {
                                            ImgUrlBean imgUrlBean = new ImgUrlBean();
                                            JSONObject imgUrlObject = imgUrlArray.optJSONObject(j);
                                            imgUrlBean.setSortNum(imgUrlObject.optInt("sortNum"));
                                            imgUrlBean.setUrl(imgUrlObject.optString("url"));

                                            imgUrlList.add(imgUrlBean);
                                        }
                                        timeLineDetailProductBean.setImgUrlList(imgUrlList);

                                    }

                                    timeLineDetailhomeBean.setTimeLineDetailProductBean(timeLineDetailProductBean);
                                    timeLineDetailhomeBean.setItemType(2);

                                }


                                if (type == 3) {

                                    TimeLineDetailProductBean timeLineDetailProductBean = new TimeLineDetailProductBean();
                                    timeLineDetailProductBean.setSortNum(contentObject.optInt("sortNum"));
                                    timeLineDetailProductBean.setContent(contentObject.optString("content"));
                                    timeLineDetailProductBean.setType(contentObject.optInt("type"));
                                    timeLineDetailProductBean.setFormatTime(contentObject.optString("formatTime"));
                                    timeLineDetailProductBean.setFilmParts(contentObject.optInt("filmParts"));
                                    timeLineDetailProductBean.setBuyUrlType(contentObject.optInt("buyUrlType"));
                                    timeLineDetailProductBean.setBuyUrl(contentObject.optString("buyUrl"));

                                    JSONArray imgUrlArray = contentObject.optJSONArray("imgUrlList");
                                    if (imgUrlArray != null) {
                                        List<ImgUrlBean> imgUrlList = new ArrayList<>();
                                        for (int j = 0; j < imgUrlArray.length(); j++) {
                                            ImgUrlBean imgUrlBean = new ImgUrlBean();
                                            JSONObject imgUrlObject = imgUrlArray.optJSONObject(j);
                                            imgUrlBean.setSortNum(imgUrlObject.optInt("sortNum"));
                                            imgUrlBean.setUrl(imgUrlObject.optString("url"));

                                            imgUrlList.add(imgUrlBean);
                                        }
                                        timeLineDetailProductBean.setImgUrlList(imgUrlList);

                                    }


                                    JSONObject artMainObject = contentObject.optJSONObject("articleMain");
                                    if (artMainObject != null) {
                                        ArticleMain articleMain = new ArticleMain();
                                        articleMain.setId(artMainObject.optLong("id"));
                                        articleMain.setCoverUrl(artMainObject.optString("coverUrl"));
                                        articleMain.setTitle(artMainObject.optString("title"));
                                        articleMain.setPreface(artMainObject.optString("preface"));
                                        articleMain.setArticleClass(artMainObject.optString("articleClass"));
                                        articleMain.setCreatedTime(artMainObject.optLong("createdTime"));
                                        articleMain.setStatus(artMainObject.optBoolean("status"));
                                        articleMain.setAmount(artMainObject.optInt("amount"));
                                        articleMain.setKeyword(artMainObject.optString("keyword"));
                                        articleMain.setAuthor(artMainObject.optString("author"));
                                        timeLineDetailProductBean.setArticleMain(articleMain);
                                    }

                                    timeLineDetailhomeBean.setTimeLineDetailProductBean(timeLineDetailProductBean);
                                    timeLineDetailhomeBean.setItemType(3);

                                }


                                // The hint picture is the first image of the first row in episode
                                // gotoCollection that has images; noGetHintPic blocks later
                                // matches.
                                if (gotoCollection != 0 && contentObject.optInt("filmParts") == gotoCollection && noGetHintPic
                                        && timeLineDetailhomeBean.getTimeLineDetailProductBean() != null
                                        && timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList() != null
                                        && !timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().isEmpty()) {
                                    hintPic = timeLineDetailhomeBean.getTimeLineDetailProductBean().getImgUrlList().get(0).getUrl();
                                    noGetHintPic = false;
                                }

                                // The same object goes into both lists; removals from homelists
                                // then take contentList's elements, and the "timeLineAdd" handler
                                // reads contentList by homelists index.
                                homelists.add(timeLineDetailhomeBean);
                                contentList.add(timeLineDetailhomeBean);
                            }

                            // drama and dramaTime come from the intent; both must be non-zero for
                            // the history merge, so a plain open shows every row and never starts
                            // the recognition service.
                            drama = getIntent().getExtras().getInt("drama");
                            dramaTime = getIntent().getExtras().getLong("dramaTime");
                            adapter.notifyDataSetChanged();

                            //带有识别到的集数和时间时，合并用户的历史进度
                            if (drama != 0 && dramaTime != 0) {
                                checkUserHistory(userId);
                            }
                            loadImgLayout.setVisibility(View.GONE);
                            time_loading_img.setVisibility(View.GONE);
                            animationDrawable.stop();
                            // Shows the update dialog only after the rows exist, since its go
                            // button scrolls into them.
                            updateHint();
                        } else {
                            loadImgLayout.setVisibility(View.GONE);
                            time_loading_img.setVisibility(View.GONE);
                            animationDrawable.stop();
                        }


                    } else {
                        ToastUtils.showToast("数据错误");
                        loadImgLayout.setVisibility(View.GONE);
                        time_loading_img.setVisibility(View.GONE);
                        animationDrawable.stop();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("数据错误");
                    loadImgLayout.setVisibility(View.GONE);
                    time_loading_img.setVisibility(View.GONE);
                    animationDrawable.stop();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadImgLayout.setVisibility(View.GONE);
                time_loading_img.setVisibility(View.GONE);
                animationDrawable.stop();
                ToastUtils.showToast("网络连接出错，请重试");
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
     * Loads one page of comments. The OkHttp callback runs off the main thread, so all parsing and
     * view updates are posted to the UI thread. A count above 99 shows "99+", so 150 shows "99+"
     * and 0 unbinds the badge.
     */
    private void netDiscuss() {
        String url = "https://api.timeline-app.example/discuss/v2/getDiscuss"
                + "?discussType=2" + "&comeId=" + id + "&page=" + page +
                "&userId=" + userId;

        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        discussFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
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
                                    String tagCount = discussCount + "";
                                    if (discussCount > 99) {
                                        tagCount = "99+";
                                    }
                                    badgeView.setBadgeCount(tagCount);
                                    if (discussCount > 0) {
                                        badgeView.bind(detailMessage);
                                    } else {
                                        if (badgeView.isBind()) {
                                            badgeView.unbind();
                                        }
                                    }

                                    JSONArray msgArray = jsonMsg.optJSONArray("discuss");
                                    // Page 1 replaces the list; later pages append. The first item
                                    // of page 1 becomes type 0 when featured comments exist; all
                                    // others are type 2.
                                    if (msgArray.length() > 0) {
                                        if (page == 1) {
                                            discuss_kong.setVisibility(View.GONE);
                                            footerMessagelists.clear();
                                        }
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            if (discussBestCount == 0) {
                                                hotDiscuss.setVisibility(View.GONE);
                                            }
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

                                        // With discussBestCount 2 and discussCount 10, a divider
                                        // of type 1 goes in at index 2, after the two featured
                                        // comments, which is why item clicks skip that position.
                                        // No divider is added when every comment is featured.
                                        if (page == 1 && discussBestCount < discussCount) {
                                            footerMessagelists.add(discussBestCount, new DiscussModelBean(1));
                                        }
                                        footerAdapter.notifyDataSetChanged();
                                        if (netRequestState == 2) {
                                        }
                                        netRequestState = 0;

                                    } else {
                                        // An empty page during pull-up only reports the end of the
                                        // list. On a first load, page 1 empties the list and shows
                                        // the empty view with the hot-comments header hidden.
                                        if (netRequestState == 2) {
                                            MyLog.e("TimeLineDetail", "上拉加载成功");
                                            ToastUtils.showToast("没有了");
                                        } else {
                                            if (page == 1) {
                                                footerMessagelists.clear();

                                                footerAdapter.notifyDataSetChanged();
                                            }
                                            hotDiscuss.setVisibility(View.GONE);
                                            discuss_kong.setVisibility(View.VISIBLE);
                                        }

                                        netRequestState = 0;
                                    }


                                } else {
                                    ToastUtils.showToast("网络连接出错，请重试");
                                    discussFailed();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                discussFailed();
                            }

                        }
                    });
                } else {
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            discussFailed();
                        }
                    });
                }
            }
        });

    }

    /** A failed page of comments: the next pull-up asks for the same page again. */
    private void discussFailed() {
        // Only a pull-up (state 2) has incremented page, so only then is it decremented: a failed
        // page 3 load sets page back to 2, and the next pull-up increments it to 3 again.
        if (netRequestState == 2) {
            page--;
        }
        netRequestState = 0;
    }

    /**
     * Deletes a comment by its id. On msg true comments reload from page 1, since indices after
     * the deleted item shift; a JSON error is only logged.
     */
    private void delete(int postion) {
        OkGo.<String>post("https://api.timeline-app.example//discuss/v1/delDiscussStatus")
                .params("discussId", footerMessagelists.get(postion).getDiscuss().getId())
                .params("token", (String) SharedPreUtils.get("Token", "")).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String json = s;
                try {
                    final boolean msg;
                    msg = new JSONObject(json).optBoolean("msg");
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (msg) {
                                page = 1;
                                netDiscuss();
                                ToastUtils.showToast("删除成功");
                            } else {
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
     * Update-notice dialog built by updateHint and read by its button listeners.
     */
    DialogPlus dialog;

    /**
     * Reports a comment by its id and userId; the result is only toasted, and the item dialog is
     * not dismissed on this path.
     */
    private void netReport(int postion) {
        String url = "https://api.timeline-app.example/discuss/v1/reportDiscuss" + "?discussId="
                + footerMessagelists.get(postion).getDiscuss().getId() + "&userId=" + userId;
        Map<String, Object> hashMap = new HashMap<>();

        HttpClient.requestDeleteAsync(url, token, hashMap, new okhttp3.Callback() {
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
                if (response.code() == 200) {
                    String json = response.body().string();
                    try {
                        final boolean msg;
                        msg = new JSONObject(json).optBoolean("msg");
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
     * An open product drawer takes the back press first. Coming from the splash screen,
     * MainActivity is started before leaving.
     */
    @Override
    public void onBackPressed() {
        if (drawLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawLayout.closeDrawers();
        } else {
            if (isfromSplash) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finishPutData();
        }
    }


    /**
     * Without progress it finishes at once. A movie with hidden rows left, or a series whose last
     * row is still within episode endDrama, posts "getTimeHistory" and does not call finish here.
     * Otherwise progress is saved as seriesNum endDrama and timelineNode from the second-to-last
     * row (the last is the placeholder), and the activity finishes without waiting; a row at
     * 00:04:10 gives 250000.
     */
    private void finishPutData() {

        if (endDrama > 0) {
            if (lineClass == 1) {
                if (!addList.isEmpty()) {
                    EventBus.getDefault().post("getTimeHistory");
                } else {
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put("seriesNum", endDrama);
                    map.put("timelineId", contentId);
                    String formatTime2 = homelists.get(homelists.size() - 2).getTimeLineDetailProductBean().getFormatTime();
                    map.put("timelineNode", (int) getLongTime(formatTime2));
                    map.put("userId", userId);
                    String s = new Gson().toJson(map);
                    OkGo.<String>post("http://api.timeline-app.example//timeline/v1/edittimelineaudioscan")
                            .params("audioScanHistory", s)
                            .params("token", (String) SharedPreUtils.get("Token", "")).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            request.headers("api-version", "2.6.0");
                            request.headers("Access-Token", App.getToken());
                        }
                    });
                    finish();
                }
            } else {
                if (homelists.get(homelists.size() - 1).getTimeLineDetailProductBean().getFilmParts() <= endDrama) {
                    EventBus.getDefault().post("getTimeHistory");
                } else {
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put("seriesNum", endDrama);
                    map.put("timelineId", contentId);
                    String formatTime = homelists.get(homelists.size() - 2).getTimeLineDetailProductBean().getFormatTime();
                    map.put("timelineNode", (int) getLongTime(formatTime));
                    map.put("userId", userId);
                    String s = new Gson().toJson(map);
                    OkGo.<String>post("http://api.timeline-app.example//timeline/v1/edittimelineaudioscan")
                            .params("audioScanHistory", s)
                            .params("token", (String) SharedPreUtils.get("Token", "")).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            request.headers("api-version", "2.6.0");
                            request.headers("Access-Token", App.getToken());
                        }
                    });
                    finish();
                }
            }

        } else {
            finish();
        }
    }

    /**
     * 查询用户在该时间轴上的识别历史，确定最终的集数和时间
     *
     * @param userId
     */
    private void checkUserHistory(int userId) {
        // Merges recognized progress with saved history. A movie uses episode 1 and the later of
        // the two times. For a series, the same episode takes the later time and different
        // episodes take whichever is higher: recognized episode 4 at 600000 against saved episode
        // 5 at 120000 gives episode 5 at 120000. No saved record keeps the recognized values.
        OkGo.<String>get("http://api.timeline-app.example//timeline/v1/gettimelineaudioscan")
                .params("userId", userId)
                .params("timelineId", contentId)
                .params("token", (String) SharedPreUtils.get("Token", "")).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CheckTimelineHistoryEntity bean = new Gson().fromJson(s, CheckTimelineHistoryEntity.class);
                if (bean.getMsg() != null) {
                    if (lineClass == 1) {
                        drama = 1;
                        endDrama = 1;

                        if (dramaTime >= bean.getMsg().getTimelineNode()) {
                            endDramaTime = dramaTime;

                        } else if (dramaTime < bean.getMsg().getTimelineNode()) {
                            endDramaTime = bean.getMsg().getTimelineNode();


                        }
                    } else {
                        if (drama == bean.getMsg().getSeriesNum()) {
                            endDrama = drama;
                            if (dramaTime > bean.getMsg().getTimelineNode()) {
                                endDramaTime = dramaTime;
                            } else {
                                endDramaTime = bean.getMsg().getTimelineNode();
                            }

                        } else {
                            if (drama > bean.getMsg().getSeriesNum()) {
                                endDrama = drama;
                                endDramaTime = dramaTime;
                            } else if (drama < bean.getMsg().getSeriesNum()) {
                                endDrama = bean.getMsg().getSeriesNum();
                                endDramaTime = bean.getMsg().getTimelineNode();
                            }

                        }

                    }

                } else {
                    endDrama = drama;
                    endDramaTime = dramaTime;

                }


            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (endDrama == 0) {
                    endDrama = drama;
                    endDramaTime = dramaTime;
                }

                setVoiceSearchList();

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
     * Saves progress with the event's time in seconds scaled to milliseconds (125 becomes 125000)
     * under the current endDrama, then finishes without waiting for the response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoiceEvent event) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("seriesNum", endDrama);
        map.put("timelineId", contentId);
        map.put("timelineNode", (int) (event.getTime() * 1000));
        map.put("userId", userId);
        String s = new Gson().toJson(map);
        OkGo.<String>post("http://api.timeline-app.example//timeline/v1/edittimelineaudioscan")
                .params("audioScanHistory", s)
                .params("token", (String) SharedPreUtils.get("Token", "")).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });
        finish();
    }

    /**
     * Routes clicks registered with the activity as listener: comments list, collect (login
     * first), share popup, writing the first comment (login first), and all comments once the
     * timeline id is known. Comment screens use request code 106 so onActivityResult can reload
     * comments.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.detail_message:
                Intent intent = new Intent(context, AllDiscussActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("comeId", String.valueOf(id));
                bundle.putInt("discussType", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 106);
                break;
            case R.id.detail_collect:
                userId = (int) SharedPreUtils.get("userId", 0);
                token = (String) SharedPreUtils.get("Token", "");
                if (userId != 0) {
                    netChangeCollect();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 100);
                }
                break;
            case R.id.detail_share:
                menuWindow = new SharePopupWindow(this, itemsOnClick, R.layout.layout_view_share);
                menuWindow.showAtLocation((View) findViewById(R.id.timeline_detail_laout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.discuss_kong:
                userId = (int) SharedPreUtils.get("userId", 0);
                token = (String) SharedPreUtils.get("Token", "");
                if (userId != 0) {
                    Intent intent2 = new Intent(this, EditDiscussActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("discussType", 2);
                    bundle2.putString("comeId", String.valueOf(id));
                    bundle2.putBoolean("firstDiscuss", true);
                    intent2.putExtras(bundle2);
                    startActivityForResult(intent2, 106);

                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 100);
                }
                break;
            case R.id.look_allnews:
                if (id != 0) {
                    Intent intent3 = new Intent(this, AllDiscussActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("comeId", String.valueOf(id));
                    bundle3.putInt("discussType", 2);
                    intent3.putExtras(bundle3);
                    startActivityForResult(intent3, 106);
                }
                break;
        }
    }


    /**
     * cancel carries the current collectStatus, so the same call collects or uncollects. On msg
     * true the result code is set to 102 and the icon and flag flip: a collected timeline sends
     * cancel=true and turns back to the uncollected icon.
     */
    private void netChangeCollect() {
        String url = "https://api.timeline-app.example/user/userCollect/v1/saveCollect" + "?collectId=" + id
                + "&userId=" + userId + "&collectType=" + 1 + "&cancel=" + (collectStatus) + "&userId=" + userId;
        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {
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
                if (response.code() == 200) {
                    String json = response.body().string();
                    try {
                        final boolean msg;
                        msg = new JSONObject(json).optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    setResult(102);
                                    if (collectStatus) {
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
                    }

                } else {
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
     * Reports share success, failure or cancel with a toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(TimeLineDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TimeLineDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TimeLineDetailActivity.this, "操作取消，分享失败", Toast.LENGTH_SHORT).show();
        }
    };


    private SharePopupWindow menuWindow;
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Each share button maps to one platform; openShare also dismisses the popup, and
            // cancel only dismisses it.
            switch (v.getId()) {
                case R.id.btn_wx:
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


    private View.OnClickListener discussItemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    userId = (int) SharedPreUtils.get("userId", 0);
                    token = (String) SharedPreUtils.get("Token", "");
                    if (userId != 0) {
                        Intent intent = new Intent(TimeLineDetailActivity.this, EditDiscussActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("discussType", 2);
                        bundle.putString("comeId", String.valueOf(id));
                        bundle.putBoolean("firstDiscuss", true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 106);

                    } else {
                        startActivityForResult(new Intent(TimeLineDetailActivity.this, LoginActivity.class), 100);
                    }

                    break;
                case R.id.btn_pick_photo:
                    Intent intent = new Intent(TimeLineDetailActivity.this, AllDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("comeId", String.valueOf(id));
                    bundle.putInt("discussType", 2);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 106);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share API gets the result first for its own callbacks. Credentials are reloaded
        // since LoginActivity may have run. Because && binds tighter than ||, comments reload from
        // page 1 when the editor (106) returns 401, or for request 443 with any result.
        super.onActivityResult(requestCode, resultCode, data);
        App.getUMAPI().onActivityResult(requestCode, resultCode, data);
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");

        if (requestCode == 106 && resultCode == 401 || requestCode == 443) {
            page = 1;

            netDiscuss();
        }

    }

    /**
     * Shares the tips as text, the title, the top image and a share page for the server-side id;
     * the popup is dismissed right after the share starts.
     */
    private void openShare(SHARE_MEDIA Plat) {
        new ShareAction(this)
                .setPlatform(Plat)
                .withText(tips)
                .withTitle(titleContent)
                .withMedia(new UMImage(this, topImgUrl))
                .withTargetUrl("http://api.timeline-app.example/share/timeline.html?" + "timeLineId=" + id)
                .setCallback(umShareListener)
                .share();

        menuWindow.dismiss();

    }

    /**
     * "timeLineAdd" swaps the placeholder row for the real entry at the same contentList index,
     * then appends the next hidden entry as a placeholder. homelists of row 0 and placeholder row
     * 1 with row 2 hidden becomes rows 0 and 1 plus placeholder row 2; the service restarts with
     * row 1's time as dramaTime and row 2's as thisTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type) {
        if (type.equals("timeLineAdd")) {
            TimeLineDetailhomeBean bean = new TimeLineDetailhomeBean();
            bean.setItemType(contentList.get(homelists.size() - 1).getItemType());
            bean.setTimeLineDetailProductBean(contentList.get(homelists.size() - 1).getTimeLineDetailProductBean());
            homelists.remove(homelists.size() - 1);
            homelists.add(bean);
            if (!addList.isEmpty()) {
                if (lineClass == 1) {
                    TimeLineDetailhomeBean copdBean = new TimeLineDetailhomeBean();
                    copdBean.setItemType(4);
                    copdBean.setTimeLineDetailProductBean(addList.get(0).getTimeLineDetailProductBean());
                    homelists.add(copdBean);
                    addList.remove(0);
                    Intent intent = new Intent(this, ACRCloudService.class);
                    String formatTime1 = homelists.get(homelists.size() - 2).getTimeLineDetailProductBean().getFormatTime();
                    long thisTime = getLongTime(formatTime1);
                    intent.putExtra("dramaTime", thisTime);
                    String formatTime = homelists.get(homelists.size() - 1).getTimeLineDetailProductBean().getFormatTime();
                    long nextTime = getLongTime(formatTime);
                    intent.putExtra("thisTime", nextTime);
                    startService(intent);
                } else {
                    // Once the next hidden entry belongs to a later episode, a type 5 placeholder
                    // is added and recognition stops instead of restarting.
                    if (addList.get(0).getTimeLineDetailProductBean().getFilmParts() > endDrama) {
                        TimeLineDetailhomeBean copdBean = new TimeLineDetailhomeBean();
                        copdBean.setItemType(5);
                        copdBean.setTimeLineDetailProductBean(addList.get(0).getTimeLineDetailProductBean());
                        homelists.add(copdBean);
                        addList.remove(0);
                        stopService(new Intent(this, ACRCloudService.class));
                    } else {
                        TimeLineDetailhomeBean copdBean = new TimeLineDetailhomeBean();
                        copdBean.setItemType(4);
                        copdBean.setTimeLineDetailProductBean(addList.get(0).getTimeLineDetailProductBean());
                        homelists.add(copdBean);
                        addList.remove(0);
                        Intent intent = new Intent(this, ACRCloudService.class);
                        String formatTime1 = homelists.get(homelists.size() - 2).getTimeLineDetailProductBean().getFormatTime();
                        long thisTime = getLongTime(formatTime1);
                        intent.putExtra("dramaTime", thisTime);
                        String formatTime = homelists.get(homelists.size() - 1).getTimeLineDetailProductBean().getFormatTime();
                        long nextTime = getLongTime(formatTime);
                        intent.putExtra("thisTime", nextTime);
                        startService(intent);

                    }

                }


                adapter.notifyDataSetChanged();
                if (lineClass != 1) {
                    partsAdapter.setLocalItem(endDrama);
                    if (partsAdapter2 != null) partsAdapter2.setLocalItem(endDrama); // set only once the full episode list was opened
                }
                // Follows the new row only when the first visible position equals homelists.size()
                // - 2, leaving the list alone if the user has scrolled elsewhere.
                if (timelineDetailList.getFirstVisiblePosition() == homelists.size() - 2) {
                    timelineDetailList.setSelection(homelists.size() - 1);
                }
            } else {
                // Nothing left to reveal, so the recognition service stops.
                stopService(new Intent(this, ACRCloudService.class));
            }

        }


    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and stops the recognition service so neither outlives the
        // screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, ACRCloudService.class));
    }


}
