/*
 * Lets the user type a comment and sends it to the discuss API, then closes with a result on
 * success. initView reads the target from the launching Intent: the type and id, plus pId and
 * pUserId when replying to another comment. It also reads the stored token and userId. A send
 * click builds a JSON body on a worker thread and hands it to sendDiscuss, which issues an
 * asynchronous GET and posts each outcome back to the UI thread. The sending flag and the send
 * button's enabled state are shared by the click handler, the HTTP callback and the text watcher,
 * so the button stays disabled while a request is in flight.
 */
package com.mivivik.cordova.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDiscussActivity extends BaseActivity {
    //用于拼接发送评论的JSON参数
    private int discussType;//评论类型(说说类型)
    private String comeId;//评论ID（说说ID/文章ID）
    private boolean firstDiscuss;//是否评论自己
    private int pId;//被评论者的id，如果是评论说说，文章则没有
    private int pUserId;//被评论者的userId，如果是评论说说，文章则没有
    /**
     * Read from SharedPreUtils in initView, defaulting to 0 when nothing is stored; sent both
     * inside the JSON body and as its own URL parameter.
     */
    private int userId;
    /**
     * Appended as the token URL parameter in sendDiscuss; when nothing is stored it takes the
     * default string given in initView.
     */
    private String token;
    private TextView editnews_send;
    private EditText edit_news_tv;
    private boolean sending;//评论是否正在发送

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_editdiscuss);
    }

    @Override
    protected void initView() {
        //获取评论需要传递的参数
        discussType = getIntent().getExtras().getInt("discussType");
        MyLog.e("dev", "编辑评论discussType=" + discussType);
        // Every extra is read through getIntent().getExtras(), so the launching Intent must carry
        // an extras bundle; a key that is absent yields 0, null or false.
        comeId = getIntent().getExtras().getString("comeId");
        // When this extra is absent it reads as false, which makes the send path include pId and
        // pUserId.
        firstDiscuss = getIntent().getExtras().getBoolean("firstDiscuss");
        pId = getIntent().getExtras().getInt("pId");
        pUserId = getIntent().getExtras().getInt("pUserId");
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "退出登录");
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        editnews_send = (TextView) findViewById(R.id.editnews_send);
        edit_news_tv = (EditText) findViewById(R.id.edit_news_tv);
        edit_news_tv.addTextChangedListener(new EditChangedListener());
        // The button starts disabled because the field starts empty; EditChangedListener enables
        // it once text is present.
        editnews_send.setEnabled(false);
        editnews_send.setOnClickListener(this);
        findViewById(R.id.editnews_back).setOnClickListener(this);
    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.editnews_back:
                finish();
                break;
            case R.id.editnews_send://发送评论
                // The network check runs before sending is set, so a tap while offline leaves the
                // button enabled and no request in flight.
                if (!CommonUtils.isNetworkAvailable()) {
                    TempSingleToast.showToast(App.getAppContext(), "请检查您的网络");
                    return;
                }
                // sending is set before the button is disabled so that a text edit during the
                // request cannot re-enable it; the failure paths in sendDiscuss clear it again,
                // while success finishes the activity.
                sending = true;
                editnews_send.setEnabled(false);
                // The JSON is built off the UI thread, and sendDiscuss is called from this worker
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("discussType", discussType);
                            jsonObject.put("comeId", comeId);
                            jsonObject.put("userId", userId);
                            // The content passes through CommonUtils.encode here, and the whole
                            // JSON string passes through it again in sendDiscuss.
                            jsonObject.put("content", CommonUtils.encode(edit_news_tv.getText().toString()));
                            // Top-level comments (firstDiscuss true) send only discussType,
                            // comeId, userId and content; replies also carry the parent comment's
                            // pId and pUserId.
                            if (!firstDiscuss) {//评论他人
                                jsonObject.put("pId", pId);
                                jsonObject.put("pUserId", pUserId);
                                MyLog.e("dev", "评论他人");
                            }
                            MyLog.e("dev", "评论" + jsonObject);
                            sendDiscuss(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * 发送评论
     *
     * @param discuss 评论内容
     */
    private void sendDiscuss(final String discuss) {
        // The JSON body travels as the discuss query parameter of a GET, followed by userId and
        // token. token must stay the last parameter, since the log line cuts the URL at the index
        // of "&token=".
        String url = "https://api.example/discuss/v1/addDiscuss?discuss=" + CommonUtils.encode(discuss) + "&userId=" + userId + "&token=" + token;
        // 日志中不输出token
        MyLog.e("dev", "评论 url=" + url.substring(0, url.indexOf("&token=")));
        // The request call returns at once and the outcome arrives in this callback; every UI
        // change inside it is posted through CommonUtils.runOnUIThread.
        HttpClient.requestGetAsyncNoHeader(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure re-arms the button so the user can retry with the same text
                // still in the field.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        sending = false;
                        editnews_send.setEnabled(true);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 bodies are read and parsed; the JSON's own code field then decides
                // the outcome.
                if (response.code() == 200) {
                    final String json = response.body().string();
                    MyLog.e("dev", "评论：json=" + json);
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = jsonObject.optInt("code");
                                // Success needs both code 200 and msg true; for example
                                // {"code":200,"msg":false} shows the failure toast and re-enables
                                // the button.
                                if (code == 200) {//请求成功，但是请求内容不确定报错未处理
                                    boolean msg = jsonObject.optBoolean("msg");
                                    if (msg) {
                                        TempSingleToast.showToast(App.getAppContext(), "评论成功");
                                        // Result code 401 is handed back to the launching activity
                                        // just before this one closes.
                                        setResult(401);
                                        finish();
                                    } else {
                                        sending = false;
                                        editnews_send.setEnabled(true);
                                        TempSingleToast.showToast(App.getAppContext(), "评论失败");
                                    }
                                } else if (code == 0) {//登录超时
                                    sending = false;
                                    editnews_send.setEnabled(true);
                                    TempSingleToast.showToast(App.getAppContext(), "登录超时，请重新登录");
                                } else {
                                    sending = false;
                                    editnews_send.setEnabled(true);
                                    TempSingleToast.showToast(App.getAppContext(), "评论失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                sending = false;
                                editnews_send.setEnabled(true);
                                TempSingleToast.showToast(App.getAppContext(), "评论失败");
                            }
                        });
                    }
                } else {
                    // On non-200 responses the body is closed without being read, which releases
                    // the connection.
                    response.body().close();
                    MyLog.e("dev", "评论：response.code()=" + response.code());
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            sending = false;
                            editnews_send.setEnabled(true);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

    /**
     * Keeps the send button's color and enabled state in step with the field. It is dimmed (alpha
     * 100) and disabled when empty, and opaque black when not; it is enabled only while sending is
     * false.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // The button is disabled before each edit, and onTextChanged then re-decides its state
            // from the text as it stands after the edit.
            editnews_send.setTextColor(Color.argb(100, 0, 0, 0));
            editnews_send.setEnabled(false);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String s1 = edit_news_tv.getText().toString();
            if (TextUtils.isEmpty(s1)) {
                editnews_send.setTextColor(Color.argb(100, 0, 0, 0));
                editnews_send.setEnabled(false);
            } else {
                editnews_send.setTextColor(Color.argb(255, 0, 0, 0));
                // Non-empty text still leaves the button disabled while a request is in flight.
                editnews_send.setEnabled(!sending);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }
}
