/*
 * Loads one shop order by the id passed in the launching Intent, shows its products, address,
 * prices, notes, buy type and status, and lets the user pay an order that is still awaiting
 * payment. onCreate reads the extras and the stored user, then getOrderDetail fetches and parses
 * the order and hands it to showData, which fills the views and calls hide to drop the payment
 * controls for most statuses. Tapping pay serializes a GeneratePayVoucher and generatePayVoucher
 * posts it; the returned charge object goes to Pingpp. onActivityResult then polls getpayStatus
 * and routes to a success or failure screen. The loading dialog, orderInfo, payWayState and
 * productAllList are shared across these steps.
 */
package com.mivivik.cordova.ui.activity.shop.shoporder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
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

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.ui.activity.me.ProtocolActivity;
import com.mivivik.cordova.ui.activity.shop.logistics.SentDetail;
import com.mivivik.cordova.ui.activity.shop.shoporder.adapter.OrderdetailsStoreAdapter1;
import com.mivivik.cordova.ui.activity.shop.shoporder.bean.OrderdetailsData;
import com.mivivik.cordova.ui.activity.shop.shoporder.userpay.GeneratePayVoucher;
import com.mivivik.cordova.ui.activity.shop.shoporder.userpay.UserPayfailActivity;
import com.mivivik.cordova.ui.activity.shop.shoporder.userpay.UserpayResultActivity;
import com.mivivik.cordova.ui.fragment.ServicePopupWindow;
import com.mivivik.cordova.ui.view.IosAlertDialog;
import com.mivivik.cordova.ui.view.MyListView1;
import com.mivivik.cordova.ui.view.SquareScrollView;
import com.mivivik.cordova.ui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.DateUtilsl;
import com.mivivik.cordova.utils.RegexUtils;
import com.pingplusplus.android.Pingpp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class OrderdetailsActivity extends Activity implements View.OnClickListener {
    private ImageView address_back, buttom_iamge, state_vv;
    private TextView wuliu_tv, price_tv, youfei_tv, xieyi_tv, toald_price_tv, state, total_details, cancelorder_tv,
            waitpay_tv, waitconfirm_tv, waitpushgoods_tv, waitgoodsreceipt_tv, cancelordersuccess_tv,
            ordernumber_tv, ordertime_tv, alreadygoodsreceipttv, orderaddress_tv, cancelordering_tv, address_tv, name_tv, number_tv;
    private RelativeLayout heji_rl, wehcat_rl, alipay_rl, youfei_rl, wuliu_rl, songli_rl, pay_rl;
    private LinearLayout alipaytype_ll, payment_ll, cancelordering_ll, waitgoodsreceipt_ll, cancelordersuccess_ll, customerservice_ll,
            waitconfirm_ll, waitpushgoods_ll, waitpay_ll, orderaddress_ll, cancelorder_ll, gowuxuzhi_ll, alreadygoodsreceipt;
    private EditText liuyan_et, songli_et;
    private MyListView1 order_listview;
    private RelativeLayout order_rootview;
    private OrderdetailsStoreAdapter1 storeAdapter;//商品适配器
    private CheckBox meUse_checkBox, theirUse_checkBox, wechat_CheckBox, alipay_CheckBox, xieyi_checkBox;
    private SquareScrollView orderdetails_scrollview;
    /**
     * Read from shared preferences in onCreate, where 0 is the default; with 0 no detail request
     * is made and the screen keeps its layout defaults.
     */
    private int userId;
    /**
     * Sent only as a form parameter in generatePayVoucher; the request headers use the token held
     * by the App instance instead.
     */
    private String token;
    /**
     * Created only in onCreate when both a user and an order id exist; every network path
     * dismisses it, and the pay click shows it again before requesting a voucher.
     */
    private SweetAlertDialog dialog;
    /**
     * activitytype decides in onActivityResult whether result code 4 is passed on to the caller;
     * orderid is the raw id from the Intent, used for status polling and the logistics screen.
     */
    private String activitytype,orderid;
    /**
     * Starts as "alipay" to match the alipay checkbox that initView checks; the checkbox listeners
     * switch it between "alipay" and "wx".
     */
    private String  payWayState = "alipay";//植入获取支付凭证方法的支付方式
    /**
     * Stays null until showData runs, so the pay click does nothing before the detail request has
     * succeeded.
     */
    private OrderdetailsData.MsgBean.OrderInfoBean orderInfo = null;
    /**
     * Pattern "0" prints whole numbers only, rounding half to even: 12.6 gives "13", 10.5 gives
     * "10", 11.5 gives "12".
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");
    /**
     * The same list object is handed to the adapter, so showData appends to it rather than
     * replacing it.
     */
    private List<OrderdetailsData.MsgBean.ProductListBeanX> productAllList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate so the shared activity registry does not
        // keep this screen after it is gone.
        ActivityManager.getAcitivityManager().removeActivity(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.activity_orderdetails);
        activitytype = getIntent().getStringExtra("activitytype");
        ActivityManager.getAcitivityManager().addActivity(this);
        // initView must run before initListener, because initListener attaches listeners to views
        // that initView looks up.
        initView();
        initListener();
        // The stored value is cast to int, with 0 returned when no user has been saved.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        orderid=getIntent().getStringExtra("orderid");
        // Only a non-zero user with an order id triggers the detail request; otherwise no dialog
        // is created.
        if (userId != 0) {
//            初始化数据
            if (orderid != null) {
                // Created here and dismissed either at the end of showData or in the error
                // branches of getOrderDetail.
                dialog = new SweetAlertDialog(this);
                dialog.setTitleText("加载中...");
                dialog.show();
//            订单详情
                getOrderDetail(orderid);
            }
        }
    }

    /**
     * Looks up every view, wires the click listeners on the customer service, agreement, postage
     * and pay views, fixes the initial checkbox states and binds the product adapter to the shared
     * list.
     */
    private void initView() {
        state = (TextView) findViewById(R.id.state);
        total_details = (TextView) findViewById(R.id.total_details);
        customerservice_ll = (LinearLayout) findViewById(R.id.customerservice_ll);
        customerservice_ll.setOnClickListener(this);
        gowuxuzhi_ll = (LinearLayout) findViewById(R.id.gowuxuzhi_ll);
        alipaytype_ll = (LinearLayout) findViewById(R.id.alipaytype_ll);
        buttom_iamge = (ImageView) findViewById(R.id.buttom_iamge);
        alipay_rl = (RelativeLayout) findViewById(R.id.alipay_rl);
        heji_rl = (RelativeLayout) findViewById(R.id.heji_rl);
        wehcat_rl = (RelativeLayout) findViewById(R.id.wehcat_rl);
        pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);
        alreadygoodsreceipt = (LinearLayout) findViewById(R.id.alreadygoodsreceipt);
        alreadygoodsreceipttv = (TextView) findViewById(R.id.alreadygoodsreceipttv);
        cancelordering_ll = (LinearLayout) findViewById(R.id.cancelordering_ll);
        cancelordering_tv = (TextView) findViewById(R.id.cancelordering_tv);
        cancelorder_ll = (LinearLayout) findViewById(R.id.cancelorder_ll);
        cancelorder_tv = (TextView) findViewById(R.id.cancelorder_tv);
        cancelordersuccess_ll = (LinearLayout) findViewById(R.id.cancelordersuccess_ll);
        cancelordersuccess_tv = (TextView) findViewById(R.id.cancelordersuccess_tv);
        waitpay_ll = (LinearLayout) findViewById(R.id.waitpay_ll);
        waitpay_tv = (TextView) findViewById(R.id.waitpay_tv);
        waitconfirm_ll = (LinearLayout) findViewById(R.id.waitconfirm_ll);
        waitconfirm_tv = (TextView) findViewById(R.id.waitconfirm_tv);
        waitpushgoods_ll = (LinearLayout) findViewById(R.id.waitpushgoods_ll);
        waitpushgoods_tv = (TextView) findViewById(R.id.waitpushgoods_tv);
        waitgoodsreceipt_ll = (LinearLayout) findViewById(R.id.waitgoodsreceipt_ll);
        waitgoodsreceipt_tv = (TextView) findViewById(R.id.A);
        order_listview = (MyListView1) findViewById(R.id.order_listview);
        // Keeps the list inside the scroll view from taking focus.
        order_listview.setFocusable(false);
        orderdetails_scrollview = (SquareScrollView) findViewById(R.id.orderdetails_scrollview);
        // Puts the scroll view back at its top.
        orderdetails_scrollview.smoothScrollTo(0, 0);
        orderaddress_tv = (TextView) findViewById(R.id.orderaddress_tv);
        wuliu_tv = (TextView) findViewById(R.id.wuliu_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        youfei_tv = (TextView) findViewById(R.id.youfei_tv);
        ordernumber_tv = (TextView) findViewById(R.id.ordernumber_tv);
        ordertime_tv = (TextView) findViewById(R.id.ordertime_tv);
        toald_price_tv = (TextView) findViewById(R.id.toald_price_tv);
        xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        // Underlines the agreement link text; the next line smooths the drawn text.
        xieyi_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        xieyi_tv.getPaint().setAntiAlias(true);//抗锯齿
        xieyi_tv.setText(Html.fromHtml("购买协议"));
        xieyi_tv.setOnClickListener(this);
        order_rootview = (RelativeLayout) findViewById(R.id.order_rootview);
        wuliu_rl = (RelativeLayout) findViewById(R.id.wuliu_rl);
        youfei_rl = (RelativeLayout) findViewById(R.id.youfei_rl);
        youfei_rl.setOnClickListener(this);

        address_back = (ImageView) findViewById(R.id.address_back);
        state_vv = (ImageView) findViewById(R.id.state_vv);
        payment_ll = (LinearLayout) findViewById(R.id.payment_ll);
        payment_ll.setOnClickListener(this);
        liuyan_et = (EditText) findViewById(R.id.liuyan_et);
        songli_et = (EditText) findViewById(R.id.songli_et);
        meUse_checkBox = (CheckBox) findViewById(R.id.meUse_checkBox);
        theirUse_checkBox = (CheckBox) findViewById(R.id.theirUse_checkBox);
        xieyi_checkBox = (CheckBox) findViewById(R.id.xieyi_checkBox);
        wechat_CheckBox = (CheckBox) findViewById(R.id.wechat_CheckBox);
        alipay_CheckBox = (CheckBox) findViewById(R.id.alipay_CheckBox);
        name_tv = (TextView) findViewById(R.id.name_tv);
        number_tv = (TextView) findViewById(R.id.number_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        songli_rl = (RelativeLayout) findViewById(R.id.songli_rl);

        // The agreement box is shown ticked with the huigou drawable and disabled, so the user
        // cannot untick it.
        xieyi_checkBox.setChecked(true);
        xieyi_checkBox.setButtonDrawable(getDrawable(R.drawable.huigou));
        xieyi_checkBox.setEnabled(false);
        // Checked before initListener registers its listeners, so no listener fires here;
        // payWayState already holds "alipay" to match.
        alipay_CheckBox.setChecked(true);
        alipay_CheckBox.setEnabled(false);

        // The adapter wraps productAllList, which showData later fills.
        storeAdapter = new OrderdetailsStoreAdapter1(productAllList, this);
        order_listview.setAdapter(storeAdapter);
    }

    private void initListener() {
        address_back.setOnClickListener(this);
        wuliu_rl.setOnClickListener(this);
        // The two payment boxes act as a pair: checking one disables it so it cannot be unticked,
        // and unchecks and re-enables the other. Tapping the wx box runs the second listener,
        // which sets payWayState to "wx"; its setChecked(false) fires this listener with false,
        // which does nothing.
        alipay_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipay_CheckBox.setEnabled(false);
                    wechat_CheckBox.setChecked(false);
                    wechat_CheckBox.setEnabled(true);
                    payWayState="alipay";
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
                    payWayState="wx";
                }
            }
        });
    }

    //    订单详情
    private void getOrderDetail(String orderId) {
        // The order id goes through CommonUtils.encode before it is put in the query string;
        // userId is appended as a plain number.
        String encode = CommonUtils.encode("" + orderId);
        String url = "https://api.shop.example//order/v1/getOrderDetail?orderId=" + encode + "&userId=" + userId;
        // The callback first parses the body in convertSuccess, then passes the parsed object to
        // onSuccess.
        OkGo.get(url).execute(new AbsCallback<OrderdetailsData>() {
            @Override
            public OrderdetailsData convertSuccess(Response response) throws Exception {
                // The body stream is read once here and turned into an OrderdetailsData by
                // ConvertJson.
                String json = response.body().string();
                OrderdetailsData orderdetailsdata = ConvertJson.fromJson(json, OrderdetailsData.class);
                return orderdetailsdata;
            }

            @Override
            public void onSuccess(OrderdetailsData orderdetailsData, Call call, Response response) {
                // Only code 200 counts as success; showData then dismisses the dialog itself,
                // while any other code dismisses it here and shows a load-failed toast.
                int code = orderdetailsData.getCode();
                if (code == 200) {
                    Gson gson = new Gson();
                    String s = gson.toJson(orderdetailsData);
                    showData(orderdetailsData);
                } else {
                    dialog.dismiss();
                    RegexUtils.showToast(OrderdetailsActivity.this, "加载失败");
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Each request carries a fixed API version header and the current access token
                // from the App instance.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getAppInstance().getToken());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure only closes the dialog; no message is shown and the screen
                // keeps its layout defaults.
                super.onError(call, response, e);
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills every view from the parsed response, then picks the status panel, and dismisses the
     * dialog as its last step, so an exception part way through leaves the dialog open.
     */
    private void showData(OrderdetailsData orderdetailsData) {
        OrderdetailsData.MsgBean msg = orderdetailsData.getMsg();
        List<OrderdetailsData.MsgBean.ProductListBeanX> productList = msg.getProductList();
        // A null product list is skipped; otherwise its items are appended to whatever the shared
        // list already holds and the adapter is refreshed.
        if (productList != null) {
            productAllList.addAll(productList);
            storeAdapter.setProductList(productAllList);
            storeAdapter.notifyDataSetChanged();
        }
        orderInfo = msg.getOrderInfo();
        // A null address leaves the name, phone and address views as they are in the layout.
        OrderdetailsData.MsgBean.OrderInfoBean.OrderUserAddressVoBean orderUserAddressVo = orderInfo.getOrderUserAddressVo();
        if (orderUserAddressVo != null) {
            address_tv.setText(orderUserAddressVo.getAddressInfo());
            name_tv.setText(orderUserAddressVo.getCnee());
            number_tv.setText(orderUserAddressVo.getPhoneNum());
        }

        // Double.parseDouble throws on a null or non-numeric price. Each amount is rounded on its
        // own, while the total adds the unrounded values: price "10.5" and postage "10.5" show as
        // "¥ 10" and "¥ 10", but the total 21.0 shows as "¥ 21".
        String productprice = dotFormat.format(Double.parseDouble(orderInfo.getProductPrice()));//获取金额
        price_tv.setText("¥ " + productprice);
        String postage = dotFormat.format(Double.parseDouble(orderInfo.getPostage()));//获取邮费
        youfei_tv.setText("¥ " + postage);
        double parseprice = Double.parseDouble(orderInfo.getProductPrice());
        double parsepostage = Double.parseDouble(orderInfo.getPostage());
        String total = dotFormat.format(parseprice + parsepostage);
        total_details.setText("¥ " + total);
        toald_price_tv.setText("¥ " + total);
        // Both note fields are shown read-only with grey text.
        liuyan_et.setEnabled(false);
        liuyan_et.setTextColor(Color.parseColor("#A4A4A4"));
        songli_et.setEnabled(false);
        songli_et.setTextColor(Color.parseColor("#A4A4A4"));
        String orderNote = orderInfo.getNote();
        // A null or empty buyer note is shown as "无"; the gift note below follows the same rule.
        if (orderNote != null && !"".equals(orderNote)) {
            liuyan_et.setText(orderNote);
        } else {
            liuyan_et.setText("无");
        }

        String giftNote = orderInfo.getGiftNote();
        if (giftNote != null && !"".equals(giftNote)) {
            songli_et.setText(giftNote);
        } else {
            songli_et.setText("无");
        }
        ordernumber_tv.setText(orderInfo.getId());
        // The creation time is formatted by DateUtilsl before display.
        ordertime_tv.setText(DateUtilsl.getStartandendate2(orderInfo.getCreatedTime()));

//        购买方式：1 自用，2 送礼
        int buyType = orderInfo.getBuyType();
        // Both buy-type boxes end up disabled whatever the status. Only at status 10 is the
        // matching box also checked; for other statuses it just gets the huigou drawable. The gift
        // row is shown only for type 2, and any other type leaves both boxes and the gift row as
        // the layout has them.
        switch (buyType) {
            case 1:
                if (orderInfo.getOrderStatus() != 10) {
                    theirUse_checkBox.setEnabled(false);
                    meUse_checkBox.setEnabled(false);
                    meUse_checkBox.setButtonDrawable(getDrawable(R.drawable.huigou));
                } else {
                    meUse_checkBox.setChecked(true);
                    meUse_checkBox.setEnabled(false);
                    theirUse_checkBox.setEnabled(false);
                    meUse_checkBox.setButtonDrawable(getDrawable(R.drawable.huigou));
                }
                songli_rl.setVisibility(View.GONE);
                break;
            case 2:
                if (orderInfo.getOrderStatus() != 10) {
                    theirUse_checkBox.setButtonDrawable(getDrawable(R.drawable.huigou));
                    theirUse_checkBox.setEnabled(false);
                    meUse_checkBox.setEnabled(false);
                } else {
                    theirUse_checkBox.setChecked(true);
                    theirUse_checkBox.setEnabled(false);
                    meUse_checkBox.setEnabled(false);
                    theirUse_checkBox.setButtonDrawable(getDrawable(R.drawable.huigou));
                }
                songli_rl.setVisibility(View.VISIBLE);
                break;
        }
        String CustomerReply = orderInfo.getCustomerReply();
        int orderStatus = orderInfo.getOrderStatus();
        // Each listed status shows its own panel and its CustomerReply text when that is non-null.
        // Statuses 11 and 40 share the goods-receipt panel, and 20 and 21 share the confirm panel.
        // Every case except 10 also calls hide. A status not listed shows no panel and leaves the
        // payment controls visible.
        switch (orderStatus) {
            // Status -1 shows no panel; it only hides the payment controls.
            case -1:
                hide(orderStatus);
                break;
            case 0://已取消
                cancelorder_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    cancelorder_tv.setText(CustomerReply);
                }
                break;
            case 10://待付款
                // For an unpaid order the payment controls stay visible, while the logistics and
                // total rows are hidden.
                waitpay_ll.setVisibility(View.VISIBLE);
                wuliu_rl.setVisibility(View.GONE);
                heji_rl.setVisibility(View.GONE);
                if (CustomerReply != null) {
                    waitpay_tv.setText(CustomerReply);
                }
                break;
            case 11:
                waitgoodsreceipt_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    waitgoodsreceipt_tv.setText(CustomerReply);
                }
                break;
            case 20:
                waitconfirm_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    waitconfirm_tv.setText(CustomerReply);
                }
                break;
            case 21:
                waitconfirm_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    waitconfirm_tv.setText(CustomerReply);
                }
                break;
            case 30://待发货
                waitpushgoods_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    waitpushgoods_tv.setText(CustomerReply);
                }
                break;
            case 40://待收货,已发货
                // Logs whether this callback runs on the main thread.
                Log.i("--", (Looper.getMainLooper().getThread() == Thread.currentThread()) + "");
                waitgoodsreceipt_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    waitgoodsreceipt_tv.setText(CustomerReply);
                }
                break;
            case 50://已收货
                alreadygoodsreceipt.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    alreadygoodsreceipttv.setText(CustomerReply);
                }
                break;
            case 60://正在退款
                cancelordering_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    cancelordering_tv.setText(CustomerReply);
                }
                break;
            case 70://退款成功
                hide(orderStatus);
                cancelordersuccess_ll.setVisibility(View.VISIBLE);
                if (CustomerReply != null) {
                    cancelordersuccess_tv.setText(CustomerReply);
                }
                break;
        }
        // Reached only when nothing above has thrown.
        dialog.dismiss();
    }

    /**
     * For every status except 10, hides the payment method, pay row, bottom image, purchase notes
     * and wx row and shows the total row. The logistics row stays visible only for 40 and 50; for
     * example hide(60) hides it, and hide(10) changes nothing.
     */
    private void hide(int orderStatus) {
        if (orderStatus != 10) {
            if (orderStatus == 40 || orderStatus == 50) {
                wuliu_rl.setVisibility(View.VISIBLE);
            } else {
                wuliu_rl.setVisibility(View.GONE);
            }
            pay_rl.setVisibility(View.GONE);
            alipaytype_ll.setVisibility(View.GONE);
            buttom_iamge.setVisibility(View.GONE);
            heji_rl.setVisibility(View.VISIBLE);
            pay_rl.setVisibility(View.GONE);
            gowuxuzhi_ll.setVisibility(View.GONE);
            wehcat_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Without the call permission it only asks for it, using request code 123, and returns; the
     * call itself is placed on a later onCall, which onRequestPermissionsResult makes once the
     * permission is granted. With the permission it starts ACTION_CALL straight away to a fixed
     * number.
     */
    public void onCall() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    Integer.parseInt("123"));
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:010-55501234"));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123:
                // The results array can be empty when the request is interrupted; only the first
                // entry is checked, since only one permission was asked for.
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
     * Shows the customer service popup at the bottom centre of the root view, passing this
     * activity both as context and as a further argument.
     */
    public void operPwo() {
        ServicePopupWindow servicePopupWindow = new ServicePopupWindow(this, null, 4, this);
        servicePopupWindow.showAtLocation(this.findViewById(R.id.order_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_back:
                finish();
                break;
            case R.id.youfei_rl://邮费
                // Shows a fixed explanation of postage charges; the positive button's listener
                // body is empty.
                new IosAlertDialog(this).builder().setCancelable(false).setTitle("屏方的邮费收取标准" ).setMsg("屏方不从中收取任何额外配送费用，全部按照下单平台的收费标准进行收费，一般情况下一个平台多件商品按一次收费，若平台不统一，按各个平台收费标准进行累积收费。" ).setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.xieyi_tv://协议
                // Opens the protocol screen with type "ShopAgreement".
                Intent intent=new Intent(this,ProtocolActivity.class);
                intent.putExtra("type","ShopAgreement");
                startActivity(intent);
                break;
            case R.id.customerservice_ll:
                operPwo();
                break;
            case R.id.payment_ll://去支付
                // Works only after showData has stored an order with an id. It builds the voucher
                // from the user id, that order id and the current payWayState, serializes it with
                // Gson, and shows the dialog before posting it.
                if (orderInfo != null && orderInfo.getId() != null) {
                    GeneratePayVoucher generatePayVoucher = new GeneratePayVoucher();
                    generatePayVoucher.setUserId(userId);
                    generatePayVoucher.setOrderId(orderInfo.getId());
                    generatePayVoucher.setPayMethod(payWayState);
                    Gson gson = new Gson();
                    String orderPayVoucher = gson.toJson(generatePayVoucher);
                    dialog.show();
                    generatePayVoucher(orderPayVoucher);
                }

                break;
            case R.id.wuliu_rl://物流
                // Passes the id from the launching Intent, not the id from orderInfo.
                Intent intent2 =new Intent(this, SentDetail.class);
                intent2.putExtra("orderId", orderid);
                startActivity(intent2);
                break;
        }
    }


    /**
     * Posts the serialized voucher as a form field together with the stored token and user id. On
     * success the dialog stays open while the payment runs; every failure path closes it with a
     * toast.
     */
    public void generatePayVoucher(String orderPayVoucher) {
        PostRequest stringPostRequest = OkGo.post("https://api.shop.example//order/v1/generatePayVoucher")
                .params("token", token)
                .params("userId", userId)
                .params("orderPayVoucher", orderPayVoucher);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // With code 200 the msg object is handed as a string to Pingpp, which runs the
                    // payment and reports back through onActivityResult with
                    // Pingpp.REQUEST_CODE_PAYMENT.
                    if (code == 200) {
                        JSONObject objectMsg = jsonObject.getJSONObject("msg");
                        Pingpp.createPayment(OrderdetailsActivity.this, objectMsg.toString());//调起支付

                    } else {
                        RegexUtils.showToast(OrderdetailsActivity.this,"获取凭证失败");
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    RegexUtils.showToast(OrderdetailsActivity.this,"获取凭证失败");
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                RegexUtils.showToast(OrderdetailsActivity.this,"获取凭证失败");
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
        // Handles two things in turn: the payment SDK result and a result code 4 returned from a
        // screen started for result.
        super.onActivityResult(requestCode, resultCode, data);
        /** 支付页面返回处理 */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The pay_result value does not decide the outcome here; the server status fetched
                // below does.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                if (orderid != null) {
                    // After any RESULT_OK payment return, the status is checked 3000 ms later on a
                    // Handler created on this thread, giving the server time to record the
                    // payment. Nothing is polled when orderid is null.
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    getpayStatus(orderid);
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
                }
            }
        }

        // Result code 4 is checked for any request, including the failure screen that getpayStatus
        // starts. For the two known activitytype values it returns result 4 with the same
        // activitytype to the caller and finishes; any other or missing value keeps this screen
        // open.
        if (resultCode==4) {
            if (activitytype != null) {
                switch (activitytype) {
                    case "waitorderfragment":
                        Intent intent = new Intent(this, OrderGrops.class);
                        intent.putExtra("activitytype",activitytype);
                        setResult(4, intent);
                        finish();
                        break;
                    case "allOrderFragemnt":
                        Intent intent1 = new Intent(this, OrderGrops.class);
                        intent1.putExtra("activitytype",activitytype);
                        setResult(4, intent1);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }
//    查看支付状态
    private void getpayStatus(String orderid) {
        // Uses the same encoded id and plain userId query as getOrderDetail.
        String encode = CommonUtils.encode("" + orderid);
        String url = "https://api.shop.example//order/v1/getpayStatus?orderId=" + encode + "&userId=" + userId;
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonobject = new JSONObject(s);
                    int code = jsonobject.getInt("code");
                    if (code == 200) {
                        // With code 200, msg holds an integer status. 11 opens the success screen
                        // and finishes this one; any other value opens the failure screen for
                        // result 4, carrying the order id, the payment way and this screen's name.
                        // A non-200 code or a parse error only closes the dialog.
                        int msg = jsonobject.getInt("msg");
                        Log.i("----state", msg + orderid);
                       dialog.dismiss();
                        if (msg == 11) {
                            Intent intentResult = new Intent(OrderdetailsActivity.this, UserpayResultActivity.class);

                            startActivity(intentResult);
                            finish();

                        } else {
                            Intent intentPayfail = new Intent(OrderdetailsActivity.this, UserPayfailActivity.class);
                            intentPayfail.putExtra("orderid", orderid);
                            intentPayfail.putExtra("payWayState", payWayState);
                            intentPayfail.putExtra("activityType","OrderdetailsActivity");
                            startActivityForResult(intentPayfail,4);
                        }
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The same version and access token headers as the other requests.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getAppInstance().getToken());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network failure closes the dialog and leaves the user on this screen without a
                // message.
                dialog.dismiss();
            }
        });
    }
}
