/*
 * Launch screen that fetches a list of opening-screen ads, shows one image with a countdown and a
 * skip button, then opens either the guide or the main screen depending on the stored
 * isShowGuideUI flag. initView sizes the ad image, wires the skip and ad taps and, after a runtime
 * permission request on Android 6.0 and later, calls getSplashData. That request's callbacks fill
 * imglists, pick the image by imgType and start the once-per-second runnable on handler, which
 * counts time down and navigates when it reaches stopTime. A tap on the ad opens the content named
 * by the first list entry, and onDestroy drops any pending ticks.
 */
package com.mivivik.cordova.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.oldui.bean.SplashBean;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.ui.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity{

    private Context context;
    private TextView splash_timer;
    private LinearLayout splash_timer_layout;
    /**
     * Set only when the server returns a non-empty ad list; each tick reads it to choose the
     * countdown's stop value.
     */
    boolean hasSplashAD;

    private List<SplashBean> imglists = new ArrayList<SplashBean>();
    private boolean isShowGuide;
    private String token;
    private ImageView splash_bg;
    private ImageView kaiping;

    private AlphaAnimation animation;
    /**
     * Countdown value shown on the skip label, and the value at which the screen leaves: 1 with an
     * ad, raised to 3 when there is none.
     */
    private int time = 5;
    private int stopTime = 1;
    /**
     * Drives the countdown; the runnable reposts itself here each second until it navigates.
     */
    Handler handler = new Handler();

    /**
     * Window flags and the no-title feature are set before the layout id is returned;
     * requestWindowFeature only takes effect when called before the content view is set.
     */
    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Title栏

        return R.layout.layout_activity_splash;
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initView() {
        context = this;
        // On first launch the defaults apply, so the guide is shown unless the flag was stored as
        // false.
        isShowGuide = (boolean) SharedPreUtils.get("isShowGuideUI",true);
        token = (String) SharedPreUtils.get("token","0");
        kaiping = (ImageView) findViewById(R.id.kaiping);
        splash_bg = (ImageView) findViewById(R.id.splash_bg);
        splash_timer = (TextView) findViewById(R.id.splash_timer);
        splash_timer_layout = (LinearLayout) findViewById(R.id.splash_timer_layout);

        // Only the ad image's height is derived from the screen width; its width stays as laid
        // out.
        int w  = CommonUtils.getScreenWidth(App.getAppContext());
        ViewGroup.LayoutParams params = kaiping.getLayoutParams();

        // 如果是挖孔屏手机，显示全屏图片
        // 高宽比 9:14
        try {
            // The feature check goes through reflection, so devices without this class fall into
            // the catch blocks below.
            Class clazz_FtFeature = Class.forName("android.util.FtFeature");
            // 1. 根据类来获取对应的方法
            Method isFeatureSupport = clazz_FtFeature.getDeclaredMethod("isFeatureSupport", int.class);

            // 2. 创建出这个类的对象
            Object ft = clazz_FtFeature.newInstance();

            // 3. 运行该方法
            Object result = isFeatureSupport.invoke(ft, 0x00000020);
            // The invoke result counts as true only when its string form is "true", ignoring case;
            // a null result gives false.
            if (Boolean.valueOf(String.valueOf(result))) {
                splash_bg.setImageDrawable(getResources().getDrawable(R.drawable.qidong));
                // Example: a 1080-pixel-wide screen gives 1080 * 14 / 9 = 1680 here and 1080 * 14
                // / 10 = 1512 in the other branches; multiplying before dividing limits integer
                // truncation.
                params.height = w * 14 / 9;
            }else{
                splash_bg.setImageDrawable(getResources().getDrawable(R.drawable.pf_qidong));
                params.height = w * 14 / 10;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            params.height = w * 14 / 10;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            params.height = w * 14 / 10;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            params.height = w * 14 / 10;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            params.height = w * 14 / 10;
        } catch (InstantiationException e) {
            e.printStackTrace();
            params.height = w * 14 / 10;
        }

        //闪屏动画
        animation = new AlphaAnimation( 0 , 1);
        animation . setDuration( 0 );//执行时间
        animation . setFillAfter( true );//是否停留当前为贞

        // Skipping goes to the same screen the countdown would reach; the pending tick is dropped
        // in onDestroy.
        splash_timer_layout.setOnClickListener(new View.OnClickListener() {//点击跳过跳转到首页
            @Override
            public void onClick(View view) {
                 if (isShowGuide) {
                     startActivity(new Intent(context,GuideActivity.class));
                 }else {
                     startActivity(new Intent(context,MainActivity.class));
                 }
                finish();
            }
        });
        kaiping.setOnClickListener(new View.OnClickListener() {//点击广告跳转到对应内容
            @Override
            public void onClick(View view) {
                // Reads the first entry of imglists, whichever entry getImgByType put on screen.
                int type = imglists.get(0).getType();
                String contentId = imglists.get(0).getTypeValue();
                //点击跳转
                if (type == 0){
                    Intent intent =new Intent(context,ShopWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url",contentId);
                    bundle.putBoolean("isfromSplash",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 1){
                    Intent intent = new Intent(context, TimeLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("contentId",Integer.valueOf(contentId));
                    MyLog.e("splash_dev", "contentId=" + Integer.valueOf(contentId));
                    bundle.putBoolean("isfromSplash",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 2){
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId",Long.parseLong(contentId));
                    bundle.putBoolean("isfromSplash",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 3){
                    Intent intent = new Intent(context, LoveDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId",Long.parseLong(contentId));
                    bundle.putBoolean("isfromSplash",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 4){
                    Intent intent = new Intent(context, SceneDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("seceneId",contentId);
                    bundle.putBoolean("isfromSplash",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 5){
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("productid", contentId);
                    intent.putExtra("isfromSplash",true);
                    startActivity(intent);
                }
                // Type 100 opens nothing and keeps the splash and its countdown running; any other
                // type finishes the splash.
                if (type != 100){
                    finish();
                }
            }
        });
        // Storage, camera and phone-state permissions are asked for only on Android 6.0 and later,
        // where they are granted at runtime.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            String [] permissions = new String[permissionList.size()];
            permissions = permissionList.toArray(permissions);

            if (PermissionsUtil.hasPermission(context,permissions)){
                getSplashData();
            }else {
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions1) {
                        getSplashData();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions1) {
                        // A refusal still loads the splash data, so the screen moves on whichever
                        // answer is given.
                        getSplashData();
                    }
                }, permissions);
            }
        }else { //6.0以下直接加载数据
            getSplashData();
        }
    }

    /**
     * Fetches the ad list with a 3-second connection timeout; the callbacks run as onBefore, then
     * onSuccess or onError, then onAfter, which starts the countdown after either outcome.
     */
    private void getSplashData() {
        OkGo.get("https://api.appserver.example/openscreen/v1/list")
                .params("token", (String) SharedPreUtils.get("Token",""))
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");          //添加版本号给服务器
                        request.headers("Access-Token", App.getToken());
                    }
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // While the guide is still to be shown, no ad is displayed and the
                        // response body is ignored; onAfter removes this tick before reposting, so
                        // only one countdown chain runs.
                        if (isShowGuide){
                            hasSplashAD = false;
                            handler.postDelayed(runnable,1000);//启动计时器
                        }else {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // A code other than 200, or a body that is not JSON, leaves
                                // hasSplashAD false and the ad views untouched.
                                if (jsonObject.optInt("code") == 200) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("msg");
                                    if (jsonArray == null || jsonArray.length() == 0) {
                                        hasSplashAD = false;
                                    } else {
                                        hasSplashAD = true;
                                        // Each item becomes a SplashBean appended to imglists;
                                        // missing fields read as 0 or an empty string through the
                                        // opt getters.
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                SplashBean bean = new SplashBean();
                                                JSONObject itemObject = jsonArray.optJSONObject(i);
                                                bean.setId(itemObject.optInt("id"));
                                                bean.setType(itemObject.optInt("type"));
                                                bean.setImgUrl(itemObject.optString("imgUrl"));
                                                bean.setTypeValue(itemObject.optString("typeValue"));
                                                bean.setImgType(itemObject.optInt("imgType"));
                                                Glide.with(App.getAppContext()).load(itemObject.optString("imgUrl"));
                                                imglists.add(bean);
                                            }
                                            //动态适配屏幕分辨率
                                            // 如果是挖孔屏手机，显示全屏图片
                                            // 高宽比 9:14
                                            try {
                                                Class clazz_FtFeature = Class.forName("android.util.FtFeature");
                                                // 1. 根据类来获取对应的方法
                                                Method isFeatureSupport = clazz_FtFeature.getDeclaredMethod("isFeatureSupport", int.class);

                                                // 2. 创建出这个类的对象
                                                Object ft = clazz_FtFeature.newInstance();

                                                // 3. 运行该方法
                                                Object result = isFeatureSupport.invoke(ft, 0x00000020);
                                                // imgType 1 images are chosen when the check returns
                                                // true and imgType 2 otherwise, matching the two
                                                // heights set in initView.
                                                if (Boolean.valueOf(String.valueOf(result))) {
                                                    getImgByType(1);
                                                }else{
                                                    getImgByType(2);
                                                }
                                            } catch (ClassNotFoundException e) {
                                                e.printStackTrace();
                                                getImgByType(2);
                                            } catch (NoSuchMethodException e) {
                                                e.printStackTrace();
                                                getImgByType(2);
                                            } catch (IllegalAccessException e) {
                                                e.printStackTrace();
                                                getImgByType(2);
                                            } catch (InvocationTargetException e) {
                                                e.printStackTrace();
                                                getImgByType(2);
                                            } catch (InstantiationException e) {
                                                e.printStackTrace();
                                                getImgByType(2);
                                            }
                                            // The label first shows the full count of 5; the first
                                            // tick then lowers it.
                                            splash_timer_layout.setVisibility(View.VISIBLE);
                                            splash_timer.setText(time+"s 跳过" );
                                            kaiping.setVisibility(View.VISIBLE);
                                            kaiping.startAnimation(animation);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Removing first keeps at most one pending tick even when onSuccess has
                        // already posted one.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable,1000);//启动计时器
                    }
                });
    }

    /**
     * Loads every entry whose imgType matches into the same ImageView, so with several matches the
     * last request is the one shown; with none, the image is left as it was.
     */
    private void getImgByType(int type) {
        for (SplashBean bean : imglists){
            if (bean.getImgType() == type){
                Glide.with(App.getAppContext()).load(bean.getImgUrl())
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(kaiping);
            }
        }
    }


    /**
     * Each tick lowers time, updates the label, and either navigates or schedules the next tick
     * one second later.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //定时器运行
            time--;//每秒减一
            splash_timer.setText(time+"s 跳过"); //重新设置显示文字
            // Example: with an ad, ticks show 4, 3, 2, 1 and the screen leaves about four seconds
            // after the first post; without one, stopTime becomes 3 and it leaves after two ticks.
            if (!hasSplashAD){
                stopTime = 3;
            }
            if (time == stopTime){//倒数到stopTime时进入App页面
                if (isShowGuide) {
                    startActivity(new Intent(context,GuideActivity.class));
                }else {
                    startActivity(new Intent(context,MainActivity.class));
                }
                finish();
                // Clears every pending callback on handler so no tick is reposted after finish().
                handler.removeCallbacksAndMessages(null);
            }else {
                handler.postDelayed(this,1000);//否则继续计时
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the runnable cannot start another screen after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
