/*
 * Lets the user write a comment and post it to the server. initView reads the target and reply
 * details from the intent extras and the stored token and user id, and the TextWatcher enables the
 * send button only while there is text and no post is in progress. A send tap checks the network,
 * sets the sending flag, builds the request JSON on a new thread and hands it to sendDiscuss,
 * which puts it in a GET query. The OkHttp callbacks move back to the UI thread to show a toast
 * and either finish with a result or re-enable the button.
 */
package com.mivivik.cordova.oldui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDiscussActivity extends BaseActivity {

    private TextView editnews_send;

    private EditText edit_news_tv;

    private int discussType;
    private int userId;
    private String comeId;
    private String token;
    /**
     * Set on a send tap and cleared on each error branch of the response callback; onTextChanged
     * reads it so that typing during a request cannot re-enable the button.
     */
    private boolean sending;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_editdiscuss);
    }


    /**
     * When false the comment is a reply, and pId, pUserId and hostId are added to the request
     * body; when true those three are read but never sent.
     */
    private boolean firstDiscuss;
    private int pId;
    private int pUserId;
    private int hostId;

    @Override
    protected void initView() {
        // getExtras() must not be null; a missing int key reads as 0, a missing string as null and
        // a missing boolean as false.
        discussType = getIntent().getExtras().getInt("discussType");
        MyLog.e("haifeng","编辑评论discussType="+discussType);
        comeId = getIntent().getExtras().getString("comeId");
        firstDiscuss = getIntent().getExtras().getBoolean("firstDiscuss");
        pId = getIntent().getExtras().getInt("pId");
        pUserId = getIntent().getExtras().getInt("pUserId");
        hostId = getIntent().getExtras().getInt("hostId");

        // With nothing stored, the token falls back to the given default string and userId to 0.
        token = (String) SharedPreUtils.get("Token","退出登录");
        userId = (Integer) SharedPreUtils.get("userId",0);

        editnews_send = (TextView) findViewById(R.id.editnews_send);
        edit_news_tv = (EditText) findViewById(R.id.edit_news_tv);

        edit_news_tv.addTextChangedListener(new EditChangedListener());

        // Starts disabled because the field is empty; the TextWatcher enables it once text is
        // typed.
        editnews_send.setEnabled(false);
        editnews_send.setOnClickListener(this);
        findViewById(R.id.editnews_back).setOnClickListener(this);//返回
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.editnews_back:
                finish();
                break;
            case R.id.editnews_send:
                if(!CommonUtils.isNetworkAvailable()){
                    ToastUtils.showToast("请检查您的网络");
                    return;
                }
                // Set before the thread starts, so edits made while the request is pending leave
                // the button disabled.
                sending = true;
                editnews_send.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("discussType",discussType);
                            jsonObject.put("comeId",comeId);
                            jsonObject.put("userId",userId);
                            // The text is encoded here, and sendDiscuss encodes the whole JSON
                            // string again, so the content passes through encode twice.
                            jsonObject.put("content",CommonUtils.encode(edit_news_tv.getText().toString()));
                            if(!firstDiscuss){
//                                评论他人
                                jsonObject.put("pId",pId);
                                jsonObject.put("pUserId",pUserId);
                                jsonObject.put("hostId",hostId);
                                MyLog.e("haifeng","评论他人");
                            }
                            MyLog.e("haifeng","评论"+jsonObject);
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
     * Sends the JSON string as the discuss query parameter, next to userId and token, with no
     * request headers; the call is asynchronous and returns at once.
     */
    private void sendDiscuss(String discuss) {
        String url = "https://api.example/discuss/v1/addDiscuss"+"?discuss="+ CommonUtils.encode(discuss)+"&userId="+userId+"&token="+token;
        // the token is left out of the log
        MyLog.e("haifeng","评论 url="+url.substring(0, url.lastIndexOf("&token=")));
        // The callbacks run off the UI thread, so each view change and toast below is posted
        // through runOnUIThread.
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        sending = false;
                        editnews_send.setEnabled(true);
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only an HTTP 200 body is read and parsed; any other status is treated as a
                // network error.
                if(response.code()==200){
                    // The body is read here on the callback thread rather than inside the UI
                    // runnable, because reading it is network I/O.
                    final String json = response.body().string();
                    MyLog.e("haifeng","评论：json="+json);
                    try {
                        // A body that is not valid JSON goes to the catch below, which re-enables
                        // the button and shows the failure toast.
                        final JSONObject jsonObject = new JSONObject(json);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // An HTTP 200 still carries an app-level code. 200 with msg true
                                // means posted, msg false means posting is refused, and 0 means
                                // the login expired. Any other code turns the button back on and
                                // says the comment failed.
                                int code = jsonObject.optInt("code");
                                if(code==200){
                                    boolean msg = jsonObject.optBoolean("msg");
                                    if(msg){
                                        ToastUtils.showToast("评论成功");
                                        // Result code 401 is what the calling screen receives once
                                        // the comment is posted.
                                        setResult(401);
                                        finish();
                                    }else{
                                        sending = false;
                                        editnews_send.setEnabled(true);
                                        ToastUtils.showToast("禁止发言中，请联系客服！");
                                    }
                                }else if(code==0){
                                    sending = false;
                                    editnews_send.setEnabled(true);
                                    ToastUtils.showToast("登录超时，请重新登录");
                                }else{
                                    sending = false;
                                    editnews_send.setEnabled(true);
                                    ToastUtils.showToast("评论失败");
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
                                ToastUtils.showToast("评论失败");
                            }
                        });
                    }
                }else{
                    MyLog.e("haifeng","评论：response.code()="+response.code());
                    // This branch never reads the body, so the response is closed here.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            sending = false;
                            editnews_send.setEnabled(true);
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    });
                }

            }
        });

    }



    /**
     * Keeps the send button's colour and enabled state in step with the field's text.
     */
    private class EditChangedListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // Greys out (alpha 100 of 255) and disables on every edit. onTextChanged then
            // re-enables it if text remains and no post is in flight.
            editnews_send.setTextColor(Color.argb(100, 0, 0, 0));
            editnews_send.setEnabled(false);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String currentText = edit_news_tv.getText().toString();
            // Only a truly empty field counts here; text of just spaces enables the button.
            if(TextUtils.isEmpty(currentText)){
                editnews_send.setTextColor(Color.argb(100, 0, 0, 0));
                editnews_send.setEnabled(false);
            }else{
                editnews_send.setTextColor(Color.argb(255, 0, 0, 0));
                // The text turns fully opaque but stays disabled while sending is true, for
                // example when a character is typed during a pending post.
                editnews_send.setEnabled(!sending);
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
