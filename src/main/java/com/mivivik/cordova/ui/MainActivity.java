package com.mivivik.cordova.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.joanzapata.android.QuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.common.entity.ArticleMenuEntity;
import com.mivivik.cordova.common.event.RedCircleEvent;
import com.mivivik.cordova.custom.GuidePopup;
import com.mivivik.cordova.custom.badgeView.BadgeFactory;
import com.mivivik.cordova.custom.badgeView.BadgeView;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.home.MeFragment;
import com.mivivik.cordova.ui.home.PingFragment;
import com.mivivik.cordova.ui.home.ShopFragment;
import com.mivivik.cordova.ui.search.SearchActivity;
import com.mivivik.cordova.ui.video.VideoFragment;
import com.mivivik.cordova.utils.ChatUtils;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.DeviceUtils;
import com.mivivik.cordova.utils.MD5Utils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements GuidePopup.GuidePopupResult, View.OnClickListener {
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static boolean isForeground = false;
    private static final long mBackPressThreshold = 2000;
    private int[] imageNormal = {R.drawable.p_f, R.drawable.i_f, R.drawable.n_f, R.drawable.g_f};
    private int[] imagePressed = {R.drawable.p__f, R.drawable.i__f, R.drawable.n__f, R.drawable.g__f};
    private String[] tags;
    private int position = -1;
    private long mLastPress;
    private Toast pressBackToast;
    private LinearLayout leftListLayout;
    private ArrayList<ArticleMenuEntity.MsgBean> menuList;
    private ListView leftListView;
    private QuickAdapter<ArticleMenuEntity.MsgBean> menuAdapter;
    private DrawerLayout drawLayout;
    private Context context;
    private Set<String> set = new HashSet<>();
    private int userId;
    private String token;
    private Toolbar toolBar;
    private TextView[] textViews;
    private TextView[] lineViews;
    private Fragment[] fragments;
    private Fragment pingFragment;
    private Fragment shopFragment;
    private Fragment videoFragment;
    private Fragment meFragment;
    private LinearLayout[] linearLayouts;
    private ImageView[] imageViews;
    private DotManager dotManager;
    private boolean isShowMainGuide = false;
    private GuidePopup guidePopup;

    private RelativeLayout activity_main;
    private BadgeView badgeView;
    private String md5Encode;
    private ImageView searchIcon;
    private long preClickTime;

    private LinearLayout main_bottom_ly;

    private LinearLayout bottom_see_ll;
    private LinearLayout bottom_shop_ll;
    private LinearLayout bottom_love_ll;
    private LinearLayout bottom_me_ll;
    private TextView bottom_see_tv;
    private TextView bottom_shop_tv;
    private TextView bottom_love_tv;
    private TextView bottom_me_tv;
    private ImageView bottom_see_img;
    private ImageView bottom_shop_img;
    private ImageView bottom_love_img;
    private ImageView bottom_me_img;
    private int currentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_main_appbar;
    }

    private void upload广点通() {
        if (DeviceUtils.getIMEI(context) != null) {
            md5Encode = MD5Utils.MD5Encode(DeviceUtils.getIMEI(context), "utf-8");
            Log.i("asasas", "upload广点通: \r\n " + md5Encode + "初始：" + DeviceUtils.getIMEI(context));
            OkGo.<String>post("https://api.app.example/socialads/v1/activite")
                    .params("muid", md5Encode)
                    .params("appType", 0)
                    .params("token", (String) SharedPreUtils.get("Token", ""))
                    .params("channelPackage", "qh360")
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            request.headers("api-version", "2.6.0");
                            request.headers("Access-Token", App.getToken());
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                        }
                    });
        }
    }

    private void IsReleaseVersion() {
        TextView test_tv = (TextView) findViewById(R.id.test_tv);
    }



    @Override
    protected void initView() {
        activity_main = (RelativeLayout) findViewById(R.id.activity_main);
        main_bottom_ly = (LinearLayout) findViewById(R.id.main_bottom_ly);
        drawLayout = (DrawerLayout) findViewById(R.id.draw_layout);
        context = this;
        userId = (int) SharedPreUtils.get("userId", 0);
        set.add(userId + "");
        JPushInterface.setAlias(getApplicationContext(), userId + "", null);
        token = (String) SharedPreUtils.get("Token", "");
        String send = SharedPreUtils.get("send", "no") + "";
        EventBus.getDefault().register(this);
        IsReleaseVersion();
        upload广点通();
        initTitleBar();
        if ("no".equals(send)) {
            postdevreport();
        }
        ChatClient.getInstance().getChat().addMessageListener(listener);
        initBottomLayout();

        getCouponCount((int) SharedPreUtils.get("userId", 0));
    }

    private void getCouponCount(int id) {
        if (id != 0) {
            OkGo.<String>post("https://api.app.example//shop/promo/v1/pushpromocoupon")
                    .params("userId", id)
                    .params("token", (String) SharedPreUtils.get("Token", ""))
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
                                JSONObject msg = jsonObject.getJSONObject("msg");
                                DotManager dotManager = new DotManager();
                                dotManager.setCouponCount(msg.getInt("newDiscountsCouponCount"));
                                dotManager.setWillInvalidCount(msg.getInt("couponWillInvalid"));

                                RedCircleEvent rcl = new RedCircleEvent();
                                rcl.setType(19);
                                EventBus.getDefault().post(rcl);

                                RedCircleEvent rcl1 = new RedCircleEvent();
                                rcl1.setType(20);
                                EventBus.getDefault().post(rcl1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    private void initTitleBar() {
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.context, SearchActivity.class);
                intent.putExtra("from", "see");
                startActivity(intent);
            }
        });
    }


    private void initBottomLayout() {
        tags = new String[]{"see", "shop", "video", "me"};
        fragments = new Fragment[4];
        pingFragment = getSupportFragmentManager().findFragmentByTag(tags[0]);
        if (null == pingFragment) {
            pingFragment = new PingFragment();
        }
        fragments[0] = pingFragment;

        shopFragment = getSupportFragmentManager().findFragmentByTag("shop");
        if (null == shopFragment) {
            shopFragment = new ShopFragment();
        }
        fragments[1] = shopFragment;

        videoFragment = getSupportFragmentManager().findFragmentByTag("video");
        if (null == videoFragment) {
            videoFragment = new VideoFragment();
        }
        fragments[2] = videoFragment;

        meFragment = getSupportFragmentManager().findFragmentByTag("me");
        if (null == meFragment) {
            meFragment = new MeFragment();
        }
        fragments[3] = meFragment;

        linearLayouts = new LinearLayout[4];
        imageViews = new ImageView[4];
        textViews = new TextView[4];
        lineViews = new TextView[4];
        bottom_see_ll = (LinearLayout) findViewById(R.id.bottom_see_ll);
        bottom_see_img = (ImageView) findViewById(R.id.bottom_see_img);
        bottom_see_tv = (TextView) findViewById(R.id.bottom_see_tv);
        bottom_see_ll.setOnClickListener(this);
        linearLayouts[0] = bottom_see_ll;
        imageViews[0] = bottom_see_img;
        textViews[0] = bottom_see_tv;

        bottom_shop_ll = (LinearLayout) findViewById(R.id.bottom_shop_ll);
        bottom_shop_img = (ImageView) findViewById(R.id.bottom_shop_img);
        bottom_shop_tv = (TextView) findViewById(R.id.bottom_shop_tv);
        bottom_shop_ll.setOnClickListener(this);
        linearLayouts[1] = bottom_shop_ll;
        imageViews[1] = bottom_shop_img;
        textViews[1] = bottom_shop_tv;

        bottom_love_ll = (LinearLayout) findViewById(R.id.bottom_love_ll);
        bottom_love_img = (ImageView) findViewById(R.id.bottom_love_img);
        bottom_love_tv = (TextView) findViewById(R.id.bottom_love_tv);
        bottom_love_ll.setOnClickListener(this);
        linearLayouts[2] = bottom_love_ll;
        imageViews[2] = bottom_love_img;
        textViews[2] = bottom_love_tv;

        bottom_me_ll = (LinearLayout) findViewById(R.id.bottom_me_ll);
        bottom_me_img = (ImageView) findViewById(R.id.bottom_me_img);
        bottom_me_tv = (TextView) findViewById(R.id.bottom_me_tv);
        bottom_me_ll.setOnClickListener(this);
        linearLayouts[3] = bottom_me_ll;
        imageViews[3] = bottom_me_img;
        textViews[3] = bottom_me_tv;

        currentPosition = 0;
        selectItem(currentPosition);
        dotManager = new DotManager();
        badgeView = BadgeFactory.createDot(context)
                .setWidthAndHeight(5, 5)
                .setBadgeBackground(Color.RED)
                .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                .setShape(1)
                .setSpace(10, 10);
        if (dotManager.getGlobalMessageCount() > 0) {
            badgeView.bind(bottom_me_img);
        } else {
            badgeView.unbind();
        }
    }

    @Subscribe
    public void refreshRedCircle(RedCircleEvent event) {
        if (dotManager.getGlobalMessageCount() > 0) {
            badgeView.bind(bottom_me_img);
        } else {
            badgeView.unbind();
        }
    }

    private void postdevreport() {
        String dm = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String mac = "02:00:00:00:00:00";
            String device_id = DeviceUtils.getIMEI(context);
            dm = mac + device_id;
        } else {

            String s = App.getDeviceInfo(this);
            if (s != null) {
                try {
                    JSONObject j = new JSONObject(s);
                    String mac = j.getString("mac");
                    String device_id = j.getString("device_id");
                    dm = mac + device_id;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        String url = "https://api.app.example//devreport/v1/devinfo" + "?" + "devkey=" + dm + "&" + "source=" + CommonUtils.encode("Android") + "&" + "token=" + SharedPreUtils.get("Token", "");
        OkGo.<String>get(url).execute(new StringCallback() {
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
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        SharedPreUtils.put("send", "yes");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void loadData() {

        if (token.equals("未登录")) {
            SharedPreUtils.remove("userId");

        }

    }

    private void getMenuData() {
        OkGo.<String>get("https://api.app.example//article/v1/getMenus")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        ArticleMenuEntity articleMenuEntity = gson.fromJson(s, ArticleMenuEntity.class);
                        menuAdapter.addAll(articleMenuEntity.getMsg());

                        menuList = new ArrayList<ArticleMenuEntity.MsgBean>();
                        List<ArticleMenuEntity.MsgBean> sortList = articleMenuEntity.getMsg();

                        Collections.sort(sortList, new Comparator<ArticleMenuEntity.MsgBean>() {
                            @Override
                            public int compare(ArticleMenuEntity.MsgBean o1, ArticleMenuEntity.MsgBean o2) {
                                return o1.getSortNum() > o2.getSortNum() ? 1 : (o1.getSortNum() < o2.getSortNum()) ? -1 : 0;
                            }
                        });
                        menuList.clear();
                        menuList.addAll(sortList);

                    }
                });
    }

    private void checkToken() {
        String url = "https://api.app.example/user/auth/v1/verifyToken" + "?userId=" + userId + "&token=" + token;
        HttpClient.requestGetAsyncNoHeader(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("tokencheck", "验证Token：onFailure ");

                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    final String json = response.body().string();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                Boolean isPermission = jsonObject.optBoolean("msg");
                                if (!isPermission) {
                                    full(false);
                                    SharedPreUtils.remove("userId");
                                    SharedPreUtils.put("Token", "");
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                } else {
                                    full(false);

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * @param currentPosition 当前位置
     */
    private void selectItem(int currentPosition) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentPosition == 0) {
            drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // 停止视频播放
        if (currentPosition != 2) {
            GSYVideoManager.releaseAllVideos();
        }

        if (currentPosition != position) {
            position = currentPosition;
            if (!fragments[position].isAdded()) {
                ft.add(R.id.main_fragment, fragments[position], tags[position]);
                ft.show(fragments[position]);
            } else if (fragments[position].isHidden()) {
                ft.show(fragments[position]);
            }

            for (int i = 0; i < fragments.length; i++) {
                if (position != i && fragments[i].isAdded()) {
                    ft.hide(fragments[i]);
                }

            }
            ft.commitAllowingStateLoss();

        }


        for (int i = 0; i < linearLayouts.length; i++) {
            if (currentPosition == i) {
                textViews[i].setTextColor(Color.parseColor("#FFE100"));
                imageViews[i].setBackgroundResource(imagePressed[i]);
            } else {
                textViews[i].setTextColor(getResources().getColor(R.color.black4));
                imageViews[i].setBackgroundResource(imageNormal[i]);

            }
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (pressBackToast == null) {
            pressBackToast = Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT);
        }
        if (Math.abs(currentTime - mLastPress) > mBackPressThreshold) {
            pressBackToast.show();
            mLastPress = currentTime;
        } else {
            pressBackToast.cancel();
            finish();
        }
    }

    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChatClient.getInstance().getChat().removeMessageListener(listener);
        System.exit(0);

    }

    @Override
    public void guidepopupResult() {
        main_bottom_ly.setVisibility(View.VISIBLE);
    }

    private ChatManager.MessageListener listener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> list) {
            int totalUnreadCount = ChatUtils.getInstance().getUnreadMsgCount();
            RedCircleEvent event = new RedCircleEvent();
            event.setVisibility(true);
            event.setType(8);
            event.setCount(totalUnreadCount);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onCmdMessage(List<Message> list) {

        }

        @Override
        public void onMessageStatusUpdate() {

        }

        @Override
        public void onMessageSent() {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_see_ll:
                long curTime = System.currentTimeMillis();
                if (System.currentTimeMillis() - preClickTime < 500) {
                    ((PingFragment) pingFragment).fragmentsGotoTop();
                    MyLog.e("doubleclickDH", "double" + curTime);
                    break;
                }

                currentPosition = 0;
                selectItem(currentPosition);
                toolBar.setVisibility(View.GONE);
                preClickTime = curTime;
                MyLog.e("doubleclickDH", "click" + curTime);
                break;
            case R.id.bottom_shop_ll:
                currentPosition = 1;
                toolBar.setVisibility(View.GONE);
                selectItem(currentPosition);
                break;
            case R.id.bottom_love_ll:
                currentPosition = 2;
                toolBar.setVisibility(View.GONE);
                selectItem(currentPosition);
                break;
            case R.id.bottom_me_ll:
                currentPosition = 3;
                toolBar.setVisibility(View.GONE);
                selectItem(currentPosition);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // a fragment's request (the Me tab's) arrives with the fragment's index in its upper bits
            if ((requestCode & 0xffff) == 3762 && data.getBooleanExtra("couponToShop", false)) {
                selectItem(1);
            }
        }
        if (requestCode == 1101) {
            getSupportFragmentManager().findFragmentByTag("video").onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
