/*
 * Shows the stored user's nickname, gender, phone and cache size, and lets the user edit nickname
 * or gender, clear the cache, share the app, or log out. Nickname and gender edits go to
 * EditNickActivity or EditGenderActivity with request codes 102 and 103. onActivityResult wraps
 * the returned value with userId in a userInfo JSON object and hands it to changeInfo, which sends
 * an async GET with the token while a spinning image is shown. A successful reply writes name and
 * gender back to the views and preferences. An expired-login reply clears the session and opens
 * LoginActivity with request 155, whose return reloads initData. Logout clears the stored account
 * keys, revokes third-party authorization and finishes with result 401.
 */
package com.mivivik.cordova.ui.activity.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.DataCleanManager;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.view.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-设置
 */
public class MySettingActivity extends BaseActivity {
    private TextView set_nick;
    private TextView set_sex;
    private TextView set_mobile;
    private TextView memory_size;
    /**
     * Read from preferences in initData and sent with every profile update request.
     */
    private String token;
    /**
     * Included both in the userInfo payload and as a separate query parameter of the update URL.
     */
    private int userId;
    /**
     * Current nickname; it is replaced by the edit result and then again by the value the server
     * returns.
     */
    private String name;
    /**
     * 0 is shown as female and any other value as male; it follows the same replacement path as
     * name.
     */
    private int gender;
    private String avatar;
    /**
     * Rebuilt on each share tap; itemsOnClick and openShare dismiss the instance held here, so it
     * must be set before either runs.
     */
    private SharePopupWindow menuWindow;
    private String phone;
    /**
     * Attached to setting_change_img only while an update request is in flight.
     */
    private RotateAnimation rotateAnimation;
    private ImageView setting_change_img;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_my_setting);
    }

    @Override
    protected void initView() {
        set_nick = (TextView) findViewById(R.id.set_nick);
        set_sex = (TextView) findViewById(R.id.set_sex);
        set_mobile = (TextView) findViewById(R.id.set_mobile);
        memory_size = (TextView) findViewById(R.id.memory_size);
        setting_change_img = (ImageView) findViewById(R.id.setting_change_img);
        // Loaded once here and reused for every request; changeInfo reattaches it and each handled
        // reply clears it.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        // Hidden until changeInfo starts a request.
        setting_change_img.setVisibility(View.GONE);
        // Must run after the views above are found, because initData writes into them.
        initData();
        setViewListener();
    }

    //初始化数据
    private void initData() {
        // When this flag is true, the phone text is replaced by the third-party-login label below.
        boolean thirdLogin = (boolean) SharedPreUtils.get(App.getAppContext(), "thirdLogin", false);
        // Each value falls back to a default when the key is absent, for example after logout
        // removed it.
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "退出登录");//获取Token
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        name = (String) SharedPreUtils.get(App.getAppContext(), "name", "未登录");
        gender = (int) SharedPreUtils.get(App.getAppContext(), "gender", 0);
        avatar = (String) SharedPreUtils.get(App.getAppContext(), "avatar", "https://avatar-bucket.example/defaultImg.png");
        phone = (String) SharedPreUtils.get(App.getAppContext(), "phone", "第三方账号登录");
        set_nick.setText(name);
        set_mobile.setText(phone);
        // The third-party label wins even when a phone number is stored.
        if (thirdLogin) {
            set_mobile.setText("第三方账号登录");
        }
        // Only 0 maps to female; 1, 2 or any other number shows male.
        if (gender == 0) {
            set_sex.setText("女");
        } else {
            set_sex.setText("男");
        }
        // A failed size read is only logged, so the previous text stays; initData runs again after
        // a cache clear or a re-login to refresh this figure.
        try {
            String size = DataCleanManager.getTotalCacheSize(App.getAppContext());
            memory_size.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置点击事件监听
    private void setViewListener() {
        // Every id here routes to onClickEvent, which switches on the same ids.
        findViewById(R.id.my_set_back).setOnClickListener(this);
        findViewById(R.id.set_nick_layout).setOnClickListener(this);
        findViewById(R.id.set_sex_layout).setOnClickListener(this);
        findViewById(R.id.set_clean_layout).setOnClickListener(this);
        findViewById(R.id.set_share_layout).setOnClickListener(this);
        findViewById(R.id.set_log_out).setOnClickListener(this);

    }

    //设置点击事件
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.my_set_back:
                finish();
                break;
            case R.id.set_log_out://退出登录
                // show() is called before the window content is replaced, so the custom layout is
                // set on a dialog whose window already exists.
                final AlertDialog loginDialog = new AlertDialog.Builder(this).create();
                loginDialog.show();
                loginDialog.setCancelable(true);
                Window logoutWindow = loginDialog.getWindow();
                View layoutLogoutView = View.inflate(this, R.layout.layout_view_logout, null);
                logoutWindow.setContentView(layoutLogoutView);
                layoutLogoutView.findViewById(R.id.finish_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginDialog.dismiss();
                    }
                });
                layoutLogoutView.findViewById(R.id.finish_dialog_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //退出登录
                        SharedPreUtils.put(App.getAppContext(), "Token", "未登录");
                        // The token was overwritten just above rather than removed; each listed
                        // key is removed one by one, so any new account key saved at login must
                        // also be added here to be cleared on logout.
                        SharedPreUtils.remove(App.getAppContext(), "userId");
                        SharedPreUtils.remove(App.getAppContext(), "name");
                        SharedPreUtils.remove(App.getAppContext(), "gender");
                        SharedPreUtils.remove(App.getAppContext(), "avatar");
                        SharedPreUtils.remove(App.getAppContext(), "phone");
                        SharedPreUtils.remove(App.getAppContext(), "age");
                        SharedPreUtils.remove(App.getAppContext(), "birthday");
                        SharedPreUtils.remove(App.getAppContext(), "email");
                        SharedPreUtils.remove(App.getAppContext(), "password");
                        SharedPreUtils.remove(App.getAppContext(), "backImg");
                        SharedPreUtils.remove(App.getAppContext(), "createdTime");
                        SharedPreUtils.remove(App.getAppContext(), "lastLoginTime");
                        SharedPreUtils.remove(App.getAppContext(), "wechatId");
                        SharedPreUtils.remove(App.getAppContext(), "weiboId");
                        SharedPreUtils.remove(App.getAppContext(), "qqId");
                        SharedPreUtils.remove(App.getAppContext(), "thirdLogin");
                        // Authorization is revoked on WeChat, Weibo and QQ whatever login was
                        // used; authListener only logs completion, so logout goes on even if a
                        // revoke fails.
                        UMShareAPI.get(MySettingActivity.this).deleteOauth(MySettingActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        UMShareAPI.get(MySettingActivity.this).deleteOauth(MySettingActivity.this, SHARE_MEDIA.SINA, authListener);
                        UMShareAPI.get(MySettingActivity.this).deleteOauth(MySettingActivity.this, SHARE_MEDIA.QQ, authListener);
                        // Ends the signed-in analytics profile.
                        MobclickAgent.onProfileSignOff();
                        loginDialog.dismiss();
                        // Result 401 tells the opening screen that the account changed; a
                        // successful profile update sets the same code.
                        setResult(401);//设置返回码
                        finish();
                    }
                });
                break;
            case R.id.set_nick_layout:
                //修改昵称
                Intent nickIntent = new Intent(this, EditNickActivity.class);
                // The current name is passed so the editor can show it; the reply arrives in
                // onActivityResult under request 102 with result 201.
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                nickIntent.putExtras(bundle);
                startActivityForResult(nickIntent, 102);
                break;
            case R.id.set_sex_layout:
                //修改性别
                Intent sexIntent = new Intent(this, EditGenderActivity.class);
                // Same pattern as the nickname: request 103, and onActivityResult expects result
                // 301.
                Bundle bundle1 = new Bundle();
                bundle1.putInt("gender", gender);
                sexIntent.putExtras(bundle1);
                startActivityForResult(sexIntent, 103);
                break;
            case R.id.set_clean_layout://清除缓存
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.show();
                dialog.setCancelable(true);
                Window window1 = dialog.getWindow();
                View layoutView1 = View.inflate(this, R.layout.layout_view_clearcache, null);
                window1.setContentView(layoutView1);
                layoutView1.findViewById(R.id.finish_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                layoutView1.findViewById(R.id.finish_dialog_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing is followed by initData so the size label shows the new,
                        // smaller figure.
                        DataCleanManager.clearAllCache(App.getAppContext());
                        initData();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.set_share_layout:
                // A new popup is built on every tap; its buttons are handled by itemsOnClick.
                menuWindow = new SharePopupWindow(this, itemsOnClick, R.layout.layout_view_share);
                // 显示窗口
                menuWindow.showAtLocation(findViewById(R.id.mysetting),
                        Gravity.CENTER | Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
        }
    }

    //第三方账号退出登录
    UMAuthListener authListener = new UMAuthListener() {

        // Only completion is logged; errors and cancels are ignored.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            MyLog.e("devtag", "第三方账号退出");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    //点击分享
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Each platform button calls openShare, which also closes the popup.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    MyLog.e("devtag", "调用分享");
                    openShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.btn_wxmom:
                    openShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.btn_sina:
                    openShare(SHARE_MEDIA.SINA);
                    break;
                case R.id.btn_qq:
                    openShare(SHARE_MEDIA.QQ);
                    break;
                case R.id.cancel_share:
                    menuWindow.dismiss();
                default:
                    break;
            }
        }
    };


    //开启分享
    private void openShare(SHARE_MEDIA Plat) {
        // Shares a fixed title, text and download page to the chosen platform; the outcome is
        // reported through umShareListener.
        new ShareAction(this).setPlatform(Plat)
                .withTitle("Ping²屏方")
                .withText("每一个画面都是你的欲望")
                .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.mivivik.cordova")
                .setCallback(umShareListener)
                .share();
        // The popup closes as soon as the share is started, before any result arrives.
        menuWindow.dismiss();
    }


    //分享参数
    private UMShareListener umShareListener = new UMShareListener() {
        // Each outcome shows a toast naming the platform, for example "QQ 分享成功啦" on success.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(MySettingActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MySettingActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MySettingActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    //activity 回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK so that share and auth flows returning through an activity
        // result can deliver their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 155 is the login screen opened when the server reports an expired login; reloading picks
        // up the new account data.
        if (requestCode == 155) {
            Log.e("devtag", "超时后重新登陆");
            initData();
        }
        Log.d("result", "onActivityResult");
        // Both branches reuse these two objects; a call matches at most one branch because the
        // request codes differ.
        JSONObject object = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // For name "Tom" and userId 7 the payload becomes {"userInfo":{"name":"Tom","userId":7}}.
        if (requestCode == 102 && resultCode == 201) { //修改名字
            // Result 201 must carry the new nickname under "changeName"; name is updated locally
            // before the server confirms.
            name = data.getExtras().getString("changeName");
            try {
                jsonObject.put("name", name);
                jsonObject.put("userId", userId);
                object.put("userInfo", jsonObject);
                changeInfo(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 103 && resultCode == 301) { //修改性别
            // Bundle.getInt returns 0 if "changeGender" is missing, which would be sent as female.
            gender = data.getExtras().getInt("changeGender");
            try {
                jsonObject.put("gender", gender);
                jsonObject.put("userId", userId);
                object.put("userInfo", jsonObject);
                changeInfo(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the JSON payload to the update endpoint and reflects the reply in the UI; callbacks
     * run off the main thread, so each view change goes through CommonUtils.runOnUIThread.
     */
    private void changeInfo(String info) {
        setting_change_img.setAnimation(rotateAnimation);
        setting_change_img.setVisibility(View.VISIBLE);
        // The JSON is encoded with CommonUtils.encode before being placed in the query string, and
        // the token goes to HttpClient separately.
        String editInfoUrl = "https://api.app-service.example/user/userInfo/v1/updateUserInfo?editInfo=" + CommonUtils.encode(info)
                + "&userId=" + userId;
        // 日志中不输出token
        MyLog.e("devtag", "修改用户信息url==" + editInfoUrl);
        HttpClient.requestGetAsync(editInfoUrl, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("devtag", "修改用户信息：onFailure ");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        setting_change_img.clearAnimation();
                        setting_change_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "服务连接失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 reply is parsed; any other status closes the body and hides the
                // spinner without a message.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("devtag", "修改用户信息：json=" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        // The msg field is either the text "false", meaning the login has expired,
                        // or an object holding the updated profile.
                        String msg = object.optString("msg").toString();
                        MyLog.e("devtag", "msg==" + msg);
                        if (msg.equals("false")) {
                            MyLog.e("devtag", "登录过时");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    TempSingleToast.showToast(App.getAppContext(), "登录过时，请重新登录");
                                    // Only userId and the token are reset here, unlike the full
                                    // logout; LoginActivity returns under request 155, which
                                    // reloads initData.
                                    SharedPreUtils.remove(App.getAppContext(), "userId");
                                    SharedPreUtils.put(App.getAppContext(), "Token", "未登录");
                                    setting_change_img.clearAnimation();
                                    setting_change_img.setVisibility(View.GONE);
                                    startActivityForResult(new Intent(MySettingActivity.this, LoginActivity.class), 155);
                                }
                            });
                        } else {
                            // name and gender are taken from the server reply, so the server's
                            // values replace the locally edited ones.
                            JSONObject msgObject = object.optJSONObject("msg");
                            name = msgObject.optString("name");
                            gender = msgObject.optInt("gender");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    set_nick.setText(name);
                                    if (gender == 0) {
                                        set_sex.setText("女");
                                    } else {
                                        set_sex.setText("男");
                                    }
                                    // Same result code as logout, so the caller refreshes its
                                    // profile display.
                                    setResult(401);
                                    SharedPreUtils.put(App.getAppContext(), "name", name);
                                    SharedPreUtils.put(App.getAppContext(), "gender", gender);
                                    setting_change_img.clearAnimation();
                                    setting_change_img.setVisibility(View.GONE);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                setting_change_img.clearAnimation();
                                setting_change_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(), "服务连接失败");
                            }
                        });
                    }

                } else {
                    // The body is never read on this path, so it is closed here to release the
                    // connection.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            setting_change_img.clearAnimation();
                            setting_change_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

}
