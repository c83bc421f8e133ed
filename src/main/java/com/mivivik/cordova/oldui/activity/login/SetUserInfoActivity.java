/*
 * Collects a nickname, gender and optional avatar after an earlier login step, then either
 * registers a new account or completes a mobile-number login. initView copies the launching
 * Intent's extras into fields. The confirm button runs isNew, checkNickName and then regist or
 * thirdrRegist when the is_new extra is true; otherwise it runs checkMyNickName and then noNew.
 * Tapping the avatar opens a popup that leads to the camera or gallery, then to onActivityResult
 * and editAvatar, which uploads the image and keeps the returned address in msg for the
 * registration payload. On success the server's profile and token go into SharedPreUtils, badge
 * counts are fetched through getCouponCount, and the screen finishes.
 */
package com.mivivik.cordova.oldui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.bean.UserInfo;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.oldui.view.SelectPicPopupWindow;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.ChatUtils;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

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
 * 设置用户信息（昵称、性别、头像）
 * is_new 为 true 时走注册，否则走手机号登录
 */
public class SetUserInfoActivity extends BaseActivity {
    /**
     * Set to this in initView; the popup listener and its dialogs use it for the package manager
     * and for building dialogs.
     */
    private Context context;
    private EditText regist_input_nick;
    private RoundedImageView regist_head_img;
    private ImageView regist_sex_man;
    private ImageView regist_sex_women;
    private TextView regist_enter;
    /**
     * Shows the nickname rule while typing and the red duplicate-name message when a name check
     * reports the name as taken.
     */
    private TextView regist_hint;
    //上传头像地址
    private String msg = "";
    /**
     * Built anew on each avatar tap in onClickEvent; itemsOnClick dismisses it once the camera or
     * gallery has been launched.
     */
    private SelectPicPopupWindow menuWindow;
    //拍照输出文件
    private File outPutPhoto;
    private File outPutPhotos;
    /**
     * Cleared when the gallery is chosen; onActivityResult works with its own local File variables
     * of the same name.
     */
    private File imagePath;
    /**
     * photoUri is created lazily by getOutputPhoto together with outPutPhoto and then reused, so
     * later camera shots in the same activity write to the same file.
     */
    private Uri photoUri, uri;
    /**
     * After initView, gender holds "1" or "0", and the sex buttons keep it that way; avatar is the
     * incoming head icon address sent by noNew, not the uploaded one kept in msg.
     */
    private String gender, avatar;
    private ImageView regist_loading_img;
    /**
     * Loaded once in initView and reused by every request that shows the spinner.
     */
    private RotateAnimation rotateAnimation;
    private String mobile;
    private String sms;
    private String openId;
    /**
     * Login type code, compared as a string: "1", "2" and "3" are third-party logins and "4" is
     * mobile (see the noNew comment).
     */
    private String loginType;
    private String nickName;
    /**
     * Chooses the flow on confirm: true goes to the registration methods, false to the nickname
     * check and mobile login. It shares its name with the isNew() method.
     */
    private boolean isNew;
    /**
     * Identifier sent with the avatar upload: the mobile number when loginType is "4", otherwise
     * the openId.
     */
    private String sign;

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Handles the three popup buttons: camera, gallery and cancel. The popup is dismissed only
        // when a picker is actually launched or when cancel is tapped, so it stays open while the
        // permission dialog shows.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //监测拍照权限
                    PackageManager pm = context.getPackageManager();
                    // Checks the CAMERA grant for the package name written here. If it is granted,
                    // capture starts; otherwise a dialog offers to open the app's settings page.
                    int cameraPermissions = pm.checkPermission("android.permission.CAMERA", "com.mivivik.cordova");
                    //拥有权限
                    if (cameraPermissions == pm.PERMISSION_GRANTED) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full-size image to the file
                        // behind this Uri. Request code 100 in onActivityResult then reads
                        // outPutPhoto, which getOutputPhoto has set at this point.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputPhoto());
                        startActivityForResult(intent, 100);
                        menuWindow.dismiss();
                        //拒绝
                    } else {
                        // Nothing is retried after the user returns from settings; the avatar has
                        // to be tapped again for a new permission check.
                        new IosAlertDialog(context).builder()
                                .setTitle(null)
                                .setMsg("是否前往允许拍照权限？")
                                .setPositiveButton("前往", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // Builds a "package:" Uri from the running package name so
                                        // the settings screen opens this app's details page.
                                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    }
                    break;
                case R.id.btn_pick_photo:
                //监测存储权限
                PackageManager pm_photo = context.getPackageManager();
                int ReadPermissions = pm_photo.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.mivivik.cordova");
                int WritePermissions = pm_photo.checkPermission("android.permission.MOUNT_UNMOUNT_FILESYSTEMS", "com.mivivik.cordova");
                // The gallery opens when either of the two checked permissions is granted; only
                // when both are denied does the settings dialog appear.
                if (ReadPermissions == pm_photo.PERMISSION_GRANTED || WritePermissions == pm_photo.PERMISSION_GRANTED) {
                    imagePath = null;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    // Restricts the picker to images in external media storage. The chosen item
                    // comes back under request code 101.
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 101);
                    menuWindow.dismiss();
                    //拒绝
                } else {
                    new IosAlertDialog(context).builder()
                            .setTitle(null)
                            .setMsg("是否前往允许存储空间权限？")
                            .setPositiveButton("前往", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                break;
                case R.id.cancel_addhead:
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_regist);
    }

    /**
     * Reads every screen input from the Intent extras. The extras bundle must exist, and the
     * loginType extra must be non-null because it is compared with equals straight away.
     */
    @Override
    protected void initView() {
        context = this;
        gender = getIntent().getExtras().getString("gender");
        avatar = getIntent().getExtras().getString("headIcon");
        mobile = getIntent().getExtras().getString("mobile");
        sms = getIntent().getExtras().getString("sms");
        openId = getIntent().getExtras().getString("openId");
        loginType = getIntent().getExtras().getString("loginType");
        nickName = getIntent().getExtras().getString("nickName");
        isNew = getIntent().getExtras().getBoolean("is_new");
        // Mobile logins identify the upload by phone number, and third-party logins by the
        // platform openId.
        if (loginType.equals("4")) {
            sign = mobile;
        } else {
            sign = openId;
        }
        regist_input_nick = (EditText) findViewById(R.id.regist_input_nick);
        regist_head_img = (RoundedImageView) findViewById(R.id.regist_head_img);
        regist_sex_man = (ImageView) findViewById(R.id.regist_sex_man);
        regist_sex_women = (ImageView) findViewById(R.id.regist_sex_women);
        regist_enter = (TextView) findViewById(R.id.regist_enter);
        regist_hint = (TextView) findViewById(R.id.regist_hint);
        regist_loading_img = (ImageView) findViewById(R.id.regist_loading_img);
        // The cast assumes the animation resource's root element is a rotate animation.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        regist_enter.setOnClickListener(this);
        // These ids, together with select_man and select_women, are the ones onClickEvent switches
        // on.
        regist_head_img.setOnClickListener(this);
        if (!TextUtils.isEmpty(avatar)) {
            if (avatar.startsWith("https")) {
                avatar = "http" + avatar.substring("https".length());
            }
            // Uses the application context with a circle transform; the empty-head drawable is
            // shown while loading and on error.
            Glide.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).transform(new GlideCircleTransform(this)).into(regist_head_img);
        }
        findViewById(R.id.select_man).setOnClickListener(this);
        findViewById(R.id.select_women).setOnClickListener(this);
        // The watcher is attached before the prefilled nickname is set, so setText runs the
        // validation and sets the confirm button's enabled state and colour for the prefilled
        // name.
        regist_input_nick.addTextChangedListener(new EditChangedListener());
        if (!TextUtils.isEmpty(nickName)) {
            regist_input_nick.setText(nickName);
        }
        // Turns the incoming gender label into the code the server expects: "男" becomes "1", any
        // other non-empty value becomes "0", and an empty or missing value defaults to "1" with
        // the male button selected.
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("男")) {
                gender = "1";
                regist_sex_man.setImageResource(R.drawable.quan_select);
                regist_sex_women.setImageResource(R.drawable.quan_you);
            } else {
                gender = "0";
                regist_sex_man.setImageResource(R.drawable.quan_you);
                regist_sex_women.setImageResource(R.drawable.quan_select);
            }
            //没有传性别时，界面上默认选中男
        } else {
            gender = "1";
            regist_sex_man.setImageResource(R.drawable.quan_select);
            regist_sex_women.setImageResource(R.drawable.quan_you);
        }
    }

    /**
     * Dispatches the gender toggles, the confirm button and the avatar tap. Each gender branch
     * sets the code and swaps the two selection images, so exactly one button appears selected.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.select_man:
                gender = "1";
                regist_sex_man.setImageResource(R.drawable.quan_select);
                regist_sex_women.setImageResource(R.drawable.quan_you);
                break;
            case R.id.select_women:
                gender = "0";
                regist_sex_man.setImageResource(R.drawable.quan_you);
                regist_sex_women.setImageResource(R.drawable.quan_select);
                break;
            case R.id.regist_enter:
                // Checks connectivity before showing the spinner, so an offline tap only shows a
                // toast and leaves the button enabled.
                if (!CommonUtils.isNetworkAvailable()) {
                    ToastUtils.showToast("网络连接出错，请重试");
                    return;
                }
                regist_loading_img.setAnimation(rotateAnimation);
                regist_loading_img.setVisibility(View.VISIBLE);
                // Disabled to block a second submit while requests are in flight; the failure
                // branches further down turn it back on.
                regist_enter.setEnabled(false);
                // This calls the isNew() method because the boolean field of the same name is
                // true. The login path trims the nickname before checking it, while the
                // registration path reads the text untrimmed.
                if (isNew) {
                    isNew();
                } else {
                    checkMyNickName(regist_input_nick.getText().toString().trim());
                }
                break;
            case R.id.regist_head_img:
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick, R.layout.layout_view_addpic_pop, "请选择头像");
                // Anchors the popup to the bottom centre of the root layout with no offset.
                menuWindow.showAtLocation((View) findViewById(R.id.regist_layout_Relat), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 手机号登录
     * loginType 登录类型； 1-微信；2-微博；3-QQ,4-手机
     */
    private void noNew() {
        // Maps gender to the query value: "1" stays "1", any other non-empty code becomes "0", and
        // an empty or null gender becomes "-1".
        String mGender;
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("1")) {
                mGender = "1";
            } else {
                mGender = "0";
            }
        } else {
            mGender = "-1";
        }
        // Each query value is percent-encoded, so a name such as "Tom Li" is sent as "Tom%20Li".
        // The avatar here is the incoming head icon address, not the uploaded address held in msg.
        String url = "https://api.shop.example/user/auth/v1/mobileLogin?phoneNum=" + Uri.encode(mobile) + "&code=" + Uri.encode(sms) +
                "&gender=" + Uri.encode(mGender) + "&name=" + Uri.encode(regist_input_nick.getText().toString().trim()) + "&avatar=" + Uri.encode(avatar) +
                "&loginType=" + Uri.encode(loginType);
        Log.e("Main", "-=-=-=-=-=-=-=-=-url=-=-=-=-=-=-=-=-=");
        // The callbacks below do not touch views directly; UI changes are posted through
        // CommonUtils.runOnUIThread or runOnUiThread.
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("Main", "-=-=-=-=-=-=-=-=-onFailure=-=-=-=-=-=-=-=-=");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("网络连接出错，请重试");
                        regist_enter.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e("Main", "-=-=-=-=-=-=-=-=-=onResponse-=-=-=-=-=-=-=-=");
                // Only an HTTP 200 body is parsed; any other status closes the response and
                // restores the button and spinner.
                if (response.code() == 200) {
                    String json = null;
                    try {
                        // The body can be read only once, so the string is kept for the JSON parse
                        // below. A read failure ends the attempt through restoreEnter.
                        json = response.body().string();
                    } catch (IOException e) {
                        Log.e("Main", "-=-=-=-=-=-=-=-=-=catch-=-=-=-=-=-=-=-=" + e.getMessage());
                        e.printStackTrace();
                        restoreEnter("网络连接出错，请重试");
                        return;
                    }
                    MyLog.e("xiaoming", "手机号登陆 json=");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        // The server's code field, not the HTTP status, decides the outcome: 420
                        // shows the account-locked message, 200 logs in, and any other value shows
                        // a login failure.
                        if (code == 420) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("您的账号由于违规操作已被锁定, 如需解除锁定请联系客服");
                                    regist_enter.setEnabled(true);
                                }
                            });
                            //登陆成功
                        } else if (code == 200) {
                            MyLog.e("xiaoming", "登录成功");
                            String token = jsonObject.optString("token");
                            JSONObject userInfoJson = jsonObject.optJSONObject("userInfo");
                            // Fills the app-wide user object returned by App.getUser_2 in place,
                            // whereas the registration paths build a new UserInfo.
                            UserInfo userInfo = App.getUser_2();
                            userInfo.userId = userInfoJson.optInt("userId");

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
                            // The token is saved before getCouponCount runs because that request
                            // reads "Token" back from SharedPreUtils. Calling it earlier would
                            // send the previous or empty token.
                            SharedPreUtils.put("Token", token);
                            //获取红包
                            getCouponCount(userInfo.userId);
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
                            // Badge counts, cart count, push alias and chat login all run on the
                            // UI thread, after the profile has been written to preferences.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unread conversation, order and like counts come from the
                                    // login response's userInfo object; the RedCircleEvent then
                                    // prompts listeners to redraw the badges.
                                    DotManager dotManager = new DotManager();
                                    dotManager.setConversationCount(userInfoJson.optInt("unReadDisCount"));
                                    dotManager.setOrderCount(userInfoJson.optInt("unReadOrderMsgCount"));
                                    dotManager.setThumbUpCount(userInfoJson.optInt("isDiscussLike"));
                                    EventBus.getDefault().post(new RedCircleEvent());
                                    App.setBuyCartCount(userInfoJson.optInt("shopCartCont"));
                                    EventBus.getDefault().post("refreshUserName");
                                    //别名，登录成功之后传身份id判断
                                    JPushInterface.setAlias(App.getAppContext(), userInfo.userId + "", null);
                                    ChatUtils.getInstance().toChatLogin(SetUserInfoActivity.this, false, null);
                                    //voip推送
                                    OkGo.<String>post("http://api.shop.example/user/push/savevoiptoken")
                                            .params("userId", userInfo.userId)
                                            .params("token", JPushInterface.getRegistrationID(App.getAppContext()))
                                            .execute(new StringCallback() {

                                                // Adds the api-version and Access-Token headers to
                                                // the push-token request; the token comes from
                                                // App.getToken.
                                                @Override
                                                public void onBefore(BaseRequest request) {
                                                    super.onBefore(request);
                                                    request.headers("api-version", "2.6.0");
                                                    request.headers("Access-Token", App.getToken());
                                                }

                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {

                                                }

                                                // onAfter runs whether the push-token request
                                                // succeeds or fails, so the screen always finishes
                                                // with result 111 once that request completes.
                                                @Override
                                                public void onAfter(String s, Exception e) {
                                                    super.onAfter(s, e);
                                                    setResult(111);
                                                    finish();
                                                }
                                            });
                                }
                            });
                        } else {
                            restoreEnter("登录失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreEnter("网络连接出错，请重试");
                    }
                } else {
                    // Closes the unread response to release its connection, then restores the
                    // button and spinner on the UI thread.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("网络连接出错，请重试");
                            regist_enter.setEnabled(true);
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared failure cleanup: shows the tip, re-enables the confirm button and stops the spinner.
     * It posts to the UI thread, so any callback thread can call it.
     */
    private void restoreEnter(final String tip) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(tip);
                regist_enter.setEnabled(true);
                regist_loading_img.clearAnimation();
                regist_loading_img.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the registration JSON on a new thread and then starts checkNickName. A phone
     * registration looks like
     * {"code":sms,"channel":...,"userInfo":{"name","phone","gender","avatar"?}}; a third-party one
     * carries loginType, openId, phone and channel at the top level and puts the platform id
     * inside userInfo.
     */
    private void isNew() {
        new Thread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                JSONObject regInfo = new JSONObject();
                JSONObject userInfoJson = new JSONObject();
                try {
                    if (loginType.equals("4")) {
                        regInfo.put("code", sms);
                        userInfoJson.put("name", regist_input_nick.getText().toString());
                        userInfoJson.put("phone", mobile);
                        userInfoJson.put("gender", gender);
                        // avatar is added only once an upload has returned a non-empty address in
                        // msg; a submit made before the upload completes sends no avatar key.
                        if (!msg.equals("")) {
                            userInfoJson.put("avatar", msg);
                        }

                        // Both branches put the same fixed channel string on the top-level object.
                        regInfo.put("channel", "qh360".toString());
                        regInfo.put("userInfo", userInfoJson);
                        checkNickName(regInfo.toString(), regist_input_nick.getText().toString());
                    } else {
                        regInfo.put("loginType", loginType);
                        regInfo.put("openId", openId);
                        regInfo.put("phone", mobile);

                        userInfoJson.put("name", regist_input_nick.getText().toString());
                        // Copies the openId into the field that matches the platform: "1" goes to
                        // wechatId, "2" to weiboId and "3" to qqId. Any other type adds none of
                        // them.
                        if (loginType.equals("1")) {
                            userInfoJson.put("wechatId", openId);
                        } else if (loginType.equals("2")) {
                            userInfoJson.put("weiboId", openId);
                        } else if (loginType.equals("3")) {
                            userInfoJson.put("qqId", openId);
                        }

                        userInfoJson.put("gender", gender);
                        if (!msg.equals("")) {
                            userInfoJson.put("avatar", msg);
                        }

                        regInfo.put("channel", "qh360".toString());
                        regInfo.put("userInfo", userInfoJson);
                        // The serialized JSON string, not the object, is handed on; checkNickName
                        // forwards it unchanged to the registration request.
                        checkNickName(regInfo.toString(), regist_input_nick.getText().toString());
                    }
                    MyLog.e("xiaoming", "regInfo==");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Verifies that the nickname is free before a mobile login. The server's boolean msg must be
     * true for noNew to run; false shows the duplicate-name hint.
     */
    private void checkMyNickName(String nick) {
        String url = "http://api.shop.example/user/register/v1/verifyUserName?userName=" + Uri.encode(nick);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                        regist_enter.setEnabled(true);

                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optBoolean returns false when msg is missing or not a boolean, so such a
                        // reply is treated the same as a taken name.
                        Boolean isPermission = jsonObject.optBoolean("msg");
                        if (isPermission) {
                            noNew();
                        } else {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    regist_enter.setEnabled(true);
                                    // Shows the duplicate-name hint in red. The next keystroke
                                    // resets the hint text through EditChangedListener.
                                    regist_hint.setText("sorry,重名啦");
                                    regist_hint.setTextColor(Color.parseColor("#FFFF7474"));
                                    regist_loading_img.clearAnimation();
                                    regist_loading_img.setVisibility(View.GONE);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        restoreEnter("网络连接出错，请重试");
                        e.printStackTrace();
                    }
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            regist_enter.setEnabled(true);
                            ToastUtils.showToast("网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the same name check as checkMyNickName, then sends the prepared regInfo to regist when
     * loginType is "4" and to thirdrRegist for any other type.
     */
    private void checkNickName(String regInfo, String nick) {
        String url = "http://api.shop.example/user/register/v1/verifyUserName?userName=" + Uri.encode(nick);
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                        regist_enter.setEnabled(true);

                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Boolean isPermission = jsonObject.optBoolean("msg");
                        if (isPermission) {
                            if (loginType.equals("4")) {
                                regist(regInfo);
                            } else {
                                thirdrRegist(regInfo.toString());
                            }
                        } else {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    regist_enter.setEnabled(true);
                                    regist_hint.setText("sorry,重名啦");
                                    regist_hint.setTextColor(Color.parseColor("#FFFF7474"));
                                    regist_loading_img.clearAnimation();
                                    regist_loading_img.setVisibility(View.GONE);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        restoreEnter("网络连接出错，请重试");
                        e.printStackTrace();
                    }
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            regist_enter.setEnabled(true);
                            ToastUtils.showToast("网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * 手机号注册
     */
    private void regist(String regInfo) {
        // Sends the registration JSON as the regInfo query parameter after passing it through
        // CommonUtils.decode. Headers are added in onBefore, and the spinner is cleared in
        // onAfter.
        OkGo.<String>get("https://api.shop.example/user/register/v1/mobileReg")
                .params("regInfo", CommonUtils.decode(regInfo))
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            // A code of 200 means the account exists. Token, profile and the
                            // phoneRegister flag are stored, listeners are told to refresh the
                            // user name, and the activity finishes without calling setResult here.
                            if (code == 200) {
                                String token = jsonObject.optString("token");
                                JSONObject userInfoJson = jsonObject.optJSONObject("userInfo");
                                UserInfo userInfo = new UserInfo();
                                userInfo.userId = userInfoJson.optInt("userId");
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

                                // Token first, for the same reason as in noNew: getCouponCount
                                // reads it back from SharedPreUtils.
                                SharedPreUtils.put("Token", token);
                                getCouponCount(userInfo.userId);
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
                                // Recorded for onActivityResult request 1102, which picks the
                                // result code from this flag.
                                phoneRegister = true;
                                EventBus.getDefault().post("refreshUserName");
                                finish();
                            } else {
                                // Any other server code re-enables the button; onAfter still stops
                                // the spinner.
                                regist_enter.setEnabled(true);
                                ToastUtils.showToast("网络连接出错，请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            regist_enter.setEnabled(true);
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        regist_enter.setEnabled(true);
                        ToastUtils.showToast("网络连接出错，请重试");
                    }

                    // Runs after both success and error, so the spinner is cleared on every
                    // outcome of this request.
                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * True after a phone registration and false after a third-party one; it starts out false.
     * Request 1102 turns it into result 211 when true and 101 when false.
     */
    private boolean phoneRegister;

    /**
     * 第三方注册
     */
    private void thirdrRegist(String regInfo) {
        // Works like regist for third-party accounts, with two differences: any non-empty server
        // msg is shown as a toast before the code is checked, and "thirdLogin" is stored as true.
        OkGo.<String>get("https://api.shop.example/user/register/v1/thirdPartyReg")
                .params("regInfo", CommonUtils.decode(regInfo))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A body that is not JSON ends here with a failure toast; onAfter still
                        // hides the spinner.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            regist_enter.setEnabled(true);
                            ToastUtils.showToast("注册失败");
                            return;
                        }
                        int code = jsonObject.optInt("code");
                        Log.e("Main", "code ================ " + code);
                        String couponMsg = jsonObject.optString("msg");
                        // optString returns "" for a missing key, so the toast appears only when
                        // the server sent some text, whether it succeeded or failed.
                        if (couponMsg != null && !"".equals(couponMsg)) {
                            ToastUtils.showToast(couponMsg);
                        }
                        if (code == 200) {
                            String token = jsonObject.optString("token");
                            JSONObject userInfoJson = jsonObject.optJSONObject("userInfo");
                            UserInfo userInfo = new UserInfo();
                            userInfo.userId = userInfoJson.optInt("userId");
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

                            SharedPreUtils.put("thirdLogin", true);
                            SharedPreUtils.put("Token", token);
                            getCouponCount(userInfo.userId);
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
                            phoneRegister = false;
                            EventBus.getDefault().post("refreshUserName");
                            finish();
                        } else {
                            regist_enter.setEnabled(true);
                            ToastUtils.showToast("注册失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        regist_enter.setEnabled(true);
                        ToastUtils.showToast("网络连接出错，请重试");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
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
     * Request 100 is the camera capture written to outPutPhoto, 101 is the gallery pick, and 1102
     * closes this screen with a result code based on phoneRegister.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    MyLog.e("xiaoming", "打印保存照片地址path" + outPutPhoto.getAbsolutePath());
                    // Reads the EXIF rotation before decoding, because the decoded bitmap ignores
                    // orientation and would otherwise be uploaded sideways.
                    int degree = getBitmapDegree(outPutPhoto.getAbsolutePath());
                    MyLog.e("xiaoming", "打印旋转尺寸" + degree);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The decoder rounds the sample size down to a power of two, so 5 acts as 4. A
                    // 4000×3000 photo decodes to 1000×750, which at 2 bytes per pixel in RGB_565
                    // is about 1.5 MB.
                    options.inSampleSize = 5;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    MyLog.e("xiaoming", "做尺寸压缩");
                    Bitmap bitmap = BitmapFactory.decodeFile(outPutPhoto.getAbsolutePath(), options);
                    // A missing or unreadable capture file yields null, and the method returns
                    // without uploading or changing the displayed avatar.
                    if (bitmap == null)
                        return;
                    MyLog.e("xiaoming", "bitmap大小打印" + bitmap.getRowBytes() * bitmap.getHeight());
                    // 旋转图片
                    Matrix m = new Matrix();
                    // Rotating by the EXIF angle with filtering swaps width and height for 90 or
                    // 270 degrees, so 1000×750 becomes 750×1000.
                    m.postRotate(degree);
                    MyLog.e("xiaoming", "做角度变换了");
                    Bitmap returnBm = Bitmap.createBitmap(bitmap,
                            0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            m, true);
                    MyLog.e("xiaoming", "returnBm大小打印" + returnBm.getRowBytes() * returnBm.getHeight());

                    // The file in the cache directory is named by the current epoch milliseconds,
                    // with no extension; the parent directory is created if it is missing.
                    File imagePath = new File(getCacheDir(), Calendar.getInstance().getTimeInMillis() + "");
                    if (!imagePath.getParentFile().exists()) {
                        imagePath.getParentFile().mkdirs();
                    }
                    OutputStream os;
                    try {
                        os = new FileOutputStream(imagePath);
                        // Written as JPEG at quality 100; the upload and the Glide preview read
                        // this file, not the bitmap.
                        returnBm.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        MyLog.e("xiaoming", "做质量压缩压缩进硬盘");
                        os.flush();
                        os.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Both bitmaps can be recycled here because nothing later reads them; only the
                    // file written above is used.
                    if (bitmap != null && !bitmap.isRecycled()) { // 回收
                        bitmap.recycle();
                    }
                    System.gc();
                    if (returnBm != null && !returnBm.isRecycled()) { // 回收
                        returnBm.recycle();
                    }
                    System.gc();
                    MyLog.e("xiaoming", "拍照后压缩过的图片File=" + imagePath);

                    //修改头像地址
                    editAvatar(imagePath);
                    Glide.with(App.getAppContext()).load(imagePath).transform(new GlideCircleTransform(App.getAppContext())).placeholder(R.drawable.kong_dep_small).
                            error(R.drawable.kong_dep_small).into(regist_head_img);
                }
                return;
            case 101://执行相册
                if (resultCode == RESULT_OK && data != null) {
                    MyLog.e("xiaoming", "相册返回" + data.getData());
                    Uri uri = data.getData();
                    // Turns the picked content Uri into a file path through
                    // CommonUtils.getRealFilePath, and the file at that path is uploaded without
                    // compression or rotation.
                    String headIconPath = CommonUtils.getRealFilePath(this, uri);
                    File imagePath = new File(headIconPath);
                    //修改头像地址
                    editAvatar(imagePath);
                    Glide.with(App.getAppContext()).load(imagePath).transform(new GlideCircleTransform(App.getAppContext())).placeholder(R.drawable.kong_dep_small).
                            error(R.drawable.kong_dep_small).into(regist_head_img);
                }
                return;
            case 1102:
                int onfoErrorCode = 211;
                int success = 101;
                // Finishes with 211 after a phone registration and 101 otherwise, as recorded by
                // regist and thirdrRegist.
                setResult(phoneRegister ? onfoErrorCode : success);
                finish();
        }
    }

    /**
     * 修改用户头像接口
     * header avatar picture
     */
    private void editAvatar(File file) {
        // The spinner shares the rotate animation with the confirm flow, so it stays visible while
        // an upload and a submit overlap, and the first to finish hides it.
        regist_loading_img.setAnimation(rotateAnimation);
        regist_loading_img.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        // The upload is sent with the file and a sign field, which initView sets to the mobile
        // number or the openId.
        params.put("sign", sign);
        //upload head image
        HttpClient.PostAsyncupLoadFile("http://api.shop.example/upload/v1/uploadImg", file, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure the local file is shown in the avatar view so the picked
                // image stays visible, but msg stays unchanged.
                MyLog.e("xiaoming", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("网络连接出错，请重试");
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                        //网络失败时加载本地图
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
                    //request success
                    String json = response.body().string();
                    MyLog.e("xiaoming", "注册上传头像json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // msg is assigned on the callback thread before the UI post, and isNew
                        // reads it later when building the payload. The same address is also
                        // stored as "avatar".
                        msg = jsonObject.optString("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreUtils.put("avatar", msg);
                                regist_loading_img.clearAnimation();
                                regist_loading_img.setVisibility(View.GONE);
                            }
                        });
                    } catch (JSONException e) {
                        // A body that is not JSON leaves msg unchanged, so a later registration
                        // omits the avatar.
                        MyLog.e("xiaoming", "走异常");
                        e.printStackTrace();
                    }
                    //the interface request failed
                } else {
                    // A non-200 status shows the network toast and stops the spinner; the HTTP
                    // code is logged afterwards.
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtils.showToast("网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);
                        }
                    });
                    MyLog.e("xiaoming", "用户头像修改接口 response.code()=" + response.code());
                }
            }
        });
    }

    /**
     * Creates the capture target once, named "<millis>.JPG" inside the "data" cache folder, and
     * returns the same Uri on later calls while both fields are set.
     */
    public Uri getOutputPhoto() {
        if (photoUri == null || outPutPhoto == null) {
            String imageName = Calendar.getInstance().getTimeInMillis() + ".JPG";
            outPutPhoto = new File(getDiskCacheDir(App.getAppContext(), "data"), imageName);
            photoUri = Uri.fromFile(outPutPhoto);
        }
        return photoUri;
    }

    /**
     * Uses the external cache when external storage is mounted or not removable, otherwise the
     * internal cache, and creates the uniqueName subfolder if needed. For example, "data" gives
     * <external cache>/data.
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File file = new File(context.getExternalCacheDir(), uniqueName);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        } else {
            File filePath = new File(context.getCacheDir(), uniqueName);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            return filePath;
        }

    }

    /**
     * 接口获取红包数量
     */
    private void getCouponCount(int userId) {

        // Posts the user id together with the Token just saved in SharedPreUtils, then sets the
        // new-coupon and expiring-coupon counts on DotManager from the reply's msg object.
        OkGo.<String>post("https://api.shop.example//shop/promo/v1/pushpromocoupon")
                .params("userId", userId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject json;
                        try {
                            // getJSONObject and getInt throw when a key is missing, so a reply
                            // without any of these fields skips every count and event update.
                            json = new JSONObject(s).getJSONObject("msg");
                            DotManager dotManager = new DotManager();
                            dotManager.setCouponCount(json.getInt("newDiscountsCouponCount"));
                            dotManager.setWillInvalidCount(json.getInt("couponWillInvalid"));
                            RedCircleEvent rcl = new RedCircleEvent();
                            // Two events are posted, one of type 19 and one of type 20, after both
                            // counts have been set.
                            rcl.setType(19);
                            EventBus.getDefault().post(rcl);
                            RedCircleEvent rcl2 = new RedCircleEvent();
                            rcl2.setType(20);
                            EventBus.getDefault().post(rcl2);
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
     * 把图片插入系统图库，返回其Uri
     */
    private Uri saveImageToDICM(Context context, File image) {
        //声明Uri
        Uri uri = null;
        // Copies the file into the MediaStore image collection, parses the returned address into a
        // Uri and asks the media scanner to index the file. If the file is not found, it returns
        // null.
        try {
            //把图片插入到系统图库
            String uriString = MediaStore.Images.Media.insertImage(context.getContentResolver(), image.getAbsolutePath(), image.getName(), image.getName());
            //把文件解析成uri结构
            uri = Uri.parse(uriString);
            //通知媒体扫描该文件
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 获取照片旋转角度
     *
     * @param path
     * @return
     */
    private int getBitmapDegree(String path) {
        // Maps the EXIF orientation to a clockwise angle: ROTATE_90 gives 90, ROTATE_180 gives 180
        // and ROTATE_270 gives 270. Every other tag value, a missing tag and an IOException all
        // give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            MyLog.e("xiaoming", "拍照 orientation" + orientation);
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
            e.printStackTrace();
        }
        return degree;
    }


    /**
     * Keeps the confirm button in step with the nickname text. A name passing
     * CommonUtils.isUserName enables the button with the yellow background; any other text
     * disables it and turns it grey.
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Runs before every edit, so any duplicate-name message is replaced by the length rule
            // again.
            regist_hint.setText("支持2-10个中英文字符");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the EditText itself rather than the CharSequence argument; both give the text
            // after the change.
            String currentText = regist_input_nick.getText().toString();
            if (CommonUtils.isUserName(currentText)) {
                regist_enter.setEnabled(true);
                regist_hint.setVisibility(View.VISIBLE);
                regist_enter.setBackgroundResource(R.drawable.img_background_butt_yellow);
            } else {
                // Disabling here also blocks a submit of an invalid name, in addition to the
                // disabling done while a request runs.
                regist_enter.setEnabled(false);
                regist_enter.setBackgroundResource(R.drawable.img_background_butt_grey);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
