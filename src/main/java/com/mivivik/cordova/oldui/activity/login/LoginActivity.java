/*
 * Runs the login screen, which offers two routes: a phone number that is handed to
 * AuthCodeActivity, or a WeChat, Weibo or QQ authorization through the Umeng share API. A social
 * button records loginType and starts OAuth. authListener then stores the platform's openId and
 * asks mAuthListener to fetch avatar, nickname and gender into fields. Once isThirdLogin is true,
 * the send button passes that social identity to AuthCodeActivity along with the phone number.
 * thirdLogin queries the server by loginType and openId and, on success, copies the returned
 * profile into App, SharedPreUtils, push and chat state. Child results 111 and 8 are turned into
 * result 401, and activity callbacks are forwarded to Umeng.
 */
package com.mivivik.cordova.oldui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.common.event.RedCircleEvent;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.me.ProtocolActivity;
import com.mivivik.cordova.oldui.bean.UserInfo;
import com.mivivik.cordova.utils.ChatUtils;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Phone number field; EditChangedListener re-validates it on every edit, and its text is
     * always sent as "mobile".
     */
    private EditText login_input_number;
    private TextView login_send_number;
    private ImageView login_tourist;
    private ImageView tuichu;
    private TextView login_protocol;
    /**
     * Platform user id from the authorization result: the "openid" key for WeChat and the "uid"
     * key for Weibo and QQ.
     */
    private String openId;
    /**
     * Filled only when mAuthListener's profile callback arrives; until then these stay null and
     * are forwarded as null by the send button.
     */
    private String headIcon;
    private String nickName;
    private String gender;
    private int userId;
    private LinearLayout mThirdLoginLayout;
    /**
     * 1 is WeChat, 2 is Weibo and 3 is QQ, set by the matching button before OAuth starts; the
     * phone-only path sends 4 in the bundle but never stores it here, so the field stays 0 until a
     * social button is pressed.
     */
    private int loginType;
    /**
     * Switches the send button between the plain phone bundle and the bundle that also carries
     * openId, profile fields and the platform loginType.
     */
    private boolean isThirdLogin = false;

    /**
     * Receives the result of doOauthVerify for whichever platform onClick chose; loginType, not
     * the platform argument, decides which map key becomes openId.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param data     用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            Toast.makeText(App.getAppContext(), "成功了", Toast.LENGTH_LONG).show();
            // Logs only the keys of the returned map, which helps when checking which id key a
            // platform supplies.
            Iterator<Map.Entry<String, String>> entries = data.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> me = entries.next();
                MyLog.e("haifeng", "第三方登录返回信息：" + me.getKey());
            }
            // Without a network connection the authorization data is dropped and nothing is
            // fetched, so isThirdLogin stays false.
            if (!CommonUtils.isNetworkAvailable()) {
                ToastUtils.showToast("网络连接出错，请重试");
            } else {
                // openId is written on this worker thread, and the profile request is posted back
                // to the UI thread afterwards.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a WeChat result containing both "openid" and "uid" stores the
                        // "openid" value; Weibo and QQ below use "uid" instead.
                        if (loginType == 1) {//微信
                            String id = data.get("openid");
                            String id2 = data.get("uid");

                            MyLog.e("haifeng", id + "WX成功了" + id2);
                            openId = data.get("openid");

                            // getThirdUserInfo changes view visibility and starts an SDK call tied
                            // to the activity, so it is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getThirdUserInfo();
                                }
                            });
                        } else if (loginType == 2) {//微博
                            MyLog.e("haifeng", "wb成功了");
                            openId = data.get("uid");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getThirdUserInfo();
                                }
                            });
                        } else if (loginType == 3) {//qq
                            MyLog.e("haifeng", "qq成功了");
                            Log.e("Main","data = " + data.keySet());
                            openId = data.get("uid");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getThirdUserInfo();
                                }
                            });
                        }
                        // Set once the matching branch has queued its UI work, so it can become
                        // true before the profile fields have arrived.
                        isThirdLogin = true;
                    }
                }).start();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MyLog.e("haifeng", "登录失败 platform=" + platform + ";action=" + action + ";Throwable=" + t);
            ToastUtils.showToast("网络连接出错，请重试");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MyLog.e("haifeng", "取消了");
        }
    };
    /**
     * Profile callback for getPlatformInfo; it reads the normalized keys "iconurl", "name" and
     * "gender" and only stores them, without starting any request.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
            Log.e("Main", "====================onComplete====================");
            headIcon = info.get("iconurl");
            Log.e("Main", "headIcon ===== " + headIcon);
            nickName = info.get("name");
            Log.e("Main", "nickName ===== " + nickName);
            gender = info.get("gender");
            Log.e("Main", "gender ===== " + gender);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Logged only; the profile fields keep their previous values, so a later send passes
            // nulls if none arrived.
            Log.e("Main", "====================onError====================" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e("Main", "====================onCancel====================");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up after setContentView, and the listeners below depend on those
        // references.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_login);
        login_input_number = (EditText) findViewById(R.id.login_input_number);
        login_send_number = (TextView) findViewById(R.id.login_send_number);
        login_tourist = (ImageView) findViewById(R.id.login_tourist);
        tuichu = (ImageView) findViewById(R.id.tuichu);
        login_protocol = (TextView) findViewById(R.id.login_protocol);
        mThirdLoginLayout = (LinearLayout) findViewById(R.id.ll_third_login_layout);

        // Adds an underline to the protocol text so it reads as a link.
        login_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The send button's enabled state is driven from here, so it reflects the phone number's
        // validity on every change.
        login_input_number.addTextChangedListener(new EditChangedListener());
        login_send_number.setOnClickListener(this);
        login_tourist.setOnClickListener(this);
        findViewById(R.id.tuichu).setOnClickListener(this);
        findViewById(R.id.login_protocol).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
        findViewById(R.id.weibo_login).setOnClickListener(this);

        //授权回复恢复UI调用
        UMShareAPI.get(this).fetchAuthResultWithBundle(this, savedInstanceState, new UMAuthListener() {
            // Only shows toasts for an authorization result recovered from savedInstanceState; it
            // does not set openId, loginType or isThirdLogin.
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Toast.makeText(getApplicationContext(), "onRestoreInstanceState Authorize succeed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(getApplicationContext(), "onRestoreInstanceState Authorize onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "onRestoreInstanceState Authorize onCancel", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initPlatforms() {
        boolean isauthQQ = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.QQ);
        boolean isauthWX = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);
        boolean isauthWB = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.SINA);
        MyLog.e("haifeng", "QQ登陆" + isauthQQ + "");
        MyLog.e("haifeng", "微信登陆" + isauthWX + "");
        MyLog.e("haifeng", "weib登陆" + isauthWB + "");
    }

    /**
     * @param v 点击事件
     */

    @Override
    public void onClick(View v) {
        // Each button id maps to one case, and ids that are not listed do nothing.
        switch (v.getId()) {
            // Both the close and the tourist buttons return result 1 and leave without logging in.
            case R.id.tuichu:
                this.setResult(1);
                finish();
                break;
            case R.id.login_tourist:

                setResult(1);
                finish();
                break;
            case R.id.login_protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            // The button is only enabled while the number passes CommonUtils.isMobilePhone, so
            // "mobile" below holds a number that check accepted.
            case R.id.login_send_number:
                //发送验证码
                Intent intent = new Intent(this, AuthCodeActivity.class);
                Bundle bundle = new Bundle();
                if (isThirdLogin) {//如果是第三方登录，必传openId，并且loginType字段要一并传递

                    // An empty "sms" value is sent with the social identity; the phone-only bundle
                    // omits this key entirely.
                    bundle.putString("sms", "");
                    bundle.putString("openId", openId);
                    bundle.putString("headIcon", headIcon);
                    bundle.putString("nickName", nickName);
                    bundle.putString("gender", gender);
                    // loginType travels as a String here, for example "3" after a QQ
                    // authorization.
                    bundle.putString("loginType", String.valueOf(loginType));
                } else {
                    // 4 marks a plain phone login with no openId or profile data.
                    bundle.putString("loginType", String.valueOf(4));
                }
                bundle.putString("mobile", login_input_number.getText().toString());
                intent.putExtras(bundle);
                // Request code 111 pairs with the check in onActivityResult that turns a child
                // result of 111 into result 401.
                startActivityForResult(intent,111);
                finish();
                break;
            case R.id.wx_login:
                // WeChat OAuth is only attempted when the client app is installed; otherwise
                // loginType keeps its previous value.
                if (CommonUtils.isWeixinAvilible(this)) {
                    this.loginType = 1;
                    UMShareAPI.get(this).isAuthorize(LoginActivity.this, SHARE_MEDIA.WEIXIN);
                    UMShareAPI.get(this).doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    //未安装微信
                    ToastUtils.showToast("请安装最新版微信应用");
                }
                break;
            case R.id.qq_login:
                // Same guard for QQ: without the client, a toast appears and no authorization
                // starts.
                if (CommonUtils.isQQClientAvailable(this)) {
                    this.loginType = 3;
                    boolean isauth3 = UMShareAPI.get(this).isAuthorize(LoginActivity.this, SHARE_MEDIA.QQ);
                    MyLog.e("haifeng", "点击了QQ" + isauth3 + "");
                    UMShareAPI.get(this).doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                } else {
                    //未安装QQ
                    ToastUtils.showToast("请安装最新版QQ应用");
                }
                break;
            case R.id.weibo_login:
                // Weibo has no installed-client check, so its authorization starts directly.
                this.loginType = 2;
                boolean isauth2 = UMShareAPI.get(this).isAuthorize(LoginActivity.this, SHARE_MEDIA.SINA);
                MyLog.e("haifeng", "点击了微博" + isauth2 + "");
                UMShareAPI.get(this).doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
                break;
        }
    }

    /**
     * The profile arguments are captured for the 404 branch, which saves them before handing off
     * to phone binding.
     */
    private void thirdLogin(final String headIcon, final String nickName, final String gender) {
        // Query parameters are loginType and the stored openId, both appended to the URL as they
        // are.
        String url = "http://api.shop.example/user/auth/v1/thirdLogin?loginType=" + loginType + "&openId=" + openId;
        MyLog.e("haifeng", "第三方登录 url=" + url);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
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
                // Only HTTP 200 bodies are parsed; any other status is logged, the response is
                // closed and a network-error toast is shown.
                if (response.code() == 200) {
                    // The body can be read only once, so it is taken into a String before parsing.
                    String json = response.body().string();
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        // optInt yields 0 when "code" is missing, which matches neither 404 nor
                        // 200, so nothing happens on screen.
                        final int code = jsonObject.optInt("code");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Here the profile goes into SharedPreUtils instead of the bundle,
                                // and loginType is put as an int rather than a String;
                                // AuthCodeActivity is started with request code 8.
                                if (code == 404) {//表示没有数据,去绑定手机号
                                    Intent intent = new Intent(LoginActivity.this, AuthCodeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("sms", "");
                                    bundle.putString("openId", openId);
                                    SharedPreUtils.put("headIcon", headIcon);
                                    SharedPreUtils.put("nickName", nickName);
                                    SharedPreUtils.put("gender", gender);
                                    bundle.putInt("loginType", loginType);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 8);
                                    finish();

                                }
                                // A 200 code means the platform account already has a user; the
                                // "userInfo" object is copied into App's shared UserInfo and then
                                // persisted.
                                if (code == 200) {

                                    String token = jsonObject.optString("token");
                                    JSONObject jsonObject2 = jsonObject.optJSONObject("userInfo");
                                    UserInfo userInfo = App.getUser_2();
                                    userId = jsonObject2.optInt("userId");
                                    userInfo.userId = userId;
                                    userInfo.gender = jsonObject2.optInt("gender");
                                    userInfo.name = jsonObject2.optString("name");
                                    userInfo.avatar = jsonObject2.optString("avatar");
                                    userInfo.phone = jsonObject2.optString("phone");
                                    userInfo.age = jsonObject2.optInt("age");
                                    userInfo.birthday = jsonObject2.optString("birthday");
                                    userInfo.email = jsonObject2.optString("email");
                                    userInfo.password = jsonObject2.optString("password");
                                    userInfo.backImg = jsonObject2.optString("backImg");
                                    userInfo.createdTime = jsonObject2.optString("createdTime");
                                    userInfo.lastLoginTime = jsonObject2.optString("lastLoginTime");
                                    userInfo.wechatId = jsonObject2.optString("wechatId");
                                    userInfo.weiboId = jsonObject2.optString("weiboId");
                                    userInfo.qqId = jsonObject2.optString("qqId");

                                    //更新消息数量并发送红点通知
                                    DotManager dotManager = new DotManager();
                                    // Unread discussion, order-message and like counts are handed
                                    // to DotManager before the RedCircleEvent tells listeners to
                                    // redraw their dots.
                                    dotManager.setConversationCount(jsonObject2.optInt("unReadDisCount"));
                                    dotManager.setOrderCount(jsonObject2.optInt("unReadOrderMsgCount"));
                                    dotManager.setThumbUpCount(jsonObject2.optInt("isDiscussLike"));
                                    EventBus.getDefault().post(new RedCircleEvent());

                                    // Token must be stored before getCouponCount runs, because
                                    // that method reads "Token" from SharedPreUtils for its
                                    // request.
                                    SharedPreUtils.put("thirdLogin", true);
                                    SharedPreUtils.put("Token", token);
                                    getCouponCount(userId);
                                    SharedPreUtils.put("userId", userInfo.userId);
                                    SharedPreUtils.put("name", userInfo.name);
                                    SharedPreUtils.put("gender", userInfo.gender);
                                    SharedPreUtils.put("avatar", userInfo.avatar);
                                    SharedPreUtils.put("phone", userInfo.phone);
                                    SharedPreUtils.put("age", userInfo.age);
                                    SharedPreUtils.put("birthday", userInfo.birthday);
                                    SharedPreUtils.put("email", userInfo.email);
                                    SharedPreUtils.put("password", userInfo.password);
                                    SharedPreUtils.put("backImg", userInfo.backImg);
                                    SharedPreUtils.put("createdTime", userInfo.createdTime);
                                    SharedPreUtils.put("lastLoginTime", userInfo.lastLoginTime);
                                    SharedPreUtils.put("wechatId", userInfo.wechatId);
                                    SharedPreUtils.put("weiboId", userInfo.weiboId);
                                    SharedPreUtils.put("qqId", userInfo.qqId);
                                    //购物车数量
                                    App.setBuyCartCount(jsonObject2.optInt("shopCartCont"));

                                    //发送消息通知更新我的模块用户信息
                                    EventBus.getDefault().post("refreshUserName");
                                    //设置极光推送别名
                                    JPushInterface.setAlias(App.getAppContext(), userInfo.userId + "", null);
                                    //登录聊天账号
                                    ChatUtils.getInstance().toChatLogin(LoginActivity.this, false, null);

                                    //第三方登录成功后，将极光注册ID提交到服务器
                                    OkGo.post("http://api.shop.example/user/push/savevoiptoken")
                                            .params("userId", userInfo.userId)
                                            .params("token", JPushInterface.getRegistrationID(App.getAppContext()))
                                            .execute(new StringCallback() {
                                                // The success body is ignored; the result and the
                                                // finish happen in onAfter.
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {

                                                }

                                                // Result 401 is set and the screen finished here,
                                                // after the registration-id upload completes, not on
                                                // the UI path that started it.
                                                @Override
                                                public void onAfter(String s, Exception e) {
                                                    super.onAfter(s, e);
                                                    setResult(401);
                                                    finish();
                                                }

                                                // Adds the API version and the current App token as
                                                // headers before the request is sent.
                                                @Override
                                                public void onBefore(BaseRequest request) {
                                                    super.onBefore(request);
                                                    request.headers("api-version", "2.6.0");
                                                    request.headers("Access-Token", App.getToken());
                                                }
                                            });
                                }
                            }

                        });
                    } catch (JSONException e) {
                        // A body that is not JSON shows the same network-error toast as a
                        // transport failure.
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("网络连接出错，请重试");
                            }
                        });
                    }

                } else {
                    // The body was not read on this path, so it is closed explicitly.
                    MyLog.e("haifeng", "第三方登录 response.code()=" + response.code());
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

    /**
     * Requests the coupon counts for userId, authorizing with the stored Token both as a form
     * field and, through onBefore, as a header.
     */
    private void getCouponCount(int userId) {
        OkGo.post("https://api.shop.example//shop/promo/v1/pushpromocoupon")
            .params("token", ((String) SharedPreUtils.get("Token", "")))
                .params("userId",userId)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The counts sit under "msg"; getInt throws when a key is missing, so a
                    // partial reply skips both events through the catch below.
                    JSONObject object = new JSONObject(s).getJSONObject("msg");
                    DotManager dotManager = new DotManager();
                    dotManager.setCouponCount(object.getInt("newDiscountsCouponCount"));//优惠券数量
                    dotManager.setWillInvalidCount(object.getInt("couponWillInvalid"));//即将过期数量
                    RedCircleEvent rcl = new RedCircleEvent();
                    // Type 19 announces new coupons and type 20 announces coupons close to
                    // expiring; each is a separate event carrying only its type.
                    rcl.setType(19);
                    EventBus.getDefault().post(rcl);//发送优惠券新增消息通知
                    RedCircleEvent rcl1 = new RedCircleEvent();
                    rcl1.setType(20);
                    EventBus.getDefault().post(rcl1);//发送优惠券即将失效
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });
    }


    /**
     * Only onTextChanged does any work; the other two callbacks are left empty.
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the field again rather than using s; both hold the same text at this point.
            String currentText = login_input_number.getText().toString();
            boolean flag = CommonUtils.isMobilePhone(currentText);

            // A valid number enables the button with the yellow background, and anything else
            // disables it and turns it grey, so an empty field leaves it disabled.
            if (flag) {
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

    /**
     * Both login routes report success to this activity's caller as 401: code 111 from the send
     * button and code 8 from the 404 binding branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 111 && resultCode == 111){
            this.setResult(401);
            finish();
        }

        if (requestCode == 8 && resultCode == 101) {
            this.setResult(401);
            finish();
        }
        // Every result is also passed to Umeng, so the QQ and other platform authorization
        // callbacks can reach their listeners.
        UMShareAPI.get(this).HandleQQError(this, requestCode, mAuthListener);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets Umeng save its pending authorization state, which fetchAuthResultWithBundle in
        // onCreate reads back.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Called from authListener on the UI thread once openId is known; it hides the social buttons,
     * which stops further platform choices on this screen.
     */
    private void getThirdUserInfo() {
        //隐藏第三方登录入口
        mThirdLoginLayout.setVisibility(View.INVISIBLE);
        //调取第三方得获取用户信息接口
        switch (loginType) {
            // Each case asks the same platform that was authorized for its profile, which is
            // delivered to mAuthListener; a loginType other than 1 to 3 fetches nothing.
            case 1://微信
                UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, mAuthListener);
                break;
            case 2://微博
                UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, mAuthListener);
                break;
            case 3://qq
                UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, mAuthListener);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng API held for this activity once the screen is destroyed.
        UMShareAPI.get(this).release();
    }
}
