/*
 * Runs the "me" tab: it shows the user's name and avatar from shared preferences, keeps red-dot
 * badges in step with DotManager counts and EventBus events, and opens other screens from a grid
 * of entries, sending the user to login first when no userId is stored. Changing the avatar runs
 * through several steps: TakePhoto returns an image to takeSuccess, which saves the compressed
 * file and posts message 1 to handler. The handler then calls submitpicture for a multipart upload
 * and shows the local file at once. The token and userId loaded by initDate gate navigation and
 * are sent with the upload, and onActivityResult reloads them after login or settings return
 * result 401. Registering with EventBus in onCreate and unregistering in onDestroy bracket both
 * subscriber methods.
 */
package com.mivivik.cordova.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.common.event.RedCircleEvent;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.activity.me.CouponActivity;
import com.mivivik.cordova.oldui.activity.me.FeedBackActivity;
import com.mivivik.cordova.ui.activity.me.ILikeActivity;
import com.mivivik.cordova.oldui.activity.me.MessageActivity;
import com.mivivik.cordova.oldui.activity.me.MySettingActivity;
import com.mivivik.cordova.oldui.activity.me.Ping2Activity;
import com.mivivik.cordova.oldui.activity.shop.ShopAddressActivity;
import com.mivivik.cordova.oldui.activity.shop.ShopIDcardActivity;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderGrops;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.oldui.fragment.ServicePopupWindow;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.oldui.view.SelectPicPopupWindow;
import com.mivivik.cordova.oldui.view.SquareScrollView;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;
import com.mivivik.cordova.utils.ChatUtils;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.TakePhotoUtil;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends TakePhotoFragment implements View.OnClickListener {
    /**
     * Root view, inflated once and handed back again on later onCreateView calls, so the widget
     * fields and listeners below stay bound to it.
     */
    private View meView;
    private RoundedImageView me_head_img;
    private RelativeLayout my_headback, me_head_layout;
    private TextView me_head_name, me_head_desc, circleNumberView, will_invalid;
    private ImageView me_background, me_msg_notify, coupon_msg_notify;
    private SelectPicPopupWindow menuWindow;
    private LinearLayout me_phone, visitorOnline;
    private TakePhoto takePhoto;

    /**
     * Written by takeSuccess just before it posts message 1, and read by handler when it uploads
     * and previews, so it must be set before the message is handled.
     */
    private File headPortraitFile = null;
    /**
     * Token and userId are read together by initDate; a userId of 0 means logged out, and each
     * navigation helper checks for it.
     */
    private String token;
    private int userId;
    private String avatar;
    private String backImg;
    /**
     * Self reference set in initView and passed to ServicePopupWindow when the phone entry is
     * tapped.
     */
    public MeFragment meFragment;
    private SweetAlertDialog dialog;
    private SquareScrollView asdScrollView;
    private DotManager dotManager;
    /**
     * Fallback avatar URL, used only when the "avatar" preference is absent.
     */
    private String kongUrl = "https://avatar.cdn.example/defaultImg.png";
    private ServicePopupWindow servicePopupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView and initDate run once per fragment instance; later refreshes come from events
        // or onActivityResult, not from view re-creation.
        if (meView == null) {
            meView = inflater.inflate(R.layout.layout_fragment_me, container, false);
            initView(meView);
            initDate();
        }
        // A cached view can still be attached to the container from an earlier onCreateView;
        // detaching it first stops the framework from failing when it adds the view to a parent
        // again.
        ViewGroup viewGroup = (ViewGroup) meView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(meView);
        }
        return meView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts the whole fragment life, including while its view is detached.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        if (msg != null) {
            if ("refreshUserName".equals(msg)) {
                initDate();
            }
            if ("refreshUserHead".equals(msg)) {
                initUserHead();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedCircle(RedCircleEvent event) {
        if (event.getType() == 8) {
            if (event.getCount() == 0) {
                circleNumberView.setVisibility(View.GONE);
            } else {
                circleNumberView.setText(event.getCount() + "");
                circleNumberView.setVisibility(View.VISIBLE);
            }
        } else if (event.getType() == 19) {
            if (dotManager.getCouponCount() > 0) {
                coupon_msg_notify.setVisibility(View.VISIBLE);
            } else {
                coupon_msg_notify.setVisibility(View.GONE);
            }
        } else if (event.getType() == 20) {
            if (dotManager.getWillInvalidCount() > 0) {
                will_invalid.setVisibility(View.VISIBLE);
            } else {
                will_invalid.setVisibility(View.GONE);
            }
        } else {
            if (dotManager.getAllMessageCount() > 0) {
                me_msg_notify.setVisibility(View.VISIBLE);
            } else {
                me_msg_notify.setVisibility(View.GONE);
            }
        }
    }

    protected void initView(View view) {
        // Kept in a field because onActivityResult and both photo paths pass it to TakePhotoUtil
        // or forward results to it.
        takePhoto = getTakePhoto();
        me_head_img = view.findViewById(R.id.me_head_img);
        my_headback = view.findViewById(R.id.my_headback);
        me_head_layout = view.findViewById(R.id.me_head_layout);
        me_head_name = view.findViewById(R.id.me_head_name);
        me_msg_notify = view.findViewById(R.id.me_msg_notify);
        coupon_msg_notify = view.findViewById(R.id.coupon_msg_notify);
        me_phone = view.findViewById(R.id.me_phone);
        will_invalid = view.findViewById(R.id.will_invalid);
        visitorOnline = view.findViewById(R.id.visitor_online);
        meFragment = this;
        setViewListener(view);

        // One loading dialog is built here and reused: submitpicture shows it and the upload
        // callbacks dismiss it.
        dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText("加载中...");
        dialog.setCanceledOnTouchOutside(true);

        asdScrollView = view.findViewById(R.id.asdScrollView);
        circleNumberView = view.findViewById(R.id.circleNumberView);

        dotManager = new DotManager();
        // The message and coupon dots start from DotManager's current counts instead of waiting for
        // the first RedCircleEvent (the coupon counts may have come before this tab was opened).
        if (dotManager.getAllMessageCount() > 0) {
            me_msg_notify.setVisibility(View.VISIBLE);
        } else {
            me_msg_notify.setVisibility(View.GONE);
        }
        // Same start-up rule as the message dot, applied to the coupon and will-invalid markers.
        coupon_msg_notify.setVisibility(dotManager.getCouponCount() > 0 ? View.VISIBLE : View.GONE);
        will_invalid.setVisibility(dotManager.getWillInvalidCount() > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * Every entry routes to this fragment's onClick, which switches on the view id.
     */
    private void setViewListener(View v) {
        v.findViewById(R.id.my_headback).setOnClickListener(this);
        v.findViewById(R.id.me_order).setOnClickListener(this);
        v.findViewById(R.id.me_shopcar).setOnClickListener(this);
        v.findViewById(R.id.me_address).setOnClickListener(this);
        v.findViewById(R.id.me_IDcard).setOnClickListener(this);
        v.findViewById(R.id.me_coupon).setOnClickListener(this);
        v.findViewById(R.id.me_i_like).setOnClickListener(this);
        v.findViewById(R.id.me_message).setOnClickListener(this);
        v.findViewById(R.id.me_about_ping2).setOnClickListener(this);
        v.findViewById(R.id.me_return_msg).setOnClickListener(this);
        v.findViewById(R.id.visitor_online).setOnClickListener(this);
        me_phone.setOnClickListener(this);
    }

    private void initUserHead() {
        // Re-read on every call, so a URL saved by a successful upload appears the next time this
        // runs.
        avatar = SharedPreUtils.get("avatar", kongUrl).toString();
        Log.e("Main", "avatar === " + avatar);
        // Depends on userId already set by initDate; call initDate instead when the login state
        // may have changed.
        if (userId != 0) {
            String name = SharedPreUtils.get("name", "").toString();
            me_head_name.setText(name);
            Glide.with(App.getAppContext()).load(avatar)
                    .placeholder(R.drawable.head_kong)
                    .error(R.drawable.head_kong)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(me_head_img);
        } else {
            // Logged out: shows a fixed label and the bundled default drawable; the stored avatar
            // is ignored.
            me_head_name.setText("未登录");
            Glide.with(App.getAppContext()).load(R.drawable.head_kong)
                    .placeholder(R.drawable.head_kong)
                    .transform(new GlideCircleTransform(getActivity()))
                    .error(R.drawable.head_kong)
                    .into(me_head_img);
        }
    }

    private void initDate() {
        // The casts rely on these keys holding a String and an Integer, the same types as the
        // defaults.
        token = (String) SharedPreUtils.get("Token", "");
        userId = (Integer) SharedPreUtils.get("userId", 0);
        backImg = SharedPreUtils.get("backImg", "").toString();
        initUserHead();
    }

    private void loadData() {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                }
            }).start();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        List<TImage> tImageList = result.getImages();
        if (tImageList == null || tImageList.size() != 1) {
            return;
        }
        TImage tImage = tImageList.get(0);
        headPortraitFile = new File(tImage.getCompressPath());
        // Upload and preview are handed to handler, so they run on the looper of the thread that
        // built the fragment, which touching me_head_img needs.
        Message front_idcardfilemsg = handler.obtainMessage();
        front_idcardfilemsg.what = 1;
        front_idcardfilemsg.obj = tImageList;
        handler.sendMessage(front_idcardfilemsg);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }


    /**
     * Handles only what == 1. It checks the list size again, starts the upload, and shows the
     * local file at once instead of waiting for the server's URL.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<TImage> tImageList = (List<TImage>) msg.obj;
                    if (tImageList != null) {
                        if (tImageList.size() != 1) {
                            return;
                        } else {
                            List<File> fileList = new ArrayList<>();
                            fileList.add(headPortraitFile);
                            //上传头像
                            submitpicture(fileList);
                            me_head_img.setImageURI(Uri.fromFile(headPortraitFile));
                        }
                    }
                    break;
            }
        }

    };

    //提交图片资料
    private void submitpicture(List<File> files) {
        // When offline it only shows a toast, and the dialog never opens.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            dialog.show();
            // Multipart POST with the image under "file" plus userId and token as form params;
            // onBefore adds the api-version and Access-Token headers just before sending.
            PostRequest request = OkGo.post("https://api.app.example/user/userInfo/v1/editAvatar")
                    .addFileParams("file", files)
                    .params("userId", userId)
                    .params("token", token);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String message, Call call, Response response) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonImage = new JSONObject(message);
                        // Only code 200 stores the reply's "msg" as the new avatar URL; another
                        // code or bad JSON leaves the preference unchanged. The dialog is already
                        // dismissed on both paths.
                        if (jsonImage.getInt("code") == 200) {
                            String msg = jsonImage.getString("msg");
                            SharedPreUtils.put("avatar", msg);
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    dialog.dismiss();
                }

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    request.headers("api-version", "2.6.0");
                    request.headers("Access-Token", App.getToken());
                }
            });
        }
    }


    /**
     * Click handler for the picture menu. For the camera it requests CAMERA with code 100 if that
     * is not granted, and onRequestPermissionsResult completes that path; the album picks at most
     * one image.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                //拍照
                case R.id.btn_take_photo:
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        int requestCode = Integer.parseInt("100");
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, requestCode);
                    } else {
                        // true is passed here, while the permission-result path passes false.
                        TakePhotoUtil.getInstance().takePhoto(takePhoto, true);
                        menuWindow.dismiss();
                    }
                    break;
                //相册选择图片
                case R.id.btn_pick_photo:
                    TakePhotoUtil.getInstance().fromPhoneAlbum(takePhoto, 1, false);
                    menuWindow.dismiss();
                    break;
                case R.id.cancel_addhead:
                    menuWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_headback:
                //个人设置
                mStartActivityForResult(MySettingActivity.class, 104);
                break;
            case R.id.me_order:
                //我的订单
                mStartActivity(OrderGrops.class, null);
                break;
            case R.id.me_shopcar:
                //购物车
                mStartActivity(ShopCarActivity2.class, null);
                break;
            case R.id.me_address:
                //常用收货地址
                mStartActivity(ShopAddressActivity.class, null);
                break;

            case R.id.me_IDcard:
                //常用证件管理
                mStartActivity(ShopIDcardActivity.class, null);
                break;
            case R.id.me_coupon:
                //优惠券
                mStartActivityForResult(CouponActivity.class, 3762);
                break;
            case R.id.me_i_like:
                //常用物品
                mStartActivity(ILikeActivity.class, null);
                break;

            case R.id.me_message:
                //我的消息
                mStartActivity(MessageActivity.class, "goto");
                break;
            case R.id.me_about_ping2:
                //关于
                mStartActivity(Ping2Activity.class, null);
                break;
            case R.id.me_return_msg:
                //意见反馈
                mStartActivity(FeedBackActivity.class, null);
                break;
            case R.id.visitor_online:
                // The chat badge is hidden on any tap. Chat opens directly if the chat client
                // reports an earlier login, otherwise it goes through the chat login flow.
                circleNumberView.setVisibility(View.GONE);
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    ChatUtils.getInstance().toChatActivity(getActivity(), null);
                } else {
                    ChatUtils.getInstance().toChatLogin(getActivity(), true, null);
                }
                break;
            case R.id.me_phone:
                servicePopupWindow = new ServicePopupWindow(getActivity(), meFragment, 1, null);
                servicePopupWindow.showAtLocation((View) meView.findViewById(R.id.fragment_me_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    private void mStartActivity(Class clazz, String goto_) {
        // Logged out (userId 0): opens login instead of the target.
        if (userId == 0) {
            goLogin();
        } else {
            Intent intent = new Intent();
            Activity activity = getActivity();
            if (activity != null) {
                // A non-empty goto_ becomes an extra key with value "conversation": "goto" yields
                // extra goto = "conversation". A null activity (fragment detached) starts nothing.
                if (!TextUtils.isEmpty(goto_) && goto_ != null) {
                    intent.putExtra(goto_, "conversation");
                }
                activity.startActivity(intent.setClass(activity, clazz));
            }
        }
    }

    private void mStartActivityForResult(Class clazz, int requestCode) {
        if (userId == 0) {
            goLogin();
        } else {
            Intent intent = new Intent();
            Activity activity = getActivity();
            if (activity != null) {
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent.setClass(activity, clazz), requestCode);
            }
        }
    }

    private void goLogin() {
        // Request code 104 is shared with settings, so result 401 from either reloads state; other
        // result codes leave it until a refresh event arrives.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 104);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to takePhoto first so camera and album returns reach takeSuccess or
        // takeFail. Only 104 with 401 is then handled: initDate re-reads token, userId and backImg
        // and redraws the head.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                if (resultCode == 401) {
                    MyLog.e("devlog", "退出登录");
                    initDate();
                }
                break;
        }
    }

    public void onCall() {
        // Without CALL_PHONE it asks with code 123; on a grant, onRequestPermissionsResult calls
        // this again, which now dials directly with ACTION_CALL.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            int requestCode = Integer.parseInt("123");
            requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, requestCode);
        } else {
            getActivity().startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:010-55500000")));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Case 100 checks the permission's current state by package name through
                // PackageManager and ignores grantResults. When denied it offers a dialog whose
                // positive button opens this app's details page in system settings; the negative
                // button does nothing.
                int camerapermission0 = getActivity().getPackageManager().checkPermission("android.permission.CAMERA", "com.mivivik.cordova");
                if (camerapermission0 != PackageManager.PERMISSION_GRANTED) {
                    new IosAlertDialog(getActivity()).builder().setTitle(null).setMsg("是否前往允许拍照权限？").setPositiveButton("前往", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else {
                    // Granted: launches the camera and closes the picture menu, as the direct path
                    // in itemsOnClick does.
                    TakePhotoUtil.getInstance().takePhoto(takePhoto, false);
                    menuWindow.dismiss();
                }
                break;
            case 123:
                // Uses only the first grant result; an empty array, as when the request is
                // cancelled, counts as not granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCall();
                } else {
                    Log.d("TAG", "Call Permission Not Granted");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that no events are delivered after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
