/*
 * Runs the SMS verification step of phone login. On open it requests a code for the phone number
 * from the intent, and a successful reply starts a 60-second countdown. The countdown runs as a
 * chain of delayed handler messages that keep the resend button disabled until it ends. Submitting
 * sends the typed code: a 200 reply stores the user in the app's shared UserInfo and in
 * SharedPreUtils, then finishes with result 111. A 404 reply opens RegisterActivity, and a 211
 * result from it is passed on as 111. Network callbacks route their view changes through
 * CommonUtils.runOnUIThread.
 */
package com.mivivik.cordova.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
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
import com.mivivik.cordova.ui.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submit and resend buttons each disable themselves when tapped; the request outcome or the
 * countdown re-enables them, so at most one request of each kind is in flight from taps.
 */
public class AuthCodeActivity extends BaseActivity {
    private EditText authcode_input_number;
    private TextView auth_code_send_number;//登录/注册
    /**
     * auth_code_timer shows the remaining seconds; auth_code_timer_but is the resend button whose
     * text switches between the countdown suffix and the retry prompt.
     */
    private TextView auth_code_timer, auth_code_timer_but;
    private ImageView login_loading_img;//等待的动画


    private String mobile;


    private RotateAnimation rotateAnimation;

    // 计时器开始
    int secondsLeft = 60;

    /**
     * Countdown driver: each message 0 lowers secondsLeft by one and posts the next one a second
     * later. Starting from 60, the first message shows 59, the sixtieth shows 0, and the
     * sixty-first takes the zero branch about 60 s after the start.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Zero state: enables resend, hides the number, clears the input and greys the
                    // submit button; the same reset is repeated in sendSMS when offline.
                    if (secondsLeft == 0) {
                        auth_code_timer_but.setEnabled(true);
                        auth_code_timer_but.setText("重新获取验证码");

                        auth_code_timer.setVisibility(View.GONE);
                        // Clearing the text also fires EditChangedListener, which disables and
                        // greys the submit button as well.
                        authcode_input_number.setText("");
                        auth_code_send_number.setEnabled(false);
                        auth_code_send_number.setBackgroundResource(R.drawable.img_background_butt_grey);
                        auth_code_send_number.setTextColor(getResources().getColor(R.color.white));

                        // Restored so the next successful sendSMS starts a full 60-second run
                        // again.
                        secondsLeft = 60;
                        mHandler.removeMessages(0);
                    } else {
                        secondsLeft--;
                        // The next tick is queued before the labels are updated; this
                        // self-scheduling is what keeps the countdown going.
                        mHandler.sendEmptyMessageDelayed(0, 1000);

                        auth_code_timer.setText("" + secondsLeft);

                        auth_code_timer_but.setText("秒后重新接收验证码");
                        auth_code_timer_but.setEnabled(false);
                        auth_code_timer.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    // 计时器结束


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_authcode);
    }

    @Override
    protected void initView() {

        // The launching intent must carry extras with "mobile"; it is used for both the SMS
        // request and the login request.
        mobile = this.getIntent().getExtras().getString("mobile");


        authcode_input_number = (EditText) findViewById(R.id.authcode_input_number);
        auth_code_send_number = (TextView) findViewById(R.id.auth_code_send_number);
        auth_code_timer = (TextView) findViewById(R.id.auth_code_timer);
        auth_code_timer_but = (TextView) findViewById(R.id.auth_code_timer_but);
        // Resend stays off until the countdown reaches zero or the SMS request fails.
        auth_code_timer_but.setEnabled(false);

        login_loading_img = (ImageView) findViewById(R.id.login_loading_img);

        // The animation resource must have a rotate root, or this cast fails.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);


        authcode_input_number.addTextChangedListener(new EditChangedListener());
        auth_code_send_number.setOnClickListener(this);
        auth_code_timer_but.setOnClickListener(this);
        findViewById(R.id.auth_code_back).setOnClickListener(this);

        // The first code is requested as soon as the screen opens, without a tap.
        sendSMS(mobile);

    }

    @Override
    protected void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.auth_code_send_number:

                // Offline check happens before the submit button is disabled, so in that case the
                // button stays usable.
                if (!CommonUtils.isNetworkAvailable()) {
                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                } else {

                    // Disabled until a login callback re-enables it or the activity finishes,
                    // which blocks duplicate submissions.
                    auth_code_send_number.setEnabled(false);

                    login_loading_img.setAnimation(rotateAnimation);
                    login_loading_img.setVisibility(View.VISIBLE);

                    // Reads the typed code and calls login from a new thread; login itself issues
                    // an asynchronous request.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            login(authcode_input_number.getText().toString());
                        }
                    }).start();
                }

                break;
            case R.id.auth_code_timer_but:

                // Disabled here; sendSMS re-enables it on failure, and the countdown does so on
                // success.
                auth_code_timer_but.setEnabled(false);

                sendSMS(mobile);

                break;
            case R.id.auth_code_back:

                finish();

                break;
        }
    }


    /**
     * Shows the spinner, then either resets to the retry state when offline or sends the GET
     * request. Only an HTTP 200 whose body parses as a JSON object starts the countdown; the
     * content of the JSON is not checked. Every other outcome hides the spinner, shows the
     * network-error toast and re-enables resend.
     */
    private void sendSMS(String mobile) {

        login_loading_img.setAnimation(rotateAnimation);
        login_loading_img.setVisibility(View.VISIBLE);

        // Offline path restores the same view state as the countdown's zero branch and returns
        // before any request.
        if (!CommonUtils.isNetworkAvailable()) {
            login_loading_img.clearAnimation();
            login_loading_img.setVisibility(View.GONE);
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");

            auth_code_timer_but.setEnabled(true);
            auth_code_timer_but.setText("重新获取验证码");

            auth_code_timer.setVisibility(View.GONE);
            authcode_input_number.setText("");
            auth_code_send_number.setEnabled(false);
            auth_code_send_number.setBackgroundResource(R.drawable.img_background_butt_grey);
            auth_code_send_number.setTextColor(getResources().getColor(R.color.white));

            return;
        }

        // The phone number is appended to the query string as given.
        String url = "https://api.service.example/user/auth/v1/sendAuthSMS?phoneNum=" + mobile;
        MyLog.e("appdebug", "发送短信 url=" + url);

        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        login_loading_img.clearAnimation();
                        login_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");

                        auth_code_timer_but.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status other than 200 is treated like a network failure.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("appdebug", "短信 json=" + json);

                    try {
                        JSONObject jo = new JSONObject(json);
                        jo.optString("msg");


                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {

                                // Sending message 0 starts the countdown in mHandler.
                                mHandler.sendEmptyMessage(0);

                                login_loading_img.clearAnimation();
                                login_loading_img.setVisibility(View.GONE);
                            }
                        });


                    } catch (JSONException e) {
                        MyLog.e("appdebug", "走异常");
                        // views may only be touched on the UI thread
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                login_loading_img.clearAnimation();
                                login_loading_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                auth_code_timer_but.setEnabled(true);
                            }
                        });
                        e.printStackTrace();
                    }
                } else {
                    MyLog.e("appdebug", "response.code()有误");
                    // The body is not read in this branch, so the response is closed here.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            login_loading_img.clearAnimation();
                            login_loading_img.setVisibility(View.GONE);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");

                            auth_code_timer_but.setEnabled(true);
                        }
                    });
                }
            }
        });
    }


    /**
     * 登录
     */
    private void login(final String sms) {
        // Logs in with the phone number plus the typed code and branches on the "code" field of
        // the JSON reply. 200 stores the user and finishes, 404 opens registration, 401 reports a
        // wrong code, and anything else reports a network error. HTTP failures, non-200 statuses
        // and JSON parse errors each hide the spinner and re-enable submit.
        String url = "https://api.service.example/user/auth/v1/mobileLogin?phoneNum=" + mobile + "&code=" + sms;
        MyLog.e("appdebug", "手机号登录 phoneNum=" + mobile);

        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        login_loading_img.clearAnimation();
                        login_loading_img.setVisibility(View.GONE);
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        auth_code_send_number.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json;
                    try {
                        // A body read failure is routed to onFailure so it gets the same spinner
                        // reset, toast and re-enabled submit.
                        json = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    MyLog.e("appdebug", "手机号登陆 json received");

                    try {
                        JSONObject jo = new JSONObject(json);
                        // optInt gives 0 when "code" is absent or not a number, so such a reply
                        // falls to the final else branch and shows the network-error toast.
                        int code = jo.optInt("code");

                        // 404 means no account exists for this number, so the user is sent to
                        // registration with the number and code already entered.
                        if (code == 404) {
                            MyLog.e("appdebug", "请求的资源不存在,跳转注册");

                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {

                                    login_loading_img.clearAnimation();
                                    login_loading_img.setVisibility(View.GONE);
                                    auth_code_send_number.setEnabled(true);

                                    // RegisterActivity gets the phone number, the SMS code, an
                                    // empty openId and loginType 0. Request code 112 is matched in
                                    // onActivityResult.
                                    Intent intent = new Intent(AuthCodeActivity.this, RegisterActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mobile", mobile);
                                    bundle.putString("sms", sms);
                                    bundle.putString("openId", "");
                                    bundle.putInt("loginType", 0);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 112);
                                }
                            });


                        } else if (code == 200) {
                            MyLog.e("appdebug", "登录成功");
                            String token = jo.optString("token");

                            JSONObject userInfo = jo.optJSONObject("userInfo");


                            // The app-wide UserInfo instance is updated in place from the
                            // callback, before the UI-thread block runs.
                            UserInfo user2 = App.getAppInstance().getUser_2();

                            // Missing numeric fields read as 0 and missing string fields as empty
                            // strings, because opt* getters are used.
                            user2.userId = userInfo.optInt("userId");
                            user2.gender = userInfo.optInt("gender");
                            user2.name = userInfo.optString("name");
                            user2.avatar = userInfo.optString("avatar");
                            user2.phone = userInfo.optString("phone");
                            user2.age = userInfo.optInt("age");
                            user2.birthday = userInfo.optString("birthday");
                            user2.email = userInfo.optString("email");
                            user2.password = userInfo.optString("password");
                            user2.backImg = userInfo.optString("backImg");
                            user2.createdTime = userInfo.optString("createdTime");
                            user2.lastLoginTime = userInfo.optString("lastLoginTime");
                            user2.wechatId = userInfo.optString("wechatId");
                            user2.weiboId = userInfo.optString("weiboId");
                            user2.qqId = userInfo.optString("qqId");

                            // The token and each user field are persisted under their own key, so
                            // they remain available after this screen is gone.
                            SharedPreUtils.put(App.getAppContext(), "Token", token);
                            SharedPreUtils.put(App.getAppContext(), "userId", user2.userId);
                            SharedPreUtils.put(App.getAppContext(), "name", user2.name);
                            SharedPreUtils.put(App.getAppContext(), "gender", user2.gender);
                            SharedPreUtils.put(App.getAppContext(), "avatar", user2.avatar);
                            SharedPreUtils.put(App.getAppContext(), "phone", user2.phone);
                            SharedPreUtils.put(App.getAppContext(), "age", user2.age);
                            SharedPreUtils.put(App.getAppContext(), "birthday", user2.birthday);
                            SharedPreUtils.put(App.getAppContext(), "email", user2.email);
                            SharedPreUtils.put(App.getAppContext(), "password", user2.password);
                            SharedPreUtils.put(App.getAppContext(), "backImg", user2.backImg);
                            SharedPreUtils.put(App.getAppContext(), "createdTime", user2.createdTime);
                            SharedPreUtils.put(App.getAppContext(), "lastLoginTime", user2.lastLoginTime);
                            SharedPreUtils.put(App.getAppContext(), "wechatId", user2.wechatId);
                            SharedPreUtils.put(App.getAppContext(), "weiboId", user2.weiboId);
                            SharedPreUtils.put(App.getAppContext(), "qqId", user2.qqId);

                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Records the sign-in for analytics, reading userId back from
                                    // preferences with 0 as the default.
                                    MobclickAgent.onProfileSignIn("手机号登陆", String.valueOf(SharedPreUtils.get(App.getAppContext(), "userId", 0)));

                                    login_loading_img.clearAnimation();
                                    login_loading_img.setVisibility(View.GONE);

                                    // Result 111 is the same code this activity passes on in
                                    // onActivityResult after registration.
                                    setResult(111);
                                    finish();

                                }
                            });
                        } else if (code == 401) {

                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    login_loading_img.clearAnimation();
                                    login_loading_img.setVisibility(View.GONE);
                                    TempSingleToast.showToast(App.getAppContext(), "验证码有误");
                                    auth_code_send_number.setEnabled(true);
                                }
                            });
                        } else {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    login_loading_img.clearAnimation();
                                    login_loading_img.setVisibility(View.GONE);
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                    auth_code_send_number.setEnabled(true);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                login_loading_img.clearAnimation();
                                login_loading_img.setVisibility(View.GONE);
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                auth_code_send_number.setEnabled(true);
                            }
                        });
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 HTTP status: the body is never read, so the response is closed
                    // before the error UI is shown.
                    response.close();

                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            login_loading_img.clearAnimation();
                            login_loading_img.setVisibility(View.GONE);
                            auth_code_send_number.setEnabled(true);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                }
            }
        });
    }


    /**
     * Enables the yellow submit button only while CommonUtils.isCount accepts the current text,
     * reading it from the EditText rather than from s; otherwise submit is disabled and grey.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            String sn = authcode_input_number.getText().toString();

            if (CommonUtils.isCount(sn)) {
                auth_code_send_number.setEnabled(true);
                auth_code_send_number.setBackgroundResource(R.drawable.img_background_butt_yellow);
            } else {
                auth_code_send_number.setEnabled(false);
                auth_code_send_number.setBackgroundResource(R.drawable.img_background_butt_grey);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a 211 result from the registration opened with request code 112 completes this
        // screen, passed on as result 111. Any other result leaves the user here to retry.
        if (requestCode == 112 && resultCode == 211) {
            setResult(111);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so no tick updates views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
