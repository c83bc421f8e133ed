/*
 * Shows the payment-failed screen, from which the user can retry payment for a stored order or go
 * back with a result code. Retry posts the order to the voucher endpoint. The reply either starts
 * Alipay's PayTask on a worker thread, whose result comes back through mHandler, or sends a WeChat
 * PayReq, whose result arrives as an EventBus WXPayResult in payResult. Each success path waits a
 * delay and then calls getpayStatus. That method opens UserpayResultActivity and finishes this
 * screen when the server answers with one specific msg value. A Ping++ result in onActivityResult
 * also leads to getpayStatus. EventBus registration is made in onCreate, restored in onResume if
 * dropped, and removed by payResult and onDestroy.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.userpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.alipay.AuthResult;
import com.mivivik.cordova.alipay.PayResult;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderdetailsActivity;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.wxapi.WXPayResult;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPayfailActivity extends Activity implements View.OnClickListener {

    private LinearLayout repeatpay_ll, back_ll;
    private int userId;
    private String token;
    /**
     * Comes from the "orderid" extra; while it is null, retry does nothing and no status query is
     * made.
     */
    private String orderid;
    private SweetAlertDialog dialog;
    /**
     * Sent to the server as payMethod; retry needs both this and orderid to be non-null.
     */
    private String payWayState;
    private IWXAPI iwxapi;
    /**
     * Chooses the result code set on back; only three values are recognised.
     */
    private String activityType;

    /**
     * Unregisters before handling the event, so a second WXPayResult is not delivered until
     * onResume registers again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(WXPayResult reqType) {
        MyLog.e("WXPAYDH", "支付失败回调" + reqType.getCode());
        if (EventBus.getDefault().isRegistered(this)) {
            MyLog.e("WXPAYDH", "支付失败回调-unregister");
            EventBus.getDefault().unregister(this);
        }
        // Code 0 shows success and queries the order status after 1000 ms (only if orderid is
        // set), -2 shows cancel, and any other code shows failure.
        switch (reqType.getCode()) {
            case 0:
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                if (orderid != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getpayStatus(orderid);
                        }
                    }, 1000);

                }
                break;
            case -2:
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("WXPAYDH", "支付失败OnDestroy-unregister");
        // Unregisters without the isRegistered check that payResult and onResume use.
        EventBus.getDefault().unregister(this);
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payrestltsfail);
        // Paired with removeActivity in onDestroy.
        ActivityManager.getAcitivityManager().addActivity(this);
        repeatpay_ll = (LinearLayout) findViewById(R.id.repeatpay_ll);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        // Falls back to 0 and an empty token when nothing is stored; both values go into the
        // voucher request.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        orderid = getIntent().getStringExtra("orderid");
        payWayState = getIntent().getStringExtra("payWayState");
        activityType = getIntent().getStringExtra("activityType");
        repeatpay_ll.setOnClickListener(this);
        back_ll.setOnClickListener(this);
        // This one loading dialog is shown on retry and dismissed by the voucher and status
        // callbacks.
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText("加载中...");
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.repeatpay_ll:
                // Serialises user id, order id and pay method with Gson into one JSON string,
                // which is sent as a single form field.
                if (orderid != null && payWayState != null) {
                    GeneratePayVoucher generatePayVoucher = new GeneratePayVoucher();
                    generatePayVoucher.setUserId(userId);
                    generatePayVoucher.setOrderId(orderid);
                    generatePayVoucher.setPayMethod(payWayState);
                    Gson gson = new Gson();
                    String orderPayVoucher = gson.toJson(generatePayVoucher);
                    dialog.show();
                    generatePayVoucher(orderPayVoucher);
                }

                break;
            case R.id.back_ll:
                // Maps buyNowData to result 2, shopCartDatas to 3 and OrderdetailsActivity to 4; a
                // null or other value leaves the screen open.
                if (activityType != null) {
                    if ("buyNowData".equals(activityType)) {
                        Intent intent = new Intent(this, ConfirmorderActivity.class);
                        setResult(2, intent);
                        finish();
                    } else if ("shopCartDatas".equals(activityType)) {
                        Intent intent = new Intent(this, ConfirmorderActivity.class);
                        setResult(3, intent);
                        finish();
                    } else if ("OrderdetailsActivity".equals(activityType)) {
                        Intent intent = new Intent(this, OrderdetailsActivity.class);
                        setResult(4, intent);
                        finish();
                    }
                }
                break;
        } //switch
    }  // onclick

    // 重新生成支付凭据
    public void generatePayVoucher(String orderPayVoucher) {
        // The token goes in the form body and again as the Access-Token header added in onBefore.
        OkGo.post("https://api.shop.example//aliwxpay/v1/generatePayVoucher").params("token", token)
                .params("userId", userId)
                .params("orderPayVoucher", orderPayVoucher)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Dismissed before parsing, so the dialog closes even when the reply
                            // is malformed.
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            // Read before the code check, so a reply without paymethod throws
                            // JSONException, which is only printed, and no payment starts.
                            String paymethod = jsonObject.getString("paymethod");
                            if (code == 200 && s != null && s != "") {
                                // For Alipay, msg is a string of order info passed to payV2; for
                                // WeChat it is a JSON object of PayReq fields.
                                if (paymethod.equals("alipay")) {
                                    String msg = jsonObject.getString("msg");
                                    final String info = msg.toString();
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask(UserPayfailActivity.this);
                                            // 调用支付接口，获取支付结果
                                            Map<String, String> result = alipay.payV2(info, true);

                                            Log.i("msp", result.toString());

                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            // Hands the result map to mHandler so that the toasts
                                            // and the status query run on the main thread.
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else if (paymethod.equals("wx")) {
                                    JSONObject msg = jsonObject.getJSONObject("msg");
                                    toWXPay(msg);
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
                        // Both requests in this file send the same fixed api-version and the
                        // app-wide access token.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK is handled; after it, the order status is queried after 3000 ms
                // whatever pay_result says, and the switch below acts on no case.
                String result = data.getExtras().getString("pay_result");

                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                //跳转结果显示页面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (orderid != null) {
                            getpayStatus(orderid);
                        }
                    }
                }, 3000);
                switch (result) {
                    case "success":
                        break;
                    case "cancel":
                        break;
                    case "fail":
                        break;
                    case "invalid":
                        break;
                    case "unknown":
                        break;
                }
            }
        }
    }

    // 查询订单支付状态
    private void getpayStatus(String orderId) {
        // The order id is URL-encoded; the user id is appended as a plain number.
        String url = "https://api.shop.example//order/v1/getpayStatus?orderId=" + CommonUtils.encode("" + orderId) + "&userId="
                + userId;

        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    JSONObject jsonobject = new JSONObject(s);
                    int code = jsonobject.getInt("code");
                    if (code == 200) {
                        // With code 200, msg 11 opens the result screen without an orderid extra,
                        // so that screen skips loading recommendations; any other msg shows a
                        // failure toast, and a non-200 code shows nothing.
                        if (jsonobject.getInt("msg") == 11) {
                            Intent intentResult = new Intent(UserPayfailActivity.this, UserpayResultActivity.class);
                            startActivity(intentResult);
                            finish();
                        } else {
                            RegexUtils.showToast(UserPayfailActivity.this, "支付失败");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog closes on a parse error as well.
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
     * The what values that handleMessage switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Toast.makeText(UserPayfailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //查询支付状态
                                if (orderid != null) {
                                    getpayStatus(orderid);
                                }
                            }
                        }, 1500);

                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(UserPayfailActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                            RegexUtils.showToast(UserPayfailActivity.this, "支付失败");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toast.makeText(UserPayfailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserPayfailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            // 其他值就可以判断为支付失败，或者系统返回的错误
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(UserPayfailActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(UserPayfailActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the screen can be left only through back_ll or a successful
        // status query; other keys return false without calling super.
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e("WXPAYDH", "支付失败OnResume");
        // Restores the registration that payResult drops on its first event.
        if (!EventBus.getDefault().isRegistered(this)) {
            MyLog.e("WXPAYDH", "支付失败OnResume-register");
            EventBus.getDefault().register(this);
        }
    }


    private void toWXPay(JSONObject json) {

        // A new IWXAPI is created on every call; if appid is missing, the error is printed and the
        // getString inside the runnable throws again, so nothing is sent.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        try {
            iwxapi.registerApp(json.getString("appid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copies seven reply keys into PayReq; any missing key aborts before sendReq, with the
        // exception only printed.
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
}
