/*
 * Shows one product's detail screen. A POST keyed by the "productid" extra and the stored user id
 * loads the data, and Gson parses the reply into shopDetailEntity. initBanner, initProductInfo,
 * initSameMovieView, initGuessView and initPopView then fill the page from that entity, in that
 * order. The chat, add-to-cart, buy, share and favourite views stay disabled through
 * setClickable(false) until an entity is parsed, and pull-to-refresh clears the entity and repeats
 * the load. Add-to-cart and buy open the SpecificationsDetail popup and dim the window; closing it
 * restores the window and redraws the cart badge from the count held in App, which getBuyCartCount
 * refreshes on each resume. AutoScrollHandler advances the banner every 3000 ms until onDestroy
 * stops it and cancels the tagged detail request.
 */
package com.mivivik.cordova.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mivivik.cordova.custom.PingWebView;
import com.mivivik.cordova.custom.PullLeftView.BannerPagerAdapter;
import com.mivivik.cordova.http.TempSingleToast;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.activity.shop.bigpic.SizeTableActicity;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.SpecificationsDetail;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.ui.PingWebViewActivity;
import com.mivivik.cordova.utils.BitmapUtils;
import com.mivivik.cordova.utils.ChatUtils;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.DeviceUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity {
    private Context context;
    private RelativeLayout showShopLl;//展示商店
    private RelativeLayout shoppingWarning;
    private RelativeLayout shopSizeLayout;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout sameMovieLayout;
    private LinearLayout guessLayout;
    private HeadViewNormal headView;
    private NestedScrollView scrollView;
    private ViewPager viewPager;
    private LinearLayout indicator;
    private TextView brandName;
    private TextView title;
    private TextView price;
    private TextView movieName;
    private ImageView countryImg;
    private ImageView sourceImg;
    private FrameLayout sdblBtnCart;
    private ImageView cartIamge;
    private TextView sdblBtnAddCart;
    private TextView sdblBtnBuyNow;
    private LinearLayout visitorlayout;

    private TextView sourceTitle;
    private TextView sourceDetail;
    private TextView countryTv;
    private TextView postDate;
    private ImageView itemBrandImg;
    private TextView itemBrandTitle;
    private TextView itemBrandDetail;
    private TextView circleNumberView;
    /**
     * Starts empty and is replaced by the product's image list in initBanner. Its first entry
     * serves as the thumbnail for the chat track, the share and the popup header, and each of
     * those checks that the list is non-empty before reading it.
     */
    private List<String> imgUrlList = new ArrayList<>();
    private RecyclerView sameMovieRecyclerView;
    private RecyclerView guessRecyclerView;
    private FrameLayout shouqingLl;
    private TextView shouqingTag;
    private BannerPagerAdapter bannerAdapter;//banner数据适配
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity, which is the main thread; its messages therefore run where they may touch the
     * ViewPager.
     */
    private AutoScrollHandler autoScrollHandler = new AutoScrollHandler();//banner自动滚动
    /**
     * Holds one indicator dot per banner image, at the same index as the image, so onPageSelected
     * can recolour the dot whose index matches the selected image.
     */
    private ArrayList<ImageView> dotsList = new ArrayList<>();//点点
    /**
     * Null until the first successful parse and again while a refresh runs. The click handlers
     * read it directly, so they rely on setClickable(false) keeping their views disabled whenever
     * it is null.
     */
    private ShopDetailEntity shopDetailEntity;
    private ShopDetailEntity.ProdInfoBean prodInfo;
    private String productID;
    private PingWebView pingWebView;
    private PingWebView productWebView;
    /**
     * A value of 0 means no user is logged in. It is read in initView and read again in each
     * onResume, so a login done on another screen takes effect when the user returns here.
     */
    private int userId;
    private int token;
    /**
     * Favourite state of the product. It is first set from the server's collect status in
     * initProductInfo and is afterwards flipped only inside the success callbacks of the two
     * collection requests.
     */
    private boolean isChecked = false;
    private SharePopupWindow menuWindow; //分享弹窗
    /**
     * Built anew in initPopView after each successful load; the buy and add-to-cart handlers use
     * it, and they can only fire once setClickable(true) has run.
     */
    private SpecificationsDetail specificationsDetail;//立即购买弹出
    /**
     * Guards the grid divider so it is added once. initGuessView runs on every refresh, and
     * without this flag each reload would stack one more decoration and draw the lines again.
     */
    private boolean guessDividerAdded = false;

    /**
     * Supplies the layout resource that BaseActivity inflates for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.shop_detail_layout;
    }

    /**
     * Binds the views, wires every click handler and starts the first load. The actions that need
     * product data are disabled first and are enabled again by initData's success callback.
     */
    @Override
    protected void initView() {
        context = this;

        // The same "productid" key is used when a related product is tapped, so this screen can
        // open another instance of itself for a different product.
        productID = getIntent().getStringExtra("productid");
        // SharedPreUtils.get returns an Object, which is cast to int here; the default 0 leaves
        // the screen in its logged-out state.
        userId= (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token= (int) SharedPreUtils.get(App.getAppContext(), "token", 0);
        sameMovieLayout = (LinearLayout) findViewById(R.id.sameMovieLayout);
        guessLayout = (LinearLayout) findViewById(R.id.guessLayout);
        headView = (HeadViewNormal) findViewById(R.id.head_view);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        scrollView=(NestedScrollView) findViewById(R.id.scroll_view);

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

        sdblBtnCart = (FrameLayout) findViewById(R.id.sdbl_btn_cart);
        cartIamge=(ImageView)findViewById(R.id.cart_iamge);
        circleNumberView = (TextView) findViewById(R.id.circleNumberView);
        visitorlayout=(LinearLayout)findViewById(R.id.visitor_layout);
        sdblBtnAddCart = (TextView) findViewById(R.id.sdbl_btn_add_cart);
        sdblBtnBuyNow = (TextView) findViewById(R.id.sdbl_btn_buy_now);

        // Keeps the data-dependent actions from firing before shopDetailEntity exists; initData's
        // success path turns them back on.
        setClickable(false);

        sdblBtnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login. Otherwise the popup opens only when stock is
                // non-zero and the sale status is true; in any other case the tap does nothing,
                // and the greyed buttons from initProductInfo show why.
                if (userId == 0) {
                    startActivity(new Intent(context, LoginActivity.class ) );
                }else {
                    if (shopDetailEntity.getProdInfo().getStock_size()!=0){
                        if (shopDetailEntity.getProdInfo().isSale_status()){
                            HashMap<String, String> map = new HashMap<>();
                            map.put("商品ID", productID);
                            map.put("userId", (Integer.valueOf(userId)).toString());
                            MobclickAgent.onEvent(context, "41", map);
                            // The add-to-cart handler opens the same popup with type 1. This type
                            // value is the only difference between the two ways the popup is
                            // opened.
                            specificationsDetail.setType(2);
                            specificationsDetail.showPopupWindow(sdblBtnBuyNow);
                            // Dims the window to 0.7 alpha while the popup is shown; the popup's
                            // dismiss listener restores it with boardAlpha(1).
                            boardAlpha(0);
                        }

                    }
                }

            }
        });
        sdblBtnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId == 0) {
                    startActivity(new Intent(context, LoginActivity.class ) );
                }else {
                    if (shopDetailEntity.getProdInfo().getStock_size()!=0){
                        if (shopDetailEntity.getProdInfo().isSale_status()){
                            HashMap<String, String> map = new HashMap<>();
                            map.put("商品ID", productID);
                            map.put("userId", (Integer.valueOf(userId)).toString());
                            MobclickAgent.onEvent(context, "40", map);
                            specificationsDetail.setType(1);
                            specificationsDetail.showPopupWindow(sdblBtnAddCart);
                            boardAlpha(0);
                        }

                    }
                }
            }
        });
        visitorlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the chat client has a previous login, a visitor track is built and the chat
                // screen opens with it. Otherwise the chat login flow starts.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    VisitorTrack visitorTrack = ContentFactory.createVisitorTrack(null);
                    // The track carries a "¥" price and a "brand-product" title. prodInfo is set
                    // by initProductInfo before this view is enabled.
                    visitorTrack.price("¥"+prodInfo.getPrice_value())
                            .title(shopDetailEntity.getBrand().getBrand_name()+"-"+prodInfo.getProd_name());
                    if (imgUrlList != null && !imgUrlList.isEmpty()) {
                        visitorTrack.imageUrl(imgUrlList.get(0));
                    }
                    ChatUtils.getInstance().toChatActivity(context,visitorTrack);
                } else {
                    ChatUtils.getInstance().toChatLogin(context, true,null);
                }


            }
        });
        sdblBtnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This cart button is not covered by setClickable, so it works even before the
                // product loads; it depends only on userId.
                if (userId == 0) {
                    startActivity(new Intent(context, LoginActivity.class ) );
                }else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("页面", "商品详情页面");
                    map.put("userId", (Integer.valueOf(userId)).toString());
                    MobclickAgent.onEvent(context, "33", map);
                    Intent intent = new Intent(context, ShopCarActivity2.class);
                    // The "actype" extra tells the cart screen that it was opened from this detail
                    // screen; the result comes back under request code 3.
                    intent.putExtra("actype", "shopDetail");
                    startActivityForResult(intent,3);
                }

            }
        });

        headView.setLeftView(R.drawable.bottom_back);
        headView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        headView.setRightView(R.drawable.share);
        // Shared by every button in the share popup. Each platform button calls openShare, which
        // dismisses the popup itself; the cancel button only dismisses it.
        final View.OnClickListener itemsOnClick = new View.OnClickListener() {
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
        headView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("页面", "商品详情页");
                map.put("分享种类", "商品");
                map.put("商品ID", productID);
                map.put("userId", (Integer.valueOf(userId)).toString());
                MobclickAgent.onEvent(context, "45", map);
                // A new popup is built on each tap and kept in menuWindow, so openShare and the
                // cancel button can close the one currently shown.
                menuWindow = new SharePopupWindow(context, itemsOnClick, R.layout.layout_view_share);
                menuWindow.showAtLocation(findViewById(R.id.root_view),
                        Gravity.BOTTOM, 0, 0);
            }
        });
        headView.setRightNextView(R.drawable.likeshop);
        headView.getRightNextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the product is already a favourite, the cancel request is sent; otherwise the
                // add request is sent. An empty id skips the request, yet the analytics event is
                // still logged for any logged-in user. The icon changes only when the request
                // succeeds.
                synchronized (this) {
                    final String id = shopDetailEntity.getProdInfo().getId();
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
                        HashMap<String, String> map = new HashMap<>();
                        map.put("页面", "商品详情页");
                        map.put("收藏种类", "商品");
                        map.put("商品ID", productID);
                        map.put("userId", (Integer.valueOf(userId)).toString());
                        MobclickAgent.onEvent(context, "44", map);
                    }else {
                        startActivity(new Intent(context, LoginActivity.class ) );
                    }
                }
            }
        });
        // The content stays hidden until the first parse succeeds, so an empty layout is never
        // shown.
        scrollView.setVisibility(View.GONE);
        initData();



        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Dropping the old entity and disabling the actions before reloading keeps taps
                // from acting on the previous response while the new one is in flight.
                shopDetailEntity=null;
                setClickable(false);
                initData();

            }
        });
    }

    /**
     * Builds a share with a "brand-product" title, the first image when one exists, a fixed text
     * and a link carrying the product id. Results are reported through umShareListener, and the
     * popup is closed as soon as the share starts.
     */
    private void openShare(SHARE_MEDIA Plat) {
        ShareAction shareAction = new ShareAction((Activity) context).setPlatform(Plat)
                .withTitle(shopDetailEntity.getProdInfo().getBrand_name() + "-" + shopDetailEntity.getProdInfo().getProd_name());//标题
        if (imgUrlList != null && !imgUrlList.isEmpty()) {
            shareAction.withMedia(new UMImage(context, imgUrlList.get(0)));
        }
        shareAction.withText("屏方")//描述
                .withTargetUrl("http://api.shopapp.example/share/good.html?productid=" + shopDetailEntity.getProdInfo().getId()).setCallback(umShareListener).share();
        menuWindow.dismiss();
    }

    /**
     * Shows the refresh spinner and posts productid and userid. The request is tagged with this
     * activity so that onDestroy can cancel it.
     */
    public void initData() {
        swipeRefreshLayout.setRefreshing(true);
        PostRequest dataRequest = OkGo.post("http://api.shopapp.example/shop/prod/v4/proddetails").tag(this)
                .params("productid", productID).params("userid", userId);
        dataRequest.execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // When the parse yields null, the screen keeps its hidden and disabled state and
                // nothing is filled in.
                shopDetailEntity = new Gson().fromJson(s, ShopDetailEntity.class);
                if (shopDetailEntity!=null){
                    scrollView.setVisibility(View.VISIBLE);
                    setClickable(true);

                }
                if (shopDetailEntity==null){
                    return;
                }
                // Order matters here: initBanner replaces imgUrlList before initPopView reads its
                // first image for the popup header.
                initBanner();
                initProductInfo();
                initSameMovieView();
                initGuessView();
                initPopView();


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context, "网络连接错误，请重新连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // The spinner is hidden 1000 ms after the request ends, whether it succeeded or
                // failed.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }

        });
    }

    /**
     * Rebuilds the banner adapter and the indicator dots from the product images, publishes the
     * list for the full-size picture viewer and restarts auto-scroll.
     */
    private void initBanner() {
        imgUrlList = shopDetailEntity.getProdInfo().getImgurl();
        viewPager = (ViewPager) findViewById(R.id.banner);
        bannerAdapter = new BannerPagerAdapter(context, imgUrlList);
        //全局变量，供查看图片大图
        App.getAppInstance().setPictureList(imgUrlList);
        //适配数据
        viewPager.setAdapter(bannerAdapter);
        //清除所有指示
        dotsList.clear();
        // Clearing the old dots keeps the indicator count equal to the new image count when the
        // page is refreshed.
        indicator.removeAllViews();
        //遍历资源创建新指示
        for (int i = 0; i < imgUrlList.size(); i++) {
            ImageView imageView = new ImageView(context);
            //设置不同的图片
            if (i == 0) {
                imageView.setImageResource(R.drawable.dot_black);
            } else {
                imageView.setImageResource(R.drawable.dot_gray);
            }
            // Each dot is 5 dp square, converted to pixels. setMargins takes raw pixels, so the 15
            // px side margins are not scaled by screen density.
            int width = DensityUtils.dp2px(context, 5);
            int height = DensityUtils.dp2px(context, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(15, 0, 15, 0);
            //添加布局
            indicator.addView(imageView, params);
            //记录指示icon状态
            dotsList.add(imageView);
        }
        //自动跳转
        autoScrollHandler.startLoop();
        //添加监听
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotsList.size(); i++) {
                    // The pager position is mapped back to an image index through the adapter,
                    // because auto-scroll keeps moving to currentItem + 1 instead of wrapping the
                    // position itself.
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
                // Dragging pauses the auto-advance and idle resumes it; the settling state leaves
                // the flag unchanged.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        autoScrollHandler.pause = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        autoScrollHandler.pause = true;
                        break;
                }
            }
        });

    }

    /**
     * Fills the text, images and web views from the product, the source and the brand. It also
     * sets up the guide, payment dialog and size-chart clicks, takes the favourite state and
     * styles the buy buttons by availability.
     */
    private void initProductInfo() {
        //商品详情
        prodInfo = shopDetailEntity.getProdInfo();
        brandName.setText(prodInfo.getBrand_name());
        // The flag is loaded from assets at "country/<abbr>.png". A null abbreviation leaves the
        // image view as it was.
        if (prodInfo.getProdLocationAbbr()!=null){
            String countryStr = prodInfo.getProdLocationAbbr() + ".png";
            Bitmap bitmap = BitmapUtils.getImageFromAssetsFile("country/" + countryStr, context);
            countryImg.setImageBitmap(bitmap);
        }

        countryTv.setText(prodInfo.getProdLocation()+"发货");
        price.setText("¥" + shopDetailEntity.getProdInfo().getPrice_value());
        // A true style status appends the "same style" suffix to the title; false appends the
        // "similar style" suffix.
        if (prodInfo.isProd_style_status()){
            movieName.setText(prodInfo.getMovie_name()+"同款");
        }else {
            movieName.setText(prodInfo.getMovie_name()+"相似款");
        }
        title.setText(prodInfo.getProd_name());
        // Shows the delivery estimate as a number of working days.
        postDate.setText("预计" + prodInfo.getProdDeliveryTime() + "个工作日送达");
        Glide.with(context).load(shopDetailEntity.getSource().getLogo_url()).into(sourceImg);
        sourceTitle.setText(prodInfo.getProd_source());
        sourceDetail.setText(shopDetailEntity.getSource().getIntroduce());
        //推荐理由
       pingWebView.loadData(prodInfo.getProd_reason());
       productWebView.loadData(prodInfo.getProd_desc());
       shoppingWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PingWebViewActivity.class);
                intent.putExtra("title", "购买说明");
                intent.putExtra("url", "http://api.shopapp.example/shoppingGuide/shopguide.html");
                startActivity(intent);
            }
        });
        //展示商店支付引导
        showShopLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a bottom sheet as wide as the screen with no enter or exit animation. Both
                // of its buttons only close it.
                final DialogPlus dialog = DialogPlus.newDialog(context)
                        .setContentHolder(new ViewHolder(R.layout.shop_detail_dialog_layout))
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setInAnimation(-1).setOutAnimation(-1)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .create();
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
        //同款品牌
        Glide.with(context).load(shopDetailEntity.getBrand().getLogo_url()).into(itemBrandImg);
        itemBrandTitle.setText(shopDetailEntity.getBrand().getBrand_name());
        itemBrandDetail.setText(shopDetailEntity.getBrand().getIntroduce());

        // The size-chart entry is hidden when there is no chart URL; its click handler passes the
        // URL and the chart size to SizeTableActicity.
        if (TextUtils.isEmpty(prodInfo.getSize_chart())){
            shopSizeLayout.setVisibility(View.GONE);
        }
        //规格表
        shopSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转规格表页面，资源地址prodInfo.getSize_chart()
               Intent intentsize= new Intent(context,SizeTableActicity.class);
                intentsize.putExtra("url",prodInfo.getSize_chart());
                intentsize.putExtra("chart_height",prodInfo.getChart_height());
                intentsize.putExtra("chart_width",prodInfo.getChart_width());
                startActivity(intentsize);
            }
        });

        //是否收藏
        isChecked = prodInfo.isCollectStatus();
        // An off-sale or zero-stock product shows the overlay and greys both buttons. The stock
        // check runs second, so when a product is both off sale and at 0 stock, the sold-out text
        // is the one shown.
        if (!prodInfo.isSale_status() || prodInfo.getStock_size() == 0) {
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
            sdblBtnAddCart.setTextColor(Color.parseColor("#D0D0D0"));
            sdblBtnBuyNow.setBackgroundColor(Color.parseColor("#414141"));
            sdblBtnBuyNow.setTextColor(Color.parseColor("#FFC500"));
        }

        setCollectionView();

    }

    /**
     * Swaps the favourite icon only for a logged-in user; a logged-out user keeps the default icon
     * set in initView.
     */
    private void setCollectionView() {
        if (userId != 0) {
            if (isChecked) {
                headView.setRightNextView(R.drawable.collectionshop);
            } else {
                headView.setRightNextView(R.drawable.likeshop);
            }
        }
    }

    /**
     * Shows the same-show products as a horizontal list. Each item is sized to a fraction of the
     * window width, and each tap logs an event and opens a new detail screen for that product.
     */
    private void initSameMovieView() {
        sameMovieRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<ShopDetailEntity.SameMovieProductsBean, BaseViewHolder> sameMovieAdapter = new BaseQuickAdapter<ShopDetailEntity.SameMovieProductsBean, BaseViewHolder>(R.layout.same_movie_recycler_item, shopDetailEntity.getSameMovieProducts()) {
            @Override
            protected void convert(BaseViewHolder helper, final ShopDetailEntity.SameMovieProductsBean item) {
                View view = helper.getView(R.id.root_view);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The item width is the window width divided by 3.5. For example, a 1080 px window
                // gives (int) 308.57 = 308 px, so about three and a half items are visible at
                // once.
                layoutParams.width = (int) (DeviceUtils.getWindowWidth(context) / 3.5);
                view.setLayoutParams(layoutParams);
                ImageView imageView = helper.getView(R.id.img_view);
                Glide.with(context).load(item.getImgurl()).placeholder(R.drawable.kong_all_timelone).into(imageView);
                helper.setText(R.id.title, item.getBrand_name());
                helper.setText(R.id.price, item.getPrice_type() + item.getPrice_value());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("页面", "商品详情页");
                        map.put("来源", "同剧推荐");
                        map.put("商品ID", item.getId());
                        map.put("userId", (Integer.valueOf(userId)).toString());
                        MobclickAgent.onEvent(context, "37", map);
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("productid",item.getId());
                        context.startActivity(intent);
                    }
                });
            }
        };

        // The adapter is attached only for a non-empty list; a null or empty list removes the
        // adapter and hides the whole section.
        if (shopDetailEntity.getSameMovieProducts() == null || shopDetailEntity.getSameMovieProducts().isEmpty()) {
            sameMovieRecyclerView.setAdapter(null);
            sameMovieLayout.setVisibility(View.GONE);
        } else {
            sameMovieRecyclerView.setAdapter(sameMovieAdapter);
            sameMovieLayout.setVisibility(View.VISIBLE);
        }
        // Turning off nested scrolling lets the list move with the outer NestedScrollView instead
        // of taking the scroll gesture itself.
        sameMovieRecyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Shows the guessed products in a two-column grid with 1-wide grey divider lines, then binds
     * the adapter the same way as the same-show list.
     */
    private void initGuessView() {
        guessRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        if (!guessDividerAdded) {
        guessDividerAdded = true;
        guessRecyclerView.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;

                int lineColor = context.getResources().getColor(R.color.gray_line);
                // Even positions sit in the left column and get a right and a bottom line; odd
                // positions get only a bottom line. For example, position 4 is drawn with both
                // lines and position 5 with just the bottom one.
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
        }
        BaseQuickAdapter<ShopDetailEntity.GuessProductsBean, BaseViewHolder> guessAdapter = new BaseQuickAdapter<ShopDetailEntity.GuessProductsBean, BaseViewHolder>(R.layout.shop_detail_guess_item, shopDetailEntity.getGuessProducts()) {
            @Override
            protected void convert(BaseViewHolder helper, final ShopDetailEntity.GuessProductsBean item) {

                //价格
                helper.setText(R.id.price, item.getPrice_type() + item.getPrice_value());
                //电影名称
                helper.setText(R.id.title, item.getMovie_name());
                //来源
                helper.setText(R.id.source, item.getBrand_name());
                ImageView imageView = helper.getView(R.id.img_view);
                Glide.with(context).load(item.getImgurl()).placeholder(R.drawable.kong_all_timelone).into(imageView);
                helper.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("页面", "商品详情页");
                        map.put("来源", "同款推荐");
                        map.put("商品ID", item.getId());
                        map.put("userId", (Integer.valueOf(userId)).toString());
                        MobclickAgent.onEvent(context, "37", map);
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("productid",item.getId());
                        context.startActivity(intent);
                    }
                });
            }
        };
        // As with the same-show list, a null or empty list hides the section and removes the
        // adapter.
        if (shopDetailEntity.getGuessProducts() == null || shopDetailEntity.getGuessProducts().isEmpty()) {
            guessLayout.setVisibility(View.GONE);
            guessRecyclerView.setAdapter(null);
        } else {
            guessRecyclerView.setAdapter(guessAdapter);
            guessLayout.setVisibility(View.VISIBLE);
        }
        guessRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Builds a fresh spec popup for the loaded product. It passes the number of spec groups, the
     * spec data, a "brand -name" header with the prices and, when images exist, the first image as
     * the header picture.
     */
    private void initPopView() {
        specificationsDetail = new SpecificationsDetail(this,userId);
        ShopDetailEntity.SpecBean spec = shopDetailEntity.getSpec();
        ShopDetailEntity.ProdInfoBean prodInfo = shopDetailEntity.getProdInfo();
        List<ShopDetailEntity.SpecBean.GroupsBean> groups = shopDetailEntity.getSpec().getGroups();
        specificationsDetail.setSpecs(groups.size());
        specificationsDetail.setData(spec);
        specificationsDetail.setHeadData(prodInfo.getBrand_name() + " -" + prodInfo.getProd_name(), prodInfo.getPrice_vice_price(),
                prodInfo.getPrice_value(), prodInfo.getPrice_type());
        if(imgUrlList!=null&&imgUrlList.size()>0){
            specificationsDetail.setHeadData(imgUrlList.get(0));
        }

        //监听
        specificationsDetail.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                specificationsDetail.clear();
              int  buycartcount=App.getAppInstance().getBuyCartCount();
                // Badge rule: a count of 0 hides the badge, a count above 99 shows "..." and any
                // other count shows the number. For example, 120 becomes "..." and 5 becomes "5".
                if (buycartcount == 0) {
                    circleNumberView.setVisibility(View.GONE);
                } else if (buycartcount> 99) {
                    circleNumberView.setVisibility(View.VISIBLE);
                    circleNumberView.setText("...");
                } else {
                    circleNumberView.setVisibility(View.VISIBLE);
                    circleNumberView.setText(""+buycartcount);

                }
                boardAlpha(1);
            }
        });
        // The specs chosen when the popup closes are written back into the same popup through
        // setSpecsValue.
        specificationsDetail.setOnNewDismissListener(new SpecificationsDetail.OnNewDismissListener() {
            @Override
            public void onNewDismiss(String[] specs) {
                specificationsDetail.setSpecsValue(specs);

            }
        });

    }


    /**
     * Rereads the login state, starts the analytics page timing and fetches the cart count, but
     * only for a logged-in user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId= (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token= (int) SharedPreUtils.get(App.getAppContext(), "token", 0);
        MobclickAgent.onPageStart("商品详情");
        MobclickAgent.onResume(this);

        if (userId!=0){
            getBuyCartCount(userId);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品详情");
        MobclickAgent.onPause(this);
    }

    /**
     * Stopping the loop keeps the handler from posting to a destroyed pager. Cancelling by tag
     * drops the detail request, which is the only one started with this tag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清理资源，销毁自动播放循环
        autoScrollHandler.stopLoop();
        OkGo.getInstance().cancelTag(this);
    }
    /**
     * Each message moves the banner one page forward unless it is paused, then schedules itself
     * again 3000 ms later with the same code. A pause therefore skips moves but keeps the timer
     * running, and only stopLoop ends it.
     */
    class AutoScrollHandler extends Handler {
        /**
         * Set true while the user drags the banner and reset to false when it goes idle.
         */
        boolean pause = false;//暂停？这里用于在用户触摸时使其停止自动播放。
        @Override
        public void handleMessage(Message msg) {

            if (!pause) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            sendEmptyMessageDelayed(msg.what, 3000);
        }

        void startLoop() {
            // Resetting the pause flag here keeps a flag left over from an earlier drag from
            // blocking auto-play after a reload.
            pause = false;//确保开始播放时状态正确，避免出现一开始不能自动播放的情况。
            // Passing null removes every pending message and callback, so at most one timer chain
            // is alive afterwards.
            removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(1, 3000);
        }

        void stopLoop() {
            removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows a short toast naming the platform when a share succeeds, fails or is cancelled; a
     * failure also logs the error message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);

            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * 透明度设置
     */
    public void boardAlpha(int i) {
        // An argument of 0 sets the window alpha to 0.7, and any other value restores it to 1.
        Window window = getWindow();
        WindowManager.LayoutParams mParams = window.getAttributes();
        if (i == 0) {
            mParams.alpha = 0.7f;
        } else {
            mParams.alpha = 1f;
        }
        window.setAttributes(mParams);
    }

    /**
     * Checks the network first and shows a toast when it is down. It then sends the collect
     * request with cancel=true and collect type 4; the onBefore hook adds the API version and the
     * access token as headers. Only success clears the favourite flag and updates the icon.
     */
    private void cancelCoolection(String goodsID) {
        if (!CommonUtils.isNetworkAvailable()) {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            String URL =  "https://api.shopapp.example/user/userCollect/v1/saveCollect?collectId=" + goodsID + "&userId=" + userId + "&collectType=4&cancel=true&userId=" +
             userId;
            OkGo.get(URL).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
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
                    request.headers("Access-Token", App.getAppInstance().getToken());
                }
            });
        }

    }

    /**
     * Mirrors cancelCoolection with cancel=false. Only success marks the product as a favourite
     * and updates the icon; errors leave both unchanged.
     */
    private void addCollection(String goodsID) {
        if (!CommonUtils.isNetworkAvailable()) {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            String URL =  "https://api.shopapp.example/user/userCollect/v1/saveCollect?collectId=" + goodsID + "&userId=" + userId + "&collectType=4&cancel=false&userId=" +
                    userId;
            OkGo.get(URL).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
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
                    request.headers("Access-Token", App.getAppInstance().getToken());
                }
            });

        }

    }
    //获取购物车数量
    private void getBuyCartCount(int userId){
        // Reads the count from the "msg" field when "code" is 200, stores it in App for the
        // popup's dismiss listener and applies the same badge rule. A JSON error is only printed,
        // and the badge keeps its last state.
        String URL =  "https://api.shopapp.example//shop/cart/v1/getBuyCartCount?userId=" + userId;
        OkGo.get(URL).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    try {
                        JSONObject j = new JSONObject(s);
                        if (j.getInt("code")==200){
                            int  buycartcount=j.getInt("msg");
                            App.getAppInstance().setBuyCartCount(buycartcount);
                            if (buycartcount == 0) {
                                circleNumberView.setVisibility(View.GONE);
                            } else if (buycartcount> 99) {
                                circleNumberView.setVisibility(View.VISIBLE);
                                circleNumberView.setText("...");
                            } else {
                                circleNumberView.setVisibility(View.VISIBLE);
                                circleNumberView.setText(""+buycartcount);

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
                request.headers("Access-Token", App.getAppInstance().getToken());
            }
        });
    }
    /**
     * Turns the data-dependent actions on or off together: chat, add to cart, buy, share and
     * favourite. The cart button is left out because it needs no product data.
     */
    public void setClickable(boolean isClickable){
        visitorlayout.setEnabled(isClickable);
        sdblBtnAddCart.setEnabled(isClickable);
        sdblBtnBuyNow.setEnabled(isClickable);
        headView.getRightView().setEnabled(isClickable);
        headView.getRightNextView().setEnabled(isClickable);
    }
}
