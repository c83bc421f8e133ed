/*
 * Order confirmation screen for either a cart selection or a single buy-now item passed in the
 * launching Intent. It shows prices, the default address, the default ID card and the best coupon.
 * On submit it checks stock, creates the order, asks the server for a pay voucher and hands it to
 * the Alipay SDK on a worker thread or to the WeChat SDK. Results arrive through mHandler, an
 * EventBus WXPayResult event or onActivityResult, and success paths poll the order's pay status
 * before opening a result or failure screen. Shared fields such as AddressId, couponId, orderId
 * and originalPrice link these callbacks.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.alipay.AuthResult;
import com.mivivik.cordova.alipay.PayResult;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.me.ProtocolActivity;
import com.mivivik.cordova.oldui.activity.shop.ShopAddressActivity;
import com.mivivik.cordova.oldui.activity.shop.ShopIDcardActivity;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.bean.BuyNowData;
import com.mivivik.cordova.oldui.activity.shop.shoporder.adapter.OrderdetailsStoreAdapter;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.DefaultAddressData;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.GeneratePayVoucher;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.PaymentRequest;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.UserPayfailActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.UserpayResultActivity;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ShopCartData;
import com.mivivik.cordova.oldui.bean.IntentData;
import com.mivivik.cordova.oldui.bean.ProdCouponsBean;
import com.mivivik.cordova.oldui.fragment.ServicePopupWindow;
import com.mivivik.cordova.oldui.view.NoScrollListView;
import com.mivivik.cordova.oldui.view.SquareScrollView;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.ui.invoice.InvoiceListBean;
import com.mivivik.cordova.ui.invoice.InvoiceTitleListActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ShowImaegUtils;
import com.mivivik.cordova.wxapi.WXPayResult;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmorderActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Works with wechat_CheckBox as a two-way choice; it starts checked and disabled, so Alipay is
     * the method until the WeChat box is ticked.
     */
    private CheckBox alipay_CheckBox;

    private Context context;
    private RelativeLayout order_rootview;
    private LinearLayout payment_ll;
    private SquareScrollView orderdetails_scrollview;
    private NoScrollListView order_listview;
    private LinearLayout orderaddress_ll, customerservice_ll;
    private LinearLayout cneemessage_ll, order_coupon;
    private TextView cnee_tv, number_tv, address_tv,idcard_tv;
    private TextView orderaddress_tv;
    private LinearLayout idcardmessage_ll;
    private LinearLayout orderidcard_ll;
    private TextView orderidcard_tv;
    private TextView wuliu_tv;
    private TextView price_tv,discount_price;
    private TextView youfei_tv;
    private RelativeLayout beizhu_rl;
    private TextView ordernumber_tv;
    private TextView ordertime_tv;
    private TextView toald_price_tv, price_tv_line;
    private TextView xieyi_tv;
    private RelativeLayout youfei_rl;
    private ImageView address_back, state_vv;
    private CheckBox wechat_CheckBox;
    private ImageView item_crl_view_split_line;
    private LinearLayout buynow_ll;
    private SimpleDraweeView item_crl_iv_store_avatar;
    private SimpleDraweeView item_crl_iv_goods_cover;
    private TextView storeName_tv, item_crl_tv_goods_name, item_crl_tv_goods_detail, item_crl_tv_price, item_crl_tv_price_line;
    private CheckBox meUse_checkBox, theirUse_checkBox;
    private LinearLayout waitpay_ll, waitconfirm_ll, waitpushgoods_ll, waitgoodsreceipt_ll, cancelorder_ll, cancelordering_ll, cancelordersuccess_ll;
    private EditText liuyan_et, songli_et;
    /**
     * Sent unchanged as the buy type in generateOrder; nothing on this screen changes it.
     */
    int buyType = 1;
    /**
     * userId comes from preferences in onCreate, with 0 meaning no logged-in user; cusIDCardId
     * stays 0 until a default or chosen ID card is known, and generateOrder only sends it when it
     * is nonzero.
     */
    private int userId, cusIDCardId;
    private OrderdetailsStoreAdapter storeAdapter;
    private DefaultAddressData.AddressBean cusAddress;
    private String cusIDCard;
    /**
     * Pattern "0" prints whole numbers only, using DecimalFormat's default half-even rounding:
     * 199.5 becomes "200" and 12.5 becomes "12", so every price shown on this screen loses its
     * decimals.
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");
    private BuyNowData buyNowData;
    private BuyNowData.MsgBean msgBean;
    private List<ShopCartData> shopCartDatas;
    /**
     * True for cart checkout and false for buy-now; it is passed to the coupon screen. If both
     * extras are present, the buy-now branch in onCreate runs later and leaves it false.
     */
    private boolean isCar;
    /**
     * Only its size is read here: a non-empty list makes showBuyNowData show the struck-through
     * label price next to the real price.
     */
    private List PromoIds;
    private SweetAlertDialog dialog;
    private IWXAPI iwxapi;
    private CheckBox xieyi_checkBox;
    /**
     * Current lengths of the gift note and the message box, updated by their TextWatchers.
     */
    int songli_etlength = 0, liuyan = 0;
    /**
     * Set from the generateOrder response. Every payment callback reads it to poll the pay status
     * and passes it to the result screens, and polling is skipped while it is still null.
     */
    String orderId = null;
    private String token;
    /**
     * Either "alipay" or "wx", switched by the two payment check boxes; it is sent as payMethod in
     * the voucher request and passed on to the failure screen.
     */
    private String payWayState = "alipay";
    private String prodId;
    /**
     * -1 means no delivery address is known; the submit click refuses to go on and the button
     * keeps its inactive colour until an address id replaces it.
     */
    private int AddressId = -1;
    /**
     * shopCartIds holds the cart line ids sent with the order, while shopProdId holds product ids
     * (the buy-now product, or the product of every cart line) and goes to both coupon lookups.
     */
    private List<String> shopCartIds;
    private ArrayList<String> shopProdId = new ArrayList<>();
    private SQLiteDatabase mDb;
    /**
     * Holds the default address fetched before the region database was open, so the handler can
     * redraw it with region names once the database opens; null at all other times.
     */
    private DefaultAddressData.AddressBean pendingAddress;
    /**
     * Copy of the bundled area1.db in app storage; the handler only opens it if the file exists.
     */
    private File file;
    private String total;
    /**
     * Order total before any coupon, set by getshopCartIds or showBuyNowData; each shown discount
     * is subtracted from this number, not from the displayed text.
     */
    private double originalPrice;
    private ProdCouponsBean.Msg prodCouponsBean; //优惠券
    /**
     * When true, tapping the coupon row does nothing; getCoupon sets it false when the user has
     * any coupon, valid or not.
     */
    private boolean ifDontHasCoupon = true; //如果无可用优惠券，更改点击订单
    /**
     * fromShopCar comes from the Intent; goodCount is the total bought quantity computed in
     * generateOrder and later subtracted from the app-wide cart count after a cart checkout.
     */
    private boolean fromShopCar;
    private int goodCount = 0;
    private LinearLayout mInvoiceTitle;
    private Switch mInvoiceSwitchBtn;
    private TextView mDefaultInvoiceType;

    /**
     * Reads the checkout source from the Intent, builds the views, starts the region-database copy
     * and fires the address, ID card, invoice and coupon requests. The order matters: initView
     * must run before initListener and before any request touches the views, and the cart or
     * buy-now branch must fill shopProdId before getCoupon sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);

        // Registered with the app's ActivityManager here and removed again in onDestroy.
        ActivityManager.getAcitivityManager().addActivity(this);
        //初始化UI
        initView();
        //初始化控件点击事件
        initListener();
        //初始化数据库
        initDb();
        //初始化发票
        initInvoiceDefault();
        // fromShopCar and total only apply to cart checkout; shopCartDatas is null when the screen
        // was opened for a single buy-now item.
        fromShopCar = getIntent().getBooleanExtra("fromShopCar", false);
        shopCartDatas = getIntent().getParcelableArrayListExtra("shopCartDatas");
        total = getIntent().getStringExtra("total");

        //判断是否从购物车结算
        if (shopCartDatas != null) {
            //设置商品详情，商品图片、商品名称等
            getPromoIds();
            // Cart checkout shows the store list. getPromoIds must attach per-product promo ids
            // before initData builds the adapter, and getshopCartIds fills the cart ids, product
            // ids and totals.
            order_listview.setVisibility(View.VISIBLE);
            getshopCartIds(shopCartDatas);
            // 隐藏立即购买Item
            item_crl_view_split_line.setVisibility(View.GONE);
            // Cart mode, unless the buy-now branch below overrides it.
            isCar = true;
        } else {
            order_listview.setVisibility(View.GONE);
            // 显示立即购买Item
            item_crl_view_split_line.setVisibility(View.VISIBLE);
        }
        // 获取Shop_detail传递过来立即购买参数
        buyNowData = getIntent().getParcelableExtra("buyNowData");
        //获取传递过来的促销活动ID
        PromoIds = getIntent().getParcelableArrayListExtra("buyNowPromoIds");
        // Buy-now data from the product detail screen; when present it wins over cart data for
        // isCar and fills the single product id used for coupons.
        if (buyNowData != null) {
            isCar = false;
            prodId = buyNowData.getMsg().getProductId();
            shopProdId.add(buyNowData.getMsg().getProductId());
            buyNowData.getMsg().getProductDetailId();
            //添加立即购买Item
            showBuyNowData(buyNowData);
            // 显示立即购买Item
            buynow_ll.setVisibility(View.VISIBLE);
        } else {
            // 隐藏立即购买Item
            buynow_ll.setVisibility(View.GONE);
        }

        // Without a logged-in user (id 0), neither the address nor the ID card is fetched, so
        // AddressId stays -1 and the submit click refuses to go on.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        if (userId != 0) {
            // One loading dialog is shared by both requests below and by later order requests;
            // each request dismisses it when it ends.
            dialog.show();
            getDefaultAddress(userId);
            getDefaultIdCard(userId);

        }
        //获取优惠券
        getCoupon();

        // Attaches the cart adapter only in cart mode; the buy-now item is drawn by showBuyNowData
        // instead.
        initData();
        // Lets payResult receive WeChat pay results. payResult unregisters after each event and
        // onResume registers again, so the isRegistered checks there prevent a double
        // registration.
        EventBus.getDefault().register(this);

    }

    /**
     * 获取默认发票title
     */
    private void initInvoiceDefault() {
        // Requests the user's invoice titles, reading the user id from preferences because
        // onCreate calls this before the userId field is set.
        OkGo.<String>post("https://api.shop.example//invoice/getByUserId")
                .params("userId", (int) SharedPreUtils.get("userId", 0))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("Main", "onSuccess ==== " + s);
                        Gson gson = new Gson();
                        InvoiceListBean invoiceListBean = gson.fromJson(s, InvoiceListBean.class);
                        Log.e("Main", "invoiceDefaultTypeBean ==== " + invoiceListBean);
                        // Only a body that parses to null changes the view, and it sets the label
                        // to the personal invoice type.
                        if (invoiceListBean != null) {
                            if (invoiceListBean.rows != null && invoiceListBean.rows.isEmpty()) {
                            }
                        } else {
                            mDefaultInvoiceType.setText("个人");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("Main", "onError ==== " + e.getMessage().toString());
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Like every request in this screen, it gets the api-version and
                        // Access-Token headers in onBefore before it is sent.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    /**
     * 填充购物车布局
     */
    private void initData() {
        //shopCartDatas 购物车集合
        if (shopCartDatas != null) {
            // The adapter receives the same list instance that getPromoIds has already updated
            // with promo ids.
            storeAdapter = new OrderdetailsStoreAdapter(this);
            storeAdapter.setShopCartDatas(shopCartDatas);
            order_listview.setAdapter(storeAdapter);
        }
    }

    /**
     * Registers again after payResult has unregistered, so a user back from WeChat can get the
     * next pay result event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e("WXPAYDH", "支付OnResume");
        if (!EventBus.getDefault().isRegistered(this)) {
            MyLog.e("WXPAYDH", "支付OnResume-register");
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 从购物车获取promos,设置到等对象中.
     */
    private void getPromoIds() {
        //获取商店
        for (ShopCartData scd : shopCartDatas) {
            //获取商店下的商品
            for (ProductData pd : scd.getProductDataList()) {
                // Each product reads its promo list from an extra named from the store and product
                // ids, e.g. store 5 and product 12 give "cart5promo12"; a missing extra yields
                // null.
                pd.setPromoIds(getIntent()
                        .getIntegerArrayListExtra("cart" + scd.getStoreId() + "promo" + pd.getId()));
            }
        }
    }

    /**
     * Receives WeChat pay outcomes posted through EventBus on the main thread. Code 0 polls the
     * order status after one second and returns; -2 (cancel) and any other code show a toast and
     * then open the failure screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(WXPayResult reqType) {
        MyLog.e("WXPAYDH", "支付回调" + reqType.getCode());
        // Unregisters before handling, so one event is handled once; onResume registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            MyLog.e("WXPAYDH", "支付回调-unregister");
            EventBus.getDefault().unregister(this);
        }
        int code = reqType.getCode();
        switch (code) {
            // The one-second delay runs on the main-thread handler before getpayStatus decides
            // which screen to open; the return skips the failure screen below.
            case 0:
                // 支付成功
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                if (orderId != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getpayStatus(orderId);
                        }
                    }, 1000);
                }
                return;
            case -2:
                // 用户取消
                Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                break;
        }
        // Request code 2 is used for buy-now and 3 for cart; onActivityResult finishes this screen
        // when the returned resultCode is 2, and also sets result 3 when it is 3.
        Intent intentPayfail = new Intent(this, UserPayfailActivity.class);
        intentPayfail.putExtra("orderid", orderId);
        intentPayfail.putExtra("payWayState", payWayState);
        if (buyNowData != null) {
            intentPayfail.putExtra("activityType", "buyNowData");
            startActivityForResult(intentPayfail, 2);
        } else {
            intentPayfail.putExtra("activityType", "shopCartDatas");
            startActivityForResult(intentPayfail, 3);
        }
    }


    /**
     * 购物车的集合ID，结算需要
     *
     * @param shopCartDatas
     */
    private void getshopCartIds(List<ShopCartData> shopCartDatas) {
        // Walks every store and every product line, and also sets the totals from the Intent's
        // total string.
        if (shopCartDatas != null) {
            shopCartIds = new ArrayList<>();
            for (int i = 0; i < shopCartDatas.size(); i++) {
                List<ProductData> productDataList = shopCartDatas.get(i).getProductDataList();
                for (int j = 0; j < productDataList.size(); j++) {
                    // Each line adds both its cart id and its product id, so a product in two
                    // lines appears twice in shopProdId.
                    shopCartIds.add(productDataList.get(j).getId());
                    shopProdId.add(productDataList.get(j).getProductId());
                }
            }
            // The total string is parsed and shown with no decimals, e.g. "199.5" shows "¥200" and
            // "200"; originalPrice keeps the full 199.5.
            if (total != null) {
                double dt = Double.parseDouble(total);
                originalPrice = dt;
                price_tv.setText("¥" + dotFormat.format(dt));
                toald_price_tv.setText(dotFormat.format(dt));
            }

        }
    }

    /**
     * 获取默认收货地址
     */
    private void getDefaultAddress(int userId) {
        // The user id goes into the query string. convertSuccess parses the body into
        // DefaultAddressData, which onSuccess then reads.
        String url = "https://api.shop.example//user/userInfo/v1/getDefaultAddress?userId=" + userId;
        OkGo.<DefaultAddressData>get(url).execute(new AbsCallback<DefaultAddressData>() {
            @Override
            public DefaultAddressData convertSuccess(Response response) throws Exception {
                String json = response.body().string();
                DefaultAddressData defaultaddressdata = ConvertJson.fromJson(json, DefaultAddressData.class);
                return defaultaddressdata;
            }

            @Override
            public void onSuccess(DefaultAddressData defaultAddressData, Call call, Response response) {
                // Only code 200 changes the view. A null address shows the "add address" row and
                // greys the pay button; AddressId then stays as it was.
                int code = defaultAddressData.getCode();
                if (code == 200) {
                    cusAddress = defaultAddressData.getMsg();
                    if (cusAddress != null) {
                        cneemessage_ll.setVisibility(View.VISIBLE);
                        orderaddress_ll.setVisibility(View.GONE);
                        cnee_tv.setText(cusAddress.getCnee());
                        number_tv.setText(cusAddress.getPhoneNum());
                        // 数据库查询省市区名称
                        String editaddress = queryDbById(cusAddress.getProvinceId(), cusAddress.getCityId(), cusAddress.getCountyId());
                        // queryDbById returns an empty string while the region database is not
                        // open yet, so at first the line may show only the street part.
                        address_tv.setText(editaddress + cusAddress.getAddress());
                        AddressId = cusAddress.getId();
                        // If the database is not open yet, this address is kept for the handler to
                        // redraw with region names once it opens.
                        pendingAddress = mDb == null ? cusAddress : null;
                        // The red background marks the pay button as ready now that an address
                        // exists.
                        payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    } else {
                        orderaddress_ll.setVisibility(View.VISIBLE);
                        cneemessage_ll.setVisibility(View.GONE);
                        payment_ll.setBackgroundColor(Color.parseColor("#9B9B9B"));
                    }

                }
                // Dismissed whether or not the code was 200; the ID card request also dismisses
                // the same dialog.
                dialog.dismiss();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dialog.dismiss();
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
     * 获取默认身份证
     */
    private void getDefaultIdCard(int userId) {

        // Uses the address bean type for the response: the ID card number comes from getIdCardNo
        // and its record id from getId.
        String url = "https://api.shop.example//user/userInfo/v1/getDefaultIdCard?userId=" + userId;
        OkGo.<DefaultAddressData>post(url).execute(new AbsCallback<DefaultAddressData>() {
            @Override
            public DefaultAddressData convertSuccess(Response response) throws Exception {
                String json = response.body().string();
                DefaultAddressData defaultaddressdata = ConvertJson.fromJson(json, DefaultAddressData.class);

                return defaultaddressdata;
            }

            @Override
            public void onSuccess(DefaultAddressData defaultAddressData, Call call, Response response) {

                int code = defaultAddressData.getCode();
                if (code == 200) {
                    DefaultAddressData.AddressBean addressbean = defaultAddressData.getMsg();
                    if (addressbean != null) {
                        idcardmessage_ll.setVisibility(View.VISIBLE);
                        orderidcard_ll.setVisibility(View.GONE);
                        cusIDCard = addressbean.getIdCardNo();
                        // Kept so generateOrder can send the ID card id with the order.
                        cusIDCardId = addressbean.getId();
                        idcard_tv.setText(addressbean.getIdCardNo());
                    } else {
                        orderidcard_ll.setVisibility(View.VISIBLE);
                        idcardmessage_ll.setVisibility(View.GONE);
                    }

                }
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dialog.dismiss();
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
     * 显示立即购买Item
     *
     * @param buyNowData 从Shop_detail页传递过来数据
     */
    private void showBuyNowData(BuyNowData buyNowData) {
        // Fills the single-item row from the detail screen's data; the item total also becomes
        // originalPrice and the shown totals.
        msgBean = buyNowData.getMsg();

        // Model plus quantity, e.g. model "M" with count 2 gives "M  x2".
        String goodsInfo = msgBean.getProductModel() + "  x" + msgBean.getBuyCount();
        item_crl_tv_goods_name.setText(msgBean.getBrandName() + "-" + msgBean.getProductName());
        storeName_tv.setText(msgBean.getSourceName());
        item_crl_tv_goods_detail.setText(goodsInfo);
        item_crl_tv_price.setText("¥" + dotFormat.format(Double.parseDouble(msgBean.getPrice())));
        // The struck-through label price is shown only when buy-now promo ids were passed in.
        if(PromoIds!=null&&PromoIds.size()>0){
            item_crl_tv_price_line.setVisibility(View.VISIBLE);
            item_crl_tv_price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            item_crl_tv_price_line.setText("¥" + dotFormat.format(Double.parseDouble(msgBean.getPriceLabel())));

        }else {
            item_crl_tv_price_line.setVisibility(View.GONE);
        }
        // Store icon and product image are loaded from their URLs as thumbnails.
        Uri uri1 = Uri.parse(msgBean.getSourceIconUrl());
        ShowImaegUtils.showThumb(uri1, item_crl_iv_store_avatar, this);
        Uri uri2 = Uri.parse(msgBean.getProductImgUrl());
        ShowImaegUtils.showThumb(uri2, item_crl_iv_goods_cover, this);
        price_tv.setText("¥" + dotFormat.format(Double.parseDouble(msgBean.getTotalPrice())));
        toald_price_tv.setText(dotFormat.format(Double.parseDouble(msgBean.getTotalPrice())));
        // The coupon math in getCoupon and onActivityResult subtracts from this value.
        originalPrice = Double.parseDouble(msgBean.getTotalPrice());

    }

    /**
     * Looks up every view and sets the fixed starting states. context is assigned first because
     * listeners and toasts elsewhere use it.
     */
    private void initView() {
        context = this;
        item_crl_view_split_line = (ImageView) findViewById(R.id.item_crl_view_split_line);
        // The shared loading dialog is created here, so it must exist before onCreate shows it.
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText("加载中...");
        customerservice_ll = (LinearLayout) findViewById(R.id.customerservice_ll);
        customerservice_ll.setOnClickListener(this);
        beizhu_rl = (RelativeLayout) findViewById(R.id.beizhu_rl);
        buynow_ll = (LinearLayout) findViewById(R.id.buynow_ll);
        storeName_tv = (TextView) findViewById(R.id.storeName_tv);                    //店铺名称
        item_crl_iv_store_avatar = (SimpleDraweeView) findViewById(R.id.item_crl_iv_store_avatar);
        item_crl_iv_goods_cover = (SimpleDraweeView) findViewById(R.id.item_crl_iv_goods_cover);
        item_crl_tv_goods_name = (TextView) findViewById(R.id.item_crl_tv_goods_name);//商品名称
        item_crl_tv_goods_detail = (TextView) findViewById(R.id.item_crl_tv_goods_detail);        //商品详情
        item_crl_tv_price = (TextView) findViewById(R.id.item_crl_tv_price);//商品价格
        item_crl_tv_price_line = (TextView) findViewById(R.id.item_crl_tv_price_line);//商品划线价格
        payment_ll = (LinearLayout) findViewById(R.id.payment_ll);//提交订单
        orderaddress_ll = (LinearLayout) findViewById(R.id.orderaddress_ll);
        order_coupon = (LinearLayout) findViewById(R.id.order_coupon);//优惠券
        // The coupon picker opens only when the user has some coupon; it receives the product ids
        // and the checkout mode.
        order_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ifDontHasCoupon) {
                    Intent intent = new Intent();
                    intent.setClass(ConfirmorderActivity.this, MyOrderYouHuiActivity.class);
                    intent.putStringArrayListExtra("shopCartIds", shopProdId);
                    intent.putExtra("isCar", isCar);
                    // Request code 376 is matched in onActivityResult to read the chosen coupon.
                    startActivityForResult(intent, 376);
                }

            }
        });
        orderdetails_scrollview = (SquareScrollView) findViewById(R.id.orderdetails_scrollview);
        order_listview = (NoScrollListView) findViewById(R.id.order_listview);
        order_listview.setFocusable(false);
        cneemessage_ll = (LinearLayout) findViewById(R.id.cneemessage_ll);
        cnee_tv = (TextView) findViewById(R.id.cnee_tv);
        number_tv = (TextView) findViewById(R.id.number_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        idcard_tv=(TextView)findViewById(R.id.idcard_tv);
        idcardmessage_ll = (LinearLayout) findViewById(R.id.idcardmessage_ll);
        orderidcard_ll = (LinearLayout) findViewById(R.id.orderidcard_ll);
        orderaddress_tv = (TextView) findViewById(R.id.orderaddress_tv);
        orderidcard_tv = (TextView) findViewById(R.id.orderidcard_tv);
        wuliu_tv = (TextView) findViewById(R.id.wuliu_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        discount_price = ((TextView) findViewById(R.id.discount_price));//优惠价
        youfei_tv = (TextView) findViewById(R.id.youfei_tv);
        ordernumber_tv = (TextView) findViewById(R.id.ordernumber_tv);
        ordertime_tv = (TextView) findViewById(R.id.ordertime_tv);
        //合计
        toald_price_tv = (TextView) findViewById(R.id.toald_price_tv);
        //购买协议
        xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        // Underlines the agreement link text.
        xieyi_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieyi_tv.getPaint().setAntiAlias(true);
        xieyi_tv.setText(Html.fromHtml("购买协议"));
        xieyi_tv.setOnClickListener(this);

        order_rootview = (RelativeLayout) findViewById(R.id.order_rootview);
        youfei_rl = (RelativeLayout) findViewById(R.id.youfei_rl);
        youfei_rl.setOnClickListener(this);
        address_back = (ImageView) findViewById(R.id.address_back);
        state_vv = (ImageView) findViewById(R.id.state_vv);
        waitpay_ll = (LinearLayout) findViewById(R.id.waitpay_ll);
        waitconfirm_ll = (LinearLayout) findViewById(R.id.waitconfirm_ll);
        waitpushgoods_ll = (LinearLayout) findViewById(R.id.waitpushgoods_ll);
        waitgoodsreceipt_ll = (LinearLayout) findViewById(R.id.waitgoodsreceipt_ll);
        liuyan_et = (EditText) findViewById(R.id.liuyan_et);
        songli_et = (EditText) findViewById(R.id.songli_et);
        //购物协议选择框
        xieyi_checkBox = (CheckBox) findViewById(R.id.xieyi_checkBox);
        // The agreement starts accepted, so the pay button can turn red as soon as an address
        // arrives.
        xieyi_checkBox.setChecked(true);
        wechat_CheckBox = (CheckBox) findViewById(R.id.wechat_CheckBox);
        alipay_CheckBox = (CheckBox) findViewById(R.id.alipay_CheckBox);
        // Alipay starts as the chosen method and is disabled, so the user can only switch by
        // ticking WeChat.
        alipay_CheckBox.setChecked(true);
        alipay_CheckBox.setEnabled(false);

        // The remarks row stays hidden on this screen.
        beizhu_rl.setVisibility(View.GONE);
        ImageView idcard_wen = (ImageView) findViewById(R.id.idcard_wen);
        idcard_wen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local DialogPlus that hides the shared loading dialog field inside this
                // listener; it shows the ID card help with 51dp side margins and closes from its
                // confirm button.
                final DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.layout_view_ok)).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setInAnimation(-1).setOutAnimation(-1).setCancelable(true)
                        .setContentBackgroundResource(android.R.color.transparent).setGravity(Gravity.CENTER).setMargin(FlowLayout.dp2px(context, 51), 0, FlowLayout.dp2px(context, 51), 0).create();
                dialog.show();
                View view = dialog.getHolderView();
                view.findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

            }
        });

        // The switch's checked state decides whether the invoice title row is visible, here and in
        // onCheckedChanged.
        mInvoiceSwitchBtn = (Switch)findViewById(R.id.switch_btn_invoice);
        mInvoiceSwitchBtn.setOnCheckedChangeListener(this);
        mInvoiceTitle = (LinearLayout)findViewById(R.id.ll_invoice_title);
        mInvoiceTitle.setVisibility(mInvoiceSwitchBtn.isChecked()? View.VISIBLE:View.GONE);
        mDefaultInvoiceType = (TextView) findViewById(R.id.tv_invoice_default_type);
    }



    /**
     * 0 means no coupon. getCoupon sets it to the best valid coupon, and onActivityResult sets it
     * to the user's pick (including -1). generateOrder sends any nonzero value.
     */
    int couponId = 0;

    /**
     * 初始化控件点击事件
     */
    private void initListener() {
        // Must run after initView, since every listener attaches to a field set there.
        payment_ll.setOnClickListener(this);
        address_back.setOnClickListener(this);
        orderaddress_tv.setOnClickListener(this);
        orderidcard_tv.setOnClickListener(this);
        cneemessage_ll.setOnClickListener(this);
        idcardmessage_ll.setOnClickListener(this);
        // Forces the invoice switch off at start; onCheckedChanged then hides the title row if the
        // state changed.
        mInvoiceSwitchBtn.setChecked(false);
        mInvoiceTitle.setOnClickListener(this);
        liuyan_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns at 140 characters; the length is also kept in liuyan.
                liuyan = s.toString().length();
                if (liuyan >= 140) {
                    RegexUtils.showToast(ConfirmorderActivity.this, "最多输入140个字符");
                }

            }
        });
        songli_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 140-character warning for the gift note, raised while typing; the length is
                // stored after the change.
                if (s.length() >= 140) {
                    RegexUtils.showToast(ConfirmorderActivity.this, "最多输入140个字符");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                songli_etlength = s.toString().length();

            }
        });
        xieyi_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the agreement turns the button red only when an address is set;
                // unticking always sets the inactive colour.
                if (isChecked) {
                    if (AddressId != -1) {
                        payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    }
                } else {
                    payment_ll.setBackgroundColor(getColor(R.color.a));
                }

            }
        });
        // The two boxes act as a radio pair: ticking one disables it, so it cannot be unticked,
        // and unticks and enables the other.
        alipay_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipay_CheckBox.setEnabled(false);
                    wechat_CheckBox.setChecked(false);
                    wechat_CheckBox.setEnabled(true);
                    payWayState = "alipay";
                }
            }
        });
        wechat_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wechat_CheckBox.setEnabled(false);
                    alipay_CheckBox.setChecked(false);
                    alipay_CheckBox.setEnabled(true);
                    // "wx" selects the WeChat branch when the voucher response's paymethod
                    // matches.
                    payWayState = "wx";
                }
            }
        });

    }

    /**
     * Starts a phone call if CALL_PHONE is granted; otherwise it asks for it, and
     * onRequestPermissionsResult calls this again once granted.
     */
    public void onCall() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);


        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    Integer.parseInt("123"));

        } else {
            Intent intent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:010-55500000"));
            startActivity(intent);
        }
    }

    /**
     * Shows the customer service popup anchored to the bottom center of the root layout.
     */
    public void operPwo() {
        ServicePopupWindow servicePopupWindow = new ServicePopupWindow(this, null, 3, this);
        servicePopupWindow.showAtLocation((View) findViewById(R.id.order_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 提交收货地址和订单
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches every click registered with this activity. The address rows use request code
        // 1 and the ID card rows request code 2; address and ID card results are then told apart
        // by resultCode in onActivityResult.
        switch (v.getId()) {
            case R.id.address_back:
                finish();
                break;
            case R.id.cneemessage_ll:
                Intent intent1 = new Intent(this, ShopAddressActivity.class);
                intent1.putExtra("ActivityType", "ConfirmorderActivity");
                startActivityForResult(intent1, 1);
                break;
            case R.id.orderaddress_tv:
                Intent intent = new Intent(this, ShopAddressActivity.class);
                intent.putExtra("ActivityType", "ConfirmorderActivity");
                startActivityForResult(intent, 1);
                break;
            case R.id.idcardmessage_ll:
                Intent intentt = new Intent(this, ShopIDcardActivity.class);
                intentt.putExtra("ActivityType", "ConfirmorderActivity");
                startActivityForResult(intentt, 2);
                break;
            case R.id.orderidcard_tv:
                Intent intenttt = new Intent(this, ShopIDcardActivity.class);
                intenttt.putExtra("ActivityType", "ConfirmorderActivity");
                startActivityForResult(intenttt, 2);
                break;
            case R.id.ll_invoice_title:
                startActivity(new Intent(this, InvoiceTitleListActivity.class));
                break;
            case R.id.xieyi_tv:
                Intent intent2 = new Intent(this, ProtocolActivity.class);
                intent2.putExtra("type", "ShopAgreement");
                startActivity(intent2);
                break;
            case R.id.customerservice_ll:
                operPwo();
                break;
            case R.id.payment_ll:
                // The checks run in order: a missing address is reported before an unticked
                // agreement, and only when both pass does the stock check start.
                if (AddressId == -1) {
                    RegexUtils.showToast(this, "请填写收货地址");
                } else if (!xieyi_checkBox.isChecked()) {
                    RegexUtils.showToast(this, "请勾选购买协议");

                } else {
                    //点击事件统计
                    Map tkMap = new HashMap();
                    // Builds the analytics map; a user id of 0 is logged as not logged in.
                    tkMap.put("支付平台", "微信、支付宝");
                    tkMap.put("userId", userId == 0 ? "未登录" : Integer.valueOf(userId).toString());
                    TCAgent.onEvent(context, "15.去支付-1.确认订单后去支付", "", tkMap);
                    //判断所选商品库存
                    checkStoreCount();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断库存
     */
    private void checkStoreCount() {
        // Builds one {buyCount, prodDetailId} entry per product line, e.g.
        // [{"buyCount":"2","prodDetailId":"7"}], and sends it as JSON for a stock comparison.
        List<Map<String, String>> compareList = new ArrayList<>();
        // No cart data means buy-now, so the single buy-now product is checked.
        if (shopCartDatas == null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("buyCount", buyNowData.getMsg().getBuyCount() + "");
            map.put("prodDetailId", buyNowData.getMsg().getProductDetailId() + "");
            compareList.add(map);
        } else {
            for (int i = 0; i < shopCartDatas.size(); i++) {
                ShopCartData shopCartData = shopCartDatas.get(i);
                List<ProductData> productDataList = shopCartData.getProductDataList();
                for (int j = 0; j < productDataList.size(); j++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("buyCount", productDataList.get(j).getBuyCount() + "");
                    map.put("prodDetailId", productDataList.get(j).getProductDetailId() + "");
                    compareList.add(map);
                }
            }
        }
        String json = new Gson().toJson(compareList);
        // The anonymous callback can only change captured arrays: slot 0 holds the server's stock
        // verdict, and slot 1 records that a code-200 answer was parsed.
        final boolean[] msg = new boolean[2];
        OkGo.<String>post("https://api.shop.example//shop/prod/v1/getcontraststock")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("compareStock", json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("code") == 200) {
                                msg[0] = jsonObject.optBoolean("msg");
                                msg[1] = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after success or error: enough stock creates the order, no
                        // parsed answer shows a network error, and a parsed false shows low stock.
                        if (msg[0]) {
                            generateOrder();
                        } else if (!msg[1]) {
                            Toast.makeText(ConfirmorderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConfirmorderActivity.this,"所选商品库存不足啦",Toast.LENGTH_SHORT).show();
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
     * Builds the PaymentRequest from the address, user, notes, ID card, coupon and cart ids, then
     * posts it. On code 200 it reads the new order id and chains directly into generatePayVoucher.
     */
    public void generateOrder() {
        PaymentRequest paymentRequest = new PaymentRequest();
        String giftNote = songli_et.getText().toString();
        String note = liuyan_et.getText().toString();
        paymentRequest.setAddressId(AddressId);
        paymentRequest.setUserId(userId);
        paymentRequest.setBuyType(buyType);
        paymentRequest.setNote(note);
        paymentRequest.setGiftNote(giftNote);
        // The ID card id is sent only when one is known.
        if (cusIDCardId != 0) {
            paymentRequest.setIdCardId((long) cusIDCardId);
        }
        // A zero coupon id is sent as null.
        if (couponId != 0) {
            paymentRequest.setCouponId(couponId);
        } else {
            paymentRequest.setCouponId(null);
        }
        if (shopCartDatas != null) {
            // Reset before summing, e.g. lines with 2 and 3 give 5, which getpayStatus later
            // subtracts from the app's cart count.
            goodCount = 0;
            paymentRequest.setShopCartIds(shopCartIds);
            for (int i = 0; i < shopCartDatas.size(); i++) {
                for (int j = 0; j < shopCartDatas.get(i).getProductDataList().size(); j++) {
                    goodCount += Integer.parseInt(shopCartDatas.get(i).getProductDataList().get(j).getBuyCount());
                }
            }
        } else {
            // Buy-now sends the buy-now data's id as its only cart id.
            List<String> shopCartIds = new ArrayList<>();
            shopCartIds.add(buyNowData.getMsg().getId());
            paymentRequest.setShopCartIds(shopCartIds);
        }

        Gson gson = new Gson();
        final String requestjson = gson.toJson(paymentRequest);
        Log.i("requestjson", requestjson);
        // The dialog stays up until the voucher response, a non-200 answer, a parse error or a
        // network error.
        dialog.show();

        OkGo.<String>post("https://api.shop.example//order/v3/generateOrder")
                .params("token", token)
                .params("userId", userId)
                .params("generateOrder", requestjson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                JSONObject jsonMain = jsonObject.getJSONObject("msg");
                                JSONObject jsonobject = jsonMain.getJSONObject("orderMainInfo");
                                // Stored in the field so every later payment callback can poll
                                // this order.
                                orderId = jsonobject.getString("id");
                                if (orderId != null) {
                                    GeneratePayVoucher generatePayVoucher = new GeneratePayVoucher();
                                    generatePayVoucher.setUserId(userId);
                                    generatePayVoucher.setOrderId(orderId);
                                    generatePayVoucher.setPayMethod(payWayState);
                                    Gson gson = new Gson();
                                    String orderPayVoucher = gson.toJson(generatePayVoucher);
                                    // The voucher carries the user, the order and the method
                                    // chosen by the check boxes.
                                    generatePayVoucher(orderPayVoucher);
                                }
                            } else {
                                dialog.dismiss();
                                Toast.makeText(ConfirmorderActivity.this, "服务器错误,请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            Toast.makeText(ConfirmorderActivity.this, "服务器错误,请重试", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dialog.dismiss();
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
     * Asks the server for a pay voucher and starts the matching SDK. The branch follows the
     * paymethod field in the response, not payWayState; Alipay gets the msg string and WeChat gets
     * the msg object.
     */
    public void generatePayVoucher(String orderPayVoucher) {
        OkGo.<String>post("https://api.shop.example//aliwxpay/v1/generatePayVoucher")
                .params("token", token)
                .params("userId", userId)
                .params("orderPayVoucher", orderPayVoucher)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonobject = null;
                        try {
                            // The dialog is dismissed first, so it closes even if parsing below
                            // throws.
                            dialog.dismiss();
                            jsonobject = new JSONObject(s);
                            int code = jsonobject.getInt("code");
                            String paymethod = jsonobject.getString("paymethod");
                            if (code == 200 && (s != null) && (s != "")) {
                                if (paymethod.equals("alipay")) {
                                    String msg = jsonobject.getString("msg");
                                    final String info = msg.toString();
                                    // payV2 blocks until the payment UI returns, so it runs on a
                                    // new thread and posts its result map to mHandler with
                                    // SDK_PAY_FLAG.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(ConfirmorderActivity.this);
                                            Map<String, String> result = alipay.payV2(info, true);

                                            Log.i("msp", result.toString());
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    //必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else if (paymethod.equals("wx")) {
                                    toWXPay(jsonobject.getJSONObject("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dialog.dismiss();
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
     * Registers the app id from the voucher, fills a PayReq from the voucher's fields and sends it
     * on a worker thread. The outcome comes back as a WXPayResult event to payResult.
     */
    private void toWXPay(final JSONObject json) {
        // 微信支付对象
        iwxapi = WXAPIFactory.createWXAPI(context, null); // 初始化微信api
        try {
            // A missing appid is only logged; the request below then throws on the same key and is
            // not sent.
            iwxapi.registerApp(json.getString("appid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayReq request = new PayReq();
                    request.appId = json.getString("appid");
                    request.partnerId = json.getString("partnerid");
                    request.prepayId = json.getString("prepayid");
                    request.packageValue = json.getString("package");
                    request.nonceStr = json.getString("noncestr");
                    request.timeStamp = json.getString("timestamp");
                    request.sign = json.getString("sign");
                    iwxapi.sendReq(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * Asks the server for the order's pay state, with the order id encoded for the query string.
     * Code 200 opens the result screen for state 11 and the failure screen for any other state.
     */
    private void getpayStatus(final String orderId) {
        String url = "https://api.shop.example//order/v1/getpayStatus?orderId=" + CommonUtils.encode(orderId + "") + "&userId=" + userId;
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    dialog.dismiss();
                    JSONObject jsonobject = new JSONObject(s);
                    int code = jsonobject.getInt("code");
                    if (code == 200) {
                        int state = jsonobject.getInt("msg");
                        Log.i("state", state + "");
                        // After a cart checkout the app-wide cart badge count drops by the bought
                        // quantity, e.g. 8 - 5 gives 3; this runs before the state is checked.
                        if (fromShopCar) {
                            int buyCartCount = App.getBuyCartCount();
                            App.setBuyCartCount(buyCartCount - goodCount);
                        }
                        // Only state 11 counts as paid here.
                        if (state == 11) {
                            Intent intentResult = new Intent(ConfirmorderActivity.this, UserpayResultActivity.class);
                            intentResult.putExtra("orderid", orderId);
                            startActivity(intentResult);
                        } else {
                            Intent intentPayfail = new Intent(ConfirmorderActivity.this, UserPayfailActivity.class);
                            intentPayfail.putExtra("orderid", orderId);
                            intentPayfail.putExtra("payWayState", payWayState);
                            if (buyNowData != null) {
                                intentPayfail.putExtra("activityType", "buyNowData");
                                startActivityForResult(intentPayfail, 2);
                            } else {
                                intentPayfail.putExtra("activityType", "shopCartDatas");
                                startActivityForResult(intentPayfail, 3);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dialog.dismiss();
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
     * Handles the coupon pick (376), the payment plugin result, and the address, ID card and
     * failure-screen returns, which are told apart by resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a nonzero coupon id changes anything; e.g. with originalPrice 200 and a discount of
        // 30 the total shows 170.
        if (376 == requestCode && data.getExtras().getInt("couponId") != 0) {
            final double disPrice = Double.parseDouble(data.getExtras().getString("discount_price"));
            couponId = data.getExtras().getInt("couponId");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (couponId > 0) {
                        discount_price.setText("-¥" + dotFormat.format(disPrice));
                        toald_price_tv.setText(dotFormat.format(originalPrice - disPrice));
                    } else if (couponId == -1) {
                        discount_price.setText("不使用");
                        toald_price_tv.setText(dotFormat.format(originalPrice));
                    }
                }
            });
        }

        // On OK the dialog is shown and the order status is polled after 3 seconds; the pay_result
        // string only picks the analytics event.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                data.getExtras().getString("error_msg");
                data.getExtras().getString("extra_msg");
                dialog.show();
                if (orderId != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getpayStatus(orderId);
                        }
                    }, 3000);

                }
                switch (result) {
                    case "success":
                        //点击事件统计
                        Map tkMap = new HashMap();
                        tkMap.put("支付平台", "微信、支付宝");
                        tkMap.put("userId", userId == 0 ? "未登录" : Integer.valueOf(userId).toString());
                        TCAgent.onEvent(context, "16.支付成功-1.支付成功回调处", "", tkMap);
                        break;
                    case "fail":
                        //点击事件统计
                        Map tkMap2 = new HashMap();
                        tkMap2.put("支付平台", "微信、支付宝");
                        tkMap2.put("订单ID", orderId);
                        tkMap2.put("userId", userId == 0 ? "未登录" : Integer.valueOf(userId).toString());
                        TCAgent.onEvent(context, "17.支付失败-1.支付失败回调处", "", tkMap2);
                        break;
                    case "cancel":

                        break;
                    case "invalid":

                        break;
                }
            }
        }
        if (data != null) {

            // 2001 redraws the stored cusAddress and takes the ID card from the returned data.
            if (resultCode == 2001) {
                IntentData intentData = data.getParcelableExtra("intentData");
                if (cusAddress != null) {
                    orderaddress_ll.setVisibility(View.GONE);
                    cneemessage_ll.setVisibility(View.VISIBLE);
                    cnee_tv.setText(cusAddress.getCnee());
                    AddressId = cusAddress.getId();
                    number_tv.setText(cusAddress.getPhoneNum());
                    address_tv.setText(cusAddress.getAddress());
                    payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    if (!xieyi_checkBox.isChecked()) {
                        payment_ll.setBackgroundColor(getColor(R.color.a));
                    } else {
                        payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    }
                } else {
                    orderaddress_ll.setVisibility(View.VISIBLE);
                    cneemessage_ll.setVisibility(View.GONE);
                    payment_ll.setBackgroundColor(getColor(R.color.a));
                }
                // A returned ID card number replaces the stored card and its id; without one the
                // "add ID card" row appears.
                if (intentData.getIdCardNo() != null) {
                    cusIDCard=intentData.getIdCardNo();
                    cusIDCardId=intentData.getAddressId();
                    orderidcard_ll.setVisibility(View.GONE);
                    idcardmessage_ll.setVisibility(View.VISIBLE);
                    idcard_tv.setText(intentData.getIdCardNo());
                    if (!xieyi_checkBox.isChecked()) {
                        payment_ll.setBackgroundColor(getColor(R.color.a));
                    }
                } else {
                    orderidcard_ll.setVisibility(View.VISIBLE);
                    idcardmessage_ll.setVisibility(View.GONE);
                }
            }
            // 2002 takes the address from the returned data and rebuilds cusAddress, so a later
            // 2001 result shows this same address.
            if (resultCode == 2002) {
                IntentData intentData = data.getParcelableExtra("intentData");
                if (intentData != null) {
                    orderaddress_ll.setVisibility(View.GONE);
                    cneemessage_ll.setVisibility(View.VISIBLE);
                    cnee_tv.setText(intentData.getCnee());
                    AddressId = intentData.getAddressId();
                    number_tv.setText(intentData.getPhonenum());
                    address_tv.setText(intentData.getAddress());
                    // The rebuilt bean holds only name, id, phone and street; region ids stay
                    // unset.
                    cusAddress = new DefaultAddressData.AddressBean();
                    cusAddress.setCnee(intentData.getCnee());
                    cusAddress.setId(intentData.getAddressId());
                    cusAddress.setPhoneNum(intentData.getPhonenum());
                    cusAddress.setAddress(intentData.getAddress());
                    payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    if (!xieyi_checkBox.isChecked()) {
                        payment_ll.setBackgroundColor(getColor(R.color.a));
                    } else {
                        payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    }
                } else {
                    orderaddress_ll.setVisibility(View.VISIBLE);
                    cneemessage_ll.setVisibility(View.GONE);
                    payment_ll.setBackgroundColor(getColor(R.color.a));
                }
                if (cusIDCard != null) {
                    orderidcard_ll.setVisibility(View.GONE);
                    idcardmessage_ll.setVisibility(View.VISIBLE);
                    idcard_tv.setText(cusIDCard);
                    if (!xieyi_checkBox.isChecked()) {
                        payment_ll.setBackgroundColor(getColor(R.color.a));
                    }
                } else {
                    orderidcard_ll.setVisibility(View.VISIBLE);
                    idcardmessage_ll.setVisibility(View.GONE);
                }
            }
            // 1 takes the address from the returned data but leaves cusAddress as it was.
            if (resultCode == 1) {
                IntentData intentData = data.getParcelableExtra("intentData");
                if (intentData != null) {
                    orderaddress_ll.setVisibility(View.GONE);
                    cneemessage_ll.setVisibility(View.VISIBLE);
                    cnee_tv.setText(intentData.getCnee());
                    AddressId = intentData.getAddressId();
                    number_tv.setText(intentData.getPhonenum());
                    address_tv.setText(intentData.getAddress());
                    payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    if (!xieyi_checkBox.isChecked()) {
                        payment_ll.setBackgroundColor(getColor(R.color.a));
                    } else {
                        payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    }
                } else {
                    orderaddress_ll.setVisibility(View.VISIBLE);
                    cneemessage_ll.setVisibility(View.GONE);
                    payment_ll.setBackgroundColor(getColor(R.color.a));
                }
                if (cusIDCard != null) {
                    orderidcard_ll.setVisibility(View.GONE);
                    idcardmessage_ll.setVisibility(View.VISIBLE);
                    idcard_tv.setText(cusIDCard);
                    if (!xieyi_checkBox.isChecked()) {
                        payment_ll.setBackgroundColor(getColor(R.color.a));
                    }
                } else {
                    orderidcard_ll.setVisibility(View.VISIBLE);
                    idcardmessage_ll.setVisibility(View.GONE);
                }

            } else if (resultCode == 2) {
                Log.i("lyf", "立即支付");
                // resultCode 2 closes this screen.
                finish();
            } else if (resultCode == 3) {
                Log.i("lyf", "购物车");
                // resultCode 3 hands 3 back to the caller, then closes.
                setResult(3);
                finish();
            }
        }


    }

    /**
     * Created on the main thread with the activity; message 1 comes from initDb once the region
     * database copy has ended, and postDelayed calls use it for status polling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A failed copy deletes the file, so the database is not opened and
                    // queryDbById keeps returning an empty string.
                    if (!file.exists()) {
                        break;
                    }
                    mDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                    // The address is redrawn only if the fetched default is still the current
                    // address, i.e. the user has not picked another one meanwhile.
                    if (pendingAddress != null && pendingAddress == cusAddress && AddressId == cusAddress.getId()) {
                        address_tv.setText(queryDbById(cusAddress.getProvinceId(), cusAddress.getCityId(), cusAddress.getCountyId()) + cusAddress.getAddress());
                    }
                    pendingAddress = null;
                    break;
            }
        }
    };


    /**
     * 获取可用优惠券
     */
    private void getCoupon() {
        // Looks up coupons for every product id in shopProdId. Among valid coupons it applies the
        // one with the highest price; otherwise it only shows whether any invalid ones exist.
        OkGo.<String>post("https://api.shop.example//user/promo/v1/getcouponsbyprodid")
                .params("userId", (int) SharedPreUtils.get("userId", 0))
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .addUrlParams("prodIds", shopProdId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        Gson gson = new Gson();
                        ProdCouponsBean prodCouponsBean = gson.fromJson(s, ProdCouponsBean.class);
                        ConfirmorderActivity.this.prodCouponsBean = prodCouponsBean.getMsg();
                        String discPrice = "-¥";
                        if (ConfirmorderActivity.this.prodCouponsBean.getValidCoupons().size() > 0) {
                            int price = 0;
                            // Keeps the highest coupon price and its id, e.g. prices 10, 30 and 20
                            // give 30, and the total shows originalPrice - 30.
                            for (ProdCouponsBean.Coupons couponObj : ConfirmorderActivity.this.prodCouponsBean.getValidCoupons()) {
                                int curPirce = Integer.parseInt(couponObj.getCouponPrice());
                                if (curPirce > price) {
                                    price=curPirce;
                                    couponId = couponObj.getId();
                                }
                            }
                            discPrice += price;
                            toald_price_tv.setText(dotFormat.format(originalPrice - price));
                            ifDontHasCoupon = false;
                        } else {
                            // Invalid coupons alone still make the coupon row clickable; with no
                            // coupons at all it stays inert.
                            if (ConfirmorderActivity.this.prodCouponsBean.getInvalidCoupons().size() > 0) {
                                discPrice = "无可用";
                                ifDontHasCoupon = false;
                            } else {
                                discPrice = "无";
                                ifDontHasCoupon = true;
                            }
                        }

                        discount_price.setText(discPrice);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(ConfirmorderActivity.this, "服务器错误,请重试", Toast.LENGTH_SHORT).show();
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
     * 初始化数据库
     */
    private void initDb() {
        // Copies the bundled region database into app storage once, on a worker thread, then sends
        // message 1 so the handler opens it on the main thread.
        file = new File(getFilesDir(), "area1.db");
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        InputStream is = getAssets().open("area1.db");
                        FileOutputStream fos = new FileOutputStream(file);
                        // The copy uses a 4 KiB buffer.
                        byte[] buffer = new byte[1024 * 4];
                        int len = -1;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }

                        is.close();
                        fos.close();

                    } catch (Exception e) {
                        Log.e("ATG", "读取数据库 " + e.getMessage());
                        // A partial copy is removed so a later launch copies the asset again.
                        file.delete();

                    }

                    // Sent after success or failure, so the handler always runs and checks the
                    // file itself.
                    handler.sendEmptyMessage(1);

                }
            }).start();
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 通过省市区id获得省市区名称
     *
     * @param pro_id
     * @param city_id
     * @param county_id
     * @return
     */
    public String queryDbById(int pro_id, int city_id, int county_id) {
        // Looks up the province, city and county names with three queries and joins them with
        // spaces. Each query keeps the last row found, and a missing row leaves that part empty,
        // e.g. "P C " with no county; with the database closed it returns "".
        String s = "";
        if (mDb != null) {

            String pSql = "select name from loc_province where id = " + pro_id;
            String cSql = "select name from loc_city where province_id = " + pro_id + " and id = " + city_id;
            String ccSql = "select name from loc_county where city_id = " + city_id + " and id = " + county_id;
            Cursor c1 = mDb.rawQuery(pSql, null);
            Cursor c2 = mDb.rawQuery(cSql, null);
            Cursor c3 = mDb.rawQuery(ccSql, null);
            String province = "", city = "", county = "";
            while (c1.moveToNext()) {
                province = c1.getString(0);
            }
            while (c2.moveToNext()) {
                city = c2.getString(0);
            }
            while (c3.moveToNext()) {
                county = c3.getString(0);
            }
            c1.close();
            c2.close();
            c3.close();
            // The result ends without a separator, so callers append the street directly.
            s = province + " " + city + " " + county;
        }

        return s;
    }


    /**
     * Request code 123 is the CALL_PHONE request from onCall; on grant the call is started again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    onCall();
                } else {

                    Log.d("TAG", "Call Permission Not Granted");
                }
                break;

            default:
                break;
        }
    }
    /**
     * What values tag messages to mHandler; only the pay flag is sent in this screen.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Runs the Alipay result on the main thread: 9000 polls the status after 1.5 seconds, 6001
     * opens the failure screen with request code 2 or 3, and 6002 and other codes only show a
     * toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功的回调处
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        if (orderId != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getpayStatus(orderId);
                                }
                            }, 1500);

                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // Treated as a cancel: the failure screen gets the order id and method, as
                        // in payResult.
                        Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                        Intent intentPayfail = new Intent(ConfirmorderActivity.this, UserPayfailActivity.class);
                        intentPayfail.putExtra("orderid", orderId);
                        intentPayfail.putExtra("payWayState", payWayState);
                        if (buyNowData != null) {
                            intentPayfail.putExtra("activityType", "buyNowData");
                            startActivityForResult(intentPayfail, 2);
                        } else {
                            intentPayfail.putExtra("activityType", "shopCartDatas");
                            startActivityForResult(intentPayfail, 3);
                        }
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // Only a toast; no screen is opened and the order status is not polled.
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他情况表示支付失败
                        //支付失败的回调处
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Authorization results show a toast with the auth code; success needs status 9000
                // and result code 200.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(context, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(context, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Listener of the invoice switch only; it shows or hides the invoice title row.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        mInvoiceTitle.setVisibility(b? View.VISIBLE:View.GONE);
    }

    /**
     * Unregisters from EventBus, leaves the ActivityManager and closes the region database if it
     * was opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("WXPAYDH", "支付OnDestroy");
        EventBus.getDefault().unregister(this);
        ActivityManager.getAcitivityManager().removeActivity(this);
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

}
