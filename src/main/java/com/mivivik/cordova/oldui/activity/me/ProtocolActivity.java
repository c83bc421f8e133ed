/*
 * Fetches an agreement's HTML from a server and shows it in a WebView, with a spinning image while
 * it loads. The "type" intent extra selects which agreement. initView finds the views and calls
 * loadData, which checks connectivity, starts the spinner and runs netDate on a new thread.
 * netDate sets the title and issues an asynchronous GET. The callback returns to the UI thread to
 * stop the spinner and, on success, passes the JSON "msg" field to showWeb.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolActivity extends BaseActivity {
    private TextView xieyi_tv;
    private WebView webView;
    private RotateAnimation rotateAnimation;
    private ImageView protocol_loading_img;
    private String type;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_protocol);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        findViewById(R.id.protocol_back).setOnClickListener(this);
        // The loaded animation is cast to RotateAnimation, so the anim resource must have a rotate
        // root element or this line throws ClassCastException.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                this, R.anim.rotate_refresh_drawable_default);
        protocol_loading_img = (ImageView) findViewById(R.id.protocol_loading_img);
        webView = (WebView) findViewById(R.id.webView);
        loadData();
    }

    /***
     * 获取用户协议
     */
    private void loadData() {
        // With no network the spinner is never shown, no request is made and netDate never runs,
        // so the title text is left unset.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            protocol_loading_img.setAnimation(rotateAnimation);
            protocol_loading_img.setVisibility(View.VISIBLE);
            // netDate runs off the UI thread, which is why every view change in it and in its HTTP
            // callback is posted through CommonUtils.runOnUIThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    netDate();
                }
            }).start();
        }
    }

    private void netDate() {
        String neturl = "";
        // Only null-ness is checked, so any value of the extra, even an empty string, selects the
        // purchase agreement.
        if (type != null) {//购买协议
            CommonUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    xieyi_tv.setText("购买协议");
                }
            });
            neturl = "http://api.agreements.example//user/agreement/v1/getshopAgreement";
        } else {//用户协议
            neturl = "http://api.agreements.example/user/agreement/v1/getAgreement";
            CommonUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    xieyi_tv.setText("用户协议");
                }
            });
        }

        // Both the failure and the response paths stop and hide the spinner. On success string()
        // consumes the response body; on other status codes the body is closed explicitly.
        HttpClient.requestGetAsyncNoHeader(neturl, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        protocol_loading_img.clearAnimation();
                        protocol_loading_img.setVisibility(View.GONE);
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body and can be called only once. It runs here on
                    // the callback thread, so the UI runnable receives only the finished text.
                    final String json = response.body().string();
                    MyLog.e("devtag", "用户协议 json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // optString returns an empty string when "msg" is absent, so a 200
                                // reply without that field shows a blank page instead of throwing.
                                String msg = jsonObject.optString("msg");
                                protocol_loading_img.clearAnimation();
                                protocol_loading_img.setVisibility(View.GONE);
                                showWeb(msg);
                            } catch (JSONException e) {
                                MyLog.e("devtag", "走异常");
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

                    MyLog.e("devtag", "用户协议 response.code()=" + response.code());
                    response.body().close();
                }
            }
        });

    }

    /***
     * 加载html网页
     *
     * @param htmlData
     */
    private void showWeb(String htmlData) {
        // With a null base URL the content is treated as about:blank, so relative links or
        // resources inside the agreement HTML do not resolve.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        // 设置适应Html5的一些方法
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onClickEvent(View v) {
        // Only the back view is registered for clicks in initView, so it is the only id handled
        // here.
        switch (v.getId()) {
            case R.id.protocol_back:
                this.finish();
                break;
            default:
                break;
        }

    }


}
