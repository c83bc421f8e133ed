/*
 * Collects free-text feedback and sends it to the server for the logged-in user. initView reads
 * the stored token and userId. Tapping send checks the length, then wraps userId, a fixed title
 * and the content into JSON. sendNet issues an asynchronous GET that carries this JSON as a
 * URL-encoded query parameter. A 200 reply closes the screen, while a failure or any other status
 * shows a toast and leaves the text in place for another try.
 */
package com.mivivik.cordova.ui.activity.me;

import android.view.View;
import android.widget.EditText;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity {
    private EditText my_feed_edit;
    private int userId;
    /**
     * Read once in initView and passed to HttpClient with each request rather than placed in the
     * URL.
     */
    private String token;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_feedback);
    }

    @Override
    protected void initView() {
        my_feed_edit=(EditText)findViewById(R.id.my_feed_edit);
        findViewById(R.id.my_feed_back).setOnClickListener(this);
        findViewById(R.id.send_feedback).setOnClickListener(this);
        // Both have defaults when nothing is stored, an empty token and userId 0; the casts assume
        // they were saved as a String and an int.
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.my_feed_back:
                finish();
                break;
            case R.id.send_feedback:
                String content= my_feed_edit.getText().toString();
                // Content of five characters or fewer is refused, so at least six are needed:
                // "hello" (5) is rejected and "hello!" (6) is sent.
                if(content.length()<=5){
                    TempSingleToast.showToast(App.getAppContext(),"请输入大于五个字的内容");
                }else{
                    JSONObject fedds=new JSONObject();
                    try {
                        fedds.put("userId",userId);
                        fedds.put("title","意见反馈");
                        fedds.put("content",content);
                        // The JSON text is passed as a plain string and URL-encoded inside
                        // sendNet.
                        sendNet(fedds.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }
    /**
     * 发送意见反馈
     */
    private void sendNet(String fedds) {
        // 日志中不输出token
        String logUrl = "https://api.app.example/user/userInfo/v1/feedBack?fedds=" + CommonUtils.encode(fedds) + "&userId=" + userId;
        MyLog.e("applog", "意见反馈 url=" + logUrl);
        // The URL that is logged is the same one that is requested, because the token is passed as
        // its own argument.
        HttpClient.requestGetAsync(logUrl, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The body is only logged, and any 200 counts as sent. string() also closes
                    // the body.
                    String json = response.body().string();
                    MyLog.e("applog", "意见反馈 json=" + json);
                    finish();
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                    MyLog.e("applog", "意见反馈 response.code()=" + response.code());
                    // Closing the response releases the connection on this path, where the body is
                    // never read.
                    response.close();
                }
            }
        });
    }
}
