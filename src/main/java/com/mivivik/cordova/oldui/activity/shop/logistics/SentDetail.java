/*
 * Shows the tracking history of one order: a header with the tracking number and carrier, and a
 * list of tracking steps. onCreate binds views, reads the order id from the Intent and the user id
 * from shared preferences, and sets up the list. Only when both ids are present does it show a
 * loading dialog and fetch the tracking data. The response is parsed into SentData. On a 200 code
 * its steps are appended to the list the adapter shares, and the header is filled. Requests are
 * tagged with the activity so onDestroy can cancel any still running.
 */
package com.mivivik.cordova.oldui.activity.shop.logistics;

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
import com.mivivik.cordova.oldui.activity.shop.logistics.adapter.SentInfoAdapter;
import com.mivivik.cordova.oldui.activity.shop.logistics.bean.SentData;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.SharedPreUtils;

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
    private SentInfoAdapter adapter;
    private SweetAlertDialog sweetAlertDialog;
    private String orderId;
    private int userId;
    private String token;
    private List<SentData.MsgBean.ShowapiResBodyBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_detail);
        // Binding must come before init, which uses asdSentRecyclerView.
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderId");
        // 0 is the default when no user id is stored, and the check below then sends no request.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        init();
        if (userId != 0 && orderId != null) {
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText("加载中...");
            // The user can close the dialog by tapping outside it while the request runs.
            sweetAlertDialog.setCanceledOnTouchOutside(true);
            sweetAlertDialog.show();
            getOrderExpress(userId, orderId);
        }
    }

    private void init() {
        data = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        asdSentRecyclerView.setLayoutManager(layoutManager);
        // The adapter holds this same list object, so rows added to data later appear after
        // notifyDataSetChanged without passing a new list.
        adapter = new SentInfoAdapter(this, data);
        asdSentRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.asc_title_layout_btn_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by this tag keeps pending callbacks from touching the views of a destroyed
        // activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /*
     * 获取物流信息
     * */

    private void getOrderExpress(int userId, String orderId) {
        // Only orderId is encoded. userId goes into the query as it is.
        String url = "https://api.shop.example//order/v1/getOrderExpress?userId=" + userId + "&orderId=" + CommonUtils.encode(orderId + "");
        OkGo.get(url).tag(this).execute(new AbsCallback<SentData>() {
            @Override
            public SentData convertSuccess(Response response) throws Exception {
                // The body stream can be read only once, so it is turned into a string and parsed
                // here.
                String body = response.body().string();
                SentData sentData = ConvertJson.fromJson(body, SentData.class);
                return sentData;
            }

            @Override
            public void onSuccess(SentData sentData, Call call, Response response) {
                // Any other code leaves the list and header unchanged.
                if (sentData.getCode() == 200) {
                    Gson gson = new Gson();
                    String s = gson.toJson(sentData);
                    SentData.MsgBean msg = sentData.getMsg();
                    // A null msg or tracking body leaves the list empty, but the dialog is still dismissed.
                    if (msg != null && msg.getShowapiResBody() != null) {
                        SentData.MsgBean.ShowapiResBodyBean showapiResBody = msg.getShowapiResBody();
                        String mailno = showapiResBody.getMailno();
                        String exptextname = showapiResBody.getExptextname();
                        List<SentData.MsgBean.ShowapiResBodyBean.DataBean> data1 = showapiResBody.getData();
                        if (data1 != null) {
                            // Steps are appended, not replaced; the list starts empty in init and
                            // gets one batch per successful response.
                            data.addAll(data1);
                        }
                        // String concatenation prints a null mailno or exptextname as the text
                        // "null".
                        Spanned spanned = Html.fromHtml("物流编号: <font color=#424242>"+mailno+"</font><br/>"+"快递承运方: <font color=#424242>"+exptextname+"</font");
                        asdTitleOrderSentInfo.setText(spanned);
                        adapter.notifyDataSetChanged();
                    }
                    sweetAlertDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                sweetAlertDialog.dismiss();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Each request gets the api-version header and the access token from App just
                // before it is sent.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });
    }
}
