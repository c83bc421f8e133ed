/*
 * Edits the user's nickname and returns it to the calling screen only after a server check accepts
 * it. initView pre-fills the box from the "name" extra and attaches a watcher that enables the
 * finish button only while CommonUtils.isUserName accepts the text. Tapping finish starts a
 * spinning image and calls checkNickName, which issues an asynchronous GET; its callbacks post
 * every view change through CommonUtils.runOnUIThread. On approval the activity sets result code
 * 201 with "changeName" and finishes, while any failure hides the spinner and shows a toast.
 */
package com.mivivik.cordova.ui.activity.me;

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

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.view.ClearEditText;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 修改昵称
 */
public class EditNickActivity extends BaseActivity {
    /**
     * Refresh image that spins while the name check is in flight; each outcome in checkNickName
     * clears and hides it.
     */
    private ImageView setting_change_img;
    private ClearEditText my_nick_edit;
    private TextView my_nick_hint,nick_finish;
    private RotateAnimation rotateAnimation;//旋转动画
    private int userId;//用户id
    /**
     * Text captured when finish is tapped and passed to checkNickName as the name to check.
     */
    private String newName;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_editnick);
    }

    @Override
    protected void initView() {
        Intent intent =getIntent();
        Bundle bundle =intent.getExtras();
        // Extras must be present, because getExtras() is used without a null check.
        String nick=bundle.getString("name");
        my_nick_edit=(ClearEditText)findViewById(R.id.my_nick_edit);
        my_nick_hint=(TextView)findViewById(R.id.my_nick_hint);
        // The text is set before the watcher is attached below, so this pre-fill does not run the
        // format check; the hint and finish button keep their layout state until the first edit.
        my_nick_edit.setText(nick);
        setting_change_img =(ImageView)findViewById(R.id.setting_change_img);//转
        nick_finish=(TextView)findViewById(R.id.nick_finish);
        // The cast requires the animation resource's root element to be a rotate; a set or another
        // type would throw ClassCastException.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        setting_change_img.setVisibility(View.GONE);
        findViewById(R.id.my_nick_back).setOnClickListener(this);
        findViewById(R.id.nick_finish).setOnClickListener(this);
        my_nick_edit.addTextChangedListener(new EditChangedListener());
        // Defaults to 0 when no userId is stored; the cast assumes the preference was saved as an
        // int.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.my_nick_back:
                finish();
                break;
            case R.id.nick_finish:
                newName =my_nick_edit.getText().toString();//获取输入框中的文字
                // Only an empty box is rejected here; the format rule is applied by the watcher,
                // which disables nick_finish.
                if(TextUtils.isEmpty(my_nick_edit.getText().toString())){
                    TempSingleToast.showToast(App.getAppContext(),"内容不能为空");
                }else{
                    //1.判断是否符合标准，不符合（提示是否注册）
                    setting_change_img.setAnimation(rotateAnimation);
                    // The spinner stays up until a callback in checkNickName clears the animation
                    // and hides the image.
                    setting_change_img.setVisibility(View.VISIBLE);
                    // The body is nested as {"userInfo":{"name":…,"userId":…}} and passed to
                    // checkNickName together with the raw name.
                    JSONObject userInfo=new JSONObject();
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("name",newName);
                        jsonObject.put("userId", userId);
                        userInfo.put("userInfo",jsonObject);
                        checkNickName(userInfo.toString(),newName);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    private void checkNickName(String userInfo,String nick) {
        // nick goes to the server as the userName query parameter.
        String url = "http://api.app.example/user/register/v1/verifyUserName?userName="+nick;
        MyLog.e("applog", "用户名检测 url=" + url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("applog","用户名：onFailure ");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        setting_change_img.clearAnimation();
                        setting_change_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads and closes the body, so only the non-200 branch has to close
                    // it explicitly.
                    String json = response.body().string();
                    MyLog.e("applog", "用户名： json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optBoolean returns false when "msg" is missing or cannot be read as a
                        // boolean, and such replies are treated as a taken name. For example,
                        // {"msg":true} approves and {"msg":"no"} rejects.
                        final Boolean isPermission = jsonObject.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isPermission){//允许修改
                                    MyLog.e("applog","用户名：允许修改");
                                    setting_change_img.clearAnimation();
                                    setting_change_img.setVisibility(View.GONE);
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The box is read again here rather than using nick, so the
                                    // result holds the text as it is when the reply arrives.
                                    bundle.putString("changeName",my_nick_edit.getText().toString());
                                    intent.putExtras(bundle);
                                    // 201 is the code the caller matches to read "changeName".
                                    setResult(201,intent);
                                    finish();
                                }else{
                                    TempSingleToast.showToast(App.getAppContext(), "用户名已存在");
                                    setting_change_img.clearAnimation();
                                    setting_change_img.setVisibility(View.GONE);
                                    MyLog.e("applog","用户名：用户名已存在");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Reached when the body is not valid JSON; the user sees the same message
                        // as for a network error.
                        MyLog.e("applog","走异常");
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                setting_change_img.clearAnimation();
                                setting_change_img.setVisibility(View.GONE);
                            }
                        });
                    }

                } else {
                    // The body is not read on this path, so it is closed here to release the
                    // connection.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            setting_change_img.clearAnimation();
                            setting_change_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }
    /**
     * 告诉文本框内容变化监听
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String currentText = my_nick_edit.getText().toString();
            // Valid text makes the finish label opaque black and enables it. Otherwise the label
            // drops to alpha 100 of 255 and is disabled, so a badly formed name cannot reach the
            // server check.
            if (CommonUtils.isUserName(currentText)) {
                my_nick_hint.setText("昵称符合命名格式");
                nick_finish.setTextColor(Color.argb(255, 0, 0, 0));
                nick_finish.setEnabled(true);
            } else {
                my_nick_hint.setText("昵称仅支持2-10个中英文字符");
                nick_finish.setTextColor(Color.argb(100, 0, 0, 0));
                nick_finish.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
