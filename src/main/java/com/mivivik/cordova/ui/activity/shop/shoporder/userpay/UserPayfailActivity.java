/*
 * Shows the payment-failed screen for one order and lets the user either retry payment or leave
 * with a result code for the caller. A retry serializes a GeneratePayVoucher holding the user id,
 * order id and pay method, posts it to the server, and passes the returned charge object to
 * Ping++, which opens its own payment screen. Its outcome comes back in onActivityResult, which
 * waits three seconds and then asks the server for the order's payment status. Status 11 opens
 * UserpayResultActivity and closes this screen. The activity is added to ActivityManager in
 * onCreate and removed in onDestroy.
 */
package com.mivivik.cordova.ui.activity.shop.shoporder.userpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.ui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.ui.activity.shop.shoporder.OrderdetailsActivity;
import com.mivivik.cordova.ui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.utils.RegexUtils;
import com.pingplusplus.android.Pingpp;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPayfailActivity extends Activity implements View.OnClickListener{
    private LinearLayout repeatpay_ll;
    private LinearLayout back_ll;
    /**
     * Read once in onCreate from shared preferences, falling back to 0 and an empty string when
     * nothing is stored; userId goes into the voucher body, the form fields and the status query.
     */
    private int userId;
    private String token;
    /**
     * orderid and payWayState come from the launching Intent, and a retry does nothing unless both
     * are non-null.
     */
    private String orderid;
    private String payWayState;
    private SweetAlertDialog dialog;
    /**
     * Picks which result code the back button hands to the caller; see the back_ll case in
     * onClick.
     */
    private String activityType;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payrestltsfail);
        ActivityManager.getAcitivityManager().addActivity(this);
        repeatpay_ll = findViewById(R.id.repeatpay_ll);
        back_ll=findViewById(R.id.back_ll);
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String)SharedPreUtils.get(App.getAppContext(), "Token", "");
        orderid=getIntent().getStringExtra("orderid");
        payWayState=getIntent().getStringExtra("payWayState");
        activityType=getIntent().getStringExtra("activityType");

        repeatpay_ll.setOnClickListener(this);
        back_ll.setOnClickListener(this);
        dialog=new SweetAlertDialog(this);
        // Created once and reused for every retry: shown when a retry starts, and dismissed on a
        // voucher failure or when the status query ends.
        dialog.setTitleText("加载中...");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.repeatpay_ll://重新支付
                if (orderid!=null&&payWayState!=null){
                    GeneratePayVoucher generatePayVoucher=new GeneratePayVoucher();
                    generatePayVoucher.setUserId(userId);
                    generatePayVoucher.setOrderId(orderid);
                    generatePayVoucher.setPayMethod(payWayState);
                    Gson gson=new Gson();
                    // The whole voucher travels as one JSON string in a single form field rather
                    // than as separate parameters.
                    String orderPayVoucher=gson.toJson(generatePayVoucher);
                    // Shown before the request so loading covers the voucher request, the payment
                    // screen and the status query; a successful voucher reply leaves it open.
                    dialog.show();
                    generatePayVoucher(orderPayVoucher);
                }
                break;
            case R.id.back_ll:
                // Each known activityType maps to one result code: buyNowData gives 2,
                // shopCartDatas gives 3 and OrderdetailsActivity gives 4. A null or any other
                // value does nothing, and the screen stays.
                if (activityType!=null){
                    if ("buyNowData".equals(activityType)){
                        Intent intent = new Intent(UserPayfailActivity.this, ConfirmorderActivity.class);
                        setResult(2, intent);
                        finish();
                    }else if ("shopCartDatas".equals(activityType)){
                        Intent intent = new Intent(UserPayfailActivity.this, ConfirmorderActivity.class);
                        setResult(3, intent);
                        finish();
                    }else if ("OrderdetailsActivity".equals(activityType)){
                        Intent intent = new Intent(UserPayfailActivity.this, OrderdetailsActivity.class);
                        setResult(4, intent);
                        finish();
                    }
                }
                break;
        }

    }

    /**
     * Sends token, userId and the voucher JSON as form fields; the Access-Token header is read
     * from App at send time in onBefore, separately from the stored token field.
     */
    public void generatePayVoucher(String orderPayVoucher){
        //连接服务器
        //创建订单支付凭证
        OkGo.post("https://api.shopapp.example//order/v1/generatePayVoucher")
                .params("token", token).params("userId", userId)
                .params("orderPayVoucher",orderPayVoucher)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            int code=jsonObject.getInt("code");
                            // Only code 200 counts. The msg object is passed unchanged as the
                            // charge string, and Ping++ reports back through onActivityResult with
                            // REQUEST_CODE_PAYMENT. The dialog is not dismissed here, because
                            // getpayStatus closes it later.
                            if (code==200){
                                JSONObject objectMsg=jsonObject.getJSONObject("msg");
                                Pingpp.createPayment(UserPayfailActivity.this, objectMsg.toString());
                            }else {
                                dialog.dismiss();
                                RegexUtils.showToast(UserPayfailActivity.this,"获取凭证失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            RegexUtils.showToast(UserPayfailActivity.this,"获取凭证失败");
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
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                //下面代码是查询支付结果
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                // The server status is checked three seconds after returning, and it alone decides
                // the next screen, since the pay_result cases below take no action. The Handler is
                // created on the main thread, so the query also starts there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (orderid!=null){
                            getpayStatus(orderid);
                        }
                    }
                },3000 ); //3000是毫秒
                switch (result){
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
    }

    /**
     * Asks the server for the order's payment state, with orderId URL-encoded and userId appended
     * as a number.
     */
    private void getpayStatus(String orderId){
        //查询订单支付状态
        String url="https://api.shopapp.example//order/v1/getpayStatus?orderId="+ CommonUtils.encode(""+orderId)+"&userId="+userId;
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonobject=new JSONObject(s);
                    int code=jsonobject.getInt("code");
                    if (code==200){
                        int msg=jsonobject.getInt("msg");//11 支付成功
                        // Status 11 opens the success screen and closes this one. Any other status
                        // shows a failure toast and keeps this screen, so the user can retry.
                        if (msg==11){
                            Intent intentResult=new Intent(UserPayfailActivity.this, UserpayResultActivity.class);
                            startActivity(intentResult);
                            finish();
                        }else {
                            RegexUtils.showToast(UserPayfailActivity.this,"支付失败");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after any parsed reply and after a parse error, so every completed
                // status query closes the loading dialog.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the system back button does not close
        // this screen; every other key returns false.
        return keyCode == KeyEvent.KEYCODE_BACK;


    }
}
