/*
 * Shows one product's detail page. onCreate reads the product id and login state, then loadData
 * posts to the product-details endpoint and passes the parsed SeleData to the main-thread handler,
 * which fills the banner, brand card, prices, specs, description, size chart and a grid of related
 * products. Taps on the bottom bar require a nonzero userId, and add-to-cart and buy-now also
 * require stock and sale status. Those two open the shared SpecificationsDetail popup and dim the
 * window until onDismiss restores it and redraws the cart badge. onResume re-reads userId and
 * refreshes the badge, and the scroll listener fades the title bar in as the banner scrolls away.
 */
package com.mivivik.cordova.ui.activity.shop.shop_detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.activity.shop.bigpic.BuyProgramActivity;
import com.mivivik.cordova.oldui.activity.shop.bigpic.SizeTableActicity;
import com.mivivik.cordova.ui.activity.shop.shop_detail.adapter.GeneralAdapter;
import com.mivivik.cordova.ui.activity.shop.shop_detail.adapter.RollLoopAdapter;
import com.mivivik.cordova.ui.activity.shop.shop_detail.adapter.ViewsHolder;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.SpecificationsDetail;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.bean.BuyNowData;
import com.mivivik.cordova.ui.activity.shop.shop_detail.bean.SeleData;
import com.mivivik.cordova.oldui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.ui.view.CollectionImageView;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.oldui.view.NoScrollGridView;
import com.mivivik.cordova.oldui.view.SelectPicPopupWindow;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.mivivik.cordova.oldui.view.SquareScrollView;
import com.mivivik.cordova.ui.view.VitualKeyLayout;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.StatusBarUtil;
import com.mivivik.cordova.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both popup dismiss callbacks so SpecificationsDetail can report back: onDismiss when
 * it closes, and onNewDismiss with the spec values that were chosen.
 */
public class ShopDetail extends Activity implements PopupWindow.OnDismissListener, SpecificationsDetail.OnNewDismissListener {

    static final String TAG = "ShopDetail";
    @BindView(R.id.sdgil_cover_pager_view)
    RollPagerView sdgilCoverPagerView;
    @BindView(R.id.sdgil_tv_goods_name)
    TextView sdgilTvGoodsName;
    @BindView(R.id.sdgil_tv_goods_type)
    TextView sdgilTvGoodsType;
    @BindView(R.id.sdgil_tv_goods_price)
    TextView sdgilTvGoodsPrice;
    @BindView(R.id.sdgil_tv_goods_des)
    TextView sdgilTvGoodsDes;
    @BindView(R.id.sdgil_tv_goods_more_info)
    TextView sdgilTvGoodsMoreInfo;
    /**
     * Source logo; set only when the response carries a source with a non-null logo URL.
     */
    @BindView(R.id.logo_url)
    SimpleDraweeView logo_url;
    @BindView(R.id.sdbl_btn_cart)
    FrameLayout sdblBtnCart;
    @BindView(R.id.sdbl_btn_buy_now)
    TextView sdblBtnBuyNow;
    @BindView(R.id.sdbl_btn_add_cart)
    TextView sdblBtnAddCart;
    @BindView(R.id.sdbl_btn_like)
    LinearLayout sdblBtnLike;
    @BindView(R.id.asd_scroll_view)
    SquareScrollView asdScrollView;
    @BindView(R.id.asd_title_layout)
    FrameLayout asdTitleLayout;
    @BindView(R.id.asd_title_layout_btn_back)
    ImageView asdTitleLayoutBtnBack;
    @BindView(R.id.asd_title_layout_btn_share)
    ImageView asdTitleLayoutBtnShare;
    @BindView(R.id.asd_grid_put_down_ta)
    NoScrollGridView asdGridPutDownTa;
    @BindView(R.id.asd_goods_info_btn_size)
    TextView asdGoodsInfoBtnSize;
    @BindView(R.id.asd_goods_info_btn_shop_process)
    TextView asdGoodsInfoBtnShopProcess;
    @BindView(R.id.cart_iamge)
    ImageView cart_iamge;
    /**
     * Cart badge. onDismiss and getBuyCartCount hide it at 0, show "..." above 99 and show the
     * number otherwise.
     */
    @BindView(R.id.circleNumberView)
    TextView circleNumberView;

    /**
     * Brand card; the handler hides it unless both the brand name and the introduction are
     * non-empty.
     */
    @BindView(R.id.brand_fragmelayout)
    FrameLayout brand_fragmelayout;
    @BindView(R.id.brand_image)
    SimpleDraweeView brand_image;
    @BindView(R.id.brand_name)
    TextView brand_name;
    @BindView(R.id.introduce)
    TextView introduce;
    /**
     * Related-products section; the handler shows or hides it together with view_invisible and
     * view_view, depending on whether the related list is non-empty.
     */
    @BindView(R.id.paguang_ll)//逛了又逛
            LinearLayout paguang_ll;
    @BindView(R.id.prod_desc_tv)
    TextView prod_desc_tv;
    @BindView(R.id.price_value_tv)
    TextView price_value_tv;
    @BindView(R.id.yue_tv)
    TextView yue_tv;


    /**
     * Sold-out banner. In this class it is only ever made visible, when stock_size is 0.
     */
    @BindView(R.id.shouqing_ll)
    LinearLayout shouqing_ll;

    /**
     * Favourite toggle. Its checked state decides whether a tap adds or cancels the favourite, and
     * the request callbacks flip it back on error.
     */
    @BindView(R.id.collectionImageView)
    CollectionImageView collectionImageView;

    @BindView(R.id.prod_reason_tv)
    TextView prod_reason_tv;//推荐理由

    /**
     * One spinner shared by the details load and the two favourite requests; each of their
     * callbacks stops it.
     */
    @BindView(R.id.shopdetail_refresh)
    MySwipeRefreshLayout shopdetail_refresh;
    @BindView(R.id.asd_root_layout)
    VitualKeyLayout asdRootLayout;

    /**
     * Size-chart row, shown only when the product has a non-empty chart URL.
     */
    @BindView(R.id.sizetable_rl)
    RelativeLayout sizetable_rl;//尺码表
    @BindView(R.id.buyprogram_rl)
    RelativeLayout buyprogram_rl;

    @BindView(R.id.asd_title_layout_btn_backll)
    LinearLayout asd_title_layout_btn_backll;
    @BindView(R.id.asd_title_layout_btn_sharell)
    LinearLayout asd_title_layout_btn_sharell;
    @BindView(R.id.view_line)
    View view_line;

    @BindView(R.id.view_invisible)
    TextView view_invisible;
    @BindView(R.id.view_view)
    View view_view;//逛了又逛上面的分割线


    /**
     * Banner height, re-read on every scroll event. It is 0 before layout, and while it is 0 the
     * scroll handler does nothing.
     */
    private int pagerHeight;
    private int limit;
    private Pw4ShopDetail pw4ShopDetail;

    /**
     * Rebuilt on every successful load, so a refresh replaces the banner pages.
     */
    private RollLoopAdapter coverAdpter;
    /**
     * Kept so the grid click listener can map a tapped position back to the product id.
     */
    private GeneralAdapter<SeleData.GuessProcuctsBean> putDownAdapter;

    private List<SeleData.GuessProcuctsBean> putDownList;//逛了又逛
    private List<String> coverList;

    /**
     * The handler assigns the brand name to prod_name, not the product name, and openShare uses it
     * as the title prefix. prod_source is passed to the banner adapter.
     */
    private String prod_name, prod_source;//banner图上面

    /**
     * Product name, filled by the handler and used as the body of the share title.
     */
    private String banernamestr;
    /**
     * Recommendation text, used as the share text; openShare turns null into "".
     */
    private String prod_reason;
    /**
     * Size_chart is the chart URL passed to the size-table screen. productid comes from the
     * launching intent and may be null, in which case nothing loads.
     */
    private String Size_chart, productid;
    /**
     * Read once in onCreate and sent as the "token" form parameter of the details request.
     */
    private String token;

    /**
     * Passed as extras to the size-table screen; both are 0 until the first load succeeds.
     */
    private int chart_height, chart_width;//尺码表的长和宽
    /**
     * 0 means logged out. onResume re-reads it, so returning from the login screen unlocks the
     * bottom-bar actions.
     */
    private int userId;

    private boolean hasVitualKey;
    /**
     * Created anew on each share tap. openShare and the cancel button dismiss it.
     */
    private SharePopupWindow menuWindow; //自定义的弹出框类
    private SelectPicPopupWindow newsWindow;
    /**
     * Product id from the response; used for favourites and the share URL, and null before the
     * first successful load.
     */
    private String goodsID;
    /**
     * Defaults to 0, so before data arrives add-to-cart and buy-now only show the unavailable
     * toast.
     */
    private int stock_size;// 商品库存
    /**
     * Defaults to false, which, like stock_size, blocks purchase actions until a load reports the
     * product on sale.
     */
    private boolean sale_status; // 上架状态
    /**
     * Set from the launch intent and read only by onBackPressed.
     */
    private boolean isfromSplash = false; //是否从APP启动页来的

    /**
     * Fades the title bar from clear to white over the first half of the banner. Example with a
     * 600 px banner: alphaRang is 200, so scrolling to t = 100 gives alpha 60 and t = 300 gives
     * 180; past 300 it becomes opaque 255.
     */
    SquareScrollView.OnScrollViewChange scrollViewChange = new SquareScrollView.OnScrollViewChange() {
        @Override
        public void onScroll(int l, int t, int oldl, int oldt) {
            // Height is read on each call because it is 0 until the pager has been laid out.
            pagerHeight = sdgilCoverPagerView.getHeight();
            if (pagerHeight != 0) {
                limit = pagerHeight / 2 - asdTitleLayout.getHeight();

                // At or above the top, both the title bar and the status bar are fully transparent
                // over the banner.
                if (t <= 0) {
                    StatusBarUtil.setTransparentForImageView(ShopDetail.this, asdTitleLayout);
                    asdTitleLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    Log.e(TAG, "onScroll: t <= 0");
                } else if (t > 0 && t <= pagerHeight / 2) {
                    // The alpha range is a third of the banner height while the fade runs to half
                    // of it, so the peak reached here is 180 rather than 255.
                    int alphaRang = pagerHeight / 3;
                    int alpha = t * 120 / alphaRang;

                    Log.e(TAG, "onScroll: alpha值" + "  --> t>0 && t<=pagerHeight/2");
                    //t>0 && t<pagerHeight/2 滑动的时候改变透明度（逐渐变为白色）
                    asdTitleLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    // The status bar is kept 30 units more opaque than the title bar; at t = 300
                    // in the 600 px example it is at 210.
                    StatusBarUtil.setTranslucentForImageView(ShopDetail.this, alpha + 30, asdTitleLayout);

                } else {
                    //超过图片高度的一半，变为白色不透明
                    Log.e(TAG, "onScroll: t>pagerHeight/2");
                    // Past half the banner, both bars are solid white.
                    asdTitleLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    StatusBarUtil.setTranslucentForImageView(ShopDetail.this, 255, asdTitleLayout);
                }
            }
        }
    };

    /**
     * Unregisters the page from ActivityManager, pairing with addActivity in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
        ActivityManager.getAcitivityManager().addActivity(this);
        // A missing extra leaves productid null, which skips the initial load and makes
        // pull-to-refresh do nothing.
        productid = getIntent().getStringExtra("productid");
        // Bundle.getBoolean falls back to false when the key is absent, as it is for pages opened
        // from the related grid.
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0); //不登录是 0
        // Stops the pull spinner 250 px down, without scaling it.
        shopdetail_refresh.setProgressViewEndTarget(false, 250);

        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");

        // Both are made non-focusable so that neither takes focus when the page lays out.
        asdScrollView.setFocusable(false);
        asdGridPutDownTa.setFocusable(false);

        // init must run before loadData because it creates specificationsDetail, which the handler
        // fills with spec data.
        init();

        if (productid != null) {
            // The spinner is cleared by the handler, by a non-200 reply or by onError.
            shopdetail_refresh.setRefreshing(true);
            loadData(productid, userId + ""); //加载数据
        }
    }


    private void init() {

        // Computed once here; hasSoftKeys needs API 17 for getRealMetrics.
        hasVitualKey = hasSoftKeys(getWindowManager());
        Log.e(TAG, "init: 是否虚拟按键 " + hasVitualKey);

        // The banner auto-advances every 3000 ms.
        sdgilCoverPagerView.setPlayDelay(3000);

        sdgilCoverPagerView.setHintView(new ColorPointHintView(ShopDetail.this, Color.parseColor("#424242"), Color.parseColor("#757575")));

        // The favourite icon starts unchecked until the response reports collectStatus.
        collectionImageView.setIsChecked(false);
        // Pull-to-refresh hides the spinner at once and reloads without one; the handler then
        // clears it again on success.
        shopdetail_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (productid != null) {
                    shopdetail_refresh.setRefreshing(false);
                    loadData(productid, userId + "");
                }
            }
        });

        // The title bar starts transparent over the banner, matching the scroll handler's state at
        // t <= 0.
        StatusBarUtil.setTransparentForImageView(this, asdTitleLayout);

        asdScrollView.setOnScrollChangeListener(scrollViewChange);

        // One popup instance per page. Its setType chooses between add-to-cart (1) and buy-now (2)
        // when it is opened.
        specificationsDetail = new SpecificationsDetail(this, userId);
        specificationsDetail.setOnDismissListener(this);
        specificationsDetail.setOnNewDismissListener(this); //监听pw消失，即底部购买消失的时候执行，在监听器中重新设置规格值
        // A tap opens a new ShopDetail for the tapped product. The intent carries only productid,
        // so the new page reads isfromSplash as false and its back press simply finishes.
        asdGridPutDownTa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String productid = ((SeleData.GuessProcuctsBean) putDownAdapter.getItem(position)).getId();
                Intent intent = new Intent(ShopDetail.this, ShopDetail.class);
                intent.putExtra("productid", productid);
                startActivity(intent);
            }
        });

    }

    /**
     * 加载数据
     */
    private void loadData(String productid, String userid) { //商品详情
        // When offline, only a toast is shown and no request is sent.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            // Posts the product id, the user id as a string ("0" when logged out) and the stored
            // token as form parameters.
            PostRequest request = OkGo.post("http://api.storefront.example//shop/prod/v3/proddetails")
                    .params("productid", productid)
                    .params("userid", userid)
                    .params("token", token);

            // convertSuccess turns the raw body into SeleData through ConvertJson before onSuccess
            // receives it.
            request.execute(new AbsCallback<SeleData>() {

                        @Override
                        public void onSuccess(SeleData seleData, Call call, Response response) {
                            // Only code 200 reaches the handler. Any other code stops the spinner
                            // and leaves the page content as it was.
                            if (seleData.getCode() == 200) {
                                // what = 1 is the only message type the handler acts on.
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.obj = seleData;
                                Gson gson = new Gson();
                                String str = gson.toJson(seleData);
                                handler.sendMessage(message);
                            } else {
                                shopdetail_refresh.setRefreshing(false);
                            }
                        }

                        @Override
                        public SeleData convertSuccess(Response response) throws Exception {
                            // The body stream can be read only once, so it is consumed here and
                            // nowhere else.
                            String json = response.body().string();
                            SeleData seleData = ConvertJson.fromJson(json, SeleData.class);
                            return seleData;
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A failed request stops the spinner and logs the response, which may
                            // be null.
                            super.onError(call, response, e);
                            shopdetail_refresh.setRefreshing(false);

                            Log.i("e", String.valueOf(response));
                        }

                        // Adds the api-version and Access-Token headers; the favourite and
                        // cart-count requests add the same pair.
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            request.headers("api-version", "2.6.0");
                            request.headers("Access-Token", App.getAppInstance().getToken());
                        }
                    }
            );
        }
    }

    /**
     * Created on the main thread with no explicit Looper, so handleMessage runs on the UI thread
     * and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case 1:
                    shopdetail_refresh.setRefreshing(false);
                    SeleData proddetailsBean = (SeleData) msg.obj;

                    //设置品牌信息
                    SeleData.BrandBean brand = proddetailsBean.getBrand();
                    // The brand logo is loaded only when its URL is non-null; otherwise the view
                    // keeps its previous image.
                    String logoUrl = brand.getLogo_url();
                    if (logoUrl != null) {
                        Uri uri = Uri.parse(logoUrl);
                        showThumb(uri, brand_image);
                    }
                    //设置品牌名字和简介
                    String brandnamestr = brand.getBrand_name();
                    String introducestr = brand.getIntroduce();
                    // A null or empty name or introduction hides the card. For example, a name of
                    // "X" with an introduction of "" hides it.
                    if (brandnamestr == null || "".equals(brandnamestr) || "".equals(introducestr) || introducestr == null) {
                        brand_fragmelayout.setVisibility(View.GONE);
                    } else {
                        brand_fragmelayout.setVisibility(View.VISIBLE);
                        brand_name.setText(brandnamestr);
                        introduce.setText(introducestr);
                    }


                    //逛了又逛
                    putDownList = proddetailsBean.getGuessProcucts();
                    // A null or empty list hides the section and its two separators together;
                    // otherwise a new adapter is bound.
                    if (putDownList != null && putDownList.size() != 0) {
                        paguang_ll.setVisibility(View.VISIBLE);
                        view_invisible.setVisibility(View.VISIBLE);
                        view_view.setVisibility(View.VISIBLE);
                        //适配
                        putDownAdapter = new GeneralAdapter<SeleData.GuessProcuctsBean>(ShopDetail.this, putDownList, R.layout.item_shop_detail_put_down_grid) {
                            @Override
                            public void convert(final ViewsHolder holder, SeleData.GuessProcuctsBean item, final int position) {
                                LinearLayout shop_griditem_layout = (LinearLayout) holder.getView(R.id.shop_griditem_layout);
                                // Cells are half the screen width minus 15 px, with a 175:266
                                // aspect ratio. On a 1080 px screen that is 525 px wide and 525 ×
                                // 266 / 175 = 798 px high.
                                int itemWidth = CommonUtils.getScreenWidth(context) / 2 - 15;
                                shop_griditem_layout.getLayoutParams().width = itemWidth;
                                shop_griditem_layout.getLayoutParams().height = itemWidth * 266 / 175;
                                // Price type and value are joined with no separator.
                                holder.setText(R.id.shop_prodgrid_item_price, item.getPrice_type() + item.getPrice_value());
                                holder.setText(R.id.shop_prodgrid_item_brand, item.getBrand_name());
                                holder.setText(R.id.shop_prodgrid_item_desc, item.getMovie_name() + "-" + item.getProd_name());

                                SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.shop_prodgrid_item_img);
                                ImageView sorry = (ImageView) holder.getView(R.id.shop_sorry);
                                //没货
                                if (item.getStock_size() == 0) {
                                    sorry.setVisibility(View.VISIBLE);
                                } else {
                                    sorry.setVisibility(View.GONE);
                                }

                                // A null cover URL leaves the cell's image as it was.
                                if (item.getImgurl() != null) {

                                    Uri uri = Uri.parse(item.getImgurl());
                                    showThumb(uri, cover);
                                }
                            }
                        };
                        asdGridPutDownTa.setAdapter(putDownAdapter);
                    } else {
                        paguang_ll.setVisibility(View.GONE);
                        view_invisible.setVisibility(View.GONE);
                        view_view.setVisibility(View.GONE);

                    }

                    //设置来源logo
                    SeleData.SourceBean source = proddetailsBean.getSource();
                    // Both the logo and the introduction text are set only when the source and its
                    // logo URL are non-null.
                    if (source != null && source.getLogo_url() != null) {
                        Uri uri = Uri.parse(source.getLogo_url());
                        showThumb(uri, logo_url);
                        sdgilTvGoodsMoreInfo.setText(source.getIntroduce());
                    }
                    /**********************************************************************/
                    //卡片部分的信息
                    SeleData.ProdInfoBean prodInfo = proddetailsBean.getProdInfo();

                    goodsID = prodInfo.getId();
                    // Stores the brand name in the prod_name field. The local prod_name declared
                    // further down holds the product name and shadows this field within this case.
                    prod_name = prodInfo.getBrand_name();
                    prod_source = prodInfo.getProd_source();//来源
                    coverList = prodInfo.getImgurl();
                    //获取上下架 和库存状态
                    sale_status = prodInfo.isSale_status();
                    // stock_size and sale_status are what onClick checks before opening the
                    // purchase popup.
                    stock_size = prodInfo.getStock_size();
                    if (stock_size == 0) {
                        shouqing_ll.setVisibility(View.VISIBLE);
                    }
                    //设置轮播
                    coverAdpter = new RollLoopAdapter(sdgilCoverPagerView, coverList, ShopDetail.this, prod_source);
                    if (coverList != null) {
                        App.getAppInstance().setPictureList(coverList);
                    }
                    sdgilCoverPagerView.setAdapter(coverAdpter);
                    coverAdpter.notifyDataSetChanged();

                    //设置标题
                    String brand_name = prodInfo.getBrand_name();
                    sdgilTvGoodsName.setText(brand_name);
                    String movie_name = prodInfo.getMovie_name();
                    String prod_name = prodInfo.getProd_name();
                    // Kept in a field so openShare can build the share title after this handler
                    // returns.
                    banernamestr = prod_name;
                    sdgilTvGoodsDes.setText(movie_name + " -" + prod_name);

                    //粉丝价的价格 价格类型 价格值
                    String price_value = prodInfo.getPrice_value();
                    String vice_price = prodInfo.getPrice_vice_price();
                    String price_type = prodInfo.getPrice_type();
                    // Both branches show the vice price after "¥". Only when the type equals the
                    // renminbi label is the extra line hidden; otherwise, for example, type "T"
                    // with value "199" also shows "(T:199)".
                    if (price_type != null && "人民币".equals(price_type)) {
                        yue_tv.setVisibility(View.GONE);
                        sdgilTvGoodsPrice.setText("¥" + vice_price);
                    } else {
                        yue_tv.setVisibility(View.VISIBLE);
                        sdgilTvGoodsPrice.setText("¥" + vice_price);
                        price_value_tv.setText("(" + price_type + ":" + price_value + ")");
                    }
                    //设置规格
                    SeleData.SpecBean specs = proddetailsBean.getSpec();
                    // The popup receives the group count, then the spec data, then the title and
                    // prices, and finally the first cover image when there is one.
                    List<SeleData.SpecBean.GroupsBean> groups = specs.getGroups();
                    specificationsDetail.setSpecs(groups.size());
                    specificationsDetail.setData(specs);
                    specificationsDetail.setHeadData(brand_name + " -" + prod_name, vice_price, price_value, price_type);
                    if (coverList != null && coverList.size() > 0) {
                        specificationsDetail.setHeadData(coverList.get(0));
                    }
                    //设置款式
                    boolean prod_style_status = prodInfo.isProd_style_status();
                    // The flag chooses between the "same style" and "similar style" category
                    // labels.
                    if (prod_style_status) {
                        sdgilTvGoodsType.setText("类别: 同款");
                    } else {
                        sdgilTvGoodsType.setText("类别: 相似款");
                    }

                    //设置商品描述 prod_desc_tv
                    String prod_desc = prodInfo.getProd_desc();
                    // Each "#"-separated part becomes a bullet line. For example, "a#b" splits
                    // into ["a","b"]; the loop inserts from the last part backwards at index 0,
                    // producing "●  a\n●  b\n" in the original order with a trailing newline.
                    if (prod_desc != null) {
                        String[] words = prod_desc.split("#");
                        StringBuilder builder = new StringBuilder("");
                        for (int i = words.length; i > 0; i--) {
                            builder.insert(0, "●  " + words[i - 1] + "\n");
                        }
                        prod_desc_tv.setText(builder);
                    }

                    //推荐理由 prod_reason_tv
                    prod_reason = prodInfo.getProd_reason();
                    prod_reason_tv.setText(prod_reason);

                    //是否收藏
                    if (prodInfo.isCollectStatus()) {
                        collectionImageView.setIsChecked(true);
                    } else {
                        collectionImageView.setIsChecked(false);
                    }

                    //尺码表 sizetable_rl
                    Size_chart = prodInfo.getSize_chart();
                    // A null or empty chart URL hides both the row and its divider line.
                    if (Size_chart != null && !"".equals(Size_chart)) {
                        sizetable_rl.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                    } else {
                        sizetable_rl.setVisibility(View.GONE);
                        view_line.setVisibility(View.GONE);
                    }
                    chart_height = prodInfo.getChart_height();
                    chart_width = prodInfo.getChart_width();
                    break;
            }
        }
    };

    /**
     * 为控件设置uri形式的图片
     *
     * @param uri        图片路径
     * @param draweeView 加载控件
     */
    public void showThumb(Uri uri, SimpleDraweeView draweeView) {
        // Each image is decoded at a square of at most 144 dp. Reusing the view's old controller
        // lets Fresco swap images on the same view; the brand logo, the source logo and the grid
        // covers all load through here.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DensityUtils.dp2px(this, 144), DensityUtils.dp2px(this, 144)))
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = builder.setImageRequest(imageRequest)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }

    /**
     * 检查是否存在虚拟按键栏
     *
     * @param windowManager
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean hasSoftKeys(WindowManager windowManager) {
        // Compares the full physical display size with the area available to the app; any
        // difference in width or height counts as a soft-key bar. For example, a real height of
        // 1920 against an app height of 1794 returns true.
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * Reports the share outcome with a toast naming the platform; on error the throwable's message
     * is also logged when present.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform); //分享成功的Toast
            Toast.makeText(ShopDetail.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShopDetail.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShopDetail.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Created in init, filled by the handler, and opened by onClick for add-to-cart and buy-now.
     */
    private SpecificationsDetail specificationsDetail; //加入购物车的PopupWindow

    /**
     * ButterKnife routes all eight bound click targets to this one method, which switches on the
     * view id.
     */
    @OnClick({R.id.sdbl_btn_buy_now, R.id.sdbl_btn_like, R.id.sdbl_btn_add_cart, R.id.sdbl_btn_cart,
            R.id.asd_title_layout_btn_backll, R.id.asd_title_layout_btn_sharell, R.id.sizetable_rl, R.id.buyprogram_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            // Before the first load the URL is null and both chart dimensions are 0.
            case R.id.sizetable_rl://尺码表
                Intent intentsize = new Intent(this, SizeTableActicity.class);
                intentsize.putExtra("url", Size_chart);
                intentsize.putExtra("chart_height", chart_height);
                intentsize.putExtra("chart_width", chart_width);
                startActivity(intentsize);
                break;
            case R.id.buyprogram_rl:
                Intent intentsize1 = new Intent(this, BuyProgramActivity.class);
                startActivity(intentsize1);
                break;
            // Logged-out users go to the login screen. Otherwise the cart opens under request code
            // 3 with actype "shopDetail", and onActivityResult only logs the result.
            case R.id.sdbl_btn_cart://购物车
                if (userId == 0) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, ShopCarActivity2.class);
                    intent.putExtra("actype", "shopDetail");
                    startActivityForResult(intent, 3);
                }
                break;

            // Sends add or cancel according to the current icon state, then flips the icon right
            // away when the network is up. If the request then fails, its onError flips the icon
            // back.
            case R.id.sdbl_btn_like://收藏
                if (userId != 0) {
                    boolean isCheck = collectionImageView.isChecked();

                    if (isCheck) {
                        if (!"".equals(goodsID) && goodsID != null) {
                            cancelCoolection(goodsID);
                        }
                    } else {
                        if (!"".equals(goodsID) && goodsID != null) {
                            addCollection(goodsID);
                        }
                    }
                    // When offline, the add or cancel method only toasts, and this check leaves
                    // the icon unflipped to match.
                    if (CommonUtils.isNetworkAvailable()) {
                        collectionImageView.setOnCheck();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            // Type 1 opens the popup in add-to-cart mode, and the window is dimmed to 0.7 until
            // onDismiss restores it.
            case R.id.sdbl_btn_add_cart://加入购物车
                if (userId == 0) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Blocked if either stock is 0 or the product is off sale, which includes
                    // every tap before data has loaded.
                    if (stock_size == 0 || sale_status == false) {
                        RegexUtils.showToast(this, "商品无货或下架");
                        return;
                    }
                    specificationsDetail.setType(1);
                    specificationsDetail.showPopupWindow(view);//底部加入购物车弹出
                    boardAlpha(0);
                }

                break;

            case R.id.sdbl_btn_buy_now://立即购买
                if (userId == 0) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (stock_size == 0 || sale_status == false) {
                        RegexUtils.showToast(this, "商品无货或下架");
                        return;
                    }
                    // Type 2 opens the same popup in buy-now mode.
                    specificationsDetail.setType(2);
                    specificationsDetail.showPopupWindow(view);
                    boardAlpha(0);
                }
                break;
            case R.id.asd_title_layout_btn_backll://左上角回退
                finish();
                break;
            case R.id.asd_title_layout_btn_sharell://右上角分享
                // A new share popup is created on each tap and anchored at the bottom centre of
                // the root layout.
                menuWindow = new SharePopupWindow(ShopDetail.this, itemsOnClick, R.layout.layout_view_share);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.asd_root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
        }
    }

    //设置背景透明度
    public void boardAlpha(int mode) {
        // Mode 0 dims the whole window to 0.7 alpha; any other mode restores it to 1.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (mode == 0) {
            params.alpha = 0.7f;
        } else {
            params.alpha = 1f;
        }
        window.setAttributes(params);
    }

    @Override
    public void onDismiss() { //重新设置购物车
        // Resets the popup's state, then redraws the badge from the count cached in App. For
        // example, 0 hides it, 150 shows "...", and 12 shows "12". The window alpha is restored
        // last.
        specificationsDetail.clear();
        int buycartcount = App.getAppInstance().getBuyCartCount();
        if (buycartcount == 0) {
            circleNumberView.setVisibility(View.GONE);
        } else if (buycartcount > 99) {
            circleNumberView.setVisibility(View.VISIBLE);
            circleNumberView.setText("...");
        } else {
            circleNumberView.setVisibility(View.VISIBLE);
            circleNumberView.setText(buycartcount + "");
        }

        boardAlpha(1);
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Each platform button starts a share; the cancel button only dismisses the popup.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    MyLog.e("dev_a", "调用分享");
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
                default:
                    break;
            }
        }

    };


    private void openShare(SHARE_MEDIA Plat) {
        // The share title is the brand, a dash, then the product name. For example, "A" and "B"
        // give "A-B", and a null brand gives just "B".
        String titlePrefix;
        if (prod_name == null) {
            titlePrefix = "";
        } else {
            titlePrefix = prod_name + "-";
        }
        // Null fields are overwritten with "" in place, so they stay empty strings afterwards.
        if (banernamestr == null) {
            banernamestr = "";
        }
        if (prod_reason == null) {
            prod_reason = "";
        }
        // The target URL appends goodsID, and results go to umShareListener; the popup is closed
        // right after the share starts.
        ShareAction shareAction = new ShareAction(this)
                .setPlatform(Plat)
                .withTitle(titlePrefix + banernamestr)//分享平台上的标题
                .withText("" + prod_reason)
                .withTargetUrl("http://api.storefront.example/share/good.html?productid=" + goodsID)
                .setCallback(umShareListener);
        shareAction.share();
        menuWindow.dismiss();
    }

    private void addCollection(String goodsID) {

        // Marks the product as a favourite with a GET request carrying cancel=false. A success
        // only stops the spinner, since the body is not inspected. An error flips the icon back to
        // unchecked and shows a toast.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            shopdetail_refresh.setRefreshing(true);
            String URL = "https://api.storefront.example/user/userCollect/v1/saveCollect?" + "collectId=" + goodsID + "&userId=" + userId + "&collectType=4&cancel=false" + "&userId=" + userId;
            OkGo.get(URL)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            shopdetail_refresh.setRefreshing(false);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            shopdetail_refresh.setRefreshing(false);
                            collectionImageView.setOnCheck();
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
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
     * Same request as addCollection but with cancel=true. An error flips the icon back to checked.
     */
    private void cancelCoolection(String goodsID) {

        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            shopdetail_refresh.setRefreshing(true);
            String URL = "https://api.storefront.example/user/userCollect/v1/saveCollect?" + "collectId=" + goodsID + "&userId=" + userId + "&collectType=4&cancel=true" + "&userId=" + userId;
            OkGo.get(URL)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            shopdetail_refresh.setRefreshing(false);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            shopdetail_refresh.setRefreshing(false);
                            collectionImageView.setOnCheck();
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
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

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading userId here lets a login made elsewhere take effect when the user comes back.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0); //不登录是 0
        MobclickAgent.onPageStart("商品详情");
        MobclickAgent.onResume(this);
        // The badge count is fetched only for logged-in users; for a logged-out user the badge
        // keeps its previous state.
        if (userId != 0) {
            getBuyCartCount(userId);
        }
    }

    private void getBuyCartCount(int userId) {
        // The reply is JSON whose "code" field must be 200 and whose "msg" field holds the count
        // as an integer.
        String URL = "https://api.storefront.example//shop/cart/v1/getBuyCartCount?userId=" + userId;
        OkGo.get(URL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            try {
                                JSONObject j = new JSONObject(s);
                                int code = j.getInt("code");

                                if (code == 200) {

                                    int buycartcount = j.getInt("msg");
                                    // The count is cached in App so onDismiss can redraw the badge
                                    // without another request.
                                    App.getAppInstance().setBuyCartCount(buycartcount);
                                    if (buycartcount == 0) {
                                        circleNumberView.setVisibility(View.GONE);
                                    } else if (buycartcount > 99) {
                                        circleNumberView.setVisibility(View.VISIBLE);
                                        circleNumberView.setText("...");
                                    } else {
                                        circleNumberView.setVisibility(View.VISIBLE);
                                        circleNumberView.setText(buycartcount + "");
                                    }

                                }
                            } catch (JSONException e) {
                                // A malformed reply is only printed; the badge and the cached
                                // count stay unchanged.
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


    @Override
    protected void onPause() {
        // Closes the analytics page session opened in onResume.
        super.onPause();
        MobclickAgent.onPageEnd("商品详情");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onNewDismiss(String[] specs) {
        Log.e(TAG, "onDismiss: pw消失监听\n");
        specificationsDetail.setSpecsValue(specs);
    }

    /**
     * Opens order confirmation with the buy-now data as an extra, under request code 1; null data
     * does nothing.
     */
    public void jompConfirmorderActiviy(BuyNowData buyNowData) {

        if (buyNowData != null) {
            Intent intent = new Intent(this, ConfirmorderActivity.class);
            intent.putExtra("buyNowData", buyNowData);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // When the page was opened from the launch page, MainActivity is started before this page
        // finishes; otherwise back only finishes.
        if (isfromSplash) { //启动页启动，跳转到MainActivity
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 2 and 3 are only logged; any other result code is ignored.
        if (resultCode == 2) {
            //立即支付
            Log.i("dev_b", "立即支付");
        } else if (resultCode == 3) {
            //跳转到购物车
            Log.i("dev_b", "跳转到购物车");
        }

    }
}
