/*
 * Shows the shipping progress of one order. The order id comes from the intent and the user id
 * from shared preferences. When both are present, onCreate shows a loading dialog and sends a
 * tagged OkGo GET request. The JSON reply is parsed into SentData, and a code of 200 fills a
 * header TextView with the tracking number and carrier. The tracking entries are added to the list
 * that backs the RecyclerView adapter. onDestroy cancels the request by tag and closes the dialog.
 * ButterKnife binds the three views and the back click.
 */
package com.mivivik.cordova.ui.activity.shop.logistics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.ui.activity.shop.logistics.adapter.SentInfoAdapter;
import com.mivivik.cordova.ui.activity.shop.logistics.bean.SentData;
import com.mivivik.cordova.ui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.ConvertJson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SentDetail extends Activity {

    @BindView(R.id.asc_title_layout_btn_back)
    ImageView ascTitleLayoutBtnBack;
    @BindView(R.id.asd_title_order_sent_info)
    TextView asdTitleOrderSentInfo;
    @BindView(R.id.asd_sent_recycler_view)
    RecyclerView asdSentRecyclerView;
    /**
     * Taken from the orderId intent extra; it may be null, and then no request is made.
     */
    private String orderId;
    private int userId;
    private String token;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * This same list instance is given to SentInfoAdapter, so appending to it and calling
     * notifyDataSetChanged refreshes the RecyclerView.
     */
    private List<SentData.MsgBean.ShowapiResBodyBean.DataBean> data;
    private SentInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_detail);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderId");
        // The cast needs the stored value to be an Integer; 0, the default, means no user id is
        // stored.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        init();
        // With no user id or no order id, the screen stays empty and no dialog is created.
        if (userId != 0 && orderId != null) {
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText("加载中...");
            sweetAlertDialog.setCanceledOnTouchOutside(true);
            sweetAlertDialog.show();
            getOrderExpress(userId, orderId);
        }
    }

    private void init() {
        // The list must exist before the adapter is built, because the adapter receives this
        // reference.
        data = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        asdSentRecyclerView.setLayoutManager(layoutManager);
        adapter = new SentInfoAdapter(this, data);
        asdSentRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.asc_title_layout_btn_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled, so their callbacks do not update views
        // after destruction.
        OkGo.getInstance().cancelTag(this);
        // The dialog exists only when onCreate started a request, so it can be null here.
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    private void getOrderExpress(int userId, final String orderId) {
        // The order id is URL-encoded before it is appended; the user id is appended as a plain
        // integer.
        String httpUrlLogin = "https://api.shop.example//order/v1/getOrderExpress?userId=" + userId + "&orderId="
                + CommonUtils.encode(orderId + "");
        OkGo.get(httpUrlLogin)                    // 请求方式和请求url
                .tag(this)
                .execute(new AbsCallback<SentData>() {
                    @Override
                    public SentData convertSuccess(Response response) throws Exception {
                        String json = response.body().string();
                        SentData sentData = ConvertJson.fromJson(json, SentData.class);
                        return sentData;
                    }

                    @Override
                    public void onSuccess(SentData sentData, Call call, Response response) {
                        // Only a code of 200 with a non-null msg and response body updates the
                        // views; any other reply just closes the dialog below.
                        if (sentData.getCode() == 200) {
                            Gson gson = new Gson();
                            gson.toJson(sentData);
                            SentData.MsgBean msg = sentData.getMsg();
                            if (msg != null && msg.getShowapiResBody() != null) {
                                SentData.MsgBean.ShowapiResBodyBean showapiResBody =
                                        msg.getShowapiResBody();
                                String mailno = showapiResBody.getMailno();
                                String exptextname = showapiResBody.getExptextname();

                                if (showapiResBody.getData() != null) {
                                    // Entries are appended, not replaced. The request is sent once
                                    // per onCreate, so the list starts out empty.
                                    data.addAll(showapiResBody.getData());
                                }

                                // Builds two lines, tracking number and carrier, with each value
                                // shown in the grey color #424242.
                                Spanned orderInfo = Html.fromHtml("订单编号: <font color=#424242>" + mailno + "</font>" +
                                        "<br/>" + "快递承运方: <font color=#424242>" + exptextname + "</font");
                                asdTitleOrderSentInfo.setText(orderInfo);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        sweetAlertDialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        sweetAlertDialog.dismiss();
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
