/*
 * Loads one shop order from the server and renders its products, prices, note, express id, address
 * and ID-card row, then chooses which status panel and which payment views are visible from the
 * order status code. Tapping the pay row posts a pay-voucher request for the chosen method. The
 * reply's paymethod sends the data either to the Alipay SDK on a worker thread, which reports back
 * through mHandler, or to the WeChat SDK, which reports back as a WXPayResult event on EventBus. A
 * reported success schedules getpayStatus, and the server's state then opens either the result
 * screen or the pay-fail screen, which is started with request code 4. orderId, orderInfo,
 * payWayState, userId and the loading dialog are shared across these callbacks. An ID number
 * entered through ShopIDcardActivity is posted to the server from finish().
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorTrack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.alipay.AuthResult;
import com.mivivik.cordova.alipay.PayResult;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.me.ProtocolActivity;
import com.mivivik.cordova.oldui.activity.shop.ShopIDcardActivity;
import com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail;
import com.mivivik.cordova.oldui.activity.shop.shoporder.adapter.OrderdetailsStoreAdapter1;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.OrderdetailsData;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.GeneratePayVoucher;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.UserPayfailActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.userpay.UserpayResultActivity;
import com.mivivik.cordova.oldui.bean.IntentData;
import com.mivivik.cordova.oldui.fragment.ServicePopupWindow;
import com.mivivik.cordova.oldui.view.NoScrollListView;
import com.mivivik.cordova.oldui.view.SquareScrollView;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.DateUtils;
import com.mivivik.cordova.utils.DateUtilsl;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.wxapi.WXPayResult;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.zhy.view.flowlayout.FlowLayout;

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

public class OrderdetailsActivity extends Activity implements View.OnClickListener {
    private TextView alreadygoodsreceipttv;
    private TextView waitpay_tv, waitconfirm_tv, waitpushgoods_tv, waitgoodsreceipt_tv;
    private TextView toald_price_tv;
    private IWXAPI iwxapi;
    /**
     * Message.what value the Alipay worker thread uses, so handleMessage knows msg.obj holds the
     * Map returned by payV2.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private LinearLayout customerservice_ll, payment_ll, idcardmessage_ll, orderaddress_ll, orderidcard_ll, idcard_all_info;
    private TextView price_tv, total_details, chajia;
    private NoScrollListView order_listview;
    /**
     * Read from the "orderid" intent extra in onCreate. While it is null, no order is loaded and
     * every payment callback skips the delayed status query.
     */
    String orderId = null;
    private LinearLayout alipaytype_ll;
    private ImageView buttom_iamge;
    private RelativeLayout alipay_rl, heji_rl, wehcat_rl, pay_rl;

    private Context context;
    private SquareScrollView orderdetails_scrollview;
    private TextView orderaddress_tv;
    private RelativeLayout wuliu_rl, youfei_rl;
    private ImageView address_back;
    private ImageView state_vv, lianxikefu_image, state_vvv;
    private LinearLayout gowuxuzhi_ll;
    /**
     * Either "alipay" or "wx", kept in step with the two pay checkboxes by initListener. It is
     * sent as payMethod in the voucher and passed to the pay-fail screen. The "alipay" default
     * matches alipay_CheckBox being checked in initView.
     */
    private String payWayState = "alipay";
    private TextView wuliu_tv, youfei_tv, ordernumber_tv, kuaidi_name, ordertime_tv;
    private RelativeLayout order_rootview;
    private TextView name_tv, number_tv, address_tv, idcard_tv;
    private EditText liuyan_et, songli_et;
    private CheckBox xieyi_checkBox;
    private CheckBox wechat_CheckBox;
    private CheckBox alipay_CheckBox;
    private TextView state, orderidcard_tv;
    /**
     * Loading dialog, created only in onCreate when a user id and an order id are both present. It
     * is shown while the order loads and while a voucher is requested, and the network callbacks
     * dismiss it.
     */
    private SweetAlertDialog dialog;
    private String token;
    /**
     * Stored user id, read as 0 when nothing is stored. A value of 0 stops onCreate from loading
     * the order.
     */
    private int userId;
    private View idcard_line;
    /**
     * Set only from a ShopIDcardActivity result (request and result code 620). A non-empty value
     * is what lets finish() upload the ID number.
     */
    private String cardNo;

    private LinearLayout cancelordering_ll, cancelorder_ll, cancelordersuccess_ll, waitgoodsreceipt_ll, waitpushgoods_ll, waitconfirm_ll, waitpay_ll, alreadygoodsreceipt;
    private TextView cancelordering_tv, cancelorder_tv, cancelordersuccess_tv;
    private OrderdetailsStoreAdapter1 storeAdapter;
    private TextView xieyi_tv;
    private CheckBox meUse_checkBox;
    private CheckBox theirUse_checkBox;
    private LinearLayout id_card_hint;
    private String activitytype;
    private RelativeLayout songli_rl;
    private TextView price_tv_line;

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
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        // The toast is provisional. The order's real state is fetched 1.5 s later
                        // by getpayStatus, which picks the result screen or the fail screen.
                        if (orderId != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getpayStatus(orderId);
                                }
                            }, 1500);
                        }
                    } else {
                        // Only a cancel (6001) opens the pay-fail screen, with request code 4. A
                        // result code of 4 coming back from that screen is handled in
                        // onActivityResult.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast
                                    .makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                            Intent intentPayfail = new Intent(OrderdetailsActivity.this, UserPayfailActivity.class);
                            intentPayfail.putExtra("orderid", orderId);
                            intentPayfail.putExtra("payWayState", payWayState);
                            intentPayfail.putExtra("activityType", "OrderdetailsActivity");
                            startActivityForResult(intentPayfail, 4);
                        } else {
                            // Network errors and any other status only show a toast, and the user
                            // stays on this screen and can pay again.
                            if (TextUtils.equals(resultStatus, "6002")) {
                                Toast
                                        .makeText(context, "网络异常",
                                                Toast.LENGTH_SHORT).show();
                            } else {
                                // 其他值判断为支付失败
                                Toast.makeText(context, "支付失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                }
                // Only shows a toast carrying the auth code. No state in this activity changes.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);

                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”且 resultCode 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(context,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(context,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Undoes both registrations made in onCreate: the EventBus subscription and the entry in the
     * ActivityManager list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("WXPAYDH", "订单详情OnDestroy-unregister");
        EventBus.getDefault().unregister(this);
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails);
        activitytype = getIntent().getStringExtra("activitytype");
        // Paired with removeActivity in onDestroy.
        ActivityManager.getAcitivityManager().addActivity(this);
        initView();
        initListener();
        // Both values come from SharedPreUtils, and the defaults of 0 and "" apply when nothing is
        // stored.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        orderId = getIntent().getStringExtra("orderid");
        // The loading dialog is created only here, right before the request whose callbacks
        // dismiss it.
        if (userId != 0 && orderId != null) {
            dialog = new SweetAlertDialog(this);
            dialog.setTitleText("加载中...");
            dialog.show();
            getOrderDetail(orderId);
        }
        // Lets payResult receive WeChat pay results. payResult unregisters on its first event, and
        // onResume registers again.
        EventBus.getDefault().register(this);
    }


    /**
     * Opens ShopDetailActivity with request code 4 and an integer orderid extra. An id of 0 does
     * nothing.
     */
    public void jompActivityy(int orderID) {
        if (orderID != 0) {
            Intent intent = new Intent(OrderdetailsActivity.this, ShopDetailActivity.class);
            intent.putExtra("activitytype", "allOrderFragemnt");
            intent.putExtra("orderid", orderID);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Runs on the main thread for each WXPayResult. Unregistering first means a repeated event is
     * ignored until onResume registers again. Code 0 toasts success, queries the status after 1 s
     * and returns. For example, code -2 toasts cancel, and it and any other code fall through to
     * open the pay-fail screen with request code 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(WXPayResult reqType) {
        MyLog.e("WXPAYDH", "订单详情回调-" + reqType.getCode());
        if (EventBus.getDefault().isRegistered(this)) {
            MyLog.e("WXPAYDH", "订单详情回调-unregister");
            EventBus.getDefault().unregister(this);
        }
        switch (reqType.getCode()) {
            case 0:
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                if (orderId != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getpayStatus(orderId);
                        }
                    }, 1000);
                }
                // Returning here skips the pay-fail launch that follows the switch.
                return;
            case -2:
                Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                break;
        }
        //支付失败或取消
        Intent intentPayfail = new Intent(this, UserPayfailActivity.class);
        intentPayfail.putExtra("orderid", orderId);
        intentPayfail.putExtra("payWayState", payWayState);
        intentPayfail.putExtra("activityType", "OrderdetailsActivity");
        startActivityForResult(intentPayfail, 4);
    }


    /**
     * Binds every view and sets the click listeners for customer service, the agreement link, the
     * postage row and the pay row. It must run before initListener and before showData, because
     * both write to these fields and to storeAdapter.
     */
    private void initView() {
        context = this;
        state = (TextView) findViewById(R.id.state);
        total_details = (TextView) findViewById(R.id.total_details);
        chajia = (TextView) findViewById(R.id.chajia);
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
        //订单取消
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
        order_listview = (NoScrollListView) findViewById(R.id.order_listview);
        // The list does not take focus, and the scroll view is set back to the top, so the page
        // opens at its header instead of at the list.
        order_listview.setFocusable(false);
        orderdetails_scrollview = (SquareScrollView) findViewById(R.id.orderdetails_scrollview);
        orderdetails_scrollview.smoothScrollTo(0, 0);
        orderaddress_tv = (TextView) findViewById(R.id.orderaddress_tv);
        wuliu_tv = (TextView) findViewById(R.id.wuliu_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        youfei_tv = (TextView) findViewById(R.id.youfei_tv);
        ordernumber_tv = (TextView) findViewById(R.id.ordernumber_tv);
        kuaidi_name = (TextView) findViewById(R.id.kuaidi_name);
        ordertime_tv = (TextView) findViewById(R.id.ordertime_tv);
        toald_price_tv = (TextView) findViewById(R.id.toald_price_tv);
        xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        xieyi_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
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
        xieyi_checkBox = (CheckBox) findViewById(R.id.xieyi_checkBox);
        wechat_CheckBox = (CheckBox) findViewById(R.id.wechat_CheckBox);
        alipay_CheckBox = (CheckBox) findViewById(R.id.alipay_CheckBox);
        name_tv = (TextView) findViewById(R.id.name_tv);
        number_tv = (TextView) findViewById(R.id.number_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        id_card_hint = (LinearLayout) findViewById(R.id.id_card_hint);
        idcardmessage_ll = (LinearLayout) findViewById(R.id.idcardmessage_ll);
        idcard_line = findViewById(R.id.idcard_line);
        idcard_tv = (TextView) findViewById(R.id.idcard_tv);
        orderidcard_tv = (TextView) findViewById(R.id.orderidcard_tv);
        orderaddress_ll = (LinearLayout) findViewById(R.id.orderaddress_ll);
        orderidcard_ll = (LinearLayout) findViewById(R.id.orderidcard_ll);
        idcard_all_info = (LinearLayout) findViewById(R.id.idcard_all_info);
        state_vvv = (ImageView) findViewById(R.id.state_vvv);
        // The agreement box is fixed as checked and cannot be changed. Alipay starts checked and
        // disabled, so it cannot be unchecked by tapping. This agrees with the "alipay" default of
        // payWayState.
        xieyi_checkBox.setChecked(true);
        xieyi_checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.huigou));
        xieyi_checkBox.setEnabled(false);
        //默认选中支付宝
        alipay_CheckBox.setChecked(true);
        alipay_CheckBox.setEnabled(false);

        // The adapter is handed the same productAllList instance that showData fills later.
        storeAdapter = new OrderdetailsStoreAdapter1(productAllList, this);
        order_listview.setAdapter(storeAdapter);
        // The help icon opens a centred DialogPlus with layout_view_ok, a transparent background,
        // 51 dp side margins and no animations. Its report_sure button closes it.
        ImageView idcard_wen = (ImageView) findViewById(R.id.idcard_wen);
        idcard_wen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DialogPlus dialog = DialogPlus.newDialog(context)
                        .setContentHolder(new ViewHolder(R.layout.layout_view_ok))
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setInAnimation(-1)
                        .setOutAnimation(-1)
                        .setCancelable(true)
                        //更改背景为透明色
                        .setContentBackgroundResource(android.R.color.transparent)
                        .setGravity(Gravity.CENTER)
                        .setMargin(FlowLayout.dp2px(context, 51), 0, FlowLayout.dp2px(context, 51), 0)
                        .create();

                dialog.show();
                dialog.getHolderView().findViewById(R.id.report_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            }
        });
    }

    /**
     * Makes the two pay checkboxes behave like a radio pair. Checking one disables it, unchecks
     * and re-enables the other, and sets payWayState. The uncheck event has isChecked false and
     * does nothing. Example: tapping WeChat leaves wechat checked and disabled, alipay unchecked
     * and enabled, and payWayState "wx".
     */
    private void initListener() {
        address_back.setOnClickListener(this);
        wuliu_rl.setOnClickListener(this);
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

    // 订单详情
    private void getOrderDetail(String orderId) {
        // orderId is URL-encoded. userId travels in the query, and the Access-Token
        // header is added in onBefore.
        String url = "https://api.shop.example//order/v2/getOrderDetail?orderId=" + CommonUtils.encode("" + orderId) + "&userId=" + userId;
        // OkGo runs convertSuccess off the main thread to parse the body with ConvertJson, then
        // hands the parsed bean to onSuccess on the main thread, where the views are updated.
        OkGo.get(url)
                .execute(new AbsCallback<OrderdetailsData>() {

                    @Override
                    public OrderdetailsData convertSuccess(Response response) throws Exception {
                        String json = response.body().string();
                        OrderdetailsData orderdetailsdata = ConvertJson.fromJson(json, OrderdetailsData.class);
                        return orderdetailsdata;
                    }

                    @Override
                    public void onSuccess(OrderdetailsData orderdetailsData, Call call, Response response) {
                        // Only code 200 renders the order. Any other code closes the loading
                        // dialog and says so.
                        if (orderdetailsData.getCode() == 200) {
                            Gson gson = new Gson();
                            String str_json = gson.toJson(orderdetailsData);
                            showData(orderdetailsData);
                        } else {
                            // On failure the dialog is dismissed here. On success showData
                            // dismisses it when it finishes.
                            dialog.dismiss();
                            RegexUtils.showToast(OrderdetailsActivity.this, "加载失败");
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
     * Holds the product groups shown by storeAdapter. showData appends to it and does not replace
     * it.
     */
    private List<OrderdetailsData.MsgBean.ProductListBeanX> productAllList = new ArrayList<>();
    /**
     * Stays true unless showData finds an address with an empty or null ID number. finish() checks
     * it before uploading cardNo.
     */
    private boolean isHasID = true;
    /**
     * True only for order statuses 20 and 21. It decides whether a missing ID can be added on this
     * screen.
     */
    private boolean isConfirm = false;

    /**
     * Fills every view from the loaded order, then sets which panels are visible by status. Order
     * matters: isConfirm is set in the status switch and read later by the address block. The
     * dialog is dismissed only at the end.
     */
    private void showData(OrderdetailsData orderdetailsData) {
        OrderdetailsData.MsgBean msg = orderdetailsData.getMsg();
        List<OrderdetailsData.MsgBean.ProductListBeanX> productList = msg.getProductList();
        if (productList != null) {
            productAllList.addAll(productList);
            storeAdapter.setProductList(productAllList);
            storeAdapter.notifyDataSetChanged();
        }
        orderInfo = msg.getOrderInfo();
        // dotFormat rounds to whole numbers with no grouping separators, so both strings parse as
        // int below. Example: productPrice "99.50" becomes "100" and totalPrice "89.9" becomes
        // "90".
        String productprice = dotFormat.format(Double.parseDouble(orderInfo.getProductPrice()));
        String totalprice = dotFormat.format(Double.parseDouble(orderInfo.getTotalPrice()));
        price_tv.setText("¥ " + productprice);
        String total = dotFormat.format(Double.parseDouble(totalprice));
        total_details.setText("¥ " + total);
        toald_price_tv.setText("¥ " + total);
        //商品价与总价取整后相减得出差价
        int productPriceInt = Integer.valueOf(productprice);
        int totalPriceInt = Integer.valueOf(totalprice);
        String toStringPrice = Integer.valueOf(productPriceInt - totalPriceInt).toString();
        if (productPriceInt == totalPriceInt) {
            chajia.setText("无");
        } else if (productPriceInt > totalPriceInt) {
            chajia.setText("-" + toStringPrice);
        }
        // The buyer's note is read-only and greyed. A missing or empty note shows "无".
        liuyan_et.setEnabled(false);
        liuyan_et.setTextColor(Color.parseColor("#A4A4A4"));
        String orderNote = orderInfo.getNote();
        if (orderNote != null && !"".equals(orderNote)) {
            liuyan_et.setText(orderNote);
        } else {
            liuyan_et.setText("无");
        }
        String giftNote = orderInfo.getGiftNote();
        if (giftNote != null && "".equals(giftNote)) {
        }

        ordernumber_tv.setText(orderInfo.getId());
        // A null express id, or the literal string "null", shows blank spaces instead.
        if (orderInfo.getExpressId() == null || "null".equals(orderInfo.getExpressId())) {
            kuaidi_name.setText("  ");
        } else {
            kuaidi_name.setText(orderInfo.getExpressId());
        }
        ordertime_tv.setText(DateUtilsl.getStartandendate2(orderInfo.getCreatedTime()));
        int buyType = orderInfo.getBuyType();
        int orderStatus = orderInfo.getOrderStatus();
        switch (buyType) {
            case 1:
                if (orderStatus != 10) {
                }
                break;
            case 2:
                if (orderStatus != 10) {
                }
                break;
            default:
                break;
        }
        String CustomerReply = orderInfo.getCustomerReply();
        // Each listed status shows its own panel and calls hide(), which hides the payment views.
        // Status 10 instead keeps the payment views and hides the logistics and total rows. Status
        // -1 shows no panel. Statuses 11 and 40 share the waitgoodsreceipt panel. A non-null
        // CustomerReply replaces the panel's text. Codes not listed leave the layout as inflated.
        switch (orderStatus) {
            case -1:
                hide(orderStatus);
                break;
            case 0:
                cancelorder_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    cancelorder_tv.setText(CustomerReply);
                }
                break;
            case 10:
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
                // Statuses 20 and 21 are the only ones that allow adding an ID number, through
                // isConfirm.
                isConfirm = true;
                waitconfirm_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    waitconfirm_tv.setText(CustomerReply);
                }

                break;
            case 21:
                isConfirm = true;
                waitconfirm_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    waitconfirm_tv.setText(CustomerReply);
                }
                break;
            case 30:
                waitpushgoods_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    waitpushgoods_tv.setText(CustomerReply);
                }
                break;
            case 40:
                Log.i("--", (Looper.getMainLooper().getThread() == Thread.currentThread()) + "");
                waitgoodsreceipt_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    waitgoodsreceipt_tv.setText(CustomerReply);
                }
                break;
            case 50:
                alreadygoodsreceipt.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    alreadygoodsreceipttv.setText(CustomerReply);
                }
                break;
            case 60:
                cancelordering_ll.setVisibility(View.VISIBLE);
                hide(orderStatus);
                if (CustomerReply != null) {
                    cancelordering_tv.setText(CustomerReply);
                }
                break;
            case 70:
                hide(orderStatus);
                cancelordersuccess_ll.setVisibility(View.VISIBLE);
                if (CustomerReply != null) {
                    cancelordersuccess_tv.setText(CustomerReply);
                }
                break;
        }
        // 收货地址信息；有身份证号就显示，没有则按订单状态决定是否可补录
        OrderdetailsData.MsgBean.OrderInfoBean.OrderUserAddressVoBean orderUserAddressVo = orderInfo.getOrderUserAddressVo();
        // With no address object, this block is skipped and isHasID stays true, so finish() never
        // uploads.
        if (orderUserAddressVo != null) {
            address_tv.setText(orderUserAddressVo.getAddressInfo());
            name_tv.setText(orderUserAddressVo.getCnee());
            number_tv.setText(orderUserAddressVo.getPhoneNum());
            String voID = orderUserAddressVo.getIdCardNo();
            if (voID != null && !voID.equals("")) {
                idcard_tv.setText(voID);
            } else {
                // When the address lacks an ID, the order is marked as having none. Then either
                // the entry row is shown (for statuses 20 and 21) or the whole ID area is hidden.
                isHasID = false;
                // Both rows open ShopIDcardActivity with request code 620. The reply is handled in
                // onActivityResult, which shows the number and hides the entry row.
                if (isConfirm) {
                    orderidcard_ll.setVisibility(View.VISIBLE);
                    idcardmessage_ll.setVisibility(View.GONE);
                    orderidcard_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(OrderdetailsActivity.this, ShopIDcardActivity.class);
                            intent.putExtra("ActivityType", "OrderdetailsActivity");
                            startActivityForResult(intent, 620);
                        }
                    });
                    idcardmessage_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(OrderdetailsActivity.this, ShopIDcardActivity.class);
                            intent.putExtra("ActivityType", "OrderdetailsActivity");
                            startActivityForResult(intent, 620);
                        }
                    });
                } else {
                    state_vvv.setVisibility(View.GONE);
                    idcard_all_info.setVisibility(View.GONE);
                }
            }
        }

        // Closes the loading dialog opened in onCreate once rendering is done.
        dialog.dismiss();
    }

    /**
     * 非待付款状态下隐藏支付相关视图，仅在 40、50 状态显示物流入口
     */
    private void hide(int orderStatus) {
        // Status 10 leaves everything unchanged. Example: hide(40) and hide(50) show the logistics
        // row, while hide(30) hides it. Every status other than 10 hides the pay, pay-method,
        // bottom-image, notice and WeChat views and shows the total row.
        switch (orderStatus) {
            case 10:
                break;
            default:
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
                break;
        }
    }

    /**
     * Dials the service number directly with ACTION_CALL, which needs CALL_PHONE at runtime.
     * Without that permission it asks for it with request code 123. onRequestPermissionsResult
     * then calls this again, and the second call passes the check and dials.
     */
    public void onCall() {
        int callPhone = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        if (callPhone != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    Integer.parseInt("123"));
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL)
                    .setData(Uri.parse("tel:" + "000" + "-" + "55500100"));
            startActivity(intent);
        }
    }

    /**
     * Registers again after payResult unregistered itself. The isRegistered check matters because
     * EventBus throws when the same subscriber is registered twice, and onResume also runs right
     * after onCreate registers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e("WXPAYDH", "订单详情OnResume");
        if (!EventBus.getDefault().isRegistered(this)) {
            MyLog.e("WXPAYDH", "订单详情OnResume-register");
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {

            // Only a non-empty result whose first entry is granted retries onCall. A denial is
            // just logged.
            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    onCall();
                } else {

                    Log.d("TAG", "Call Permission Not Granted");

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the customer-service popup at the bottom of the root view. Once the order is loaded,
     * it attaches a VisitorTrack built from the order.
     */
    public void operPwo() {
        ServicePopupWindow servicePopupWindow = new ServicePopupWindow(this, null, 4, this);
        // The track uses the cover image of the first product in the first group, the order id,
        // createdTime parsed as a long and formatted, and the total price text already shown in
        // toald_price_tv.
        if (orderInfo != null) {
            VisitorTrack visitorTrack = ContentFactory.createVisitorTrack(null);
            //设置要传递的订单商品信息。
            //图片地址
            visitorTrack.imageUrl(productAllList.get(0).getProductList().get(0).getCoverImgUrl());
            //商品标题
            visitorTrack.title("订单编号：" + orderInfo.getId());
            //商品详情
            visitorTrack.desc(DateUtils.format(Long.valueOf(orderInfo.getCreatedTime()), "yyyy年MM月dd日 HH:mm"));
            //商品价格
            visitorTrack.price(toald_price_tv.getText().toString());
            servicePopupWindow.setVisitorTrack(visitorTrack);
        }
        servicePopupWindow.showAtLocation((View) findViewById(R.id.order_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id for every view that registered this activity as its listener.
        switch (view.getId()) {
            case R.id.address_back:
                finish();
                break;
            case R.id.xieyi_tv:
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("type", "ShopAgreement");
                startActivity(intent);
                break;
            case R.id.customerservice_ll:
                operPwo();
                break;
            case R.id.payment_ll:
                // Paying needs a loaded order. The click logs a TalkingData event whose userId is
                // "未登录" when it is 0, serialises userId, order id and payWayState with Gson, shows
                // the dialog and posts the voucher request.
                if (orderInfo != null && orderInfo.getId() != null) {
                    Map s = new HashMap();
                    s.put("支付平台","微信、支付宝");
                    Map tkMap = new HashMap();
                    tkMap.put("支付平台","微信、支付宝");
                    tkMap.put("userId",userId==0?"未登录":Integer.valueOf(userId).toString());
                    TCAgent.onEvent(context, "15.去支付-1.确认订单后去支付", "", tkMap);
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
            case R.id.wuliu_rl:
                Intent intent2 = new Intent(this, SentDetail.class);
                intent2.putExtra("orderId", orderId);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 获取支付凭证 type=alipay是支付宝  wx 是微信
     */
    public void generatePayVoucher(String orderPayVoucher) {
        // The voucher is a JSON string sent as a form field, together with the stored token and
        // the userId.
        PostRequest post = OkGo.post("https://api.shop.example//aliwxpay/v1/generatePayVoucher")
                .params("token", token)
                .params("userId", userId)
                .params("orderPayVoucher", orderPayVoucher);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    // The dialog is dismissed before parsing, so a parse failure also closes it. A
                    // JSONException, for example when code or paymethod is missing, is only
                    // printed, and nothing else happens.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    String paymethod = jsonObject.getString("paymethod");
                    if (code == 200 && body != null && body != "") {
                        // The server's paymethod, not payWayState, chooses the SDK. For "alipay",
                        // msg is the signed order string handed to PayTask.
                        if (paymethod.equals("alipay")) {
                            String msg = jsonObject.getString("msg");
                            //支付宝支付
                            final String info = msg.toString();
                            // 构造PayTask 对象
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow ends, which is why it
                                    // runs on the new thread. Its result map goes back to the main
                                    // thread through mHandler with SDK_PAY_FLAG.
                                    PayTask alipay = new PayTask(OrderdetailsActivity.this);
                                    // 调用支付接口，获取支付结果
                                    Map<String, String> result = alipay.payV2(info, true);
                                    Log.i("msp", result.toString());
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 在子线程中调用支付接口
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (paymethod.equals("wx")) {
                            // For "wx", msg is a JSON object holding the PayReq fields that
                            // toWXPay reads.
                            JSONObject orderinfo = jsonObject.getJSONObject("msg");
                            //微信支付
                            toWXPay(orderinfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                RegexUtils.showToast(OrderdetailsActivity.this, "获取凭证失败");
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


    @Override
    protected void onActivityResult(int requestCode, final int resultCode,
                                    Intent data) {
        //支付页面返回处理
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the Pingpp payment screen. RESULT_OK schedules a status query
        // after 3 s. The branches of the switch on pay_result take no action.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // 处理返回值
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // 延迟查询支付状态
                if (orderId != null) {
                    new Handler().postDelayed(new Runnable() {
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
                }
            }

        }
        // These checks are separate ifs, so one result can match more than one. Result code 4 from
        // a child screen is passed up to the caller.
        if (resultCode == 4) {
            if (activitytype != null) {
                // Only "waitorderfragment" and "allOrderFragemnt" finish with result 4 and an
                // OrderGrops intent carrying activitytype. Any other activitytype keeps this
                // screen open.
                switch (activitytype) {
                    case "waitorderfragment":
                        Intent intent = new Intent(this, OrderGrops.class);
                        intent.putExtra("activitytype", activitytype);
                        setResult(4, intent);
                        finish();
                        break;
                    case "allOrderFragemnt":
                        Intent intent1 = new Intent(this, OrderGrops.class);
                        intent1.putExtra("activitytype", activitytype);
                        setResult(4, intent1);
                        finish();
                        break;

                }
            }
        }
        //身份证
        if (requestCode == 620 && resultCode == 620) {
            // An ID returned from ShopIDcardActivity fills idcard_tv, shows the message row, hides
            // the entry row and keeps the number in cardNo, which finish() uploads later.
            IntentData intentData = data.getParcelableExtra("intentData");
            if (intentData != null) {
                cardNo = intentData.getIdCardNo();
                idcardmessage_ll.setVisibility(View.VISIBLE);
                idcard_tv.setText(cardNo);
                orderidcard_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取支付成功状态
     */
    private void getpayStatus(final String orderId) {
        // Asks the server for the order's current state, using the same encoding and headers as
        // getOrderDetail.
        String url = "https://api.shop.example//order/v1/getpayStatus?orderId=" + CommonUtils.encode("" + orderId)
                + "&userId=" + userId;
        OkGo.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            JSONObject jsonobject = new JSONObject(body);
                            int code = jsonobject.getInt("code");
                            if (code == 200) {
                                // On code 200, msg is an integer state and the dialog is
                                // dismissed. Other codes leave the screen and the dialog
                                // untouched.
                                int state = jsonobject.getInt("msg");
                                Log.i("----state", state + orderId);
                                dialog.dismiss();
                                // Example: state 11 opens the result screen and closes this one.
                                // Any other state, such as 10, opens the pay-fail screen with
                                // request code 4.
                                if (state == 11) {
                                    Intent intentResult = new Intent(OrderdetailsActivity.this, UserpayResultActivity.class);
                                    startActivity(intentResult);
                                    finish();
                                } else {
                                    Intent intentPayfail = new Intent(OrderdetailsActivity.this, UserPayfailActivity.class);
                                    intentPayfail.putExtra("orderid", orderId);
                                    intentPayfail.putExtra("payWayState", payWayState);
                                    intentPayfail.putExtra("activityType", "OrderdetailsActivity");
                                    startActivityForResult(intentPayfail, 4);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error only closes the dialog. No screen is opened.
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
     * Pattern "0" gives no decimals and no grouping, and it rounds half to even. Examples: 12.5
     * becomes "12" and 13.5 becomes "14".
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");
    /**
     * Null until showData runs. operPwo and the pay click check it before they use it.
     */
    private OrderdetailsData.MsgBean.OrderInfoBean orderInfo = null;

    /**
     * Overridden so that every path that calls finish(), including the result-code-4 forward and a
     * successful payment, first uploads a newly entered ID.
     */
    @Override
    public void finish() {
        // All three must hold: the address had no ID, the status is 20 or 21, and the user entered
        // a non-empty number.
        if (!isHasID && isConfirm && cardNo != null && !"".equals(cardNo)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("orderId", orderId);
                obj.put("idCardNo", cardNo);
                obj.put("idCardFront", cardNo);
                obj.put("idCardBack", cardNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is started without waiting for it. Its reply code is parsed but not
            // acted on, and super.finish() runs right after it is queued.
            PostRequest postRequest = OkGo.post("https://api.shop.example/order/v1/editOrderAddressIdcardInfo")
                    .params("orderAddress", obj.toString());
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int code = jsonObject.getInt("code");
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
        super.finish();
    }

    /**
     * Creates the WeChat API without an app id, then registers the app id from the server reply
     * before the request is built.
     */
    private void toWXPay(final JSONObject json) {
        iwxapi = WXAPIFactory.createWXAPI(context, null);
        //注册服务端返回的appid
        try {
            iwxapi.registerApp(json.getString("appid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each PayReq field is copied from the reply key of the same meaning. A missing key throws
        // a JSONException, which is caught here, and no request is sent. The outcome arrives later
        // in payResult as a WXPayResult.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    final PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.packageValue = json.getString("package");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.sign = json.getString("sign");
                    iwxapi.sendReq(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // 在子线程中发起支付请求
        Thread payThread = new Thread(payRunnable);
        // The request is sent from a new thread, the same pattern used for the Alipay call.
        payThread.start();
    }

}
