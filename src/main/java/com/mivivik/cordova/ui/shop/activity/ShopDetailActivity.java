/*
 * Shows one shop product's detail screen. initView binds the views and click handlers, then
 * initData posts the product id and user credentials and parses the reply with Gson into
 * shopDetailEntity. On success it fills the banner, product info, same-movie and guess lists,
 * purchase popup and promotions, then fetches the first page of comments. shopDetailEntity,
 * prodInfo and imgUrlList are read by many handlers, so setClickable(false) keeps the purchase,
 * chat and header buttons disabled until a load succeeds. A flash-sale promotion starts a
 * one-second countdown that blocks the buy buttons until it reaches zero. userId and token are
 * reread on resume and after child screens return, and userId 0 means not logged in.
 */
package com.mivivik.cordova.ui.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorTrack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopDetailEntity;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.custom.PullLeftView.BannerPagerAdapter;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.AllDiscussActivity;
import com.mivivik.cordova.oldui.activity.EditDiscussActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.oldui.activity.shop.bigpic.SizeTableActicity;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.SpecificationsDetail;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.oldui.adapter.AllDiscussAdapter;
import com.mivivik.cordova.oldui.bean.DiscussModelBean;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.ui.shop.ShopSpecialDetailActivity;
import com.mivivik.cordova.utils.BitmapUtils;
import com.mivivik.cordova.utils.ChatUtils;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.DeviceUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.wview.PingWebView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanyusong.y_divideritemdecoration.Dp2Px;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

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
 * 商品详情页
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {


    //轮播图
    private String productID;
    /**
     * Banner pager. initBanner looks it up again and installs a new BannerPagerAdapter on each
     * successful load.
     */
    private ViewPager viewPager;
    private LinearLayout indicator;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Banner image URLs. initBanner replaces this with the product's list only when that list is
     * non-null. Its first entry is also the image used for sharing, the chat visitor card and the
     * spec popup header.
     */
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Pages the banner forward every 3000 ms unless its pause flag is set. The page-change
     * listener in initBanner sets pause while the user drags and clears it when the pager goes
     * idle.
     */
    private AutoScrollHandler autoScrollHandler = new AutoScrollHandler();
    private RelativeLayout shoppingWarning, shopSizeLayout;
    /**
     * One indicator dot per banner image, kept in the same order as imgUrlList. initBanner
     * rebuilds it, and every page change recolours it.
     */
    private ArrayList<ImageView> dotsList = new ArrayList<>();
    /**
     * Parsed reply of the detail request. It is set to null when a pull-to-refresh starts and
     * replaced in initData's onSuccess, so handlers that read it are only reachable while
     * setClickable(true) is in force.
     */
    private ShopDetailEntity shopDetailEntity;
    /**
     * Whether the product is in the user's collection. It is seeded from the response in
     * initProductInfo and flipped only after a collect or cancel request succeeds. The header
     * collect button reads it to choose which request to send.
     */
    private boolean isChecked = false;
    //用户相关数据
    private int userId;
    /**
     * Login token read from SharedPreUtils at creation and on every resume. The comment and report
     * requests use it, while initData and delete reread it themselves and all OkGo requests also
     * send App.getToken() as a header.
     */
    private String token;
    private HeadViewNormal headView;
    /**
     * Pull-to-refresh container. initData turns its spinner on, and the spinner is turned off one
     * second after each detail request finishes.
     */
    private MySwipeRefreshLayout swipeRefreshLayout;
    private Context context;


    //限时秒杀
    private TextView tvtime1, tvtime2, tvtime3;
    /**
     * Row that opens an information dialog anchored at the bottom of the screen; wired in
     * initProductInfo.
     */
    private RelativeLayout showShopLl;
    //标题
    private TextView brandName, title, price, movieName;
    private ImageView countryImg;
    private TextView countryTv;
    //来源
    private ImageView sourceImg;
    private TextView sourceTitle, sourceDetail;
    /**
     * Overlay shown when the product is off sale or out of stock; shouqingTag carries the reason
     * text.
     */
    private FrameLayout shouqingLl;
    private TextView shouqingTag;

    //网页加载
    private PingWebView pingWebView, productWebView;
    private TextView postDate;

    // 评论控件
    private TextView dicussCount, lookAllDiscuss, noDiscuss;
    private LinearLayout discussLayout, time_all, time_all_bj,shopProdPromos_layout;
    /**
     * Shows at most three comments. Its height is set by hand in resizelistView after each load,
     * because it sits inside the scroll view.
     */
    private ListView discussListView;
    private AllDiscussAdapter footerAdapter;
    /**
     * Backing list of footerAdapter. netDiscuss clears and refills it in place, and the comment
     * dialog handlers index it by the tapped row position.
     */
    private List<DiscussModelBean> footerMessagelists = new ArrayList<DiscussModelBean>();

    //品牌
    private ImageView itemBrandImg;
    private TextView itemBrandTitle, itemBrandDetail;

    //同剧推荐
    private LinearLayout sameMovieLayout;
    private RecyclerView sameMovieRecyclerView;

    //猜你喜欢
    private LinearLayout guessLayout;
    private RecyclerView guessRecyclerView;

    /**
     * Promotion rows built by initShopProdPromos. This list and shopProdPromos_layout are hidden
     * when the response has no promotions.
     */
    private RecyclerView shopProdPromos_recycler_view;

    /**
     * Holds all product content. It starts hidden and is made visible by the first successful
     * load.
     */
    private NestedScrollView scrollView;

    //购物车
    private FrameLayout sdblBtnCart;
    private ImageView cartIamge;
    private TextView circleNumberView;
    private LinearLayout visitorlayout;
    private TextView sdblBtnAddCart, sdblBtnBuyNow;
    /**
     * Spec-selection popup, recreated by initPopView on each successful load. The add-to-cart and
     * buy-now buttons set its type to 1 and 2 before showing it.
     */
    private SpecificationsDetail specificationsDetail;

    /**
     * Set on the first judgeSecKill call and never cleared. Only the first flash-sale promotion
     * handled during this activity's life can start the countdown, even across refreshes.
     */
    private boolean isCountDown = false;
    /**
     * Share popup, created anew on every tap of the header share button. openShare and the popup's
     * cancel button dismiss the most recent one.
     */
    private SharePopupWindow menuWindow;

    /**
     * Taken from shopDetailEntity.getProdInfo() in initBanner. initProductInfo, openShare and the
     * chat handler read this field rather than going through the entity.
     */
    private ShopDetailEntity.ProdInfoBean prodInfo;
    /**
     * Becomes true once any promotion of type 0 is seen. While it is set, type-1 promotions are
     * left out of the displayed promotion list. Nothing resets it on refresh.
     */
    boolean isHasSpe = false;
    /**
     * Becomes true after a type-3 promotion is handled. Later non-type-3 promotions in the same
     * loop then leave the countdown bar visible.
     */
    boolean isSec = false;
    private long now;
    /**
     * Seconds until the flash sale starts: the promotion's start time in milliseconds divided by
     * 1000, minus the current time in seconds. The countdown runnable lowers it by one each
     * second.
     */
    private long time_cha;
    /**
     * Struck-through reference price beside the main price. Like price_name below it, it is hidden
     * at the start of every successful load and shown again only by initShopProdPromos.
     */
    private TextView price_line;
    private TextView price_name;

    /**
     * Supplies the content layout to BaseActivity, which is expected to inflate it before initView
     * runs, since initView looks up views by id straight away.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.shop_detail_layout;
    }

    @Override
    protected void initView() {
        context = this;
        // The product id comes only from the launching intent's productid extra. Every request and
        // every child screen opened from here is keyed on it.
        productID = getIntent().getStringExtra("productid");
        // A stored userId of 0 is what every handler in this class treats as not logged in.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        time_all = (LinearLayout) findViewById(R.id.time_all);
        sameMovieLayout = (LinearLayout) findViewById(R.id.sameMovieLayout);
        guessLayout = (LinearLayout) findViewById(R.id.guessLayout);
        headView = (HeadViewNormal) findViewById(R.id.head_view);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);

        viewPager = (ViewPager) findViewById(R.id.banner);
        indicator = (LinearLayout) findViewById(R.id.indicator);

        brandName = (TextView) findViewById(R.id.brand_name);
        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);

        movieName = (TextView) findViewById(R.id.movie_name);
        countryImg = (ImageView) findViewById(R.id.country_img);
        countryTv = (TextView) findViewById(R.id.country_tv);

        sourceImg = (ImageView) findViewById(R.id.source_img);
        sourceTitle = (TextView) findViewById(R.id.source_title);
        sourceDetail = (TextView) findViewById(R.id.source_detail);

        showShopLl = (RelativeLayout) findViewById(R.id.show_shop_ll);
        shopProdPromos_layout = (LinearLayout) findViewById(R.id.shopProdPromos_layout);
        shopProdPromos_recycler_view = (RecyclerView) findViewById(R.id.shopProdPromos_recycler_view);
        price_name = (TextView) findViewById(R.id.price_name);
        price_line = (TextView) findViewById(R.id.price_line);

        shoppingWarning = (RelativeLayout) findViewById(R.id.shopping_warning);
        shopSizeLayout = (RelativeLayout) findViewById(R.id.shop_size_layout);
        pingWebView = (PingWebView) findViewById(R.id.ping_web_view);
        productWebView = (PingWebView) findViewById(R.id.product_web_view);
        postDate = (TextView) findViewById(R.id.post_date);

        itemBrandImg = (ImageView) findViewById(R.id.item_brand_img);
        itemBrandTitle = (TextView) findViewById(R.id.item_brand_title);
        itemBrandDetail = (TextView) findViewById(R.id.item_brand_detail);

        sameMovieRecyclerView = (RecyclerView) findViewById(R.id.same_movie_recycler_view);
        guessRecyclerView = (RecyclerView) findViewById(R.id.guess_recycler_view);

        shouqingLl = (FrameLayout) findViewById(R.id.shouqing_ll);
        shouqingTag = (TextView) findViewById(R.id.shouqing_tag);

        tvtime1 = (TextView) findViewById(R.id.tvtime1);
        tvtime2 = (TextView) findViewById(R.id.tvtime2);
        tvtime3 = (TextView) findViewById(R.id.tvtime3);

        discussLayout = (LinearLayout) findViewById(R.id.discuss_layout);
        dicussCount = (TextView) findViewById(R.id.discuss_count);
        lookAllDiscuss = (TextView) findViewById(R.id.look_all_discuss);
        noDiscuss = (TextView) findViewById(R.id.no_discuss);
        discussListView = (ListView) findViewById(R.id.discuss_listview);

        lookAllDiscuss.setOnClickListener(this);
        noDiscuss.setOnClickListener(this);

        // The adapter is built over footerMessagelists, so later clear-and-refill calls on that
        // list show up after a notifyDataSetChanged. It also receives the user id and token held
        // at creation, plus this activity.
        footerAdapter = new AllDiscussAdapter(this, footerMessagelists,
                userId, token, this);
        discussListView.setAdapter(footerAdapter);

        // Tapping a comment opens a dialog with a reply button and a second button. That button
        // deletes the comment when it is the user's own and reports it otherwise.
        discussListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {

                        // The dialog is centred, sized to its content across the full width,
                        // cancelable, and uses -1 for both the in and out animation values.
                        final DialogPlus dialog = DialogPlus
                                .newDialog(context)
                                .setContentHolder(
                                        new ViewHolder(R.layout.layout_view_report))
                                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                .setInAnimation(-1)
                                .setOutAnimation(-1)
                                .setCancelable(true)
                                .setGravity(Gravity.CENTER).create();
                        dialog.show();
                        //回复评论
                        dialog.getHolderView()
                                .findViewById(R.id.reply_comment)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Rereads userId so that a login made after the screen
                                        // opened is seen. A reply passes discussType 5, the
                                        // product id and the tapped comment's id and author, with
                                        // firstDiscuss false. Request code 104 makes
                                        // onActivityResult reload the comments on return.
                                        userId = (int) SharedPreUtils.get("userId", 0);
                                        if (userId != 0) {
                                            Intent intent = new Intent(ShopDetailActivity.this,
                                                    EditDiscussActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("discussType", 5);
                                            bundle.putString("comeId", productID);
                                            bundle.putBoolean("firstDiscuss", false);
                                            bundle.putInt("pId", footerMessagelists.get(position).getDiscuss().getId());
                                            bundle.putInt("pUserId", footerMessagelists.get(position).getDiscuss().getUserId());
                                            bundle.putInt("hostId", footerMessagelists.get(position).getDiscuss().getId());
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 104);
                                            dialog.dismiss();
                                        } else {
                                            Intent intent = new Intent(
                                                    ShopDetailActivity.this,
                                                    LoginActivity.class);
                                            // Logged out: the login screen opens with request code
                                            // 100. onActivityResult has no case for it, so on
                                            // return only userId is refreshed.
                                            startActivityForResult(intent, 100);
                                        }
                                    }
                                });

                        //举报
                        dialog.getHolderView()
                                .findViewById(R.id.report_sure)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Compares the current user with the comment's author at
                                        // click time. A match deletes the comment and anything
                                        // else reports it. Both paths dismiss the dialog without
                                        // waiting for the request.
                                        userId = (int) SharedPreUtils.get("userId", 0);
                                        if (userId == footerMessagelists.get(position).getDiscuss().getUserId()) {
                                            //删除评论
                                            delete(position);
                                            dialog.dismiss();
                                        } else {
                                            netReport(position);
                                            dialog.dismiss();
                                        }
                                    }
                                });
                        // Labels the same button as delete (删除评论) or report (举报评论), using the
                        // userId held when the dialog opens.
                        TextView reportSureTv = (TextView) dialog.getHolderView().findViewById(R.id.report_sure);
                        if (userId == footerMessagelists.get(position).getDiscuss().getUserId()) {
                            reportSureTv.setText("删除评论");
                        } else {
                            reportSureTv.setText("举报评论");
                        }
                    }
                });

        //购物车
        sdblBtnCart = (FrameLayout) findViewById(R.id.sdbl_btn_cart);
        cartIamge = (ImageView) findViewById(R.id.cart_iamge);
        circleNumberView = (TextView) findViewById(R.id.circleNumberView);
        visitorlayout = (LinearLayout) findViewById(R.id.visitor_layout);
        sdblBtnAddCart = (TextView) findViewById(R.id.sdbl_btn_add_cart);
        sdblBtnBuyNow = (TextView) findViewById(R.id.sdbl_btn_buy_now);
        time_all_bj = (LinearLayout) findViewById(R.id.time_all_bj);
        // Keeps chat, purchase and header actions disabled until initData's onSuccess has a parsed
        // entity, because their handlers dereference shopDetailEntity or prodInfo.
        setClickable(false);
        sdblBtnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a login. When stock is zero or the item is not on sale, the tap does
                // nothing. Otherwise it logs an analytics event, opens the spec popup in type 2
                // anchored to this button, and dims the window with boardAlpha(0) until the
                // popup's dismiss listener restores it.
                if (userId == 0) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (shopDetailEntity.getProdInfo().getStock_size() == 0 || !shopDetailEntity.getProdInfo().isSale_status()) {
                    } else {
                        Map tkMap = new HashMap<>();
                        tkMap.put("商品ID", productID);
                        tkMap.put("userId", Integer.valueOf(userId).toString());
                        TCAgent.onEvent(context, "9.点击立即购买-1.商品详情页", "", tkMap);
                        specificationsDetail.setType(2);
                        specificationsDetail.showPopupWindow(sdblBtnBuyNow);

                        boardAlpha(0);
                    }
                }
            }
        });
        sdblBtnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gating as buy now. The popup opens in type 1 instead, and a different
                // analytics event name is logged.
                if (userId == 0) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (shopDetailEntity.getProdInfo().getStock_size() == 0 || !shopDetailEntity.getProdInfo().isSale_status()) {
                    } else {
                        Map tkMap = new HashMap<>();
                        tkMap.put("商品ID", productID);
                        tkMap.put("userId", Integer.valueOf(userId).toString());
                        TCAgent.onEvent(context, "8.点击加入购物车-1.商品详情页", "", tkMap);
                        specificationsDetail.setType(1);
                        specificationsDetail.showPopupWindow(sdblBtnAddCart);

                        boardAlpha(0);
                    }
                }
            }
        });

        visitorlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the chat client already has a login, a visitor card carrying the price, a
                // brand-product title and the first banner image goes to the chat screen.
                // Otherwise the chat login flow starts.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    VisitorTrack visitorTrack = ContentFactory.createVisitorTrack(null);
                    visitorTrack
                            .price("¥" + prodInfo.getPrice_value())


                            .title(shopDetailEntity.getBrand().getBrand_name() + "-" + prodInfo.getProd_name());
                    // The image is optional. The card is sent without one when the product has no
                    // banner images.
                    if (imgUrlList != null && !imgUrlList.isEmpty()) {
                        visitorTrack.imageUrl(imgUrlList.get(0));
                    }

                    ChatUtils.getInstance().toChatActivity(context, visitorTrack);


                } else {
                    ChatUtils.getInstance().toChatLogin(context, true, null);
                }
            }
        });

        sdblBtnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens with request code 3 and actype shopDetail. onActivityResult has
                // no case for 3, but onResume fetches the cart badge again when the user comes
                // back.
                if (userId == 0) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context, ShopCarActivity2.class);
                    intent.putExtra("actype", "shopDetail");
                    startActivityForResult(intent, 3);
                }
            }
        });

        //分享按钮的监听
        View.OnClickListener itemsOnClick = new View.OnClickListener() {

            // Maps each share button in the popup to a share platform. The cancel button only
            // dismisses the popup.
            @Override
            public void onClick(View v) {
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

        // The back icon finishes the activity. This button is not covered by setClickable, so it
        // works even before data loads.
        headView.setLeftView(R.drawable.bottom_back);
        headView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setRightView(R.drawable.share);
        // Logs a share analytics event, using 未登录 as the user id for logged-out users. It then
        // shows a new share popup at the bottom centre of root_view.
        headView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //popupwindow使用
                Map tkMap = new HashMap<>();
                tkMap.put("页面", "商品详情页");
                tkMap.put("分享ID", productID);
                tkMap.put("分享种类", "商品");
                tkMap.put("userId", userId == 0 ? "未登录" : Integer.valueOf(userId).toString());
                TCAgent.onEvent(context, "13.分享-1.商品详情页", "", tkMap);
                menuWindow = new SharePopupWindow(context, itemsOnClick, R.layout.layout_view_share);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.root_view),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });
        //收藏
        headView.setRightThreeView(R.drawable.likeshop);
        headView.getRightThreeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a cancel request when isChecked is true and an add request otherwise,
                // skipping it when the product id is empty. The analytics event is logged whether
                // or not a request went out. Logged-out users are sent to the login screen
                // instead.
                synchronized (this) {
                    String id = shopDetailEntity.getProdInfo().getId();
                    if (userId != 0) {
                        if (isChecked) {
                            if (!TextUtils.isEmpty(id)) {
                                cancelCoolection(id);
                            }
                        } else {
                            if (!TextUtils.isEmpty(id)) {
                                addCollection(id);
                            }
                        }
                        //统计
                        Map tkMap = new HashMap<>();
                        tkMap.put("页面", "商品详情页");
                        tkMap.put("收藏ID", productID);
                        tkMap.put("收藏种类", "商品");
                        tkMap.put("userId", Integer.valueOf(userId).toString());
                        TCAgent.onEvent(context, "12.收藏-1.商品详情页", "", tkMap);
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            }
        });

        //评论发表
        headView.setRightNextView(R.drawable.nav_btn_comment);
        // Opens the editor for a first-level comment (firstDiscuss true) with request code 104, or
        // the login screen with code 100 when logged out.
        headView.getRightNextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = (int) SharedPreUtils.get("userId", 0);
                if (userId != 0) {
                    Intent intent = new Intent(ShopDetailActivity.this,
                            EditDiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("discussType", 5);
                    bundle.putString("comeId", productID);
                    bundle.putBoolean("firstDiscuss", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 104);
                } else {
                    Intent intent = new Intent(ShopDetailActivity.this,
                            LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
        // Content stays hidden until the first successful load. A pull-to-refresh does not hide it
        // again.
        scrollView.setVisibility(View.GONE);
        initData();
        // A pull clears the entity and disables the actions before reloading. No handler runs
        // against the previous product's data while the request is in flight.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shopDetailEntity = null;
                setClickable(false);
                initData();
            }
        });
    }

    /**
     * The share title is the movie name plus 同款 when prod_style_status is true and plus 乐选推荐款
     * otherwise, matching the movie label in initProductInfo. The first banner image is attached
     * when there is one, and the target page carries the product id. The popup closes once the
     * share has been dispatched.
     */
    private void openShare(SHARE_MEDIA Plat) {
        ShareAction shareAction = new ShareAction((Activity) context)
                .setPlatform(Plat)
                .withTitle(!prodInfo.isProd_style_status() ? prodInfo.getMovie_name() + "乐选推荐款" : prodInfo.getMovie_name() + "同款");
        if (imgUrlList != null && !imgUrlList.isEmpty()) {
            shareAction.withMedia(new UMImage(context, imgUrlList.get(0)));
        }
        shareAction.withText("乐选")
                .withTargetUrl("http://api.shopapp.example/share/good.html?productid=" + shopDetailEntity.getProdInfo().getId())
                .setCallback(umShareListener)
                .share();
        menuWindow.dismiss();
    }

    /**
     * 分享结果回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Posts productid, userid and a freshly read token. The request is tagged with this activity
     * so that onDestroy can cancel it.
     */
    public void initData() {
        swipeRefreshLayout.setRefreshing(true);
        PostRequest postRequest = OkGo.<String>post("http://api.shopapp.example/shop/prod/v4/proddetails")
                .tag(this)
                .params("productid", productID)
                .params("userid", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""));
        postRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Every OkGo request in this class adds these two headers in onBefore.
                // Access-Token comes from App.getToken() and is separate from the token parameter.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }

            @Override
            public void onSuccess(String json, Call call, Response response) {
                // Gson returns null for an empty body. In that case the content stays hidden and
                // the actions stay disabled.
                shopDetailEntity = new Gson().fromJson(json, ShopDetailEntity.class);
                if (shopDetailEntity != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    setClickable(true);
                }
                // Both price extras are hidden before every rebuild, so that initShopProdPromos
                // alone decides whether they reappear.
                price_line.setVisibility(View.GONE);
                price_name.setVisibility(View.GONE);
                if (shopDetailEntity == null) {
                    return;
                }
                // Order matters. initBanner sets prodInfo and imgUrlList, which initProductInfo
                // and initPopView read. initShopProdPromos runs after initProductInfo so that a
                // flash-sale countdown can grey out the buttons initProductInfo has just coloured.
                initBanner();
                initProductInfo();
                initSameMovieView();
                initGuessView();
                initPopView();
                initShopProdPromos();
                netDiscuss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Only a toast is shown. Whatever the screen showed before stays in place.
                Toast.makeText(context, "网络连接错误，请重新连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Stops the spinner one second after the request ends, whether it succeeded or
                // failed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Acts only on its first call. A positive time_cha schedules the countdown runnable one second
     * out and greys out and blocks both buy buttons. View.setClickable used here is separate from
     * the enabled flag that this activity's setClickable method sets.
     */
    private void judgeSecKill() {
        if (isCountDown == false) {
            isCountDown = true;

            if (time_cha > 0) {

                handler.postDelayed(runnable, 1000);
                sdblBtnAddCart.setClickable(false);
                sdblBtnBuyNow.setClickable(false);

                sdblBtnAddCart.setBackgroundColor(Color.parseColor("#AAAAAA"));
                sdblBtnAddCart.setTextColor(Color.parseColor("#FFD0D0D0"));
                sdblBtnBuyNow.setBackgroundColor(Color.parseColor("#AAAAAA"));
                sdblBtnBuyNow.setTextColor(Color.parseColor("#FFD0D0D0"));
                time_all_bj.setBackgroundResource(R.drawable.detail_time);
            }
            // When time_cha is zero or below, no countdown is scheduled. This branch then switches
            // the labels to 抢购中 and re-enables the buttons only if all three labels already read
            // 00.
            if (tvtime1.getText().equals("00") && tvtime2.getText().equals("00") && tvtime3.getText().equals("00")) {
                tvtime1.setText("抢");
                tvtime2.setText("购");
                tvtime3.setText("中");
                sdblBtnAddCart.setBackgroundColor(Color.parseColor("#414141"));
                sdblBtnAddCart.setTextColor(Color.parseColor("#FFD0D0D0"));
                sdblBtnBuyNow.setBackgroundColor(Color.parseColor("#414141"));
                sdblBtnBuyNow.setTextColor(Color.parseColor("#FFFFC500"));
                sdblBtnAddCart.setClickable(true);
                sdblBtnBuyNow.setClickable(true);
                time_all_bj.setBackgroundResource(R.drawable.time_coming);
            }
        }
    }


    /**
     * Main-thread handler that runs the countdown runnable; onDestroy removes the runnable from
     * it.
     */
    Handler handler = new Handler();

    /**
     * 倒计时计算
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //其中time_cha表示相差的秒数
            time_cha--;
            // Each tick subtracts one second and splits formatLongToTimeStr's output on the
            // full-width colon. Single digits are padded with a leading 0. Example: time_cha 3726
            // becomes 3725, formats as 1：2：5 and shows as 01, 02, 05.
            String strtime = formatLongToTimeStr(time_cha);
            String tstr[] = strtime.split("：");
            for (int i = 0; i < tstr.length; i++) {
                if (i == 0) {
                    if (tstr[0].length() < 2) {
                        tvtime1.setText("0" + tstr[0]);
                    } else {
                        tvtime1.setText(tstr[0]);
                    }

                }
                if (i == 1) {
                    if (tstr[1].length() < 2) {
                        tvtime2.setText("0" + tstr[1]);
                    } else {
                        tvtime2.setText(tstr[1]);
                    }
                }
                if (i == 2) {
                    if (tstr[2].length() < 2) {
                        tvtime3.setText("0" + tstr[2]);
                    } else {
                        tvtime3.setText(tstr[2]);
                    }
                }
            }
            // While time remains, the runnable reposts itself every second and keeps both buttons
            // blocked and grey. At 0 the labels read 00 00 00, so the else branch shows 抢购中 and
            // re-enables and recolours the buttons. Nothing reposts after that, which ends the
            // loop.
            if (time_cha > 0) {
                handler.postDelayed(this, 1000);
                sdblBtnAddCart.setClickable(false);
                sdblBtnBuyNow.setClickable(false);
                time_all_bj.setBackgroundResource(R.drawable.detail_time);

                sdblBtnAddCart.setBackgroundColor(Color.parseColor("#AAAAAA"));
                sdblBtnAddCart.setTextColor(Color.parseColor("#FFD0D0D0"));
                sdblBtnBuyNow.setBackgroundColor(Color.parseColor("#AAAAAA"));
                sdblBtnBuyNow.setTextColor(Color.parseColor("#FFD0D0D0"));
            } else if (tvtime1.getText().equals("00") && tvtime2.getText().equals("00") && tvtime3.getText().equals("00")) {//倒计时结束
                tvtime1.setText("抢");
                tvtime2.setText("购");
                tvtime3.setText("中");

                sdblBtnAddCart.setClickable(true);
                sdblBtnBuyNow.setClickable(true);
                time_all_bj.setBackgroundResource(R.drawable.time_coming);

                sdblBtnAddCart.setBackgroundColor(Color.parseColor("#414141"));
                sdblBtnAddCart.setTextColor(Color.parseColor("#FFD0D0D0"));
                sdblBtnBuyNow.setBackgroundColor(Color.parseColor("#414141"));
                sdblBtnBuyNow.setTextColor(Color.parseColor("#FFFFC500"));
            }

        }
    };

    /**
     * Splits a count of seconds into hours, minutes and seconds joined by full-width colons,
     * without padding. Example: 3725 gives minute 62 and second 5, then hour 1 and minute 2, so
     * 1：2：5. Values under 60 leave hours and minutes at 0. Hours have no cap, so 360000 gives
     * 100：0：0.
     */
    public String formatLongToTimeStr(Long time) {
        int hour = 0;
        int minute = 0;
        int second = time.intValue();

        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }

    /**
     * 轮播
     */
    private void initBanner() {
        // Keeps the previous image list when the product has none. The same list object is stored
        // in App.imgList and handed to a new BannerPagerAdapter.
        if (shopDetailEntity.getProdInfo().getImgurl() != null) {
            imgUrlList = shopDetailEntity.getProdInfo().getImgurl();
        }
        prodInfo = shopDetailEntity.getProdInfo();
        viewPager = (ViewPager) findViewById(R.id.banner);
        bannerAdapter = new BannerPagerAdapter(context, imgUrlList);
        App.imgList = imgUrlList;
        viewPager.setAdapter(bannerAdapter);
        // Clearing the dot list and the indicator first stops a refresh from appending a second
        // set of dots.
        dotsList.clear();
        indicator.removeAllViews();
        if (imgUrlList != null && imgUrlList.size() != 0) {
            for (int i = 0; i < imgUrlList.size(); i++) {
                ImageView view = new ImageView(context);
                // The first dot starts dark to match page 0.
                if (i == 0) {
                    view.setImageResource(R.drawable.dot_black);
                } else {
                    view.setImageResource(R.drawable.dot_gray);
                }
                // Dots are 5 dp square. Margins are raw pixels: 15 on the left and right, plus 15
                // on top and 55 at the bottom when the product is off sale or out of stock.
                int dp2px = DensityUtils.dp2px(context, 5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px, dp2px);

                if (prodInfo.isSale_status() && prodInfo.getStock_size() != 0) {
                    params.setMargins(15, 0, 15, 0);
                } else {
                    params.setMargins(15, 15, 15, 55);
                }
                indicator.addView(view, params);

                dotsList.add(view);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotsList.size(); i++) {
                    // The adapter maps the pager position back to an image index. The dot at that
                    // index turns dark and every other dot turns grey.
                    if (bannerAdapter.getBannerIndexOfPosition(position) == i) {
                        dotsList.get(i).setImageResource(R.drawable.dot_black);
                    } else {
                        dotsList.get(i).setImageResource(R.drawable.dot_gray);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Dragging pauses auto-scroll and going idle resumes it. The settling state leaves
                // the flag unchanged.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        autoScrollHandler.pause = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        autoScrollHandler.pause = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initProductInfo() {
        brandName.setText(prodInfo.getBrand_name());
        // The flag image is read from assets at country/<abbr>.png and set only when an
        // abbreviation is present. The shipping-origin text is set either way.
        if (prodInfo.getProdLocationAbbr() != null) {
            String countryStr = prodInfo.getProdLocationAbbr() + ".png";
            Bitmap bitmap = BitmapUtils.getImageFromAssetsFile("country/" + countryStr, context);
            countryImg.setImageBitmap(bitmap);
        }
        countryTv.setText(prodInfo.getProdLocation() + "发货");
        price.setText("¥" + shopDetailEntity.getProdInfo().getPrice_value());
        // Adds strike-through to the reference price's paint. initShopProdPromos sets its text and
        // visibility later.
        price_line.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        if (prodInfo.isProd_style_status()) {
            movieName.setText(prodInfo.getMovie_name() + "同款");
        } else {
            movieName.setText(prodInfo.getMovie_name() + "乐选推荐款");
        }
        title.setText(prodInfo.getProd_name());
        // Shows the expected delivery as a number of working days taken from the response.
        postDate.setText("预计" + prodInfo.getProdDeliveryTime() + "个工作日送达");

        Glide.with(context).load(shopDetailEntity.getSource().getLogo_url()).into(sourceImg);
        sourceTitle.setText(prodInfo.getProd_source());
        sourceDetail.setText(shopDetailEntity.getSource().getIntroduce());

        // Both web views receive text from the response: the recommendation reason and the product
        // description.
        pingWebView.loadData(prodInfo.getProd_reason());
        productWebView.loadData(prodInfo.getProd_desc());

        shoppingWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopWebActivity.class);
                intent.putExtra("title", "购买说明");
                intent.putExtra("url", "http://api.shopapp.example/shoppingGuide/shopguide.html");
                startActivity(intent);
            }
        });

        // Opens a bottom dialog whose cancel and ok buttons both just dismiss it.
        showShopLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogPlus dialog = DialogPlus
                        .newDialog(context)
                        .setContentHolder(
                                new ViewHolder(R.layout.shop_detail_dialog_layout))
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setInAnimation(-1)
                        .setOutAnimation(-1).setCancelable(true)
                        .setGravity(Gravity.BOTTOM).create();
                dialog.show();
                dialog.getHolderView().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getHolderView().findViewById(R.id.ok_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        Glide.with(context).load(shopDetailEntity.getBrand().getLogo_url()).into(itemBrandImg);
        itemBrandTitle.setText(shopDetailEntity.getBrand().getBrand_name());
        itemBrandDetail.setText(shopDetailEntity.getBrand().getIntroduce());

        // Hides the size-chart row when there is no chart URL. The listener passes the chart URL,
        // height and width to SizeTableActicity.
        if (TextUtils.isEmpty(prodInfo.getSize_chart())) {
            shopSizeLayout.setVisibility(View.GONE);
        }
        shopSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentsize = new Intent(context, SizeTableActicity.class);
                intentsize.putExtra("url", prodInfo.getSize_chart());
                intentsize.putExtra("chart_height", prodInfo.getChart_height());
                intentsize.putExtra("chart_width", prodInfo.getChart_width());
                startActivity(intentsize);
            }
        });

        isChecked = prodInfo.isCollectStatus();

        //下架：不可购买
        if (!prodInfo.isSale_status() || prodInfo.getStock_size() == 0) {
            // Reached when the product is off sale or out of stock. When both apply, the sold-out
            // text wins because it is set second. Both buttons turn grey, and their click handlers
            // check the same two conditions, so they do nothing here.
            shouqingLl.setVisibility(View.VISIBLE);
            if (!prodInfo.isSale_status()) {
                shouqingTag.setText("该商品已下架");
            }
            if (prodInfo.getStock_size() == 0) {
                shouqingTag.setText("该商品已售罄");
            }
            sdblBtnAddCart.setBackgroundColor(getResources().getColor(R.color.grey2));
            sdblBtnAddCart.setTextColor(getResources().getColor(R.color.white));
            sdblBtnBuyNow.setBackgroundColor(getResources().getColor(R.color.grey2));
            sdblBtnBuyNow.setTextColor(getResources().getColor(R.color.white));
        } else {
            shouqingLl.setVisibility(View.GONE);
            sdblBtnAddCart.setBackgroundColor(Color.parseColor("#414141"));
            sdblBtnAddCart.setTextColor(Color.parseColor("#FFD0D0D0"));
            sdblBtnBuyNow.setBackgroundColor(Color.parseColor("#414141"));
            sdblBtnBuyNow.setTextColor(Color.parseColor("#FFFFC500"));
        }
        // Updates the collect icon from the isChecked value just read.
        setCollectionView();
    }

     //设置收藏的点击状态
    private void setCollectionView() {
        // Switches the collect icon between the collected and not-collected images according to
        // isChecked. For a logged-out user the icon is left as initView set it.
        if (userId != 0) {
            if (isChecked) {
                headView.setRightThreeView(R.drawable.collectionshop);
            } else {
                //取消收藏
                headView.setRightThreeView(R.drawable.likeshop);
            }
        }
    }

    //促销活动
    private void initShopProdPromos() {
        // Uses a one-column grid. Any decoration left from a previous load is removed before a new
        // one is added, so refreshes do not stack dividers.
        shopProdPromos_recycler_view.setLayoutManager(new GridLayoutManager(context, 1));
        if (shopProdPromos_recycler_view.getItemDecorationCount() > 0) shopProdPromos_recycler_view.removeItemDecorationAt(0);
        shopProdPromos_recycler_view.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;
                int lineColor = context.getResources().getColor(R.color.gray_line);
                // Even positions get a right and a bottom line and odd positions only a bottom
                // line, all in gray_line with width 1f.
                switch (itemPosition % 2) {
                    case 0:
                        divider = new Y_DividerBuilder()
                                .setRightSideLine(true, lineColor, 1f, 0, 0)
                                .setBottomSideLine(true, lineColor, 1f, 0, 0)
                                .create();
                        break;
                    case 1:
                        divider = new Y_DividerBuilder()
                                .setBottomSideLine(true, lineColor, 1f, 0, 0)
                                .create();
                        break;
                }
                return divider;
            }
        });

        List<ShopDetailEntity.ShopProdPromosBean> finalList = new ArrayList<>();
        List<ShopDetailEntity.ShopProdPromosBean> promos = shopDetailEntity.getShopProdPromos() != null
                ? shopDetailEntity.getShopProdPromos() : new ArrayList<ShopDetailEntity.ShopProdPromosBean>();
        // First pass: detects any promotion of type 0, which makes the second pass drop type-1
        // promotions.
        for (ShopDetailEntity.ShopProdPromosBean sppb : promos) {
            if (sppb.getPromotionType() == 0) {
                isHasSpe = true;
                break;
            }
        }

        // The reference price shows struck through only when it is present and not below the
        // current price. Example: label 199 with price 159 shows ¥199; label 99 with price 159
        // hides it. Both strings must parse as doubles, since Double.parseDouble throws otherwise.
        if (shopDetailEntity.getProdInfo().getPriceLabel() != null) {
            price_line.setVisibility(View.VISIBLE);
            price_line.setText("¥" + shopDetailEntity.getProdInfo().getPriceLabel());
            String linePrice = price_line.getText().toString();
            if (!linePrice.isEmpty()) {
                double linePriceDB = Double.parseDouble(shopDetailEntity.getProdInfo().getPriceLabel());
                double orPriceDB = Double.parseDouble(shopDetailEntity.getProdInfo().getPrice_value());
                if (linePriceDB < orPriceDB) {
                    price_line.setVisibility(View.GONE);
                }
            }
        } else {
            price_line.setVisibility(View.GONE);
        }
        // Second pass: a promotion joins the displayed list when showScene is 0 or 1. Type 3 shows
        // the countdown bar and calls judgeSecKill, which acts only once. Other types hide the bar
        // unless a type 3 was already seen. Types 2 and 3 set the tag beside the price, so the
        // last such promotion decides it.
        for (ShopDetailEntity.ShopProdPromosBean sppb : promos) {
            if (isHasSpe == true && sppb.getPromotionType() == 1) {
                continue;
            }
            if (sppb.getShowScene() == 1 || sppb.getShowScene() == 0) {
                finalList.add(sppb);
            }
            if (sppb.getPromotionType() == 3) {
                isSec = true;
                time_all.setVisibility(View.VISIBLE);

                // Example: a startTime of 5000000 ms and a current time of 4000 s give time_cha
                // 5000 - 4000 = 1000 seconds to go.
                now = System.currentTimeMillis() / 1000;
                time_cha = (sppb.getStartTime() / 1000 - now);//商品秒杀的剩余倒数
                judgeSecKill();

            } else {
                if (isSec == false) {
                    time_all.setVisibility(View.GONE);
                }
            }
            if (sppb.getPromotionType() == 2 || sppb.getPromotionType() == 3) {
                if (sppb.getPromoTag() != null) {
                    price_name.setText(sppb.getPromoTag());
                    price_name.setVisibility(View.VISIBLE);
                } else {
                    price_name.setVisibility(View.GONE);
                }
            }
        }
        BaseQuickAdapter<ShopDetailEntity.ShopProdPromosBean, BaseViewHolder> shopProdPromosAdapter =
                new BaseQuickAdapter<ShopDetailEntity.ShopProdPromosBean, BaseViewHolder>(R.layout.shop_prodpromos_recycler_item, finalList) {
                    @Override
                    protected void convert(BaseViewHolder helper, final ShopDetailEntity.ShopProdPromosBean item) {

                        View view = helper.getView(R.id.root_view);
                        helper.setText(R.id.coupon_title, "活动");
                        helper.setText(R.id.coupon_content, item.getPromoTitle());
                        // Type-0 rows get no click handler. Other rows open
                        // ShopSpecialDetailActivity when applytoType is 4, and applytoId must then
                        // be numeric text for Integer.parseInt. Otherwise they open
                        // ShopWebActivity, but only for a non-empty url.
                        if (item.getPromotionType() != 0) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (item.getApplytoType() == 4) {
                                        Intent intent = new Intent(context, ShopSpecialDetailActivity.class);
                                        intent.putExtra("specialID", Integer.parseInt(item.getApplytoId()));
                                        startActivity(intent);

                                    } else {
                                        if (item.getUrl() != null && !item.getUrl().isEmpty()) {
                                            Intent intent = new Intent(context, ShopWebActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", item.getUrl());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }

                    }
                };
        // Visibility follows the unfiltered promotion list from the response, not finalList.
        if (shopDetailEntity.getShopProdPromos() == null || shopDetailEntity.getShopProdPromos().isEmpty()) {
            shopProdPromos_recycler_view.setAdapter(null);
            shopProdPromos_layout.setVisibility(View.GONE);
        } else {
            shopProdPromos_recycler_view.setAdapter(shopProdPromosAdapter);
            shopProdPromos_layout.setVisibility(View.VISIBLE);
        }
        shopProdPromos_recycler_view.setNestedScrollingEnabled(false);
    }

    /**
     * Fills the horizontal same-movie strip from the response. A missing or empty list hides the
     * whole section and clears the adapter.
     */
    private void initSameMovieView() {

        sameMovieRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<ShopDetailEntity.SameMovieProductsBean, BaseViewHolder> sameMovieAdapter = new BaseQuickAdapter<ShopDetailEntity.SameMovieProductsBean, BaseViewHolder>(R.layout.same_movie_recycler_item, shopDetailEntity.getSameMovieProducts()) {
            @Override
            protected void convert(BaseViewHolder helper, final ShopDetailEntity.SameMovieProductsBean item) {
                View view = helper.getView(R.id.root_view);

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Each card is one 3.5th of the window width, so three and a half cards fit
                // across. On a 1080 px window that is 308 px.
                layoutParams.width = (int) (DeviceUtils.getWindowWidth(context) / 3.5);
                view.setLayoutParams(layoutParams);

                TextView price_line = (TextView) helper.getView(R.id.price_line);
                TextView price_name = (TextView) helper.getView(R.id.price_name);
                ImageView imageView = (ImageView) helper.getView(R.id.img_view);
                Glide.with(context).load(item.getImgurl())
                        .placeholder(R.drawable.kong_all_timelone)
                        .into(imageView);
                price_line.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);


                // The reference price and tag show only for items with at least one promo id and a
                // non-empty value. getPromoIds() must be non-null for this check.
                if (item.getPromoIds().size() > 0) {
                    if (item.getPriceLabel() != null && !item.getPriceLabel().equals("")) {
                        price_line.setVisibility(View.VISIBLE);
                        price_line.setText("¥" + item.getPriceLabel());
                    } else {
                        price_line.setVisibility(View.GONE);
                    }
                    if (item.getPromoTag() != null && !item.getPromoTag().equals("")) {
                        price_name.setText(item.getPromoTag());
                        price_name.setVisibility(View.VISIBLE);
                    } else {
                        price_name.setVisibility(View.GONE);
                    }
                } else {
                    price_line.setVisibility(View.GONE);
                    price_name.setVisibility(View.GONE);
                }


                helper.setText(R.id.title, item.getBrand_name());
                // The displayed price is the price type text followed by the price value, both as
                // given in the response.
                helper.setText(R.id.price, item.getPrice_type() + item.getPrice_value());
                // Tapping logs an analytics event and opens another instance of this activity for
                // the tapped product.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map mapb = new HashMap<>();
                        mapb.put("页面", "商品详情页");
                        mapb.put("来源", "同剧推荐");
                        mapb.put("商品ID", item.getId());
                        mapb.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                        TCAgent.onEvent(context, "5-11商品详情页同剧推荐商品", "", mapb);

                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("productid", item.getId());
                        context.startActivity(intent);
                    }
                });
            }
        };
        // The adapter is set only when there is data, so an empty response leaves no stale cards
        // from a previous load.
        if (shopDetailEntity.getSameMovieProducts() == null || shopDetailEntity.getSameMovieProducts().isEmpty()) {
            sameMovieRecyclerView.setAdapter(null);
            sameMovieLayout.setVisibility(View.GONE);
        } else {
            sameMovieRecyclerView.setAdapter(sameMovieAdapter);
            sameMovieLayout.setVisibility(View.VISIBLE);
        }
        sameMovieRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Two-column grid. The even/odd dividers draw a vertical line between the columns and a line
     * under each item.
     */
    private void initGuessView() {
        guessRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        if (guessRecyclerView.getItemDecorationCount() > 0) guessRecyclerView.removeItemDecorationAt(0);
        guessRecyclerView.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;
                int lineColor = context.getResources().getColor(R.color.gray_line);
                switch (itemPosition % 2) {
                    case 0:
                        divider = new Y_DividerBuilder()
                                .setRightSideLine(true, lineColor, 1f, 0, 0)
                                .setBottomSideLine(true, lineColor, 1f, 0, 0)
                                .create();
                        break;
                    case 1:
                        divider = new Y_DividerBuilder()
                                .setBottomSideLine(true, lineColor, 1f, 0, 0)
                                .create();
                        break;
                }
                return divider;
            }
        });
        // Binds price, movie name and brand, using the same reference-price and tag rules as the
        // same-movie cards.
        BaseQuickAdapter<ShopDetailEntity.GuessProductsBean, BaseViewHolder> guessAdapter = new BaseQuickAdapter<ShopDetailEntity.GuessProductsBean, BaseViewHolder>(R.layout.shop_detail_guess_item, shopDetailEntity.getGuessProducts()) {
            @Override
            protected void convert(BaseViewHolder helper, final ShopDetailEntity.GuessProductsBean item) {
                helper.setText(R.id.price, item.getPrice_type() + item.getPrice_value());
                helper.setText(R.id.title, item.getMovie_name());
                helper.setText(R.id.source, item.getBrand_name());
                ImageView imageView = (ImageView) helper.getView(R.id.img_view);

                TextView price_line = (TextView) helper.getView(R.id.price_line);
                TextView price_name = (TextView) helper.getView(R.id.price_name);
                Glide.with(context).load(item.getImgurl())
                        .placeholder(R.drawable.kong_all_timelone)
                        .into(imageView);
                price_line.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);


                if (item.getPromoIds().size() > 0) {
                    if (item.getPriceLabel() != null && !item.getPriceLabel().equals("")) {
                        price_line.setVisibility(View.VISIBLE);
                        price_line.setText("¥" + item.getPriceLabel());
                    } else {
                        price_line.setVisibility(View.GONE);
                    }
                    if (item.getPromoTag() != null && !item.getPromoTag().equals("")) {
                        price_name.setText(item.getPromoTag());
                        price_name.setVisibility(View.VISIBLE);
                    } else {
                        price_name.setVisibility(View.GONE);
                    }
                } else {
                    price_line.setVisibility(View.GONE);
                    price_name.setVisibility(View.GONE);
                }

                // Tapping logs its own analytics event, then opens this activity for the tapped
                // product.
                helper.getView(R.id.root_view)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map mapb = new HashMap<>();
                                mapb.put("页面", "商品详情页");
                                mapb.put("来源", "同款推荐");
                                mapb.put("商品ID", item.getId());
                                mapb.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                                TCAgent.onEvent(context, "5-12商品详情页同款推荐商品", "", mapb);

                                Intent intent = new Intent(context, ShopDetailActivity.class);
                                intent.putExtra("productid", item.getId());
                                context.startActivity(intent);
                            }
                        });
            }
        };

        if (shopDetailEntity.getGuessProducts() == null || shopDetailEntity.getGuessProducts().isEmpty()) {
            guessLayout.setVisibility(View.GONE);
            guessRecyclerView.setAdapter(null);
        } else {
            guessRecyclerView.setAdapter(guessAdapter);
            guessLayout.setVisibility(View.VISIBLE);
        }
        guessRecyclerView.setNestedScrollingEnabled(false);

    }

     //评论
    private void netDiscuss() {
        // Fetches page 1 of comments with discussType 5 for this product. The body is read on the
        // callback thread and parsed on the UI thread. A failed call is ignored, and a non-200
        // status only closes the body.
        String url = "https://api.shopapp.example/discuss/v2/getDiscuss?discussType=5&comeId=" + productID + "&page=1&userId=" + userId;
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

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
                                // A code other than 200 inside the body shows a network-error
                                // toast and leaves the list untouched.
                                if (jsonObject.optInt("code") == 200) {
                                    JSONObject jsonMsg = jsonObject.getJSONObject("msg");
                                    int discussBestCount = jsonMsg
                                            .getInt("discussBestCount");

                                    int discussCount = jsonMsg.getInt("discussCount");
                                    // A positive discussCount shows the count header and the list.
                                    // Zero shows the write-a-comment prompt instead.
                                    if (discussCount > 0) {
                                        dicussCount.setText("商品评论 ("
                                                + discussCount + ")");
                                        noDiscuss.setVisibility(View.GONE);
                                        discussLayout.setVisibility(View.VISIBLE);
                                        JSONArray msgArray = jsonMsg
                                                .optJSONArray("discuss");
                                        int msgLength = msgArray.length();

                                        // The list is rebuilt only when the array has entries, and
                                        // only the first three are kept. The first entry is built
                                        // with 0 when discussBestCount is positive, and every
                                        // other entry with 2.
                                        if (msgLength > 0) {
                                            footerMessagelists.clear();
                                            for (int i = 0; i < (msgLength > 3 ? 3
                                                    : msgLength); i++) {
                                                DiscussModelBean discussBean;
                                                if (discussBestCount > 0 && i == 0) {
                                                    discussBean = new DiscussModelBean(0);
                                                } else {
                                                    discussBean = new DiscussModelBean(2);
                                                }

                                                JSONObject discussObject = msgArray
                                                        .optJSONObject(i);
                                                // Copies each field with the opt getters, so a
                                                // missing key falls back to their defaults instead
                                                // of throwing.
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

                                            // Recomputes the list height after the refill;
                                            // resizelistView also notifies the adapter.
                                            resizelistView();
                                        }
                                    } else {
                                        noDiscuss.setVisibility(View.VISIBLE);
                                        discussLayout.setVisibility(View.GONE);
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
                    response.body().close();
                }

            }
        });
    }

    /**
     * Gives the list an explicit height equal to the sum of its rows, because a list inside a
     * scroll view does not size itself. Each row is measured unconstrained. Its comment text,
     * measured on one line, adds one extra line height for each full text width it spans.
     */
    private void resizelistView() {
        int height = 0;
        // Example: a 1080 px screen at 3x density gives txtWidth 1080 - 45 * 2 = 990. A 2500 px
        // wide text then adds 2500 / 990 = 2 extra line heights.
        int txtWidth = context.getResources().getDisplayMetrics().widthPixels - Dp2Px.convert(this, 15) * 2;
        for (int i = 0; i < footerMessagelists.size(); i++) {
            View temp = footerAdapter.getView(i, null, discussListView);
            temp.measure(0, 0);
            height += temp.getMeasuredHeight();
            TextView txtView = (TextView) temp.findViewById(R.id.detail_discuss_content);
            txtView.measure(0, 0);
            height += (txtView.getMeasuredWidth() / txtWidth) * txtView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = discussListView.getLayoutParams();
        params.height = height;
        discussListView.setLayoutParams(params);
        footerAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the user id, token and comment id. If msg is true, a success toast shows and the
     * comments reload; any other value shows a failure toast. Malformed JSON is only logged.
     */
    private void delete(int position) {
        PostRequest postRequest = OkGo.<String>post("https://api.shopapp.example//discuss/v1/delDiscussStatus")
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("discussId", footerMessagelists.get(position).getDiscuss().getId());
        postRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }

            @Override
            public void onSuccess(String json, Call call, Response response) {
                MyLog.e("shopdetail", "删除json=" + json);
                try {
                    final boolean msg = new JSONObject(json).optBoolean("msg");
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (msg) {
                                ToastUtils.showToast("删除成功");
                                netDiscuss();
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
        });
    }

    //举报接口
    private void netReport(int position) {
        // Sends the comment id and user id in the query through requestDeleteAsync, with an empty
        // parameter map. A transport failure or a msg of false shows a failure toast. A non-200
        // status closes the body without any message.
        String url = "https://api.shopapp.example/discuss/v1/reportDiscuss?discussId="
                + footerMessagelists.get(position).getDiscuss().getId()
                + "&userId=" + userId;
        Map<String, Object> params = new HashMap<>();
        HttpClient.requestDeleteAsync(url, token, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("举报失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string();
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
                    response.body().close();
                }

            }
        });
    }

    /**
     * Handles the write-a-comment prompt and the view-all link, both registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击写评论
            case R.id.no_discuss:
                // Opens the editor for a first-level comment when logged in, or the login screen
                // with code 100.
                userId = (int) SharedPreUtils.get("userId", 0);
                if (userId != 0) {
                    Intent intent2 = new Intent(ShopDetailActivity.this,
                            EditDiscussActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("discussType", 5);
                    bundle2.putString("comeId", productID);
                    bundle2.putBoolean("firstDiscuss", true);
                    intent2.putExtras(bundle2);
                    startActivityForResult(intent2, 104);
                } else {
                    Intent intent = new Intent(ShopDetailActivity.this,
                            LoginActivity.class);
                    startActivityForResult(intent, 100);
                }

                break;
            //查看所有评论
            case R.id.look_all_discuss:
                // Opens the full comment list with request code 104, so the short list here
                // reloads on return.
                Intent intent3 = new Intent(ShopDetailActivity.this,
                        AllDiscussActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("comeId", productID);
                bundle3.putInt("discussType", 5);
                intent3.putExtras(bundle3);
                startActivityForResult(intent3, 104);
                break;
        }
    }

    /**
     * Runs on every successful load. It passes the spec group count and spec data, a header of
     * brand and product name, the vice price, price and price type, and the first banner image as
     * header and default picture. spec and its groups must be non-null.
     */
    private void initPopView() {
        specificationsDetail = new SpecificationsDetail(this, userId);
        ShopDetailEntity.SpecBean spec = shopDetailEntity.getSpec();
        ShopDetailEntity.ProdInfoBean prodInfo = shopDetailEntity.getProdInfo();

        List<ShopDetailEntity.SpecBean.GroupsBean> groups = shopDetailEntity.getSpec().getGroups();
        specificationsDetail.setSpecs(groups.size());
        specificationsDetail.setData(spec);
        specificationsDetail.setHeadData(prodInfo.getBrand_name() + " -" + prodInfo.getProd_name(),
                prodInfo.getPrice_vice_price(), prodInfo.getPrice_value(), prodInfo.getPrice_type());
        if (imgUrlList != null && imgUrlList.size() > 0) {
            specificationsDetail.setHeadData(imgUrlList.get(0));
            specificationsDetail.setDefaultPic(imgUrlList.get(0));
        }
        // When the popup closes, its state is cleared and the cart badge is redrawn from
        // App.getBuyCartCount(): hidden at 0, ... above 99, the number otherwise. The window is
        // then un-dimmed.
        specificationsDetail.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                specificationsDetail.clear();
                int buycartcount = App.getBuyCartCount();
                if (buycartcount == 0) {
                    circleNumberView.setVisibility(View.GONE);
                } else if (buycartcount > 99) {
                    circleNumberView.setVisibility(View.VISIBLE);
                    circleNumberView.setText("...");
                } else {
                    circleNumberView.setVisibility((View.VISIBLE));
                    circleNumberView.setText("" + buycartcount);
                }
                boardAlpha(1);
            }
        });
        // Selections reported when the popup is dismissed are written back into it with
        // setSpecsValue.
        specificationsDetail.setOnNewDismissListener(new SpecificationsDetail.OnNewDismissListener() {
            @Override
            public void onNewDismiss(String[] specs) {
                specificationsDetail.setSpecsValue(specs);
            }
        });
    }

    /**
     * Rereads userId whatever screen returned. Codes 104 and 443 reload the comments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        userId = (Integer) SharedPreUtils.get("userId", 0);
        switch (requestCode) {
            case 104:
            case 443:
                MyLog.e("shopdetail", "刷新评论数据");
                netDiscuss();
                break;
        }
    }

    /**
     * Reloads the credentials, which a login screen opened from here may have changed. It then
     * fetches the cart badge for logged-in users.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        if (userId != 0) {
            getBuyCartCount(userId);
        }
    }


    /**
     * Stops the countdown and cancels the requests tagged with this activity, which is the detail
     * request from initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        OkGo.getInstance().cancelTag(this);
    }

    //轮播图
    class AutoScrollHandler extends Handler {
        /**
         * Auto-scroll flag. When it is true, handleMessage keeps rescheduling but does not turn
         * the page.
         */
        boolean pause = false;

        /**
         * Advances the banner one page unless paused, then resends the same message after 3000 ms,
         * so one message keeps the loop alive.
         */
        @Override
        public void handleMessage(Message msg) {
            if (!pause) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            sendEmptyMessageDelayed(msg.what, 3000);
        }

        /**
         * Clears pending messages before scheduling so that only one loop runs; stopLoop clears
         * them without rescheduling.
         */
        void startLoop() {
            pause = false;
            removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(1, 3000);
        }

        void stopLoop() {
            removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置背后屏幕是否显示
     */
    public void boardAlpha(int mode) {
        // Dims the whole activity window to 0.7 for mode 0 while the spec popup is open. Any other
        // mode restores full opacity.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (mode == 0) {
            params.alpha = 0.7f;
        } else {
            params.alpha = 1f;
        }
        window.setAttributes(params);
    }

    //取消收藏
    private void cancelCoolection(String goodsID) {
        // Checks connectivity first. The collect request carries cancel=true and collectType 4.
        // Any successful HTTP reply sets isChecked false and updates the icon without reading the
        // body. Errors leave the state unchanged.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            String URL = "https://api.shopapp.example/user/userCollect/v1/saveCollect?collectId=" + goodsID + "&userId="
                    + userId + "&collectType=4&cancel=true&userId=" + userId;
            OkGo.<String>get(URL)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String json, Call call, Response response) {
                            isChecked = false;
                            setCollectionView();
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
    }

    //添加收藏
    private void addCollection(String goodsID) {
        // Same request with cancel=false. Success marks the product as collected and swaps the
        // icon.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            String URL = "https://api.shopapp.example/user/userCollect/v1/saveCollect?collectId=" + goodsID + "&userId="
                    + userId + "&collectType=4&cancel=false&userId=" + userId;
            OkGo.<String>get(URL)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String json, Call call, Response response) {
                            isChecked = true;
                            setCollectionView();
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
    }

    /**
     * Fetches the cart item count and stores it in App for the popup's dismiss listener. It then
     * draws the badge: hidden at 0, ... above 99, the number otherwise. Example: 150 shows ... and
     * 12 shows 12. A body code other than 200 leaves the badge as it was.
     */
    private void getBuyCartCount(int userId) {
        String URL = "https://api.shopapp.example//shop/cart/v1/getBuyCartCount?userId=" + userId;
        OkGo.<String>get(URL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        if (json != null) {

                            try {
                                JSONObject j = new JSONObject(json);
                                if (j.getInt("code") == 200) {
                                    int buycartcount = j.getInt("msg");
                                    App.setBuyCartCount(buycartcount);

                                    if (buycartcount == 0) {
                                        circleNumberView.setVisibility(View.GONE);

                                    } else {
                                        if (buycartcount > 99) {
                                            circleNumberView.setVisibility(View.VISIBLE);
                                            circleNumberView.setText("...");
                                        } else {
                                            circleNumberView.setVisibility((View.VISIBLE));
                                            circleNumberView.setText("" + buycartcount);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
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
     * Enables or disables the chat, add-to-cart, buy-now and three header buttons together.
     * Disabled views deliver no clicks, so their handlers cannot run before data exists. The back
     * button is not affected.
     */
    public void setClickable(boolean isClickable) {

        visitorlayout.setEnabled(isClickable);
        sdblBtnAddCart.setEnabled(isClickable);
        sdblBtnBuyNow.setEnabled(isClickable);

        headView.getRightView().setEnabled(isClickable);
        headView.getRightNextView().setEnabled(isClickable);
        headView.getRightThreeView().setEnabled(isClickable);
    }
}
