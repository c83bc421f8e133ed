/*
 * Runs the last step of sign-up after a phone-code or third-party sign-in: the user picks a
 * nickname, a gender and optionally an avatar, and the account is then created on the server. A
 * tap on enter builds a JSON payload on a worker thread. checkNickName asks the server whether the
 * name is free, and only then does regist or thirdrRegist send that payload. On success the
 * returned token and profile are written to SharedPreUtils and XingquActivity is started with
 * request code 1102, whose result closes this screen. Avatar choice goes through the popup, camera
 * or gallery, onActivityResult and editAvatar; the upload's answer lands in msg, and the payload
 * carries it only if the upload finished before enter was tapped.
 */
package com.mivivik.cordova.oldui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.common.event.RedCircleEvent;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.activity.xingqu.XingquActivity;
import com.mivivik.cordova.oldui.bean.UserInfo;
import com.mivivik.cordova.oldui.view.SelectPicPopupWindow;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views register this activity as their click listener in initView, and the taps are handled in
 * the onClickEvent override below, switched on view id.
 */
public class RegisterActivity extends BaseActivity {
    private EditText regist_input_nick;
    private RoundedImageView regist_head_img;
    private ImageView regist_sex_man, regist_sex_women;
    private TextView regist_enter, regist_hint;
    /**
     * Filled from the launching intent's extras in initView; sms is turned into a number for the
     * phone payload, and openId identifies the third-party account.
     */
    private String mobile, sms, openId;
    /**
     * 0 selects the phone path; 1, 2 and 3 choose which id key userInfo gets in the third-party
     * payload; any other value still takes the third-party path but fills no id key.
     */
    private int loginType;
    private String avatar;
    /**
     * 1 when the man option is chosen, 0 for the woman option; sent unchanged as userInfo.gender.
     */
    private int gender;
    /**
     * Camera target file and its file Uri, created lazily by getOutputPhoto; request code 100
     * decodes the photo from outPutPhoto's path.
     */
    private File outPutPhoto;
    private Uri photoUri;
    private ImageView regist_loading_img;
    private RotateAnimation rotateAnimation;
    /**
     * Identifier sent as the "sign" field with each avatar upload: the mobile number for phone
     * logins, openId otherwise.
     */
    private String sign;
    private File outPutPhotos;
    private Uri uri;
    private File imagePath;
    /**
     * Avatar value returned by the upload server. It is written on the HTTP callback thread and
     * read on the worker thread that builds the payload, hence volatile; the empty string means no
     * upload has succeeded, so the payload has no "avatar" key.
     */
    private volatile String msg = "";
    private SelectPicPopupWindow menuWindow; //自定义图片选择器


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_regist);
    }

    @Override
    protected void initView() {
        // Gender starts at 1, the same value a tap on select_man sets.
        gender = 1;
        avatar = "";
        mobile = getIntent().getExtras().getString("mobile");
        sms = getIntent().getExtras().getString("sms");
        //第三方登录需要的ID
        openId = getIntent().getExtras().getString("openId");
        // Bundle.getInt returns 0 when the key is absent, so a missing loginType falls into the
        // phone path.
        loginType = getIntent().getExtras().getInt("loginType");
        if (loginType == 0) {
            //普通登录，使用手机号
            sign = mobile;
        } else {
            //第三方登录，使用openID
            sign = openId;
        }
        regist_input_nick = (EditText) findViewById(R.id.regist_input_nick);
        regist_head_img = (RoundedImageView) findViewById(R.id.regist_head_img);
        regist_sex_man = (ImageView) findViewById(R.id.regist_sex_man);
        regist_sex_women = (ImageView) findViewById(R.id.regist_sex_women);
        regist_enter = (TextView) findViewById(R.id.regist_enter);
        regist_hint = (TextView) findViewById(R.id.regist_hint);
        regist_loading_img = (ImageView) findViewById(R.id.regist_loading_img);
        // Loaded once and reused: every spinner start attaches this same animation and every exit
        // path clears it.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);


        regist_enter.setOnClickListener(this);
        regist_head_img.setOnClickListener(this);
        findViewById(R.id.select_man).setOnClickListener(this);
        findViewById(R.id.select_women).setOnClickListener(this);
        // From here on the enter button's enabled state follows the nickname check in
        // EditChangedListener.
        regist_input_nick.addTextChangedListener(new EditChangedListener());

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.select_man:
                // Each gender option swaps the two selection images so exactly one shows as
                // selected.
                gender = 1;
                regist_sex_man.setImageResource(R.drawable.quan_select);
                regist_sex_women.setImageResource(R.drawable.quan_you);
                break;
            case R.id.select_women:
                gender = 0;
                regist_sex_man.setImageResource(R.drawable.quan_you);
                regist_sex_women.setImageResource(R.drawable.quan_select);
                break;
            case R.id.regist_enter:
                MyLog.e("appdebug", "点击了");
                // The network check comes before any UI change, so a failed check leaves the
                // spinner hidden and the button enabled.
                if (!CommonUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                    break;
                }
                // The spinner and the disabled button stay this way until a callback of
                // checkNickName, regist or thirdrRegist restores them.
                regist_loading_img.setAnimation(rotateAnimation);
                regist_loading_img.setVisibility(View.VISIBLE);
                //设置按钮不可点击，防止连续点击
                regist_enter.setEnabled(false);

                //检查用户名是否合法
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String regInfo;
                        // object is the top-level payload and object2 the nested userInfo. A phone
                        // example:
                        // {"code":123456,"channel":...,"userInfo":{"name":"Tom","phone":...,"gender":1}},
                        // with "avatar" added only when msg is non-empty.
                        JSONObject object = new JSONObject();
                        JSONObject object2 = new JSONObject();
                        try {
                            if (loginType == 0) {
                                // The code is sent as a number, so a typed "012345" goes out as
                                // 12345.
                                object.put("code", Integer.parseInt(sms));
                                object2.put("name", regist_input_nick.getText()
                                        .toString());
                                object2.put("phone", mobile);
                                object2.put("gender", gender);
                                if (!msg.equals("")) {

                                    object2.put("avatar", msg);
                                }
                                object.put("channel", "qh360".toString());
                                object.put("userInfo", object2);

                                regInfo = object.toString();

                                // Called on this worker thread; it only queues the name check,
                                // whose callback decides whether registration proceeds.
                                checkNickName(regInfo, regist_input_nick.getText().toString());

                            } else {
                                // The third-party payload has loginType and openId at the top
                                // level and no code. The same openId is repeated inside userInfo
                                // under the key loginType picks, e.g. loginType 3 gives "qqId".
                                object.put("loginType", loginType);
                                object.put("openId", openId);
                                object2.put("name", regist_input_nick.getText()
                                        .toString());
                                //注意判断总共几种第三方登录
                                if (loginType == 1) {
                                    object2.put("wechatId", openId);
                                } else if (loginType == 2) {
                                    object2.put("weiboId", openId);

                                } else if (loginType == 3) {
                                    object2.put("qqId", openId);

                                }
                                object2.put("gender", gender);
                                if (!msg.equals("")) {

                                    object2.put("avatar", msg);

                                }
                                object.put("channel", "qh360".toString());
                                object.put("userInfo", object2);
                                regInfo = object.toString();
                                //执行用户名检测
                                checkNickName(regInfo, regist_input_nick.getText().toString());
                            }
                            // Logs the payload after checkNickName has been queued, for both
                            // paths.
                            MyLog.e("appdebug", "regInfo==" + object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

                break;
            case R.id.regist_head_img:
                //点击选择图片
                menuWindow = new SelectPicPopupWindow(RegisterActivity.this, itemsOnClick, R.layout.layout_view_addpic_pop, "请选择头像");
                // A new popup is built on each avatar tap and anchored at the bottom centre of
                // regist_layout_Relat; its buttons are handled by itemsOnClick.
                menuWindow.showAtLocation((View) findViewById(R.id.regist_layout_Relat),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Gates the enter button on every edit of the nickname field, so the button is only tappable
     * while the current text passes CommonUtils.isUserName.
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before each change and resets the hint text, which replaces the duplicate-name
            // message that checkNickName may have shown.
            regist_hint.setText("支持2-10个中英文字符");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //EditText中的内容
            String currentText = regist_input_nick.getText().toString();
            //判断是否符合用户名规则
            if (CommonUtils.isUserName(currentText)) {
                //点击按钮可用，改变样式
                regist_enter.setEnabled(true);
                // Valid name: the button is enabled and turns yellow. Invalid name: it is disabled
                // and turns grey, so enter cannot start a request with such a name.
                regist_hint.setVisibility(View.VISIBLE);
                regist_enter.setBackgroundResource(R.drawable.img_background_butt_yellow);
            } else {
                regist_enter.setEnabled(false);
                regist_enter.setBackgroundResource(R.drawable.img_background_butt_grey);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Asks the server whether userName is free before anything is registered. The name is
     * URL-encoded with Uri.encode, so "Tom Li" is sent as "Tom%20Li". The OkHttp callbacks run off
     * the UI thread, so every view change is posted through CommonUtils.runOnUIThread.
     */
    private void checkNickName(String regInfo, String userName) {
        String Url = "http://api.shop-backend.example/user/register/v1/verifyUserName?userName=" + Uri.encode(userName);
        MyLog.e("appdebug","用户名检测 url="+Url);
        HttpClient.requestGetAsyncNoHeader(Url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("appdebug", "用户名：onFailure ");
                // Transport failure: the spinner stops, enter is enabled again and a network-error
                // toast appears, so the user can retry.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                        regist_enter.setEnabled(true);
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed; any other status goes to the else branch with the same
                // network-error reset.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("appdebug", "用户名： json=" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        // optBoolean yields false when "msg" is missing or not a boolean, so such
                        // answers are treated the same as a taken name.
                        Boolean isPermission = object.optBoolean("msg");

                        if (isPermission) {
                            MyLog.e("appdebug", "用户名：允许注册");
                            // The registration call is made here on the callback thread and only
                            // queues an OkGo request; which endpoint is used follows loginType as
                            // in the payload.
                            if (loginType == 0) {
                                regist(regInfo);
                            } else {
                                thirdrRegist(regInfo);
                            }

                        } else {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    regist_enter.setEnabled(true);
                                    regist_hint.setText("sorry,重名啦");
                                    // The hint turns red for a taken name; the listener later
                                    // changes its text but not its colour.
                                    regist_hint.setTextColor(Color.parseColor("#FFFF7474"));
                                    regist_loading_img.clearAnimation();
                                    regist_loading_img.setVisibility(View.GONE);
                                    MyLog.e("appdebug", "用户名：用户名已存在");
                                }
                            });

                        }

                    } catch (JSONException e) {
                        MyLog.e("appdebug", "走异常");
                        // An unparsable body re-enables enter and stops the spinner without a
                        // toast.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                regist_enter.setEnabled(true);
                                regist_loading_img.clearAnimation();
                                regist_loading_img.setVisibility(View.GONE);
                            }
                        });

                        e.printStackTrace();
                    }


                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            regist_enter.setEnabled(true);
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);


                        }
                    });


                }
            }
        });
    }


    /**
     * Phone registration. The payload goes out as the regInfo query parameter after
     * CommonUtils.decode, with an Access-Token header read from SharedPreUtils ("" when no token
     * is stored).
     */
    private void regist(String regInfo) {
        OkGo.get("https://api.shop-backend.example/user/register/v1/mobileReg")
                .headers("Access-Token", (String) SharedPreUtils.get(App.getAppContext(), "Token", ""))
                .params("regInfo", CommonUtils.decode(regInfo))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("code");
                            // Success is judged by the "code" field of the body; optInt gives 0
                            // when it is missing, which falls into the failure branch.
                            if (status == 200) {
                                String token = jsonObject.optString("token");
                                JSONObject object = jsonObject.optJSONObject("userInfo");
                                UserInfo userInfo = new UserInfo();
                                //数据模型
                                userInfo.userId = object.optInt("userId");
                                userInfo.gender = object.optInt("gender");
                                userInfo.name = object.optString("name");
                                userInfo.avatar = object.optString("avatar");
                                userInfo.phone = object.optString("phone");
                                userInfo.age = object.optInt("age");
                                userInfo.birthday = object.optString("birthday");
                                userInfo.email = object.optString("email");
                                userInfo.password = object.optString("password");
                                userInfo.backImg = object.optString("backImg");
                                userInfo.createdTime = object.optString("createdTime");
                                userInfo.lastLoginTime = object.optString("lastLoginTime");
                                userInfo.wechatId = object.optString("wechatId");
                                userInfo.weiboId = object.optString("weiboId");
                                userInfo.qqId = object.optString("qqId");

                                // The token is stored before getCouponCount runs, because that
                                // request reads Token back from SharedPreUtils.
                                SharedPreUtils.put(App.getAppContext(), "Token", token);
                                //新用户获取优惠券信息
                                getCouponCount(userInfo.userId);
                                // Each profile field is stored under its own key with the same
                                // name as the JSON field.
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

                                // Set just before XingquActivity starts; request code 1102 reads
                                // it in onActivityResult to choose result code 211.
                                phoneRegister = true;
                                Intent intent = new Intent(RegisterActivity.this, XingquActivity.class);
                                RegisterActivity.this.startActivityForResult(intent, 1102);


                            } else {
                                // A non-200 code re-enables enter so the user can try again;
                                // onAfter stops the spinner.
                                regist_enter.setEnabled(true);

                                ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            regist_enter.setEnabled(true);
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Request failure: enter is enabled again and a network-error toast
                        // appears; onAfter still runs afterwards.
                        regist_enter.setEnabled(true);

                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The spinner is stopped here rather than in each branch, so it ends after
                        // both success and error.
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 第三方登录注册
     *
     * @param regInfo
     */
    private void thirdrRegist(String regInfo) {
        // Same request shape as regist, sent to the third-party registration endpoint.
        OkGo.get("https://api.shop-backend.example/user/register/v1/thirdPartyReg")
                .headers("Access-Token", (String) SharedPreUtils.get(App.getAppContext(), "Token", ""))
                .params("regInfo", CommonUtils.decode(regInfo))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            regist_enter.setEnabled(true);
                            ToastUtils.showToast(App.getAppContext(), "注册失败");
                            // An unparsable body re-enables enter, shows a failure toast and
                            // returns; onAfter still stops the spinner.
                            return;
                        }
                        int status = jsonObject.optInt("code");
                        // This local msg is the server's message and hides the avatar field; any
                        // non-empty value is shown as a toast, on success as well as on failure.
                        String msg = jsonObject.optString("msg");
                        if (msg != null && !"".equals(msg)) {
                            ToastUtils.showToast(App.getAppContext(), msg);
                        }
                        // As in regist, the body's "code" decides success, and the profile is
                        // stored field by field.
                        if (status == 200) {
                            String token = jsonObject.optString("token");
                            JSONObject object = jsonObject.optJSONObject("userInfo");
                            UserInfo userInfo = new UserInfo();
                            //数据模型
                            userInfo.userId = object.optInt("userId");
                            userInfo.gender = object.optInt("gender");
                            userInfo.name = object.optString("name");
                            userInfo.avatar = object.optString("avatar");
                            userInfo.phone = object.optString("phone");
                            userInfo.age = object.optInt("age");
                            userInfo.birthday = object.optString("birthday");
                            userInfo.email = object.optString("email");
                            userInfo.password = object.optString("password");
                            userInfo.backImg = object.optString("backImg");
                            userInfo.createdTime = object.optString("createdTime");
                            userInfo.lastLoginTime = object.optString("lastLoginTime");
                            userInfo.wechatId = object.optString("wechatId");
                            userInfo.weiboId = object.optString("weiboId");
                            userInfo.qqId = object.optString("qqId");

                            //重要标志，标志为有过第三方登录
                            SharedPreUtils.put(App.getAppContext(), "thirdLogin", true);
                            // Token again precedes getCouponCount, which reads it from
                            // SharedPreUtils.
                            SharedPreUtils.put(App.getAppContext(), "Token", token);
                            //新用户获取优惠券信息
                            getCouponCount(userInfo.userId);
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

                            // false makes the 1102 result code 101 instead of 211.
                            phoneRegister = false;
                            Intent intent = new Intent(RegisterActivity.this, XingquActivity.class);
                            RegisterActivity.this.startActivityForResult(intent, 1102);
                        } else {
                            regist_enter.setEnabled(true);
                            ToastUtils.showToast(App.getAppContext(), "注册失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        regist_enter.setEnabled(true);
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);

                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Records which registration endpoint succeeded; written by regist or thirdrRegist and read
     * only when request code 1102 returns.
     */
    private boolean phoneRegister;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // The gallery returns the picked image's Uri in data, so both a cancel and a
                // missing intent end here without changes.
                if (resultCode != RESULT_OK || data == null)
                    return;
                MyLog.e("appdebug", "相册返回" + data.getData());
                Uri uri = data.getData();
                // CommonUtils.getRealFilePath turns the content Uri into a file path; the picked
                // file is uploaded as it is, with none of the downsizing done for camera photos.
                String path = CommonUtils.getRealFilePath(this, uri);
                File file = new File(path);
                editAvatar(file);

                // The circular preview loads right away from the local file, independent of the
                // upload's result.
                Glide.with(App.getAppContext())
                        .load(file)
                        .transform(new GlideCircleTransform(App.getAppContext()))//设置圆形
                        .placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small)
                        .into(regist_head_img);

                break;

            case 100: //相机拍照

                // No data is read here because the camera wrote the photo to outPutPhoto, the file
                // named in EXTRA_OUTPUT.
                if (resultCode != RESULT_OK)
                    return;
                //降低图片分辨率
                MyLog.e("appdebug", "打印保存照片地址path" + outPutPhoto.getAbsolutePath());
                // The EXIF rotation is read from the original file before decoding, since the
                // decoded bitmap carries no orientation.
                int degree = getBitmapDegree(outPutPhoto.getAbsolutePath());
                MyLog.e("appdebug", "打印旋转尺寸" + degree);
                // A subsample of 5 and RGB_565 (2 bytes per pixel instead of 4) shrink memory; a
                // decode of 800x600 in RGB_565 takes 800*2*600 = 960000 bytes, the value the next
                // log prints.
                BitmapFactory.Options options = new BitmapFactory.Options();
                //图片大小压缩 5倍
                options.inSampleSize = 5;
                //默认是Bitmap.Config.ARGB_8888
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                MyLog.e("appdebug", "做尺寸压缩");
                //生成相应的bitmap对象
                Bitmap bitmap = BitmapFactory.decodeFile(outPutPhoto.getAbsolutePath(), options);
                // A file that cannot be decoded leaves the avatar unchanged and uploads nothing.
                if (bitmap == null)
                    break;
                MyLog.e("appdebug", "bitmap大小打印" + (bitmap.getRowBytes() * bitmap.getHeight()));
                //图片转正
                Matrix m = new Matrix();
                // Rotating by the EXIF degree turns the photo upright; for degree 0 the matrix
                // stays identity.
                m.postRotate(degree);
                MyLog.e("appdebug", "做角度变换了");
                Bitmap returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

                MyLog.e("appdebug", "returnBm大小打印" + (returnBm.getRowBytes() * returnBm.getHeight()));

                //压缩后的图片存入缓存目录
                File imagePath = new File(getCacheDir(), Calendar.getInstance().getTimeInMillis() + "");
                File parentFile = imagePath.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                try {
                    OutputStream os = new FileOutputStream(imagePath);
                    // Quality 100 keeps JPEG loss low; the size reduction comes from the
                    // subsampling and RGB_565 above.
                    returnBm.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    MyLog.e("appdebug", "做质量压缩压缩进硬盘");
                    os.flush();
                    os.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Both bitmaps are released once the file is written. With no rotation,
                // createBitmap can hand back the source itself, and the isRecycled check before
                // the second recycle covers that case.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                System.gc();
                if (returnBm != null && !returnBm.isRecycled()) {
                    returnBm.recycle();
                }
                System.gc();

                MyLog.e("appdebug", "拍照后压缩过的图片File=" + imagePath);
                // The compressed cache file, not the camera original, is uploaded and previewed.
                editAvatar(imagePath);
                Glide.with(App.getAppContext())
                        .load(imagePath)
                        .transform(new GlideCircleTransform(App.getAppContext()))
                        .placeholder(R.drawable.kong_dep_small)
                        .error(R.drawable.kong_dep_small)
                        .into(regist_head_img);
                break;
            case 1102:
                // XingquActivity's own result code is ignored; this screen returns 211 after a
                // phone registration and 101 after a third-party one, then closes.
                setResult(phoneRegister ? 211 : 101);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Uploads file with the sign field and shows the spinner meanwhile. On HTTP 200 the body's
     * "msg" becomes the avatar value for the next registration payload and is also stored under
     * "avatar" in SharedPreUtils.
     */
    private void editAvatar(File file) {
        regist_loading_img.setAnimation(rotateAnimation);
        regist_loading_img.setVisibility(View.VISIBLE);

        Map<String, Object> map = new HashMap<>();
        map.put("sign", sign);
        HttpClient.PostAsyncupLoadFile("http://api.shop-backend.example/upload/v1/uploadImg", file, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("appdebug", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                        // On failure the local file is loaded into the preview again, but msg
                        // keeps its previous value, so the payload carries no new avatar.
                        Glide.with(App.getAppContext())
                                .load(file)
                                .placeholder(R.drawable.kong_dep_small)
                                .transform(new GlideCircleTransform(App.getAppContext()))
                                .error(R.drawable.kong_dep_small)
                                .into(regist_head_img);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("appdebug", "注册上传头像json=" + json);
                    try {
                        JSONObject obj = new JSONObject(json);
                        // Assigned on the callback thread; because msg is volatile, a later tap on
                        // enter sees it on the payload worker thread.
                        msg = obj.optString("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreUtils.put(App.getAppContext(), "avatar", msg);
                                regist_loading_img.clearAnimation();
                                regist_loading_img.setVisibility(View.GONE);
                            }
                        });


                    } catch (JSONException e) {
                        MyLog.e("appdebug", "走异常");
                        e.printStackTrace();

                    }


                } else {
                    // A non-200 status leaves msg untouched, shows a network-error toast and stops
                    // the spinner.
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);

                        }
                    });

                    MyLog.e("appdebug", "用户头像修改接口 response.code()=" + response.code());
                }

            }
        });
    }

    /**
     * Handles the avatar popup's buttons; each branch dismisses the popup, and the two picture
     * branches start the activity whose result arrives as 100 or 101.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //拍照的时候
                case R.id.btn_take_photo:
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is told to write to getOutputPhoto's file Uri, which is why
                    // result 100 reads outPutPhoto instead of the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputPhoto());

                    startActivityForResult(intent, 100);
                    menuWindow.dismiss();
                    break;
                //从相册中取
                case R.id.btn_pick_photo:
                    imagePath = null;
                    Intent intent2;
                    // Gallery pick restricted to images from the external content store; the
                    // chosen Uri comes back with request code 101.
                    intent2 = new Intent(Intent.ACTION_PICK);
                    intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent2, 101);
                    menuWindow.dismiss();
                    break;
                //取消
                case R.id.cancel_addhead:
                    menuWindow.dismiss();
                    break;
                default:
                    break;

            }

        }

    };

    /*
获取图片路径 响应startActivityForResult
*/
    public Uri getOutputPhoto() {
        // The file and Uri are created only on the first call, named by the millisecond timestamp
        // plus ".JPG", and later captures in this activity overwrite the same file.
        if (photoUri == null || outPutPhoto == null) {

            String name = Calendar.getInstance().getTimeInMillis() + ".JPG";
            outPutPhoto = new File(getDiskCacheDir(App.getAppContext(), "data"), name);
            photoUri = Uri.fromFile(outPutPhoto);

        }
        return photoUri;
    }

    /**
     * 获取缓存地址
     *
     * @param context
     * @param uniqueName
     * @return
     */
    private File getDiskCacheDir(Context context, String uniqueName) {

        // The external cache directory is used when external storage is mounted or not removable,
        // otherwise the internal cache; either way the named subdirectory is created when missing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {

            File filePath = new File(context.getExternalCacheDir(), uniqueName);

            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            return filePath;

        } else {
            File filePath = new File(context.getCacheDir(), uniqueName);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            return filePath;
        }

    }

    /**
     * Called after a successful registration, with the token already stored. It posts userId and
     * token, then writes the returned coupon counts to DotManager and posts RedCircleEvent types
     * 19 and 20 through EventBus.
     */
    private void getCouponCount(int userId) {
        //推送新用户优惠券信息
        OkGo.post("https://api.shop-backend.example//shop/promo/v1/pushpromocoupon").params("userId", userId)
                .params("token", (String) SharedPreUtils.get(App.getAppContext(), "Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            // getJSONObject and getInt throw when a key is missing, so a partial
                            // answer skips the whole update, including both events.
                            JSONObject msg = jsonObject.getJSONObject("msg");
                            DotManager mangager = new DotManager(RegisterActivity.this);
                            mangager.setCouponCount(msg.getInt("newDiscountsCouponCount"));
                            //即将失效的优惠券张数，控制小红点
                            mangager.setWillInvalidCount(msg.getInt("couponWillInvalid"));
                            RedCircleEvent circle = new RedCircleEvent();
                            // Both events are posted only after both counts have been stored in
                            // DotManager.
                            circle.setType(19);
                            EventBus.getDefault().post(circle);
                            RedCircleEvent circleEvent = new RedCircleEvent();
                            circleEvent.setType(20);
                            EventBus.getDefault().post(circleEvent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Inserts the file into the MediaStore images table, parses the returned string as a Uri and
     * broadcasts a media-scan intent for the file; a FileNotFoundException leaves the result null.
     */
    private Uri saveImageToDICM(Context context, File images) {
        Uri uri = null;
        try {
            String filename = MediaStore.Images.Media.insertImage(context.getContentResolver(), images.getAbsolutePath(), images.getName(), images.getName());
            uri = Uri.parse(filename);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(images)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 获取旋转角度
     *
     * @param filePath 文件路径
     * @return 角度
     */
    private int getBitmapDegree(String filePath) {
        // Maps the EXIF orientation to clockwise degrees: 90, 180 or 270 for the matching tags,
        // and 0 for any other value, mirrored ones included.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            MyLog.e("appdebug", "拍照 orientation" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file also yields 0, so the photo is kept without rotation.
            e.printStackTrace();
        }
        return degree;
    }


}
