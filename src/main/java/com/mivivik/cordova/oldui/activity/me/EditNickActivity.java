/*
 * Edits the user's nickname and returns it to the caller once a server check accepts it. initView
 * fills the field with the incoming "name" and attaches a text watcher that enables the finish
 * button only while the text passes CommonUtils.isUserName. Tapping finish shows a spinning image,
 * and checkNickName sends an asynchronous GET carrying the nickname. Its callbacks stop the
 * spinner and either return the text under "changeName" with result code 201 or show a toast. The
 * spinner image and its animation are fields shared between the click handler and those callbacks.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.view.ClearEditText;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNickActivity extends BaseActivity {

    private ClearEditText my_nick_edit;
    private TextView my_nick_hint;
    private ImageView setting_change_img;
    private RotateAnimation rotateAnimation;
    private TextView nick_finish;
    /**
     * Holds the text captured when finish is tapped; this is what the request body and the server
     * check use.
     */
    private String newName;
    /**
     * Read in initView from stored preferences, with 0 passed as the default.
     */
    private int userId;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_editnick);
    }

    @Override
    protected void initView() {
        String name =getIntent().getExtras().getString("name");
        my_nick_edit = (ClearEditText) findViewById(R.id.my_nick_edit);
       my_nick_hint = (TextView) findViewById(R.id.my_nick_hint);
        my_nick_edit.setText(name);
        setting_change_img = (ImageView) findViewById(R.id.setting_change_img);
        nick_finish= (TextView) findViewById(R.id.nick_finish);
        // The cast holds only if the anim resource's root is a rotate element; the animation is
        // attached to the image each time finish is tapped.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.rotate_refresh_drawable_default);
        // Hidden until a check is in flight, so the spinner shows only while waiting for the
        // server.
        setting_change_img.setVisibility(View.GONE);
        findViewById(R.id.my_nick_back).setOnClickListener(this);
        findViewById(R.id.nick_finish).setOnClickListener(this);
        // Added after the initial setText, so it reacts only to later edits.
        my_nick_edit.addTextChangedListener(new EditChangedListener());
        userId = (int) SharedPreUtils.get("userId", 0);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.my_nick_back:
                finish();
                break;
            case R.id.nick_finish:
                newName = my_nick_edit.getText().toString();
                // Empty text stops here with a toast, before the spinner starts or any request is
                // sent.
                if (TextUtils.isEmpty(my_nick_edit.getText().toString())){
                    ToastUtils.showToast("内容不能为空");
                    return;
                }
                setting_change_img.setAnimation(rotateAnimation);
                setting_change_img.setVisibility(View.VISIBLE);
                // The body nests name and userId under a "userInfo" key, e.g.
                // {"userInfo":{"name":"Ann","userId":7}}, and is passed to checkNickName as a
                // string along with the nickname.
                JSONObject userInfo = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", newName);
                    jsonObject.put("userId", userId);
                    userInfo.put("userInfo", jsonObject);
                    checkNickName(userInfo.toString(),newName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void checkNickName( String userInfo, String nick) {
        // The nickname goes into the userName query parameter, and the request is sent through
        // requestGetAsyncNoHeader.
        String url = "http://api.server.example/user/register/v1/verifyUserName?userName=" + nick;
        MyLog.e("haifeng", "用户名检测 url=" + url);
        HttpClient.requestGetAsyncNoHeader(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "用户名：onFailure ");
                // View and toast changes are posted through runOnUIThread here and in every branch
                // below.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        setting_change_img.clearAnimation();
                        setting_change_img.setVisibility(View.GONE);
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed; any other code closes the response and is reported as
                // a network error.
                if (response.code() == 200) {
                    // string() reads the whole body and closes it, so the body is read only once
                    // here.
                    String json = response.body().string();
                    MyLog.e("haifeng", "用户名： json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optBoolean yields false when "msg" is missing or cannot be read as a
                        // boolean, so such a reply is treated as a taken name.
                        Boolean isPermission = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isPermission) {
                                    MyLog.e("haifeng", "用户名：" + "允许修改");
                                    setting_change_img.clearAnimation();
                                    setting_change_img.setVisibility(View.GONE);
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // Returns the field's current text rather than newName, so the
                                    // caller receives the text as it stands when the reply
                                    // arrives.
                                    bundle.putString("changeName",my_nick_edit.getText().toString());
                                    intent.putExtras(bundle);
                                    // The caller reads 201 as a name change; the gender screen
                                    // uses 301.
                                    setResult(201,intent);
                                    finish();
                                } else {
                                    // A taken name keeps the screen open so the user can edit and
                                    // try again.
                                    ToastUtils.showToast("用户名已存在");
                                    setting_change_img.clearAnimation();
                                    setting_change_img.setVisibility(View.GONE);
                                    MyLog.e("haifeng", "用户名：" + "用户名已存在");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Unparseable JSON is reported with the same toast as a network failure.
                        MyLog.e("haifeng", "走异常");
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("网络连接出错，请重试");
                                setting_change_img.clearAnimation();
                                setting_change_img.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    // The unread body is closed here so the response is released.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("网络连接出错，请重试");
                            setting_change_img.clearAnimation();
                            setting_change_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }
    /**
     * Drives the finish button from the text: enabled and opaque black when the name passes,
     * disabled and faded (alpha 100 of 255, about 39%) otherwise.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before,
                                  int count) {
            // Reads the field instead of the charSequence argument; both hold the text after the
            // change.
            String currentText = my_nick_edit.getText().toString();
            // The hint and the button state are updated on every keystroke.
            if (CommonUtils.isUserName(currentText)){
                my_nick_hint.setText("昵称符合命名格式");
                nick_finish.setTextColor(Color.argb(255, 0, 0, 0));
                nick_finish.setEnabled(true);
            }else{
                my_nick_hint.setText("昵称仅支持2-10个中英文字符");
                nick_finish.setTextColor(Color.argb(100, 0, 0, 0));
                nick_finish.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
