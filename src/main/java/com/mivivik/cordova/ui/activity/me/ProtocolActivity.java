/*
 * Fetches an agreement text from the server and shows it as HTML in a WebView. The optional "type"
 * intent extra selects the purchase agreement when present and the user agreement otherwise.
 * loadData checks the network, starts the spinner and runs netDate on a new thread. netDate sets
 * the title and sends the asynchronous GET, and its callbacks return to the UI thread to stop the
 * spinner and, on success, pass the "msg" field to showWeb.
 */
package com.mivivik.cordova.ui.activity.me;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolActivity extends BaseActivity {

    private WebView webView;
    private ImageView protocol_loading_img;
    private RotateAnimation rotateAnimation;
    private String type;
    private TextView xieyi_tv;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_protocol);
        // Any non-null value, even an empty one, selects the purchase agreement; only a missing
        // extra gives the user agreement.
        type=getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        xieyi_tv=(TextView) findViewById(R.id.xieyi_tv);
        findViewById(R.id.protocol_back).setOnClickListener(this);
        // The cast requires the animation resource to be a rotate animation; any other type throws
        // ClassCastException here.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        protocol_loading_img = (ImageView) findViewById(R.id.protocol_loading_img);

        webView = (WebView) findViewById(R.id.webView);

        loadData();
    }

    private void loadData() {
        // With no network the spinner is never started and nothing is requested; the page stays
        // blank, since loadData is only called from initView.
        if (!CommonUtils.isNetworkAvailable()) {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            protocol_loading_img.setAnimation(rotateAnimation);
            protocol_loading_img.setVisibility(View.VISIBLE);
            // The request setup runs off the UI thread, so every view change inside netDate goes
            // through CommonUtils.runOnUIThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    netDate();
                }
            }).start();
        }
    }


    private void netDate() {
        MyLog.e("applog", "用户协议 接口=http://api.appserver.example/user/agreement/v1/getAgreement");
        String neturl="";
        // Title and endpoint both follow type: non-null gives the purchase agreement, null gives
        // the user agreement.
        if (type!=null){
            CommonUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    xieyi_tv.setText("购买协议");
                }
            });
            neturl="http://api.appserver.example//user/agreement/v1/getshopAgreement";
        }else {
            neturl="http://api.appserver.example/user/agreement/v1/getAgreement";
            CommonUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    xieyi_tv.setText("用户协议");
                }
            });
        }
        // Sent without extra headers; the callback methods touch views only through runOnUIThread.
        HttpClient.requestGetAsyncNoHeader(neturl, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        protocol_loading_img.clearAnimation();
                        protocol_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success; the body is read on the callback thread, and
                // only parsing and view updates are posted to the UI thread.
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("applog", "用户协议 json=" + json);

                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // optString returns an empty string when "msg" is missing, so such
                                // a reply shows a blank page instead of failing.
                                String jsonpagehtml = jsonObject.optString("msg");

                                protocol_loading_img.clearAnimation();
                                protocol_loading_img.setVisibility(View.GONE);

                                showWeb(jsonpagehtml);

                            } catch (JSONException e) {
                                MyLog.e("applog", "走异常");
                                protocol_loading_img.clearAnimation();
                                protocol_loading_img.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            protocol_loading_img.clearAnimation();
                            protocol_loading_img.setVisibility(View.GONE);
                        }
                    });
                    MyLog.e("applog", "用户协议 response.code()=" + response.code());
                    // Closes the unread body so the connection is released.
                    response.body().close();
                }
            }
        });
    }

    /**
     * Loads the HTML string directly; with a null base URL, relative links and resources in the
     * markup resolve against about:blank.
     */
    private void showWeb(String webhtml) {
        webView.loadDataWithBaseURL(null, webhtml, "text/html", "utf-8", null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.protocol_back:
                finish();
                break;
        }
    }
}
