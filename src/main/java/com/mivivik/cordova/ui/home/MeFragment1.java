/*
 * Drives the user's profile tab. It inflates its layout once and reuses it, shows the name and
 * avatar stored in shared preferences, and sends each row tap to another activity, or to the login
 * screen when the stored user id is 0. An avatar change runs from the picture popup through
 * TakePhoto into takeSuccess, which records the compressed file and posts it to the handler; the
 * handler previews the file and uploads it with OkGo. EventBus events refresh the name, avatar and
 * badge views between registration in onCreate and unregistration in onDestroy. Results for
 * request code 104 from login or settings reload the stored user data.
 */
package com.mivivik.cordova.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.common.event.RedCircleEvent;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.ToastUtils;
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
import com.mivivik.cordova.utils.FileUtils;
import com.mivivik.cordova.utils.GlideCircleTransform;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.TakePhotoUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending TakePhotoFragment makes the library's capture callbacks, takeSuccess and takeFail,
 * arrive here. The fragment is also the click listener for every row wired in setViewListener.
 */
public class MeFragment1 extends TakePhotoFragment implements View.OnClickListener {
    /**
     * Root view cached across onCreateView calls, so inflation, view lookup and the first initDate
     * run only once per fragment instance.
     */
    private View meView;
    // 用户Id
    private int userId;
    // 头像frame
    private RelativeLayout my_headback;
    /**
     * Round avatar view. Tapping it opens the picture source popup, and the handler shows the
     * freshly compressed local image in it before the upload response arrives.
     */
    private RoundedImageView me_head_img;
    private RelativeLayout me_head_layout;
    // 用户名
    private TextView me_head_name;
    // 背景
    private ImageView me_background;
    // 消息提示
    private ImageView me_msg_notify;
    /**
     * Coupon dot, shown only when DotManager reports a positive coupon count on a type 19
     * RedCircleEvent.
     */
    private ImageView coupon_msg_notify;
    /**
     * Created in initView from the host activity and queried for the general message, coupon and
     * expiring coupon counts.
     */
    private DotManager dotManager;
    // 我的描述
    private TextView me_head_desc;
    // 我的拨打电话
    private LinearLayout me_phone;
    // 提示即将过期优惠券提示
    private TextView will_invalid;
    /**
     * TakePhoto instance from the base fragment; the camera and album helpers use it, and
     * onActivityResult forwards every result to it.
     */
    private TakePhoto takePhoto;
    /**
     * Picture source popup, built anew on each avatar tap; itemsOnClick or the camera permission
     * result dismisses it.
     */
    private SelectPicPopupWindow menuWindow;
    // 在线客服
    private ServicePopupWindow servicePopupWindow;
    /**
     * Set to this in initView and passed to ServicePopupWindow as its fragment argument.
     */
    public MeFragment1 meFragment;
    /**
     * Loading dialog shown while the avatar upload runs and dismissed on success or error.
     */
    private SweetAlertDialog dialog;
    /**
     * Read from the Token preference in initDate and sent as a form field of the avatar upload;
     * the Access-Token header takes the app-level token instead.
     */
    private String token;
    // 相册页对应的文件
    private File headPortraitFile = null;
    // 默认头像地址
    private String kongUrl = "https://avatar.example/defaultImg.png";
    //网络头像
    private String avatar;
    /**
     * Background image preference, reloaded with the other user fields in initDate.
     */
    private String backImg;
    /**
     * Unread badge for the online chat row. Type 8 RedCircleEvents update it, and tapping the chat
     * row hides it.
     */
    private TextView circleNumberView;
    private LinearLayout visitorOnline;
    private SquareScrollView asdScrollView;

    /**
     * Handler bound to the looper of the thread that builds the fragment; it handles message 1,
     * which takeSuccess posts with the picked image list. A list of exactly one image triggers the
     * upload of headPortraitFile, a local preview and a size log; any other size is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<TImage> tImageList = (List<TImage>) msg.obj;
                    if (tImageList != null) {
                        if (tImageList.size() == 1) {
                            //压缩文件上传到服务器
                            List<File> fileList = new ArrayList<>();
                            // headPortraitFile is set in takeSuccess before the message is sent,
                            // so it is the compressed file for the single image in the list.
                            fileList.add(headPortraitFile);
                            submitpicture(fileList);
                            // The preview shows the local file at once, whatever the upload result
                            // turns out to be.
                            me_head_img.setImageURI(Uri.fromFile(headPortraitFile));
                            String s = FileUtils.getAutoFileOrFilesSize(headPortraitFile.getAbsolutePath());
                            Log.i("s------", s);
                        }
                    }
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and initialises. Later calls, for example when the view is
        // rebuilt after the fragment returns from the back stack, reuse the cached view and skip
        // initDate.
        if (meView == null) {
            meView = inflater.inflate(R.layout.layout_fragment_me1, container, false);
            initView(meView);
            initDate();
        }
        // A reused view may still be attached to its old container. Detaching it first avoids the
        // error of adding a child that already has a parent.
        ViewGroup parent = (ViewGroup) meView.getParent();
        if (null != parent) {
            parent.removeView(meView);
        }

        return meView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists and lasts until onDestroy, so events are
        // received for the whole life of the fragment instance.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type) {
        if (type != null) {
            if ("refreshUserName".equals(type)) {
                initDate();
            }
            if ("refreshUserHead".equals(type)) {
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
                circleNumberView.setText(event.getCount()+"");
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
        if (dotManager.getAllMessageCount() > 0 ) {
            me_msg_notify.setVisibility(View.VISIBLE);
        } else {
            me_msg_notify.setVisibility(View.GONE);
        }
        }
    }
    /**
     * Looks up the views, wires the click listeners, builds the loading dialog and DotManager, and
     * sets the first state of the message dot. setViewListener must run after me_head_img and
     * me_phone are assigned, because it registers listeners on those fields directly.
     */
    protected void initView(View view) {
        takePhoto = getTakePhoto();
        me_head_img = view.findViewById(R.id.me_head_img);
        me_head_layout = view.findViewById(R.id.me_head_layout);
        my_headback = view.findViewById(R.id.my_headback);
        me_head_name = view.findViewById(R.id.me_head_name);
        // 消息提示
        me_msg_notify = view.findViewById(R.id.me_msg_notify);
        coupon_msg_notify = view.findViewById(R.id.coupon_msg_notify);
        // 拨打电话
        me_phone =  view.findViewById(R.id.me_phone);
        will_invalid =  view.findViewById(R.id.will_invalid);
        visitorOnline = view.findViewById(R.id.visitor_online);
        meFragment = this;
        setViewListener(view);
        this.dialog = new SweetAlertDialog(getActivity());
        this.dialog.setTitleText("加载中...");
        this.dialog.setCanceledOnTouchOutside(true);
        asdScrollView = view.findViewById(R.id.asdScrollView);
        circleNumberView = view.findViewById(R.id.circleNumberView);
        dotManager = new DotManager(getActivity());
        // Only the general message dot is set here; the coupon, expiring and chat badges keep
        // their layout state until an event arrives.
        if (dotManager.getAllMessageCount() > 0 ) {
            me_msg_notify.setVisibility(View.VISIBLE);
        } else {
            me_msg_notify.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听器
     *
     * @param view
     */
    private void setViewListener(View view) {
        // Each of these rows is routed to onClick in this fragment, which dispatches by view id.
        view.findViewById(R.id.my_headback).setOnClickListener(this);
        view.findViewById(R.id.me_order).setOnClickListener(this);
        view.findViewById(R.id.me_shopcar).setOnClickListener(this);
        view.findViewById(R.id.me_address).setOnClickListener(this);
        view.findViewById(R.id.me_IDcard).setOnClickListener(this);
        view.findViewById(R.id.me_coupon).setOnClickListener(this);
        view.findViewById(R.id.me_i_like).setOnClickListener(this);
        view.findViewById(R.id.me_message).setOnClickListener(this);
        view.findViewById(R.id.me_about_ping2).setOnClickListener(this);
        view.findViewById(R.id.me_return_msg).setOnClickListener(this);
        view.findViewById(R.id.visitor_online).setOnClickListener(this);
        // The avatar and phone rows use fields rather than lookups, so they depend on initView
        // having assigned them first.
        me_head_img.setOnClickListener(this);
        // 客服
        me_phone.setOnClickListener(this);
    }

    /**
     * 加载头像
     */
    private void initUserHead() {
        // Falls back to the default avatar URL when no avatar has been stored.
        avatar = SharedPreUtils.get(App.getAppContext(), "avatar", kongUrl).toString();
        // userId 0 counts as logged out everywhere in this class. The value comes from initDate,
        // so a call to initUserHead alone reflects the userId last loaded there, not one stored
        // since.
        if (userId != 0) {
            String name = SharedPreUtils.get(App.getAppContext(), "name", "").toString();
            me_head_name.setText(name);
            // Glide crops the stored avatar to a circle and shows the head_kong drawable while
            // loading and on failure.
            Glide.with(App.getAppContext()).load(avatar).placeholder(R.drawable.head_kong).error(R.drawable.head_kong).transform(new GlideCircleTransform(getActivity())).into(me_head_img);
        } else {
            me_head_name.setText("未登录");
            // When logged out, the name reads as not logged in and the avatar is the local
            // head_kong drawable, also cropped to a circle.
            Glide.with(App.getAppContext()).load(R.drawable.head_kong).placeholder(R.drawable.head_kong).transform(new GlideCircleTransform(getActivity())).error(R.drawable.head_kong).into(me_head_img);
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // Token, userId and backImg are cached in fields. Every login check in onClick reads
        // userId, so this must run again whenever the login state changes, as onActivityResult and
        // the refreshUserName event do.
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        backImg = SharedPreUtils.get(App.getAppContext(), "backImg", "").toString();
        initUserHead();

    }

    private void loadData() {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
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
        if (tImageList != null) {
            if (tImageList.size() == 1) {
                //获取压缩文件
                TImage tImage = tImageList.get(0);
                // getCompressPath is used, so the uploaded and previewed file is the compressed
                // copy, not the original.
                headPortraitFile = new File(tImage.getCompressPath());
                Message front_idcardfilemsg = handler.obtainMessage();
                front_idcardfilemsg.what = 1;
                front_idcardfilemsg.obj = tImageList;
                handler.sendMessage(front_idcardfilemsg);
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * 上传到服务器
     *
     * @param files
     */
    private void submitpicture(List<File> files) {
        // With no network, a toast is shown and nothing is uploaded or previewed through this
        // path.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            dialog.show();
            // Posts the files as the multipart field file, along with userId and token form
            // fields.
            OkGo.post("https://api.example/user/userInfo/v1/editAvatar")
                    .addFileParams("file", files)
                    .params("userId", userId)
                    .params("token", token).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonImage = new JSONObject(s);
                        // Only code 200 stores the returned msg as the new avatar URL, so later
                        // initUserHead calls load it. Other codes and JSON errors leave the stored
                        // avatar unchanged while the view keeps the local preview.
                        if (jsonImage.getInt("code") == 200) {
                            String msg = jsonImage.getString("msg");
                            SharedPreUtils.put(App.getAppContext(), "avatar", msg);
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
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("api-version", "2.6.0");
                    headers.put("Access-Token", App.getAppInstance().getToken());
                    OkGo.getInstance().addCommonHeaders(headers);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 我的设置栏
            case R.id.my_headback:
                if (userId == 0) {
                    goLogin();
                    return;
                }
                // Request code 104 is shared with goLogin, so a 401 result from settings reloads
                // user data the same way as one from login.
                startActivityForResult(new Intent(getActivity(), MySettingActivity.class), 104);
                break;
            // 头像
            case R.id.me_head_img:
                // When logged in, opens the picture source popup at the bottom of the fragment
                // layout; itemsOnClick handles its buttons.
                if (userId == 0) {
                    goLogin();
                    return;
                }
                //实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick, R.layout.layout_view_addpic_pop, "请选择头像");
                //显示窗口
                menuWindow.showAtLocation((View) meView.findViewById(R.id.fragment_me_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            // 我的订单
            case R.id.me_order:
                if (userId == 0) {
                    goLogin();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), OrderGrops.class));
                break;
            // 购物车
            case R.id.me_shopcar:
                if (userId == 0) {
                    goLogin();
                    return;
                }
                // Sends an analytics event with the page name and the user id as a string before
                // opening the cart.
                HashMap<String, String> shopcar = new HashMap<>();
                shopcar.put("页面", "我的");
                shopcar.put("userId", Integer.valueOf(userId).toString());
                MobclickAgent.onEvent(getActivity(), "33", shopcar);
                getActivity().startActivity(new Intent(getActivity(), ShopCarActivity2.class));
                break;
            // 我的地址
            case R.id.me_address:
                if (userId == 0) {
                    goLogin();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), ShopAddressActivity.class));
                break;
            // 我喜欢的
            case R.id.me_i_like:
                if (userId == 0) {
                    goLogin();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), ILikeActivity.class));
                break;
            // 我的消息
            case R.id.me_message:
                if (userId == 0) {
                    goLogin();
                    return;
                }
                 Intent intent = new Intent(getActivity(), MessageActivity.class);
                intent.putExtra("goto", "conversation");
                startActivity(intent);
                break;
            // 关于我们
            case R.id.me_about_ping2:
                getActivity().startActivity(new Intent(getActivity(), Ping2Activity.class));
                break;
            // 意见反馈
            case R.id.me_return_msg:
                if (userId == 0) {
                    goLogin();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            // 客服弹窗

            case R.id.me_phone:
                // A new service popup is built on each tap and anchored at the bottom of the
                // fragment layout, like the avatar popup.
                servicePopupWindow = new ServicePopupWindow(getActivity(), meFragment, 1,null);
                servicePopupWindow.showAtLocation((View) meView.findViewById(R.id.fragment_me_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;

            case R.id.me_IDcard:
                if (userId == 0) {
                    goLogin();
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), ShopIDcardActivity.class));
                break;
            case R.id.me_coupon:
                if (userId == 0) {
                    goLogin();
                    return;
                }
                // This is started on the activity rather than the fragment, so the result for 3762
                // goes to the host activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), CouponActivity.class), 3762);
                break;
            case R.id.visitor_online:

                // Hides the unread badge at once, then opens chat directly if the chat client has
                // a previous login, or starts the chat login otherwise.
                circleNumberView.setVisibility(View.GONE);
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    ChatUtils.getInstance().toChatActivity(getActivity(), null);
                } else {
                    //没有登录消息登录
                    ChatUtils.getInstance().toChatLogin(getActivity(), true, null);
                }
                break;
        }
    }


    /**
     * Handles the popup buttons. The camera button checks the CAMERA permission and, if it is
     * missing, requests it with code 100 and leaves the popup open for onRequestPermissionsResult
     * to dismiss. The album and cancel buttons dismiss the popup at once.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                // 用相机拍照
                case R.id.btn_take_photo:
                    //进行安全的权限判断
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        //没有获取到相机权限，动态申请
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, Integer.parseInt("100"));
                    } else {
                        //已有详细权限，调用相机进行拍照
                        TakePhotoUtil.getInstance().takePhoto(takePhoto, true);
                        menuWindow.dismiss();
                    }
                    break;
                case R.id.btn_pick_photo:
                    TakePhotoUtil.getInstance().fromPhoneAlbum(takePhoto, 1, false);
                    menuWindow.dismiss();
                    break;
                case R.id.cancel_addhead:
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens login with request code 104, so a 401 result later reloads user data in
     * onActivityResult.
     */
    private void goLogin() {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 104);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 交给 TakePhoto 处理拍照/选图结果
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

    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause, under the same page name.
        MobclickAgent.onPageStart("我的");
        MobclickAgent.onResume(getActivity());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Places a call to a fixed number when CALL_PHONE is granted. Otherwise it requests the
     * permission with code 123, and onRequestPermissionsResult calls onCall again once it is
     * granted.
     */
    public void onCall() {
        //进行安全的权限判断
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            //没有获取到电话权限，动态申请
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, Integer.parseInt("123"));
        } else {
            //已有详细权限，启动Activity
            getActivity().startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:010-55500000")));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // For code 100 the CAMERA permission is checked again through the package manager
                // for a fixed package name, instead of using grantResults. A nonzero value means
                // not granted, and a dialog then offers this app's settings page.
                int camerapermission = getActivity().getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.mivivik.cordova");
                if (camerapermission != 0) {
                    new IosAlertDialog(getActivity()).builder().setTitle(null).setMsg("是否前往允许拍照权限？").setPositiveButton("前往", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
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
                    // Once the permission is granted, the camera starts and the popup left open by
                    // itemsOnClick is dismissed.
                    TakePhotoUtil.getInstance().takePhoto(takePhoto, false);
                    menuWindow.dismiss();
                }
                break;
            case 123:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
        EventBus.getDefault().unregister(this);
    }
}
