/*
 * Lets a user sign in by phone number, by WeChat, QQ or Sina Weibo through the Umeng share SDK, or
 * skip in as a guest. A text watcher enables the phone button only while the typed text passes the
 * mobile-number check. Tapping a third-party button records loginType and starts Umeng OAuth.
 * authListener then passes the platform's id to thirdLogin, whose server reply either opens
 * RegisterActivity (code 404) or fills the user info, saves it to preferences and finishes with
 * result 401. onActivityResult turns successful child screens into that same 401 result, and it
 * must forward every result to Umeng so the OAuth callbacks can fire.
 */
package com.mivivik.cordova.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.me.ProtocolActivity;
import com.mivivik.cordova.ui.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText login_input_number;
    private TextView login_send_number;
    private TextView login_tourist;
    private ImageView mobile_loading_img;
    private RotateAnimation rotateAnimation;
    /**
     * Platform selector shared by the click handler, authListener's worker thread, thirdLogin's
     * URL and the analytics labels: 1 is WeChat, 2 is Weibo, 3 is QQ. It is written just before
     * OAuth starts and is never reset, so a later click overwrites it.
     */
    private int loginType;
    /**
     * Set from the server's userInfo on a successful third-party login, and used as the analytics
     * account id.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_login);
        // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // first, or the colour is not drawn.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.grey));
        }
        login_input_number = (EditText) findViewById(R.id.login_input_number);
        login_send_number = (TextView) findViewById(R.id.login_send_number);
        login_tourist = (TextView) findViewById(R.id.login_tourist);
        mobile_loading_img = (ImageView) findViewById(R.id.mobile_loading_img);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        // From the first edit on, the watcher alone decides whether the send button is enabled.
        // Until then it keeps its layout state.
        login_input_number.addTextChangedListener(new EditChangedListener());
        login_send_number.setOnClickListener(this);
        login_tourist.setOnClickListener(this);
        findViewById(R.id.login_protocol).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
        findViewById(R.id.weibo_login).setOnClickListener(this);
        //友盟，恢复shareAPI的授权回调
        UMShareAPI.get(this).fetchAuthResultWithBundle(this, savedInstanceState, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Toast.makeText(LoginActivity.this.getApplicationContext(), "onRestoreInstanceState Authorize succeed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(LoginActivity.this.getApplicationContext(), "onRestoreInstanceState Authorize onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(LoginActivity.this.getApplicationContext(), "onRestoreInstanceState Authorize onCancel", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queries Umeng for each platform's authorization state and only logs the three booleans. It
     * changes no field.
     */
    private void initPlatforms() {
        boolean isauthQQ = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.QQ);
        boolean isauthWX = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);
        boolean isauthWB = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.SINA);
        MyLog.e("devtag", "QQ登陆" + isauthQQ);
        MyLog.e("devtag", "微信登陆" + isauthWX);
        MyLog.e("devtag", "weib登陆" + isauthWB);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Result code 1 lets the caller tell a guest exit apart from a real login, which
            // returns 401.
            case R.id.login_tourist:
                setResult(1);
                finish();
                break;
            case R.id.login_send_number:
                // The watcher only enables this button for a number that passes isMobilePhone, so
                // the raw text is sent without further checks. Request code 111 is matched in
                // onActivityResult.
                Intent intent = new Intent(this, AuthCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mobile", login_input_number.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 111);
                break;
            case R.id.login_protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            case R.id.wx_login:
                // WeChat OAuth needs the client installed. When the check fails, loginType keeps
                // its previous value and only a toast appears.
                if (CommonUtils.isWeixinAvilible(this)) {
                    loginType = 1;
                    boolean isauth = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);
                    MyLog.e("devtag", "点击了weixin" + isauth);
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    TempSingleToast.showToast(App.getAppContext(), "请安装最新版微信应用");
                }
                break;
            case R.id.qq_login:
                // Same client check as WeChat, but for QQ. On success loginType becomes 3.
                if (CommonUtils.isQQClientAvailable(this)) {
                    loginType = 3;
                    boolean isauth = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.QQ);
                    MyLog.e("devtag", "点击了QQ" + isauth);
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
                } else {
                    TempSingleToast.showToast(App.getAppContext(), "请安装最新版QQ应用");
                }
                break;
            case R.id.weibo_login:
                // Weibo has no install check here, so a tap always starts OAuth with loginType 2.
                loginType = 2;
                boolean isauth = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.SINA);
                MyLog.e("devtag", "点击了微博" + isauth);
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, authListener);
                break;
        }
    }

    /**
     * Requests an SMS code for the number. On HTTP 200 it restores the button, hides the spinner
     * and opens AuthCodeActivity with the same number, whatever the JSON says. A network failure
     * or non-200 status restores the same UI and shows an error toast. The OkHttp callbacks run
     * off the main thread, so every view change is posted through runOnUIThread.
     */
    private void sendSMS(final String number) {
        String url = "https://api.app.example/user/auth/v1/sendAuthSMS?phoneNum=" + number;
        MyLog.e("devtag", "发送短信 url=" + url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        mobile_loading_img.clearAnimation();
                        mobile_loading_img.setVisibility(View.GONE);
                        login_send_number.setEnabled(true);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // body().string() reads and closes the body, so it can be read only once.
                    String json = response.body().string();
                    MyLog.e("devtag", "短信 json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String msg = jsonObject.optString("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                login_send_number.setEnabled(true);
                                mobile_loading_img.clearAnimation();
                                mobile_loading_img.setVisibility(View.GONE);
                                Intent intent = new Intent(LoginActivity.this, AuthCodeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("mobile", number);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 111);
                            }
                        });
                    } catch (JSONException e) {
                        MyLog.e("devtag", "走异常");
                        e.printStackTrace();
                    }
                } else {
                    MyLog.e("devtag", "response.code()有误");
                    CommonUtils.runOnUIThread(new Runnable() {

                        @Override
                        public void run() {
                            mobile_loading_img.clearAnimation();
                            mobile_loading_img.setVisibility(View.GONE);
                            login_send_number.setEnabled(true);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });

                }
            }
        });
    }

    //微信，微博，QQ
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(App.getAppContext(), "成功了", Toast.LENGTH_LONG).show();
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> me = iterator.next();
                MyLog.e("devtag", "第三方登录返回信息：" + me.getKey());

            }
            if (!CommonUtils.isNetworkAvailable()) {
                TempSingleToast.showToast(App.getAppContext(),
                        "网络连接出错，请重试");
                return;
            }
            // The per-platform id lookup runs on a new thread. thirdLogin then does its own
            // callback-based request, and every UI change goes back through runOnUIThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // WeChat sends its id under "openid", while Weibo and QQ use "uid". If that
                    // key is absent, get returns null and string concatenation puts the text
                    // "null" into the URL.
                    if (loginType == 1) {
                        String wxId = data.get("openid");
                        String wx = data.get("uid");
                        MyLog.e("devtag", wxId + "WX成功了" + wx);
                        thirdLogin(data.get("openid"));
                    } else if (loginType == 2) {
                        MyLog.e("devtag", "wb成功了");
                        thirdLogin(data.get("uid"));
                    } else if (loginType == 3) {
                        MyLog.e("devtag", "qq成功了");
                        thirdLogin(data.get("uid"));
                    }
                }
            }).start();

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MyLog.e("devtag", "登录失败 platform=" + platform + ";action=" + action + ";Throwable=" + t);
            TempSingleToast.showToast(App.getAppContext(),
                    "网络连接出错，请重试");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MyLog.e("devtag", "取消了");
        }
    };


    /**
     * The JSON "code" field, not the HTTP status, decides the result. For example, HTTP 200 with
     * code 404 opens registration, and HTTP 200 with code 200 completes login. Any other code does
     * nothing visible, and the user stays on this screen.
     */
    private void thirdLogin(final String openId) {
        String url = "http://api.app.example/user/auth/v1/thirdLogin?loginType=" + loginType + "&openId=" + openId;
        MyLog.e("devtag", "第三方登录 url=" + url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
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
                    String json = response.body().string();
                    MyLog.e("devtag", "第三方登录 json received");
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        // optInt returns 0 when "code" is missing, so that reply matches neither
                        // branch below.
                        final int code = jsonObject.optInt("code");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // 404：该第三方账号尚未注册，转到注册页
                                if (code == 404) {
                                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mobile", "");
                                    bundle.putString("sms", "");
                                    bundle.putString("openId", openId);
                                    bundle.putInt("loginType", loginType);
                                    intent.putExtras(bundle);
                                    LoginActivity.this.startActivityForResult(intent, 8);
                                }
                                if (code == 200) {
                                    String token = jsonObject.optString("token");
                                    JSONObject userInfoJson = jsonObject.optJSONObject("userInfo");
                                    // The fields are written onto the object returned by getUser_2
                                    // and are then copied into preferences below.
                                    UserInfo userInfo = App.getAppInstance().getUser_2();
                                    // Kept in the field as well as in userInfo, because the
                                    // analytics calls below use it. If "userInfo" is missing,
                                    // optJSONObject returns null and this call throws.
                                    userId = userInfoJson.optInt("userId");
                                    userInfo.userId = userId;
                                    userInfo.gender = userInfoJson.optInt("gender");
                                    userInfo.name = userInfoJson.optString("name");
                                    userInfo.avatar = userInfoJson.optString("avatar");
                                    userInfo.phone = userInfoJson.optString("phone");
                                    userInfo.age = userInfoJson.optInt("age");
                                    userInfo.birthday = userInfoJson.optString("birthday");
                                    userInfo.email = userInfoJson.optString("email");
                                    userInfo.password = userInfoJson.optString("password");
                                    userInfo.backImg = userInfoJson.optString("backImg");
                                    userInfo.createdTime = userInfoJson.optString("createdTime");
                                    userInfo.lastLoginTime = userInfoJson.optString("lastLoginTime");
                                    userInfo.wechatId = userInfoJson.optString("wechatId");
                                    userInfo.weiboId = userInfoJson.optString("weiboId");
                                    userInfo.qqId = userInfoJson.optString("qqId");
                                    // "thirdLogin" = true marks how the session started. The other
                                    // keys mirror the userInfo fields one to one.
                                    SharedPreUtils.put(App.getAppContext(), "thirdLogin", true);
                                    SharedPreUtils.put(App.getAppContext(), "Token", token);
                                    SharedPreUtils.put(App.getAppContext(), "userId", userInfo.userId);
                                    SharedPreUtils.put(App.getAppContext(), "name", userInfo.name);
                                    SharedPreUtils.put(App.getAppContext(), "gender", userInfo.gender);
                                    SharedPreUtils.put(App.getAppContext(), "avatar", userInfo.avatar);
                                    SharedPreUtils.put(App.getAppContext(), "phone", userInfo.phone);
                                    SharedPreUtils.put(App.getAppContext(), "age", userInfo.age);
                                    SharedPreUtils.put(App.getAppContext(), "birthday", userInfo.birthday);
                                    SharedPreUtils.put(App.getAppContext(), "email", userInfo.email);
                                    SharedPreUtils.put(App.getAppContext(), "password", userInfo.password);
                                    SharedPreUtils.put(App.getAppContext(), "backImg", userInfo.backImg);
                                    SharedPreUtils.put(App.getAppContext(), "createdTime", userInfo.createdTime);
                                    SharedPreUtils.put(App.getAppContext(), "lastLoginTime", userInfo.lastLoginTime);
                                    SharedPreUtils.put(App.getAppContext(), "wechatId", userInfo.wechatId);
                                    SharedPreUtils.put(App.getAppContext(), "weiboId", userInfo.weiboId);
                                    SharedPreUtils.put(App.getAppContext(), "qqId", userInfo.qqId);
                                    //友盟统计
                                    if(loginType==1){
                                        MobclickAgent.onProfileSignIn("微信登陆",String.valueOf(userId));
                                    }else if(loginType==2){
                                        MobclickAgent.onProfileSignIn("微博登陆",String.valueOf(userId));
                                    }else if(loginType==3){
                                        MobclickAgent.onProfileSignIn("QQ登陆",String.valueOf(userId));
                                    }
                                    // 401 is the success result. The phone and registration paths
                                    // in onActivityResult return the same code.
                                    setResult(401);
                                    finish();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            }
                        });
                    }
                } else {
                    // The body is never read on this path, so it is closed explicitly. On the 200
                    // path, string() has already closed it.
                    MyLog.e("devtag", "第三方登录 response.code()=" + response.code());
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }

    /**
     * Re-validates the number on every change. This keeps the send button's enabled state and
     * background in step with the input.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the EditText rather than s; both hold the same text. Deleting one digit from a
            // valid number disables the button and turns it grey.
            String currentText = login_input_number.getText().toString();
            if (CommonUtils.isMobilePhone(currentText)) {
                login_send_number.setEnabled(true);
                login_send_number.setBackgroundResource(R.drawable.img_background_butt_yellow);
            } else {
                login_send_number.setEnabled(false);
                login_send_number.setBackgroundResource(R.drawable.img_background_butt_grey);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AuthCodeActivity reports a finished phone login with 111 on request 111. Request 111 can
        // come from the send button or from sendSMS.
        if (requestCode == 111 && resultCode == 111) {
            MyLog.e("devtag", "手机登录成功");
            setResult(401);
            finish();
        }
        // RegisterActivity reports a finished registration with 101 on request 8, which the 404
        // branch of thirdLogin opened.
        if (requestCode == 8 && resultCode == 101) {
            setResult(401);
            finish();
        }
        //友盟，注意回调
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Umeng's pending authorization state is saved here, and fetchAuthResultWithBundle in
        // onCreate restores it after recreation.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
