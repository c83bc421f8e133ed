/*
 * Collects a nickname, a gender and an optional avatar for a new account, then registers it either
 * by phone number with an SMS code or by a third-party openId. initView reads the intent extras
 * and picks the upload sign. Clicking enter builds a JSON regInfo on a worker thread and calls
 * checkNickName, whose positive answer chains into regist or thirdrRegist according to loginType.
 * Choosing an avatar goes through the popup, onActivityResult and editAvatar, which stores the
 * returned address in msg for the later payload. On success the returned user fields are written
 * to SharedPreUtils and the activity finishes with a result code.
 */
package com.mivivik.cordova.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.bean.UserInfo;
import com.mivivik.cordova.ui.view.SelectPicPopupWindow;
import com.mivivik.cordova.ui.view.myroundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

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

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private EditText regist_input_nick;
    private RoundedImageView regist_head_img;
    private ImageView regist_sex_man;
    private ImageView regist_sex_women;
    private TextView regist_enter;
    private ImageView regist_loading_img;
    private TextView regist_hint;
    /**
     * One animation instance drives the spinner for both the avatar upload and the registration
     * chain; each request's end handler clears it and hides regist_loading_img.
     */
    private RotateAnimation rotateAnimation;
    private String mobile;
    /**
     * outPutPhoto is the file the camera writes into; getOutputPhoto creates it once and
     * onActivityResult reads it back by path for request 100.
     */
    private File outPutPhoto, outPutPhotos;
    /**
     * Cached together with outPutPhoto, so every camera launch in this activity instance targets
     * the same file.
     */
    private Uri photoUri;
    private Uri uri;
    private String avatar;
    /**
     * Sent as the "gender" field of userInfo; onClickEvent toggles it together with the two check
     * icons.
     */
    private int gender;//性别0女1男
    /**
     * Used only for phone registration, where Integer.parseInt turns it into the numeric "code"
     * field.
     */
    private String sms;//验证码
    /**
     * Set to a timestamped cache file after a camera shot or to the resolved gallery path after a
     * pick; editAvatar's failure handler reloads the preview from it.
     */
    private File imagePath;//头像路径
    /**
     * Written by editAvatar's response callback and read by the registration thread; while it is
     * empty the "avatar" field is left out of userInfo.
     */
    private String msg="";//头像返回地址
    private String openId;//第三方ID
    /**
     * 0 means phone registration; 1, 2 and 3 select which platform id field (wechatId, weiboId,
     * qqId) carries openId in the third-party payload.
     */
    private int loginType;//登录方式
    /**
     * Chosen once in initView and sent as the "sign" parameter with every avatar upload.
     */
    private String sign;//上传头像用的标识，手机号或第三方ID

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.layout_activity_regist);

    }

    @Override
    protected void initView() {
        gender=1;//不修改默认为男
        avatar="";
        // getExtras() must not be null. Absent string keys read as null, and an absent "loginType"
        // reads as 0, so a missing type is treated as phone registration.
        mobile=getIntent().getExtras().getString("mobile");
        sms=getIntent().getExtras().getString("sms");
        openId=getIntent().getExtras().getString("openId");
        loginType=getIntent().getExtras().getInt("loginType");
        // The sign must be fixed here, before any avatar upload, because editAvatar reads it as
        // soon as a picture is chosen.
        if(loginType==0){//手机号登录，sign设置为手机号
            sign=mobile;
        }else{
            sign=openId;//第三方sign设置为openId
        }

        regist_input_nick=(EditText)findViewById(R.id.regist_input_nick);
        regist_head_img=(RoundedImageView)findViewById(R.id.regist_head_img);
        regist_sex_man=(ImageView)findViewById(R.id.regist_sex_man);
        regist_sex_women=(ImageView)findViewById(R.id.regist_sex_women);
        regist_enter=(TextView)findViewById(R.id.regist_enter);
        regist_hint=(TextView)findViewById(R.id.regist_hint);

        regist_loading_img=(ImageView)findViewById(R.id.regist_loading_img);
        // Loaded once and reused; setAnimation attaches it each time the spinner is shown.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this,R.anim.rotate_refresh_drawable_default);


        // The activity itself is the click listener for enter, the avatar, the two gender rows and
        // the back button.
        regist_enter.setOnClickListener(this);
        regist_head_img.setOnClickListener(this);
        // The clickable targets are the whole select_man and select_women rows; only the icons
        // inside them are swapped on selection.
        findViewById(R.id.select_man).setOnClickListener(this);
        findViewById(R.id.select_women).setOnClickListener(this);
        findViewById(R.id.regist_back).setOnClickListener(this);

        // The watcher decides whether the enter button is enabled, based on the current nickname.
        regist_input_nick.addTextChangedListener(new EditChangedListener());

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.select_man:
                // sex_selected marks the chosen side and sex_selecte the other, so the two icons
                // always show one choice; the same holds for the women branch below.
                gender=1;
                regist_sex_man.setImageResource(R.drawable.sex_selected);
                regist_sex_women.setImageResource(R.drawable.sex_selecte);
                break;
            case R.id.select_women:
                gender=0;
                regist_sex_man.setImageResource(R.drawable.sex_selecte);
                regist_sex_women.setImageResource(R.drawable.sex_selected);
                break;
            case R.id.regist_enter:
                MyLog.e("haifeng","点击了");
                // The network check comes before the spinner starts, so an offline click only
                // shows a toast and leaves the button usable.
                if(!CommonUtils.isNetworkAvailable()){
                    TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                    return;
                }else{
                    // Disabling enter blocks a second submission until one of the request handlers
                    // re-enables it.
                    regist_loading_img.setAnimation(rotateAnimation);
                    regist_loading_img.setVisibility(View.VISIBLE);
                    regist_enter.setEnabled(false);
                    // The payload is built on a plain worker thread; everything after it runs
                    // through the asynchronous HTTP callbacks.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Phone shape: {"code":int,"userInfo":{name,phone,gender[,avatar]}};
                            // third-party shape:
                            // {"loginType","openId","userInfo":{name,platformId,gender[,avatar]}}.
                            JSONObject regInfo=new JSONObject();
                            JSONObject userJson=new JSONObject() ;
                            try {
                                if(loginType==0){
                                    // sms must parse as an int; for example "123456" becomes
                                    // 123456, and leading zeros are dropped, so "012345" is sent
                                    // as 12345.
                                    regInfo.put("code",Integer.parseInt(sms));
                                    userJson.put("name",regist_input_nick.getText().toString());
                                    userJson.put("phone",mobile);//手机号注册
                                    userJson.put("gender",gender);
                                    // msg is filled only after an avatar upload has answered, so
                                    // an upload still running when enter is clicked leaves
                                    // "avatar" out of the payload.
                                    if(!msg.equals("")){//头像如果不为空则上传
                                        userJson.put("avatar",msg);
                                    }
                                    regInfo.put("userInfo",userJson);
                                    // The nickname travels twice: inside the serialized payload
                                    // and on its own for the availability check.
                                    checkNickName(regInfo.toString(),regist_input_nick.getText().toString());
                                }else{//第三方登录
                                    regInfo.put("loginType",loginType);
                                    regInfo.put("openId",openId);
                                    userJson.put("name",regist_input_nick.getText().toString());
                                    // A loginType other than 1, 2 or 3 still sends loginType and
                                    // openId at the top level, but with no platform id inside
                                    // userInfo.
                                    if(loginType==1){
                                        userJson.put("wechatId",openId);//微信
                                    }else if(loginType==2){
                                        userJson.put("weiboId",openId);//微博
                                    }else if(loginType==3){
                                        userJson.put("qqId",openId);//qq
                                    }
                                    userJson.put("gender",gender);
                                    if(!msg.equals("")){//头像如果不为空则上传
                                        userJson.put("avatar",msg);
                                    }
                                    regInfo.put("userInfo",userJson);
                                    checkNickName(regInfo.toString(),regist_input_nick.getText().toString());
                                }
                                // checkNickName only starts the request, so this log is written
                                // before any server answer arrives.
                                MyLog.e("haifeng","regInfo=="+regInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
                break;
            case R.id.regist_head_img:
                // A new popup is built on every avatar click; its buttons are handled by
                // itemsOnClick, which dismisses it.
                menuWindow = new SelectPicPopupWindow(RegisterActivity.this, itemsOnClick,R.layout.layout_view_addpic_pop,"请选择头像");
                // Anchored to the bottom of the root layout, horizontally centred.
                menuWindow.showAtLocation(findViewById(R.id.regist_layout_Relat), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.regist_back:
                finish();
                break;
        }
    }

    /*
    *   检测用户名动态异步请求检测
    */

    private void checkNickName(final String regInfo,String nick) {

        // Asks the server whether nick is free. On HTTP 200 the boolean "msg" decides: true
        // forwards the prebuilt regInfo to regist or thirdrRegist, false shows the duplicate hint.
        // The nickname is appended to the query unencoded.
        String url= "http://api.service.example/user/register/v1/verifyUserName?userName="+nick;
        MyLog.e("haifeng", "用户名检测 url="+url);

        // UI changes in these callbacks are posted through CommonUtils.runOnUIThread because the
        // Callback may run off the main thread.
        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "用户名：onFailure ");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                        regist_enter.setEnabled(true);
                        TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed; every other status goes to the network-error branch
                // below.
                if(response.code()==200){
                    String json=response.body().string();
                    MyLog.e("haifeng", "用户名： json="+json);
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        // optBoolean yields false when "msg" is missing, so a body without it is
                        // handled as a taken name.
                        Boolean isPermission=jsonObject.optBoolean("msg");
                        if(isPermission){//可以注册
                            MyLog.e("haifeng", "用户名：允许注册");
                            // The follow-up request is started straight from this callback; the
                            // spinner keeps running and enter stays disabled until that request
                            // ends.
                            if(loginType==0){//手机号注册
                                regist(regInfo);
                            }else{
                                thirdrRegist(regInfo.toString());//第三方注册
                            }
                        }else{//重名了
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    regist_enter.setEnabled(true);
                                    regist_hint.setText("sorry,重名啦");
                                    regist_loading_img.clearAnimation();
                                    regist_loading_img.setVisibility(View.GONE);
                                    MyLog.e("haifeng", "用户名：用户名已存在");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        MyLog.e("haifeng", "走异常");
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
                }else{
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            regist_enter.setEnabled(true);
                            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }




    /*
    *   手机注册动态异步请求
    */

    private void regist(String regInfo) {

        // Sends the phone payload URL-encoded as the regInfo query parameter. On success the token
        // and user fields are stored under matching preference keys and the activity finishes.
        String url= "https://api.service.example/user/register/v1/mobileReg?regInfo="+CommonUtils.encode(regInfo);
            MyLog.e("haifeng", "手机号注册 url="+url);

        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        regist_enter.setEnabled(true);
                        TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status 200 is treated as success without any code field in the body, unlike the
                // third-party endpoint.
                if(response.code()==200){
                    String json=response.body().string();
                    MyLog.e("haifeng", "手机号注册： json.length="+json.length());
                    try {
                        // getJSONObject throws when "userInfo" is absent, which lands in the catch
                        // below; each optInt/optString default (0 or "") is stored as is.
                        JSONObject jsonObject=new JSONObject(json);
                        MyLog.e("haifeng", "注册成功");
                        String token=jsonObject.optString("token");
                        JSONObject userInfoJson=jsonObject.getJSONObject("userInfo");
                        UserInfo userInfo=new UserInfo();
                        userInfo.userId=userInfoJson.optInt("userId");
                        userInfo.gender=userInfoJson.optInt("gender");
                        userInfo.name=userInfoJson.optString("name");
                        userInfo.avatar=userInfoJson.optString("avatar");
                        userInfo.phone=userInfoJson.optString("phone");
                        userInfo.age=userInfoJson.optInt("age");
                        userInfo.birthday=userInfoJson.optString("birthday");
                        userInfo.email=userInfoJson.optString("email");
                        userInfo.password=userInfoJson.optString("password");
                        userInfo.backImg=userInfoJson.optString("backImg");
                        userInfo.createdTime=userInfoJson.optString("createdTime");
                        userInfo.lastLoginTime=userInfoJson.optString("lastLoginTime");
                        userInfo.wechatId=userInfoJson.optString("wechatId");
                        userInfo.weiboId=userInfoJson.optString("weiboId");
                        userInfo.qqId=userInfoJson.optString("qqId");

                        //  当前用户token
                        SharedPreUtils.put(App.getAppContext(),"Token",token);
                        //  用户ID
                        SharedPreUtils.put(App.getAppContext(),"userId",userInfo.userId);
                        //  昵称
                        SharedPreUtils.put(App.getAppContext(),"name",userInfo.name);
                        //  用户性别
                        SharedPreUtils.put(App.getAppContext(),"gender",userInfo.gender);
                        //  头像地址
                        SharedPreUtils.put(App.getAppContext(),"avatar",userInfo.avatar);
                        //  手机号
                        SharedPreUtils.put(App.getAppContext(),"phone",userInfo.phone);
                        //  年龄
                        SharedPreUtils.put(App.getAppContext(),"age",userInfo.age);
                        //  生日
                        SharedPreUtils.put(App.getAppContext(),"birthday",userInfo.birthday);
                        //  邮箱
                        SharedPreUtils.put(App.getAppContext(),"email",userInfo.email);
                        //  密码
                        SharedPreUtils.put(App.getAppContext(),"password",userInfo.password);
                        //  背景图
                        SharedPreUtils.put(App.getAppContext(),"backImg",userInfo.backImg);
                        //  用户创建日期
                        SharedPreUtils.put(App.getAppContext(),"createdTime",userInfo.createdTime);
                        //  最近登录日期
                        SharedPreUtils.put(App.getAppContext(),"lastLoginTime",userInfo.lastLoginTime);
                        //  第三方平台微信ID
                        SharedPreUtils.put(App.getAppContext(),"wechatId",userInfo.wechatId);
                        //  第三方平台微博ID
                        SharedPreUtils.put(App.getAppContext(),"weiboId",userInfo.weiboId);
                        //  第三方平台QQID
                        SharedPreUtils.put(App.getAppContext(),"qqId",userInfo.qqId);

                        // Preferences are written on the callback thread before this post, so they
                        // are in place when the caller receives result code 0xd3.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                regist_loading_img.clearAnimation();
                                regist_loading_img.setVisibility(View.GONE);
                                setResult(0xd3);
                                finish();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                regist_enter.setEnabled(true);
                                TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                                regist_loading_img.clearAnimation();
                                regist_loading_img.setVisibility(View.GONE);
                            }
                        });
                    }
                }else if(response.code()==500){
                    MyLog.e("haifeng", "内部错误，请重试:"+response.code());
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            regist_enter.setEnabled(true);
                            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);
                        }
                    });
                } else{
                    MyLog.e("haifeng", "response.code()="+response.code());
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            regist_enter.setEnabled(true);
                            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /*
   *   第三方注册动态异步请求
   */

    private void thirdrRegist(final String regInfo) {

        // regInfo is already serialized; it is URL-encoded into the query just as in regist.
        MyLog.e("haifeng", "第三方注册接口 regInfo="+regInfo);
        String url= "https://api.service.example/user/register/v1/thirdPartyReg?regInfo="+CommonUtils.encode(regInfo);
        MyLog.e("haifeng", "第三方注册接口 url="+url);

        HttpClient.requestGetAsyncNoHeader(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        regist_enter.setEnabled(true);
                        TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // HTTP 200 alone is not success here; the body's own "code" must also be 200.
                if(response.code()==200){
                    String json=response.body().string();
                    MyLog.e("haifeng", "第三方注册接口 json.length="+json.length());
                    try {
                        final JSONObject jsonObject=new JSONObject(json);
                        // optInt returns 0 when "code" is absent, which sends the reply to the
                        // failure branch.
                        final int code=jsonObject.optInt("code");
                        // Unlike regist, the field parsing and preference writes run inside the
                        // UI-thread runnable.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {

                                if(code==200) {
                                    String token = jsonObject.optString("token");
                                    // When code is 200 the body must carry a "userInfo" object;
                                    // optJSONObject returns null when it is absent.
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

                                    // Only this path writes the "thirdLogin" flag; regist leaves
                                    // it untouched.
                                    SharedPreUtils.put(App.getAppContext(), "thirdLogin", true);
                                    //  当前用户token
                                    SharedPreUtils.put(App.getAppContext(), "Token", token);
                                    //  用户ID
                                    SharedPreUtils.put(App.getAppContext(), "userId", userInfo.userId);
                                    //  昵称
                                    SharedPreUtils.put(App.getAppContext(), "name", userInfo.name);
                                    //  用户性别
                                    SharedPreUtils.put(App.getAppContext(), "gender", userInfo.gender);
                                    //  头像地址
                                    SharedPreUtils.put(App.getAppContext(), "avatar", userInfo.avatar);
                                    //  手机号
                                    SharedPreUtils.put(App.getAppContext(), "phone", userInfo.phone);
                                    //  年龄
                                    SharedPreUtils.put(App.getAppContext(), "age", userInfo.age);
                                    //  生日
                                    SharedPreUtils.put(App.getAppContext(), "birthday", userInfo.birthday);
                                    //  邮箱
                                    SharedPreUtils.put(App.getAppContext(), "email", userInfo.email);
                                    //  密码
                                    SharedPreUtils.put(App.getAppContext(), "password", userInfo.password);
                                    //  背景图
                                    SharedPreUtils.put(App.getAppContext(), "backImg", userInfo.backImg);
                                    //  用户创建日期
                                    SharedPreUtils.put(App.getAppContext(), "createdTime", userInfo.createdTime);
                                    //  最近登录日期
                                    SharedPreUtils.put(App.getAppContext(), "lastLoginTime", userInfo.lastLoginTime);
                                    //  第三方平台微信ID
                                    SharedPreUtils.put(App.getAppContext(), "wechatId", userInfo.wechatId);
                                    //  第三方平台微博ID
                                    SharedPreUtils.put(App.getAppContext(), "weiboId", userInfo.weiboId);
                                    //  第三方平台QQID
                                    SharedPreUtils.put(App.getAppContext(), "qqId", userInfo.qqId);
                                    // Result code 0x65 tells the caller that this path, not the
                                    // phone path (0xd3), completed.
                                    setResult(0x65);
                                    finish();
                                }else{
                                    regist_enter.setEnabled(true);
                                    TempSingleToast.showToast(App.getAppContext(),"注册失败");
                                }
                                // The spinner is cleared after either branch, so it stops on
                                // success and on a rejected code alike.
                                regist_loading_img.clearAnimation();
                                regist_loading_img.setVisibility(View.GONE);
                            }
                        });
                    } catch (JSONException e){
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                regist_enter.setEnabled(true);
                                TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                                regist_loading_img.clearAnimation();
                                regist_loading_img.setVisibility(View.GONE);
                            }
                        });
                    }
                }else{
                    MyLog.e("haifeng", "第三方登录 response.code()="+response.code());
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            regist_enter.setEnabled(true);
                            TempSingleToast.showToast(App.getAppContext(),"网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }




    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Launches the camera as request 100 or the gallery picker as request 101;
        // onActivityResult tells the two apart by these codes.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //调取相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to outPutPhoto, which
                    // onActivityResult later reads by path instead of from the returned Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputPhoto());
                    startActivityForResult(intent, 100);
                    menuWindow.dismiss();
                    break;
                case R.id.btn_pick_photo:
                    // 从相册选择图片
                    imagePath = null;
                    Intent intents = new Intent(Intent.ACTION_PICK);
                    intents.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intents, 101);
                    menuWindow.dismiss();
                    break;
                case R.id.cancel_addhead://取消
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaced on each avatar click in onClickEvent; itemsOnClick dismisses whichever instance is
     * current.
     */
    private SelectPicPopupWindow menuWindow;// 自定义的头像编辑弹出框

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than RESULT_OK leave the avatar, imagePath and msg unchanged.
        switch (requestCode) {
            //拍照
            case 100:
                if (resultCode == RESULT_OK) {
                    MyLog.e("haifeng","打印保存照片地址path"+outPutPhoto.getAbsolutePath());
                    // The EXIF rotation is read from the original file before decoding, because
                    // the scaled bitmap carries no orientation data.
                    int degree=getBitmapDegree(outPutPhoto.getAbsolutePath());
                    MyLog.e("haifeng","打印旋转尺寸"+degree);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory rounds inSampleSize down to a power of two, so 5 acts as 4: a
                    // 4000x3000 shot decodes to about 1000x750, and at RGB_565's 2 bytes per pixel
                    // that is roughly 1.5 MB.
                    options.inSampleSize = 5;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    MyLog.e("haifeng","做尺寸压缩");
                    Bitmap  bitmap =  BitmapFactory.decodeFile(outPutPhoto.getAbsolutePath(),options);
                    // A file that cannot be decoded leaves the avatar unchanged and starts no
                    // upload.
                    if (bitmap == null) break;
                    MyLog.e("haifeng","bitmap大小打印"+(bitmap.getRowBytes()*bitmap.getHeight()));

                    Matrix matrix = new Matrix();
                    // Rotating by the EXIF degree makes the saved JPEG upright; a degree of 0
                    // leaves the pixels as decoded.
                    matrix.postRotate(degree);

                    MyLog.e("haifeng","做角度变换了");

                    Bitmap returnBm =Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    MyLog.e("haifeng","returnBm大小打印"+(returnBm.getRowBytes()*returnBm.getHeight()));
                    // The compressed copy goes to the internal cache under a millisecond timestamp
                    // name with no extension, separate from the camera's own file.
                    imagePath=new File(getCacheDir(), Calendar.getInstance().getTimeInMillis()+"");
                    File parentFile = imagePath.getParentFile();
                    if (!parentFile.exists()) parentFile.mkdirs();
                    try {
                        OutputStream os   = new FileOutputStream(imagePath);
                        // Quality 100 keeps JPEG loss minimal, so the file size is governed mainly
                        // by the downsampled dimensions.
                        returnBm.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        MyLog.e("haifeng","做质量压缩压缩进硬盘");
                        os.flush();
                        os.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Both bitmaps are released once the file is written; from here on only
                    // imagePath is used.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    System.gc();

                    if (returnBm != null && !returnBm.isRecycled()) {
                        returnBm.recycle();
                    }
                    System.gc();

                    MyLog.e("haifeng","拍照后压缩过的图片File="+imagePath);
                    // The upload starts first; the preview below shows the local file whatever the
                    // upload's outcome.
                    editAvatar(imagePath);

                    Picasso.with(App.getAppContext()).load(imagePath).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(regist_head_img);

                }
                break;
            //相册
            case 101:
                // The picked image is uploaded as it is, without the downsampling and rotation the
                // camera branch applies.
                if (resultCode == RESULT_OK && data!=null) {
                    MyLog.e("haifeng","相册返回"+data.getData());
                    Uri uri =data.getData();
                    // CommonUtils.getRealFilePath turns the returned content Uri into a filesystem
                    // path for the File-based upload and Picasso.
                    String path = CommonUtils.getRealFilePath(this,uri);
                    File file =new File(path);
                    imagePath=file;
                    editAvatar(file);
                    Picasso.with(App.getAppContext()).load(file).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(regist_head_img);

                }
                break;
        }

    }

    /*
  *   上传头像
  */

    private void editAvatar(File file) {
        // Starts the spinner but does not disable enter, so a registration can begin before msg is
        // filled.
        regist_loading_img.setAnimation(rotateAnimation);
        regist_loading_img.setVisibility(View.VISIBLE);

        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        // The file is posted with a single extra "sign" parameter, either the phone number or the
        // openId.
        HttpClient.PostAsyncupLoadFile("http://api.service.example/upload/v1/uploadImg", file, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng","走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        regist_loading_img.clearAnimation();
                        regist_loading_img.setVisibility(View.GONE);
                        // On failure the preview is reloaded from imagePath and msg keeps its
                        // previous value.
                        Picasso.with(App.getAppContext()).load(imagePath).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small).into(regist_head_img);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("haifeng", "注册上传头像json=" + json);
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        // optString returns "" when "msg" is absent, which keeps the avatar out of
                        // the registration payload.
                        msg = jsonObject.optString("msg");//头像上传返回地址

                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The returned address is also saved to preferences right away,
                                // before registration completes.
                                SharedPreUtils.put(App.getAppContext(), "avatar", msg);
                                regist_loading_img.clearAnimation();
                                regist_loading_img.setVisibility(View.GONE);
                            }
                        });
                    } catch (JSONException e) {
                        // A parse failure is only logged; the UI is not updated here.
                        MyLog.e("haifeng", "走异常");
                        e.printStackTrace();
                    }
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            regist_loading_img.clearAnimation();
                            regist_loading_img.setVisibility(View.GONE);
                        }
                    });
                    MyLog.e("haifeng", "用户头像修改接口 response.code()=" + response.code());
                }

            }


        });


    }






    public Uri getOutputPhoto() {
        if (photoUri == null || outPutPhoto == null) {
            String fileName = Calendar.getInstance().getTimeInMillis() + ".JPG";
            outPutPhoto = new File(getDiskCacheDir(App.getAppContext(), "data"), fileName);
            photoUri = Uri.fromFile(outPutPhoto);
        }
        return photoUri;
    }


    private File getDiskCacheDir(Context context, String uniqueName) {
        File cachePath;
        // External cache is chosen when storage is mounted or when it is not removable; otherwise
        // the internal cache is used, and the subfolder is created if needed.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = new File(context.getExternalCacheDir(), uniqueName);
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }
        } else {
            cachePath = new File(context.getCacheDir(), uniqueName);
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }
        }
        return cachePath;
    }

    /**
     * Copies the photo into MediaStore with its own name as title and description, then broadcasts
     * a media scan for the file; returns null on FileNotFoundException.
     */
    private Uri saveImageToDICM(Context context, File photo) {
        Uri uri = null;
        try {
            String imageUri = MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), photo.getAbsolutePath(),
                    photo.getName(), photo.getName());
            uri = Uri.parse(imageUri);
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */

    private int getBitmapDegree(String path) {
        // Maps the EXIF orientation to a clockwise angle: ROTATE_90, ROTATE_180 and ROTATE_270
        // give 90, 180 and 270. Every other value, and any IOException, yields 0.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            MyLog.e("haifeng","拍照 orientation"+orientation);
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
     * On each edit the hint is reset, then the enter button is enabled and turned yellow only
     * while CommonUtils.isUserName accepts the current text.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before each change, so it also replaces the duplicate-name message left by
            // checkNickName.
            regist_hint.setText("昵称仅支持2-10个中英文字符");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the EditText directly; during onTextChanged it already holds the new text,
            // which is the same as s.
            String currentText = regist_input_nick.getText().toString();

            // A valid name turns the button yellow, enables it and shows the hint; an invalid one
            // turns it grey and disables it, leaving the hint's visibility unchanged.
            if (CommonUtils.isUserName(currentText)) {
                regist_enter.setEnabled(true);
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
}
