/*
 * Shows and edits the signed-in user's profile: nickname, gender, avatar, cache size and logout.
 * initData copies stored values from SharedPreUtils into fields and views. Nickname and gender
 * edits come back through onActivityResult and go to the server in changeInfo, whose reply updates
 * the fields, views and stored values. Avatar changes start from the popup menu through TakePhoto;
 * takeSuccess passes a single image to the Handler, which previews it and calls submitpicture to
 * upload it. Logout clears badge counts, third-party authorizations, chat login and the stored
 * user keys, then finishes with result 401.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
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
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.view.SelectPicPopupWindow;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.CacheUtils;
import com.mivivik.cordova.utils.ChatUtils;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.TakePhotoUtil;
import com.mivivik.cordova.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 个人设置页面
 */
public class MySettingActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Filled by initData and refreshed by the success path of changeInfo; set_nick and uname
     * always show the same name.
     */
    private TextView set_nick;
    private TextView set_sex;
    private TextView set_mobile;
    private TextView memory_size;
    private TextView uname;
    private RoundedImageView me_head_img;
    /**
     * Built lazily by getTakePhoto; initView fetches it first because onActivityResult and the
     * menu handlers use this field directly.
     */
    private TakePhoto takePhoto;
    /**
     * Set by invoke only when the permission check returns WAIT, so onRequestPermissionsResult can
     * retry the album pick once access is granted.
     */
    private InvokeParam invokeParam;
    /**
     * Compressed image from the last single-image capture; takeSuccess sets it before sending the
     * Handler message, because the Handler uploads this field rather than the list in the message.
     */
    private File headPortraitFile = null;
    /**
     * Copies of the stored profile loaded by initData; onActivityResult and the reply in
     * changeInfo overwrite name and gender.
     */
    private int userId;
    private int gender;
    private String phone;
    private String token;
    private String name;
    private String avatar;
    /**
     * Log tag for the capture callbacks; it holds the TakePhotoFragment class name, not this
     * class's.
     */
    private final String TAG = TakePhotoFragment.class.getName();
    /**
     * Loading dialog shown during the avatar upload and rebuilt on each initData call; the logout
     * branch of onClickEvent declares a local dialog that hides this field.
     */
    private SweetAlertDialog dialog;
    private SelectPicPopupWindow menuWindow;
    /**
     * Spinner shown with rotateAnimation only while a changeInfo request is in flight; every
     * callback path hides it again.
     */
    private ImageView setting_change_img;
    private RotateAnimation rotateAnimation;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_my_setting);
    }

    /**
     * Looks up the views, fills them and wires the clicks, in that order.
     */
    @Override
    protected void initView() {
        // Must run before any capture or result handling, which use the takePhoto field without a
        // null check.
        takePhoto = getTakePhoto();
        set_nick = (TextView) findViewById(R.id.set_nick);
        set_sex = (TextView) findViewById(R.id.set_sex);
        set_mobile = (TextView) findViewById(R.id.set_mobile);
        memory_size = (TextView) findViewById(R.id.memory_size);
        uname = (TextView) findViewById(R.id.uname);
        me_head_img = (RoundedImageView) findViewById(R.id.me_head_img);
        setting_change_img = (ImageView) findViewById(R.id.setting_change_img);
        /** 设置changed标记旋转动画 */
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(MySettingActivity.this, R.anim.rotate_refresh_drawable_default);
        // Hidden until changeInfo starts a request.
        setting_change_img.setVisibility(View.GONE);
        // initData writes into the views, so it must run after all the lookups above.
        initData();
        setViewListener();
    }

    /**
     * Loads the stored profile into fields, builds a new loading dialog, loads the avatar and
     * fills every view; the cache-clear branch and the return from login call it again.
     */
    private void initData() {
        // The second argument of each get is that key's default, and each result is cast to the
        // default's type.
        boolean thirdLogin = (boolean) SharedPreUtils.get("thirdLogin", false);
        token = (String) SharedPreUtils.get("Token", "退出登录");
        userId = (int) SharedPreUtils.get("userId", 0);
        name = (String) SharedPreUtils.get("name", "未登录");
        gender = (int) SharedPreUtils.get("gender", 0);
        avatar = (String) SharedPreUtils.get("avatar", "https://avatar.example/defaultImg.png");
        phone = (String) SharedPreUtils.get("phone", "第三方账号登录");
        dialog = new SweetAlertDialog(MySettingActivity.this);
        dialog.setTitleText("加载中...");
        dialog.setCanceledOnTouchOutside(true);
        // 头像地址由https改为http加载
        if (avatar.startsWith("https")) {
            avatar = "http" + avatar.substring("https".length());
        }
        // Circle-cropped avatar using the same drawable as placeholder and error image; the
        // application context is passed to Glide.
        Glide.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).transform(new GlideCircleTransform(MySettingActivity.this)).into(me_head_img);
        set_nick.setText(name);
        uname.setText(name);
        set_mobile.setText(phone);
        // A third-party login overrides the stored phone text.
        if (thirdLogin) {
            set_mobile.setText("第三方账号登录");
        }
        // Only gender 0 shows the female label; every other value shows the male label.
        if (gender == 0) {
            set_sex.setText("女");
        } else {
            set_sex.setText("男");
        }
        // A failure reading the cache size is only printed, and memory_size keeps its previous
        // text.
        try {
            String size = CacheUtils.getTotalCacheSize(App.getAppContext());
            memory_size.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is the listener for these six rows, and onClickEvent switches on the same six
     * ids.
     */
    private void setViewListener() {
        findViewById(R.id.my_set_back).setOnClickListener(this);
        findViewById(R.id.set_nick_layout).setOnClickListener(this);
        findViewById(R.id.set_sex_layout).setOnClickListener(this);
        findViewById(R.id.set_clean_layout).setOnClickListener(this);
        findViewById(R.id.me_head_layout).setOnClickListener(this);
        findViewById(R.id.set_log_out).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.me_head_layout://个人修改头像
                // A new popup is built on each tap and kept in menuWindow, which itemsOnClick,
                // openShare and the camera permission result later dismiss.
                menuWindow = new SelectPicPopupWindow(MySettingActivity.this, itemsOnClick, R.layout.layout_view_addpic_pop, "请选择头像");
                menuWindow.showAtLocation((View) findViewById(R.id.mysetting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.set_nick_layout:
                // Request code 102 pairs with result code 201 in onActivityResult, which then
                // reads the changeName extra.
                Intent intent = new Intent(MySettingActivity.this, EditNickActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
                break;
            case R.id.set_sex_layout:
                // Request code 103 pairs with result code 301 and the changeGender extra.
                Intent intent2 = new Intent(MySettingActivity.this, EditGenderActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("gender", gender);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, 103);
                break;
            case R.id.set_clean_layout:
                // initData runs again to show the new cache size; it also reloads every other
                // field, the avatar and the loading dialog.
                CacheUtils.clearAllCache(App.getAppContext());
                initData();
                break;
            case R.id.set_log_out:
                // This local dialog hides the field of the same name; both buttons below dismiss
                // this one.
                final AlertDialog dialog = new AlertDialog.Builder(MySettingActivity.this).create();
                // show comes before setContentView on the window so the custom layout replaces the
                // content AlertDialog installs when it is first shown.
                dialog.show();
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                final View dialogView = View.inflate(MySettingActivity.this, R.layout.layout_view_logout, null);
                window.setContentView(dialogView);
                dialogView.findViewById(R.id.finish_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.finish_dialog_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关于下方红点的主动消除
                        DotManager dotManager = new DotManager();
                        dotManager.clearConversationCount();
                        dotManager.clearOrderCount();
                        //clearThumbUpCount
                        dotManager.clearThumbUpCount();
                        RedCircleEvent event = new RedCircleEvent();
                        EventBus.getDefault().post(event);


                        // Revokes the stored authorization for three platforms; authListener only
                        // logs completion, and logout goes on without waiting for it.
                        UMShareAPI.get(MySettingActivity.this).deleteOauth(MySettingActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        UMShareAPI.get(MySettingActivity.this).deleteOauth(MySettingActivity.this, SHARE_MEDIA.SINA, authListener);
                        UMShareAPI.get(MySettingActivity.this).deleteOauth(MySettingActivity.this, SHARE_MEDIA.QQ, authListener);
                        // Chat logout runs only when the chat client reports an earlier login.
                        if (ChatClient.getInstance().isLoggedInBefore()) {
                            ChatUtils.getInstance().toExitChat();
                        }
                        // Sends token -1 for the stored userId; the id is read here, before the
                        // removals below, so the server receives the current one.
                        OkGo.<String>post("http://api.app.example/user/push/savevoiptoken")
                                .params("userId", (int) SharedPreUtils.get("userId", 0))
                                .params("token", -1)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                                    }

                                    @Override
                                    public void onAfter(String s, Exception e) {
                                        super.onAfter(s, e);
                                    }

                                    @Override
                                    public void onBefore(BaseRequest request) {
                                        super.onBefore(request);
                                        request.headers("api-version", "2.6.0");
                                        request.headers("Access-Token", App.getToken());
                                    }
                                });
                        // Token is overwritten with an empty string, while the other user keys are
                        // removed outright.
                        SharedPreUtils.put("Token", "");
                        SharedPreUtils.remove("userId");
                        SharedPreUtils.remove("name");
                        SharedPreUtils.remove("gender");
                        SharedPreUtils.remove("avatar");
                        SharedPreUtils.remove("phone");
                        SharedPreUtils.remove("age");
                        SharedPreUtils.remove("birthday");
                        SharedPreUtils.remove("email");
                        SharedPreUtils.remove("password");
                        SharedPreUtils.remove("backImg");
                        SharedPreUtils.remove("createdTime");
                        SharedPreUtils.remove("lastLoginTime");
                        SharedPreUtils.remove("wechatId");
                        SharedPreUtils.remove("weiboId");
                        SharedPreUtils.remove("qqId");
                        SharedPreUtils.remove("thirdLogin");
                        SharedPreUtils.remove("shopCartCount");

                        dialog.dismiss();
                        // 回到个人中心首页
                        setResult(401);
                        finish();
                    }
                });
                break;
            case R.id.my_set_back:
                finish();
                break;
        }
    }

    /**
     * Forwards every result to TakePhoto and the share SDK, then handles this activity's own
     * request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        takePhoto.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 155 is the login screen opened when the server reports an expired session; coming back
        // from it reloads the stored profile.
        if (requestCode == 155) {
            initData();
        }
        // Both edits send one shape, e.g. a nickname change to Ann for user 7 gives
        // {"userInfo":{"name":"Ann","userId":7}}.
        JSONObject userInfo = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // 昵称回调
        if (requestCode == 102 && resultCode == 201) {
            // The field takes the new name before the request, while the views keep the old text
            // until the server reply arrives.
            name = data.getExtras().getString("changeName");
            try {
                jsonObject.put("name", name);
                jsonObject.put("userId", userId);
                userInfo.put("userInfo", jsonObject);
                changeInfo(userInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 性别回调
        if (requestCode == 103 && resultCode == 301) {
            gender = data.getExtras().getInt("changeGender");
            try {
                jsonObject.put("gender", gender);
                jsonObject.put("userId", userId);
                userInfo.put("userInfo", jsonObject);
                changeInfo(userInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the URL-encoded JSON as a GET query through HttpClient.requestGetAsync with the stored
     * token. The spinner shows until one of the callback paths hides it, and each view change in
     * the callbacks is posted through CommonUtils.runOnUIThread.
     */
    private void changeInfo(String userInfo) {
        // The animation is attached before the view is shown and is cleared on every exit path
        // below.
        setting_change_img.setAnimation(rotateAnimation);
        setting_change_img.setVisibility(View.VISIBLE);
        String url = "https://api.app.example/user/userInfo/v1/updateUserInfo?editInfo=" + CommonUtils.encode(userInfo) + "&userId=" + userId;
        MyLog.e("appdev", "修改用户信息url==" + url);
        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection failure hides the spinner and shows a toast; fields already updated
                // in onActivityResult are not rolled back.
                MyLog.e("appdev", "修改用户信息：onFailure ");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        setting_change_img.clearAnimation();
                        setting_change_img.setVisibility(View.GONE);
                        ToastUtils.showToast("服务连接失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only an HTTP 200 body is parsed; any other status closes the response and just
                // hides the spinner, with no message.
                if (response.code() == 200) {
                    String json = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A msg of the string false marks an expired session. The stored userId
                        // and token are cleared and the login screen opens with request code 155.
                        if (jsonObject.optString("msg").toString().equals("false")) {
                            MyLog.e("appdev", "登录过时");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("登录过时，请重新登录");
                                    SharedPreUtils.remove("userId");
                                    SharedPreUtils.put("Token", "");
                                    setting_change_img.clearAnimation();
                                    setting_change_img.setVisibility(View.GONE);
                                    startActivityForResult(new Intent(MySettingActivity.this, LoginActivity.class), 155);

                                }
                            });
                        } else {
                            // Otherwise msg is an object whose name and gender replace the fields,
                            // the views and the stored values.
                            JSONObject jsonObject2 = jsonObject.optJSONObject("msg");
                            name = jsonObject2.optString("name");
                            gender = jsonObject2.optInt("gender");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    set_nick.setText(name);
                                    uname.setText(name);
                                    if (gender == 0) {
                                        set_sex.setText("女");
                                    } else {
                                        set_sex.setText("男");
                                    }
                                    // Same result code as logout, so the caller sees the profile
                                    // as changed.
                                    setResult(401);
                                    SharedPreUtils.put("name", name);
                                    SharedPreUtils.put("gender", gender);
                                    setting_change_img.clearAnimation();
                                    setting_change_img.setVisibility(View.GONE);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed body hides the spinner and shows a retry toast.
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                setting_change_img.clearAnimation();
                                setting_change_img.setVisibility(View.GONE);
                                ToastUtils.showToast("修改失败，请重试");
                            }
                        });
                    }
                } else {
                    response.close();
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

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Created once per activity. The TakePhoto invocation handler wraps the implementation so
        // that capture calls go through invoke for a permission check first.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is pending, so the call is saved for
        // onRequestPermissionsResult; every result type is returned to the library.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the camera request from itemsOnClick; any other code falls to the album retry.
        switch (requestCode) {
            case 100:
                // Rechecks the camera permission through the package manager for a fixed package
                // name instead of reading grantResults.
                int camerapermission1 = getPackageManager().checkPermission("android.permission.CAMERA", "com.mivivik.cordova");
                if (camerapermission1 == PackageManager.PERMISSION_GRANTED) {
                    // Here capture starts with false, while the already-granted path in
                    // itemsOnClick passes true.
                    TakePhotoUtil.getInstance().takePhoto(takePhoto, false);
                    menuWindow.dismiss();
                } else {
                    // If the permission is still denied, a dialog offers to open this app's system
                    // details page, built from getPackageName; the negative handler is empty.
                    new com.mivivik.cordova.oldui.view.IosAlertDialog(MySettingActivity.this).builder()
                            .setTitle(null)
                            .setMsg("是否前往允许拍照权限？")
                            .setPositiveButton("前往", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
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
            default:
                //获得权限后重新打开相册
                if (invokeParam != null && "onPickMultiple".equals(invokeParam.getMethod().getName())
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    invokeParam = null;
                    TakePhotoUtil.getInstance().fromPhoneAlbum(takePhoto, 1, false);
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void submitpicture(final List<File> files) {
        android.util.Log.e("Main", "777777777777777777777777777777777");
        // With no network only a toast appears; the loading dialog is not shown and nothing is
        // sent.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            final String url = "http://api.app.example/user/userInfo/v1/editAvatar";
            android.util.Log.e("Main", "888888888888888888888888888888888888888888888888");
            // The loading dialog stays up until onSuccess or onError dismisses it.
            dialog.show();
            // Uploads the files as the multipart field file with userId and token; the new avatar
            // URL comes back in msg.
            OkGo.<String>post(url)
                    .addFileParams("file", files)
                    .params("userId", userId)
                    .params("token", token)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, okhttp3.Response response) {
                            android.util.Log.e("Main", "999999999999999999999999999999999999999");
                            dialog.dismiss();
                            try {
                                JSONObject jsonImage = new JSONObject(s);
                                // Success is decided by code 200 in the JSON body, not the HTTP
                                // status. The URL is stored and refreshUserHead is posted on
                                // EventBus, while the avatar field and the local preview are left
                                // unchanged.
                                if (jsonImage.getInt("code") == 200) {
                                    String msg = jsonImage.getString("msg");
                                    SharedPreUtils.put("avatar", msg);
                                    EventBus.getDefault().post("refreshUserHead");
                                    dialog.dismiss();
                                } else {
                                    // Any other code, or a body that fails to parse, restores the
                                    // previous avatar.
                                    onAvatarUploadFailed();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                onAvatarUploadFailed();
                            }
                        }

                        @Override
                        public void onError(Call call, okhttp3.Response response, Exception e) {
                            android.util.Log.e("Main", "00000000000000000000000000000000000000000" + e.getMessage());
                            super.onError(call, response, e);
                            dialog.dismiss();
                            onAvatarUploadFailed();
                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            //上传头像方法的header
                            request.headers("api-version", "2.6.0");
                            request.headers("Access-Token", App.getToken());
                        }
                    });
        }

    }

    /**
     * Shows a toast and reloads the header from the avatar URL last loaded by initData, replacing
     * the local preview set by the Handler.
     */
    private void onAvatarUploadFailed() {
        ToastUtils.showToast("头像上传失败");
        Glide.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).transform(new GlideCircleTransform(MySettingActivity.this)).into(me_head_img);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only a result with exactly one image is used; an empty or larger list is ignored.
        List<TImage> tImageList = result.getImages();
        if (tImageList != null && tImageList.size() == 1) {
            TImage tImage = tImageList.get(0);
            // The compressed file is the one previewed and uploaded.
            headPortraitFile = new File(tImage.getCompressPath());
            // The list goes out in a message with what 1, so the preview and upload start from the
            // Handler; the Handler reads headPortraitFile set on the line above.
            Message front_idcardfilemsg = handler.obtainMessage();
            front_idcardfilemsg.what = 1;
            front_idcardfilemsg.obj = tImageList;
            handler.sendMessage(front_idcardfilemsg);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failures and cancels are only logged, and the header image stays as it was.
        android.util.Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        android.util.Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the activity; handleMessage can then touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<TImage> tImageList = (List<TImage>) msg.obj;
                    // Repeats the single-image check before sending headPortraitFile as a
                    // one-element list.
                    if (tImageList != null && tImageList.size() == 1) {
                        List<File> fileList = new ArrayList<>();
                        fileList.add(headPortraitFile);
                        submitpicture(fileList);
                        // The local file is previewed at once while the upload runs;
                        // onAvatarUploadFailed replaces it if the upload fails.
                        me_head_img.setImageURI(Uri.fromFile(headPortraitFile));
                    }
                    break;

            }
        }
    };

    /**
     * 第三方账号退出
     */
    UMAuthListener authListener = new UMAuthListener() {
        // Only completion is logged; errors and cancels pass silently.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            MyLog.e("appdev", "第三方账号退出");

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Handles both the avatar-picker ids and the share ids, and ignores any other id.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo://拍照
                    // Without camera permission the request uses code 100, parsed from a string,
                    // which onRequestPermissionsResult matches; the popup stays open until that
                    // result arrives.
                    int permissionCheck = ContextCompat.checkSelfPermission(MySettingActivity.this, Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, Integer.parseInt("100"));
                    } else {
                        TakePhotoUtil.getInstance().takePhoto(takePhoto, true);
                        menuWindow.dismiss();
                    }
                    break;
                case R.id.btn_pick_photo:
                    // Picks one image from the album and closes the popup.
                    TakePhotoUtil.getInstance().fromPhoneAlbum(takePhoto, 1, false);
                    menuWindow.dismiss();
                    break;
                case R.id.cancel_addhead:
                    menuWindow.dismiss();
                    break;
                //分享
                case R.id.btn_wx://微信好友
                    MyLog.e("appdev", "调用分享");
                    openShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.btn_wxmom://朋友圈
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
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Shares a fixed title, text and target link to the chosen platform, reports through
     * umShareListener and closes the popup.
     */
    private void openShare(SHARE_MEDIA Plat) {
        new ShareAction(MySettingActivity.this).setPlatform(Plat).withTitle("示例应用").withText("每一个画面都是你的欲望").withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.mivivik.cordova").setCallback(umShareListener).share();
        menuWindow.dismiss();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each outcome shows a toast naming the platform; success is also logged.
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            Toast.makeText(MySettingActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MySettingActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable is logged only when one is given.
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MySettingActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
