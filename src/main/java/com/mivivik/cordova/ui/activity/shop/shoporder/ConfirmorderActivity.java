/*
 * Shows an order confirmation screen for either a list of shopping-cart items or a single buy-now
 * item, then creates the order and hands payment to the Pingpp SDK. onCreate reads the cart list
 * and total, or the buy-now data, from the Intent and fills the price and postage views. It then
 * loads the user's default address, turning its region ids into names through a SQLite region
 * database copied from assets. Tapping the payment bar runs generateOrder, then
 * generatePayVoucher, then Pingpp.createPayment. The payment result comes back in
 * onActivityResult, which polls getpayStatus after a delay and opens the success or failure
 * screen, with AddressId, buyType, payWayState and orderId as the state these steps share.
 */
package com.mivivik.cordova.ui.activity.shop.shoporder;

import android.Manifest;
import android.app.Activity;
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.bean.IntentData;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.ui.activity.me.ProtocolActivity;
import com.mivivik.cordova.ui.activity.shop.ShopAddressActivity;
import com.mivivik.cordova.ui.activity.shop.shop_detail.bean.BuyNowData;
import com.mivivik.cordova.ui.activity.shop.shoporder.adapter.OrderdetailsStoreAdapter;
import com.mivivik.cordova.ui.activity.shop.shoporder.bean.DefaultAddressData;
import com.mivivik.cordova.ui.activity.shop.shoporder.userpay.GeneratePayVoucher;
import com.mivivik.cordova.ui.activity.shop.shoporder.userpay.PaymentRequest;
import com.mivivik.cordova.ui.activity.shop.shoporder.userpay.UserPayfailActivity;
import com.mivivik.cordova.ui.activity.shop.shoporder.userpay.UserpayResultActivity;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.ShopCartData;
import com.mivivik.cordova.ui.fragment.ServicePopupWindow;
import com.mivivik.cordova.ui.view.IosAlertDialog;
import com.mivivik.cordova.ui.view.NoScrollListView;
import com.mivivik.cordova.ui.view.SquareScrollView;
import com.mivivik.cordova.ui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.ShowImaegUtils;
import com.pingplusplus.android.Pingpp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the back button, the address rows, the postage info row, the
 * agreement link, the customer service row and the payment bar, all dispatched by view id in
 * onClick.
 */
public class ConfirmorderActivity extends Activity implements View.OnClickListener {
    private ImageView address_back, state_vv, item_crl_view_split_line;
    private LinearLayout payment_ll, orderaddress_ll, waitpay_ll, waitconfirm_ll, waitpushgoods_ll, waitgoodsreceipt_ll, cancelorder_ll, cancelordersuccess_ll, cancelordering_ll, cneemessage_ll, customerservice_ll, buynow_ll;
    private RelativeLayout order_rootview, beizhu_rl, youfei_rl;
    private SquareScrollView orderdetails_scrollview;
    private NoScrollListView order_listview;
    private TextView orderaddress_tv, number_tv, cnee_tv, wuliu_tv, xieyi_tv, toald_price_tv, ordernumber_tv, ordertime_tv, price_tv, address_tv, youfei_tv;
    private CheckBox meUse_checkBox, theirUse_checkBox, wechat_CheckBox, alipay_CheckBox, xieyi_checkBox;
    private EditText songli_et, liuyan_et;
    /**
     * total is the cart goods total passed as a string in the Intent; token is read from shared
     * preferences and sent as a form field on the order and voucher requests.
     */
    private String total, token;
    private TextView storeName_tv, item_crl_tv_goods_name, item_crl_tv_goods_detail, item_crl_tv_price;
    private SimpleDraweeView item_crl_iv_store_avatar, item_crl_iv_goods_cover;
    private List<ShopCartData> shopCartDatas;
    /**
     * Ids of every ProductData across all shops in shopCartDatas, filled by getshopCartIds and
     * sent as shopCartIds in the order request on the cart path.
     */
    private List<String> shopCartIds;
    private OrderdetailsStoreAdapter storeAdapter;
    private BuyNowData buyNowData;
    private int userId;
    /**
     * 1 while the meUse box is checked and 2 while theirUse is checked; sent as buyType in
     * PaymentRequest.
     */
    int buyType = 1;
    /**
     * Character counts of the gift note and message fields, refreshed on each edit by their text
     * watchers.
     */
    int songli_etlength = 0;
    int liuyan = 0;
    /**
     * Order id read from the generateOrder reply; getpayStatus polling is scheduled only when it
     * is non-null.
     */
    String orderId = null;
    /**
     * Either "alipay" or "wx", kept in step with the two payment checkboxes; sent as payMethod in
     * the voucher request and passed on to the fail screen.
     */
    private String payWayState = "alipay";
    /**
     * A single loading dialog shared by the address load and the whole order, voucher and status
     * chain; each request path dismisses it on error or at its end.
     */
    private SweetAlertDialog dialog;
    /**
     * Opened by handler on message 1 and closed in onDestroy; while it is still null, queryDbById
     * returns an empty string.
     */
    private SQLiteDatabase mDb;
    private File file;
    /**
     * The pattern "0" shows prices with no decimal places, rounding half-even, so 12.5 becomes
     * "12" and 12.6 becomes "13".
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");
    /**
     * -1 means no shipping address is chosen; payment is refused until a default address or a
     * result from the address screen stores a real id.
     */
    private int AddressId = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the ActivityManager list that onCreate joined.
        ActivityManager.getAcitivityManager().removeActivity(this);
        // Nulling mDb after closing makes any later queryDbById skip the queries and return an
        // empty string.
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);
        ActivityManager.getAcitivityManager().addActivity(this);
        // initView must run before initListener, because the listeners attach to views found
        // there. initDb starts the database copy early so region names can be resolved when the
        // address reply arrives.
        initView();
        initListener();
        initDb();
        // The caller is expected to supply either a cart list or buyNowData: the cart path shows
        // the list and computes totals from total, while the buy-now path shows the single-item
        // row.
        shopCartDatas = getIntent().getParcelableArrayListExtra("shopCartDatas");
        total = getIntent().getStringExtra("total");
        if (shopCartDatas != null) {
            order_listview.setVisibility(View.VISIBLE);
            // Runs after total has been read, because getshopCartIds uses total to fill the price
            // views.
            getshopCartIds(shopCartDatas);
            item_crl_view_split_line.setVisibility(View.GONE);
        } else {
            order_listview.setVisibility(View.GONE);
            item_crl_view_split_line.setVisibility(View.VISIBLE);
        }
        buyNowData = getIntent().getParcelableExtra("buyNowData");
        if (buyNowData != null) {
            showBuyNowData(buyNowData);
            buynow_ll.setVisibility(View.VISIBLE);
        } else {
            buynow_ll.setVisibility(View.GONE);
        }
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        // userId falls back to 0 when none is stored, and only a stored id triggers the address
        // load behind the loading dialog.
        if (userId != 0) {
            dialog.show();
            getDefaultAddress(userId);
        }
        initData();
    }

    private void initData() {
        // Only the cart path needs the store adapter; the buy-now path uses the fixed single-item
        // row instead.
        if (shopCartDatas != null) {
            storeAdapter = new OrderdetailsStoreAdapter(this);
            storeAdapter.setShopCartDatas(shopCartDatas);
            order_listview.setAdapter(storeAdapter);
        }
    }

    /**
     * 获取商品id，获取邮费总额商品总额
     *
     * @param shopCartDatas
     */
    private void getshopCartIds(List<ShopCartData> shopCartDatas) {
        // Postage for each shop is the highest postage among its products, and the shop values are
        // summed. Example: shop A has postage 5 and 8, giving 8, and shop B has 0 and 6, giving 6,
        // so the postage is 14. With total "100" this shows ¥100 goods, ¥14 postage and 114
        // overall.
        if (shopCartDatas != null) {
            shopCartIds = new ArrayList<>();
            double tempostage = 0;
            double suntemp = 0;

            for (int i = 0; i < shopCartDatas.size(); i++) {
                List<ProductData> productDataList = shopCartDatas.get(i).getProductDataList();
                for (int j = 0; j < productDataList.size(); j++) {
                    shopCartIds.add(productDataList.get(j).getId());
                    String postage = productDataList.get(j).getPostage();
                    // Double.parseDouble throws on a null or non-numeric postage string, which
                    // would stop onCreate.
                    double pd = Double.parseDouble(postage);
                    // Keeps the running maximum for the current shop; because it starts from 0, a
                    // shop whose postages are all negative adds 0.
                    if (pd >= tempostage) {
                        tempostage = pd;
                    }
                }
                suntemp = suntemp + tempostage;
                // Reset so the next shop's maximum starts fresh instead of carrying over this
                // shop's value.
                tempostage = 0;
            }
            // Without a total the price views are left untouched, although shopCartIds is still
            // filled.
            if (total != null) {
                double dt = Double.parseDouble(total);
                youfei_tv.setText("¥" + dotFormat.format(suntemp));
                price_tv.setText("¥" + dotFormat.format(dt));
                // The grand total carries no currency symbol, unlike the goods and postage views.
                toald_price_tv.setText(dotFormat.format(dt + suntemp));
            }
        }
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress(int userId) {
        String url = "https://api.shop.example//user/userInfo/v1/getDefaultAddress?userId=" + userId;
        // convertSuccess parses the body into DefaultAddressData off the UI thread, and onSuccess
        // then updates views with the result.
        OkGo.get(url).execute(new AbsCallback<DefaultAddressData>() {
            @Override
            public DefaultAddressData convertSuccess(Response response) throws Exception {
                String json = response.body().string();
                DefaultAddressData defaultaddressdata = ConvertJson.fromJson(json, DefaultAddressData.class);
                return defaultaddressdata;
            }

            @Override
            public void onSuccess(DefaultAddressData defaultAddressData, Call call, Response response) {
                // A code other than 200 leaves the address views as they were, but the dialog is
                // still dismissed below.
                if (defaultAddressData.getCode() == 200) {
                    DefaultAddressData.AddressBean addressbean = defaultAddressData.getMsg();
                    if (addressbean != null) {
                        cneemessage_ll.setVisibility(View.VISIBLE);
                        orderaddress_ll.setVisibility(View.GONE);
                        cnee_tv.setText(addressbean.getCnee());
                        number_tv.setText(addressbean.getPhoneNum());
                        // The province, city and county names come back joined by spaces and are
                        // placed before the street address; if the database is not open yet, only
                        // the street address shows.
                        String editaddress = queryDbById(addressbean.getProvinceId(), addressbean.getCityId(), addressbean.getCountyId());
                        address_tv.setText(editaddress + addressbean.getAddress());
                        // Storing the id is what lets the payment branch in onClick proceed.
                        AddressId = addressbean.getId();
                        // The bar turns red here without checking the agreement box.
                        payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));

                    } else {
                        // A null address shows the add-address prompt and greys the payment bar.
                        orderaddress_ll.setVisibility(View.VISIBLE);
                        cneemessage_ll.setVisibility(View.GONE);
                        payment_ll.setBackgroundColor(Color.parseColor("#9B9B9B"));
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
                request.headers("Access-Token", App.getAppInstance().getToken());
            }
        });
    }


    /**
     * Fills the single-item row and the totals from buyNowData. The total is totalPrice, parsed
     * from a string, plus postage, which is a double. Example: "199.5" and 10 give 209.5, shown as
     * "210", while the goods price shows "¥200".
     */
    private void showBuyNowData(BuyNowData buyNowData) {
        BuyNowData.MsgBean msgBean = buyNowData.getMsg();


        // Produces a detail line made of the model, two spaces, "x" and the buy count.
        String goodsInfo = msgBean.getProductModel() + "  x" + msgBean.getBuyCount();
        item_crl_tv_goods_name.setText(msgBean.getBrandName() + "-" + msgBean.getProductName());
        storeName_tv.setText(msgBean.getSourceName());
        item_crl_tv_goods_detail.setText(goodsInfo);
        item_crl_tv_price.setText("¥" + dotFormat.format(Double.parseDouble(msgBean.getTotalPrice())));
        Uri uri1 = Uri.parse(msgBean.getSourceIconUrl());
        ShowImaegUtils.showThumb(uri1, item_crl_iv_store_avatar, this);

        Uri uri2 = Uri.parse(msgBean.getProductImgUrl());
        ShowImaegUtils.showThumb(uri2, item_crl_iv_goods_cover, this);

        price_tv.setText("¥" + dotFormat.format(Double.parseDouble(msgBean.getTotalPrice())));
        double postage = msgBean.getPostage();
        String totalPrice = msgBean.getTotalPrice();
        youfei_tv.setText("¥" + dotFormat.format(postage));
        double sumprice = Double.parseDouble(totalPrice) + postage;
        String sp = dotFormat.format(sumprice);
        toald_price_tv.setText(sp);
    }

    private void initView() {
        item_crl_view_split_line = (ImageView) findViewById(R.id.item_crl_view_split_line);
        // The dialog is created here, so onCreate can only show it after initView has run.
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText("加载中...");
        customerservice_ll = (LinearLayout) findViewById(R.id.customerservice_ll);
        customerservice_ll.setOnClickListener(this);
        beizhu_rl = (RelativeLayout) findViewById(R.id.beizhu_rl);
        buynow_ll = (LinearLayout) findViewById(R.id.buynow_ll);
        storeName_tv = (TextView) findViewById(R.id.storeName_tv);
        item_crl_iv_store_avatar = (SimpleDraweeView) findViewById(R.id.item_crl_iv_store_avatar);
        item_crl_iv_goods_cover = (SimpleDraweeView) findViewById(R.id.item_crl_iv_goods_cover);

        item_crl_tv_goods_name = (TextView) findViewById(R.id.item_crl_tv_goods_name);
        item_crl_tv_goods_detail = (TextView) findViewById(R.id.item_crl_tv_goods_detail);
        item_crl_tv_price = (TextView) findViewById(R.id.item_crl_tv_price);
        payment_ll = (LinearLayout) findViewById(R.id.payment_ll);
        orderaddress_ll = (LinearLayout) findViewById(R.id.orderaddress_ll);
        orderdetails_scrollview = (SquareScrollView) findViewById(R.id.orderdetails_scrollview);
        order_listview = (NoScrollListView) findViewById(R.id.order_listview);
        order_listview.setFocusable(false);
        cneemessage_ll = (LinearLayout) findViewById(R.id.cneemessage_ll);
        cnee_tv = (TextView) findViewById(R.id.cnee_tv);
        number_tv = (TextView) findViewById(R.id.number_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);

        orderaddress_tv = (TextView) findViewById(R.id.orderaddress_tv);
        wuliu_tv = (TextView) findViewById(R.id.wuliu_tv);

        price_tv = (TextView) findViewById(R.id.price_tv);
        youfei_tv = (TextView) findViewById(R.id.youfei_tv);
        ordernumber_tv = (TextView) findViewById(R.id.ordernumber_tv);
        ordertime_tv = (TextView) findViewById(R.id.ordertime_tv);
        toald_price_tv = (TextView) findViewById(R.id.toald_price_tv);
        xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        xieyi_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        xieyi_tv.getPaint().setAntiAlias(true);//抗锯齿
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
        //礼物
        meUse_checkBox = (CheckBox) findViewById(R.id.meUse_checkBox);
        // meUse starts checked and disabled, so the UI matches the default buyType of 1 and can
        // only be changed by checking theirUse.
        meUse_checkBox.setChecked(true);
        meUse_checkBox.setEnabled(false);
        theirUse_checkBox = (CheckBox) findViewById(R.id.theirUse_checkBox);
        //协议
        xieyi_checkBox = (CheckBox) findViewById(R.id.xieyi_checkBox);
        // The agreement starts accepted, so only an address is needed to pay.
        xieyi_checkBox.setChecked(true);
        //支付
        wechat_CheckBox = (CheckBox) findViewById(R.id.wechat_CheckBox);
        alipay_CheckBox = (CheckBox) findViewById(R.id.alipay_CheckBox);
        // Starting with this box checked and disabled matches the default payWayState of "alipay".
        alipay_CheckBox.setChecked(true);
        alipay_CheckBox.setEnabled(false);
        // The gift note section stays hidden until theirUse is chosen.
        beizhu_rl.setVisibility(View.GONE);

    }

    private void initListener() {
        payment_ll.setOnClickListener(this);
        address_back.setOnClickListener(this);
        orderaddress_tv.setOnClickListener(this);
        cneemessage_ll.setOnClickListener(this);

        liuyan_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows a toast at 140 or more characters; the text itself is not shortened.
                liuyan = s.toString().length();
                if (liuyan >= 140) {
                    RegexUtils.showToast(ConfirmorderActivity.this, "最多输入140个字符");
                }
            }

        });
        songli_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This field warns from onTextChanged rather than afterTextChanged, so the toast
                // fires on each edit while the length is at or above 140.
                if (s.length() >= 140) {
                    RegexUtils.showToast(ConfirmorderActivity.this, "最多输入140个字符");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                songli_etlength = s.toString().length();
            }

        });

        // Unchecking greys the bar using R.color.a; checking restores red only when an address id
        // is set.
        xieyi_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (AddressId != -1) {
                        payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    }
                } else {
                    payment_ll.setBackgroundColor(getColor(R.color.a));
                }

            }
        });
        // The two use boxes behave like radio buttons. Checking one unchecks and enables the other
        // and disables itself, so exactly one stays checked and a tap can never leave both
        // unchecked.
        meUse_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The unchecked callback, fired when the other listener calls setChecked(false),
                // does nothing.
                if (isChecked) {
                    theirUse_checkBox.setChecked(false);
                    meUse_checkBox.setEnabled(false);
                    theirUse_checkBox.setEnabled(true);
                    buyType = 1;
                    beizhu_rl.setVisibility(View.GONE);
                }
            }
        });
        theirUse_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    theirUse_checkBox.setEnabled(false);
                    meUse_checkBox.setChecked(false);
                    meUse_checkBox.setEnabled(true);
                    buyType = 2;
                    beizhu_rl.setVisibility(View.VISIBLE);
                }
            }
        });

        // The payment boxes follow the same exclusive pattern as the use boxes, each keeping
        // payWayState in step.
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
                    payWayState = "wx";
                }
            }
        });
    }

    /**
     * Dials the fixed service number when CALL_PHONE is granted; otherwise it asks for the
     * permission, and onRequestPermissionsResult calls this method again once it is granted.
     */
    public void onCall() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Integer.parseInt("123") yields 123, the same code handled in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, Integer.parseInt("123"));
        } else {
            startActivity(new Intent(
                    "android.intent.action.CALL").setData(Uri.parse("tel:" + "010-55501234")));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 123 is handled; a denial is just logged.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
     * 打开客服界面
     */
    public void operPwo() {
        ServicePopupWindow servicePopupWindow = new ServicePopupWindow(this, null, 3, this);
        // Anchors the customer service popup at the bottom centre of the root layout.
        servicePopupWindow.showAtLocation(findViewById(R.id.order_rootview), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_back:
                this.finish();
                break;
            case R.id.orderaddress_tv:
            case R.id.cneemessage_ll:
                // Both the empty-address prompt and the filled address row open
                // ShopAddressActivity with request code 1; the chosen address returns through
                // resultCode 1 in onActivityResult.
                Intent intent = new Intent(this, ShopAddressActivity.class);
                intent.putExtra("ActivityType", "ConfirmorderActivity");
                startActivityForResult(intent, 1);
                break;
            case R.id.youfei_rl:
                // A non-cancelable info dialog whose positive button only closes it.
                new IosAlertDialog(this)
                        .builder().setCancelable(false)
                        .setTitle("星禾的邮费收取标准")
                        .setMsg("星禾不从中收取任何额外配送费用，全部按照下单平台的收费标准进行收费，一般情况下一个平台多件商品按一次收费，若平台不统一，按各个平台收费标准进行累积收费。")
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.xieyi_tv:
                Intent intent1 = new Intent(this, ProtocolActivity.class);
                intent1.putExtra("type", "ShopAgreement");
                startActivity(intent1);
                break;
            case R.id.customerservice_ll:
                operPwo();
                break;
            case R.id.payment_ll:
                // The address is checked first and the agreement second, so only one toast shows
                // per tap.
                if (AddressId == -1) {
                    RegexUtils.showToast(this, "请填写收货地址");
                } else if (!xieyi_checkBox.isChecked()) {
                    RegexUtils.showToast(this, "请勾选购买协议");
                } else {
                    PaymentRequest paymentRequest = new PaymentRequest();
                    String giftNote = songli_et.getText().toString();
                    String note = liuyan_et.getText().toString();
                    paymentRequest.setAddressId(AddressId);
                    paymentRequest.setUserId(userId);
                    paymentRequest.setBuyType(buyType);
                    paymentRequest.setNote(note);
                    paymentRequest.setGiftNote(giftNote);
                    // The cart path sends every product id, while the buy-now path sends the
                    // single id from buyNowData's msg.
                    if (shopCartDatas != null) {
                        paymentRequest.setShopCartIds(shopCartIds);
                    } else {
                        List<String> shopCartIds = new ArrayList<>();
                        shopCartIds.add(buyNowData.getMsg().getId());
                        paymentRequest.setShopCartIds(shopCartIds);
                    }
                    // The whole request is serialized to JSON and sent as a single form field
                    // named generateOrder.
                    Gson gson = new Gson();
                    String requestjson = gson.toJson(paymentRequest);
                    Log.i("requestjson", requestjson);
                    // The dialog stays up through generateOrder and is dismissed on error, on a
                    // failed reply, or once the voucher request answers.
                    dialog.show();
                    generateOrder(requestjson);
                }
                break;
        }
    }

    /**
     * 生产订单
     *
     * @param generateOrder
     */
    public void generateOrder(String generateOrder) {
        // Posts token, userId and the order JSON. On code 200 it reads msg.orderMainInfo.id and
        // immediately requests a pay voucher for that order with the current payWayState.
        OkGo.post("https://api.shop.example//order/v1/generateOrder")
                .params("token", token)
                .params("userId", userId)
                .params("generateOrder", generateOrder)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 200) {
                                // getJSONObject and getString throw JSONException when a key is
                                // missing, which leads to the catch below with its toast.
                                JSONObject orderMainInfo = jsonObject.getJSONObject("msg").getJSONObject("orderMainInfo");
                                orderId = orderMainInfo.getString("id");
                                if (orderId != null) {
                                    GeneratePayVoucher generatePayVoucher = new GeneratePayVoucher();
                                    generatePayVoucher.setUserId(userId);
                                    generatePayVoucher.setOrderId(orderId);
                                    generatePayVoucher.setPayMethod(payWayState);
                                    Gson gson = new Gson();
                                    String orderPayVoucher = gson.toJson(generatePayVoucher);
                                    generatePayVoucher(orderPayVoucher);
                                }
                            } else {
                                // The dialog is dismissed only on failure here; on success it
                                // stays open for generatePayVoucher.
                                dialog.dismiss();
                                RegexUtils.showToast(ConfirmorderActivity.this, "服务器错误,请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            RegexUtils.showToast(ConfirmorderActivity.this, "服务器错误,请重试");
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
                        request.headers("Access-Token", App.getAppInstance().getToken());
                    }
                });

    }

    /**
     * 获取支付凭证
     *
     * @param orderPayVoucher
     */
    public void generatePayVoucher(String orderPayVoucher) {
        // Posts the voucher JSON. On code 200 the msg object is handed as a string to
        // Pingpp.createPayment, whose outcome this class reads in onActivityResult under
        // Pingpp.REQUEST_CODE_PAYMENT.
        OkGo.post("https://api.shop.example//order/v1/generatePayVoucher")
                .params("token", token)
                .params("userId", userId)
                .params("orderPayVoucher", orderPayVoucher)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // The dialog closes before parsing, so a reply other than 200 ends the
                            // chain with no message shown.
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject objectMsg = jsonObject.getJSONObject("msg");
                                Pingpp.createPayment(ConfirmorderActivity.this, objectMsg.toString());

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
                        request.headers("Access-Token", App.getAppInstance().getToken());
                    }
                });


    }

    /**
     * 获取支付结果
     *
     * @param orderId
     */
    private void getpayStatus(String orderId) {
        // The order id is passed through CommonUtils.encode before going into the query string,
        // and the numeric userId is appended as it is.
        String url = "https://api.shop.example//order/v1/getpayStatus?orderId=" + CommonUtils.encode("" + orderId) + "&userId=" + userId;
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    dialog.dismiss();
                    JSONObject jsonobject = new JSONObject(s);
                    if (jsonobject.getInt("code") == 200) {
                        int state = jsonobject.getInt("msg");
                        Log.i("state", state + "");
                        // A state of 11 opens UserpayResultActivity; any other state opens
                        // UserPayfailActivity instead.
                        if (state == 11) {
                            Intent intentResult = new Intent(ConfirmorderActivity.this, UserpayResultActivity.class);
                            intentResult.putExtra("orderid", orderId);
                            startActivity(intentResult);
                        } else {
                            Intent intentPayfail = new Intent(ConfirmorderActivity.this, UserPayfailActivity.class);
                            intentPayfail.putExtra("orderid", orderId);
                            intentPayfail.putExtra("payWayState", payWayState);
                            // The fail screen uses request code 2 for the buy-now path and 3 for
                            // the cart path, and its activityType extra says which path applies;
                            // its result codes are handled in onActivityResult.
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
                request.headers("Access-Token", App.getAppInstance().getToken());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the payment screen returns, the server status is queried whatever pay_result says;
        // the local result does not choose which screen opens.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // data and its extras are read without a null check on this path.
                String result = data.getExtras().getString("pay_result");
                /*
                 * 支付结果去服务器查询，而非订单默认的状态：
                 * success 支付成功，商户服务端需验证
                 * fail 支付失败
                 * cancel 取消支付
                 * invalid app 未安装或不支持当前支付方式
                 * unknown app内部发生未知错误
                 * */
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                dialog.show();
                // Waits 3000 ms before polling getpayStatus. The Runnable goes through the same
                // handler as a callback, so handleMessage is not involved.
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


                        break;
                    case "fail":

                        break;
                    case "cancel":

                        break;
                    case "invalid":

                        break;
                    case "unknown":

                        break;
                    default:
                        break;
                }

            }
        }


        // This block runs for every request code whenever data is non-null. resultCode 1 carries
        // the address chosen in ShopAddressActivity, while 2 and 3 come back from the fail screen.
        if (data != null) {
            if (resultCode == 1) {
                IntentData intentData = data.getParcelableExtra("intentData");
                if (intentData != null) {
                    orderaddress_ll.setVisibility(View.GONE);
                    cneemessage_ll.setVisibility(View.VISIBLE);
                    cnee_tv.setText(intentData.getCnee());
                    AddressId = intentData.getAddressId();
                    number_tv.setText(intentData.getPhonenum());
                    address_tv.setText(intentData.getAddress());
                    // The bar ends red only when the agreement is checked; otherwise it uses
                    // R.color.a.
                    payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    if (!xieyi_checkBox.isChecked()) {
                        payment_ll.setBackgroundColor(getColor(R.color.a));
                    } else {
                        payment_ll.setBackgroundColor(Color.parseColor("#EF4836"));
                    }
                } else {
                    // A null intentData shows the add-address prompt and greys the bar, but
                    // AddressId keeps its current value.
                    orderaddress_ll.setVisibility(View.VISIBLE);
                    cneemessage_ll.setVisibility(View.GONE);
                    payment_ll.setBackgroundColor(getColor(R.color.a));
                }
            } else if (resultCode == 2) {
                Log.i("order", "立即支付");
                // Result 2, from the buy-now fail path, simply closes this screen.
                this.finish();
            } else if (resultCode == 3) {
                Log.i("order", "购物车");
                // Result 3, from the cart fail path, is passed on to this screen's caller before
                // closing.
                setResult(3);
                this.finish();
            }
        }
    }


    /**
     * The first time, copies area1.db from assets into the app's files directory on a background
     * thread, then sends message 1 so the handler opens it. When the file already exists, the
     * message is sent at once.
     */
    private void initDb() {
        file = new File(getFilesDir(), "area1.db");
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream is = getAssets().open("area1.db");
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buffer = new byte[4096];
                        int len;
                        // Copies in 4096-byte chunks until read returns -1 at the end of the
                        // asset.
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        is.close();
                        fos.close();
                    } catch (Exception e) {
                        Log.e("ATG", "读取数据库 " + e.getMessage());
                    }
                    // Sent whether or not the copy succeeded, so the handler opens whatever file
                    // is present at that path.
                    handler.sendEmptyMessage(1);
                }
            }).start();
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created during construction on the main thread, so the database is opened on that thread
     * after the background copy signals.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                    break;
            }
        }
    };

    /**
     * Runs three raw queries: the province by id, the city by province and id, and the county by
     * city and id. If a query finds several rows the last one wins, and a missing row leaves that
     * part empty. The parts are joined with single spaces, so names A, B and C give "A B C".
     */
    public String queryDbById(int pro_id, int city_id, int county_id) {
        String s = "";
        if (mDb != null) {

            // The ids are ints concatenated into the SQL text, so each query string only ever
            // holds digits and an optional minus sign.
            String pSql = "select name from loc_province where id = " + pro_id;
            String cSql = "select name from loc_city where province_id = " + pro_id + " and id = " + city_id;
            String ccSql = "select name from loc_county where city_id = " + city_id + " and id = " + county_id;

            Cursor c1 = mDb.rawQuery(pSql, null);
            Cursor c2 = mDb.rawQuery(cSql, null);
            Cursor c3 = mDb.rawQuery(ccSql, null);


            String province = "";
            String city = "";
            String county = "";
            while (c1.moveToNext()) {
                province = c1.getString(0);
            }
            while (c2.moveToNext()) {
                city = c2.getString(0);
            }
            while (c3.moveToNext()) {
                county = c3.getString(0);
            }
            // Each cursor is closed after reading; a query that throws before this point would
            // leave the cursors already opened unclosed.
            c1.close();
            c2.close();
            c3.close();
            s = province + " " + city + " " + county;
        }
        return s;
    }
}
