/*
 * Sends free-text feedback for the stored user and closes once the server answers with status 200.
 * initView loads the token and userId from preferences. onClickEvent checks the text length and
 * packs userId, a fixed title and the content into JSON. sendNet sends that JSON URL-encoded as a
 * query parameter in a GET that also receives the token. Failures and non-200 replies only show a
 * toast and leave the screen open.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.view.View;
import android.widget.EditText;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    private EditText my_feed_edit;
    private String token;
    private int userId;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_feedback);

    }

    @Override
    protected void initView() {
        my_feed_edit = (EditText) findViewById(R.id.my_feed_edit);
        findViewById(R.id.my_feed_back).setOnClickListener(this);
        findViewById(R.id.send_feedback).setOnClickListener(this);
        // Defaults of "" and 0 are passed for a user with no stored values; the token is handed to
        // requestGetAsync with every feedback request.
        token = (String) SharedPreUtils.get("Token", "");
        userId = (int) SharedPreUtils.get("userId", 0);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.my_feed_back:
                finish();
                break;
            case R.id.send_feedback:
                String content = my_feed_edit.getText().toString();
                // At least six characters are required: "abcde" has length 5 and is rejected,
                // while "abcdef" passes. Whitespace counts, since the text is not trimmed.
                if (content.length()<=5){
                    ToastUtils.showToast("请输入大于五个字的内容");
                    return;
                }
                JSONObject fedds = new JSONObject();
                try {
                    fedds.put("userId", userId);
                    fedds.put("title", "意见反馈");
                    fedds.put("content", content);
                    // If JSONException is thrown, the request is skipped and only a stack trace is
                    // printed.
                    sendNet(fedds.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void sendNet(String fedds) {
        // The JSON is URL-encoded through CommonUtils.encode, and userId is sent again as a
        // separate parameter.
        String url = "https://api.server.example/user/userInfo/v1/feedBack?fedds=" + CommonUtils.encode(fedds) + "&userId="
                + userId;
        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On success the body is read, which also closes it, and the activity finishes
                // without a result or a toast.
                if (response.code() == 200) {
                    response.body().string();
                    finish();
                } else {
                    // A non-200 reply is closed unread and shown as a network error.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }
}
