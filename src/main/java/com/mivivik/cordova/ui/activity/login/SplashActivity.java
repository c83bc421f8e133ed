/*
 * Shows a full-screen launch image fetched from the server, counts down, then opens MainActivity
 * or, on a tap, a screen chosen by the image's type. initView starts a background thread that runs
 * netSplash. If the response is non-empty, netSplash fills imglists and, on the UI thread, sets
 * successed, shows the image and sends message 2 to start the countdown in mHandler. A 3-second
 * delayed check sends message 1 instead when no image has arrived, so the app moves on at once.
 * Each path that opens MainActivity applies the same AlreadyLogin rule to the stored token before
 * finish().
 */
package com.mivivik.cordova.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.activity.art.ArticleDetailActivity;
import com.mivivik.cordova.ui.activity.love.LoveDetailActivity;
import com.mivivik.cordova.ui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.activity.timeline.TimeLineDetailActivity;
import com.mivivik.cordova.ui.bean.SplashBean;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Open-screen entries parsed from the response and appended in server order; only index 0 is
     * displayed and used by the click handler. It is filled on the HTTP callback thread before the
     * UI-thread runnable reads it.
     */
    private List<SplashBean> imglists = new ArrayList<>();
    private AlphaAnimation animation;
    /**
     * Background thread that only starts netSplash; interrupted and cleared in onDestroy.
     */
    private Thread thread;
    private ImageView kaiping;
    private TextView splash_timer;
    private LinearLayout splash_timer_layout;
    /**
     * Countdown counter for message 2: it starts at 6 and is decremented before display, so the
     * label reads 5s down to 1s, and MainActivity opens when a tick finds it at 1, about five
     * seconds after the image appears.
     */
    private int i = 6;
    /**
     * Login token read once in setContentLayout, defaulting to the empty string; it is compared
     * with the empty string and with the not-logged-in marker when AlreadyLogin is decided.
     */
    private String token;
    /**
     * Set on the UI thread once splash data has arrived; the 3-second check reads it to choose
     * between going straight to MainActivity and letting the countdown run.
     */
    private boolean successed;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {

    }

    @Override
    protected void setContentLayout() {
        // requestWindowFeature has to run before setContentView, or Android throws; together with
        // FLAG_FULLSCREEN this hides both the title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_activity_splash);
        MobclickAgent.enableEncrypt(true);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
    }

    @Override
    protected void initView() {
        kaiping = (ImageView) findViewById(R.id.kaiping);
        splash_timer = (TextView) findViewById(R.id.splash_timer);
        splash_timer_layout = (LinearLayout) findViewById(R.id.splash_timer_layout);

        int screenWidth = CommonUtils.getScreenWidth(App.getAppContext());
        ViewGroup.LayoutParams params = kaiping.getLayoutParams();
        // The image height is fixed at 1.4 times the screen width, e.g. a width of 1080 px gives
        // 1080 * 14 / 10 = 1512 px; integer division truncates, so 1081 gives 1513.
        params.height = screenWidth * 14 / 10;

        // Fades from transparent to opaque with zero duration, so the image appears at once;
        // setFillAfter keeps the final opaque state after the animation ends.
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(0);// 设置动画显示时间
        animation.setFillAfter(true);

        kaiping.setOnClickListener(this);
        splash_timer_layout.setOnClickListener(this);

        // Without a network no request is made, so successed stays false and the 3-second check
        // below sends the user on to MainActivity.
        if (CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netSplash();
                    }
                });
                thread.start();
            }
        } else {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        }

        // Fallback timer: 3 s after initView, message 1 opens MainActivity unless splash data
        // arrived first. The removeCallbacksAndMessages(null) call in onDestroy also cancels this
        // runnable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!successed) {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    MyLog.e("AppLog", "开屏响应超过3秒,或开屏msg为空");
                } else {
                    MyLog.e("AppLog", "未超过3秒，显示开屏");
                }
            }
        }, 3000);
    }

    /**
     * Requests the splash list without extra headers. Only an HTTP 200 whose body has code 200 and
     * a non-empty msg array leads to display; a failure, another status, bad JSON or an empty
     * array shows nothing, and the 3-second fallback moves on.
     */
    private void netSplash() {
        HttpClient.requestGetAsyncNoHeader("https://api.appservice.example/openscreen/v1/list", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("AppLog", "走onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("AppLog", "刷新开屏数据json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONArray array = jsonObject.optJSONArray("msg");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    SplashBean bean = new SplashBean();
                                    JSONObject object = array.optJSONObject(i);
                                    bean.setId(object.optInt("id"));
                                    bean.setType(object.optInt("type"));
                                    bean.setImgUrl(object.optString("imgUrl"));
                                    bean.setTypeValue(object.optString("typeValue"));

                                    Picasso.with(App.getAppContext()).load(object.optString("imgUrl"));
                                    imglists.add(bean);
                                }
                                // Views and mHandler are touched only on the main thread, so the
                                // display and the start of the countdown are posted there;
                                // successed is set in the same step so the 3-second check sees it.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        successed = true;
                                        Message msg = new Message();
                                        msg.what = 2;
                                        // mHandler is nulled in onDestroy; this guard covers a
                                        // response that arrives after the activity has been
                                        // destroyed.
                                        if (mHandler != null) {
                                            mHandler.sendMessage(msg);
                                        }
                                        // Only the first entry is shown; white fills the view
                                        // while the image loads and if loading fails.
                                        Picasso.with(App.getAppContext()).load(imglists.get(0).getImgUrl()).placeholder(R.color.white).error(R.color.white).into(kaiping);
                                        splash_timer_layout.setVisibility(View.VISIBLE);
                                        kaiping.setVisibility(View.VISIBLE);
                                        kaiping.setAnimation(animation);
                                        animation.startNow();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Created with the activity on the main thread. Message 1 leaves at once (fallback or no
     * data); message 2 is a countdown tick that reschedules itself every second until i reaches 1.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // AlreadyLogin rule: an empty token sets it false; the not-logged-in marker
                    // token sets it to the opposite of isguide (isguide true gives false, absent
                    // or false gives true); any other token leaves the stored value unchanged.
                    boolean isguide = (boolean) SharedPreUtils.get(SplashActivity.this, "isguide", false);
                    if ("".equals(token)) {
                        SharedPreUtils.put(SplashActivity.this, "AlreadyLogin", false);
                    } else if ("未登录".equals(token)) {
                        if (isguide) {
                            SharedPreUtils.put(SplashActivity.this, "AlreadyLogin", false);
                        } else {
                            SharedPreUtils.put(SplashActivity.this, "AlreadyLogin", true);
                        }
                    }
                    finish();
                    break;
                case 2:
                    // Example with i = 6: ticks show 5, 4, 3, 2 and 1 one second apart, and the
                    // sixth tick finds i == 1 and navigates.
                    if (i == 1) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        boolean isguide1 = (boolean) SharedPreUtils.get(SplashActivity.this, "isguide", false);
                        if ("".equals(token)) {
                            SharedPreUtils.put(SplashActivity.this, "AlreadyLogin", false);
                        } else if ("未登录".equals(token)) {
                            if (isguide1) {
                                SharedPreUtils.put(SplashActivity.this, "AlreadyLogin", false);
                            } else {
                                SharedPreUtils.put(SplashActivity.this, "AlreadyLogin", true);
                            }
                        }
                        finish();
                    } else {
                        i = i - 1;
                        splash_timer.setText(i + "s 跳过");
                        // Re-arms the tick; onDestroy drops any pending one.
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards; it is not
            // overridden here, so nothing further happens.
            return false;
        }
    });

    /**
     * A tap on the image routes by the first entry's type, each time passing isfromSplash = true.
     * Type 0 opens a web page with typeValue as its URL. Types 1 to 3 open timeline, article and
     * love details with typeValue parsed as int or long. Type 4 opens a scene and type 5 a
     * product.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.kaiping:
                // Reads index 0, so this expects imglists to hold at least one entry when the
                // image is tapped.
                final int type = imglists.get(0).getType();
                final String contentId = imglists.get(0).getTypeValue();
                MyLog.e("AppLog", "value=" + contentId);
                if (type == 0) {
                    Intent intent = new Intent(this, ShopWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", contentId);
                    bundle.putBoolean("isfromSplash", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 1) {
                    Intent intent = new Intent(this, TimeLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Types 1 to 3 need a numeric typeValue, because Integer.valueOf and
                    // Long.parseLong throw NumberFormatException on anything else.
                    bundle.putInt("contentId", Integer.valueOf(contentId));
                    MyLog.e("AppLog", "contentId=" + Integer.valueOf(contentId));
                    bundle.putBoolean("isfromSplash", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 2) {
                    Intent intent = new Intent(this, ArticleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", Long.parseLong(contentId));
                    bundle.putBoolean("isfromSplash", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 3) {
                    Intent intent = new Intent(this, LoveDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("contentId", Long.parseLong(contentId));
                    bundle.putBoolean("isfromSplash", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 4) {
                    Intent intent = new Intent(this, SceneDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("seceneId", contentId);
                    bundle.putBoolean("isfromSplash", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (type == 5) {
                    Intent intent = new Intent(this, ShopDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("productid", contentId);
                    bundle.putBoolean("isfromSplash", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // Every type except 100 closes the splash, including types that open no screen;
                // with type 100 the tap does nothing and any running countdown continues.
                if (type != 100) {
                    finish();
                }
                break;
            // Skip button: the same exit as the end of the countdown, without waiting.
            case R.id.splash_timer_layout:
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                boolean isguide1 = (boolean) SharedPreUtils.get(SplashActivity.this, "isguide", false);
                if ("".equals(token)) {
                    SharedPreUtils.put(SplashActivity.this, "AlreadyLogin", false);
                } else if ("未登录".equals(token)) {
                    if (isguide1) {
                        SharedPreUtils.put(SplashActivity.this, "AlreadyLogin", false);
                    } else {
                        SharedPreUtils.put(SplashActivity.this, "AlreadyLogin", true);
                    }
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks and the 3-second fallback so that none of them navigates after
        // destruction; the netSplash UI runnable checks for the nulled mHandler.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
