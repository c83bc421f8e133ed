/*
 * Shows one product's details. initView reads the product id and a from-splash flag from the
 * launch Intent, wires the listeners and calls loadData. loadData spins a loading image and
 * requests the product on a background thread. The response callback stores the product fields and
 * image URLs in this activity's fields, then initData on the UI thread fills the text views,
 * builds one indicator dot per image and starts an image carousel. The carousel is driven by a
 * java.util.Timer whose task posts message 1 to mHandler every 3 seconds, and swiping, pausing and
 * destroying stop or restart it. The collect, share and buy buttons use the loaded fields, so they
 * depend on a successful loadData.
 */
package com.mivivik.cordova.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.ScrollViewListener;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.ui.adapter.ShopDetailsPagerAdapter;
import com.mivivik.cordova.ui.view.MyScrollview;
import com.mivivik.cordova.oldui.view.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailsActivity extends BaseActivity implements ScrollViewListener {
    /**
     * Index of the highlighted indicator dot, kept in 0..image count-1 by the handler's
     * wrap-around and by the modulo in onPageSelected.
     */
    private int curPagePos;
    /**
     * Raw ViewPager page index last reported by onPageSelected; the carousel advances to
     * isPosition + 1, which is not wrapped.
     */
    private int isPosition;
    /**
     * Image URLs parsed from the response's imgurl array; refilled on the UI thread before
     * initData runs.
     */
    private List<String> iimgUrlLists = new ArrayList<>();
    /**
     * Copy of iimgUrlLists built in initData; it feeds the pager adapter, the dot count checked in
     * selectPoint and App's picture list.
     */
    private List<String> ViewPagerlists = new ArrayList<>();
    private boolean isfromSplash;//判断是否是从闪屏页面跳转过来的
    /**
     * Floating bar that onScrollChanged hides while the user scrolls down and shows again on
     * upward scroll, at the top or at the bottom.
     */
    private RelativeLayout productdetail_flout_layout;
    /**
     * Created in initView on the UI thread, so Timer messages it receives are handled there;
     * nulled in onDestroy so a late TimerTask sends nothing.
     */
    private Handler mHandler;
    /**
     * Recreated by every onStartTimer call; onStopTimer cancels it and sets it to null.
     */
    private Timer mTimer;
    /**
     * Paired with mTimer; cancelled and dropped whenever the timer is.
     */
    private TimerTask task;

    /**
     * 对应到页面上的控件UI
     */
    private TextView shop_moviename;
    private TextView shop_bandname;
    private TextView shop_from;
    private TextView shop_price;
    private TextView shop_clazz;
    private TextView shop_recom;
    private TextView shop_desc;
    private TextView shop_kong;
    private MyScrollview shop_details_scroll;

    /**
     * 轮播图片
     */
    private ViewPager shop_viewpager;
    private ShopDetailsPagerAdapter pagerAdapter;
    private LinearLayout shopPointsLayout;


    /**
     * Read from shared preferences with a default of 0; 0 is treated as not logged in by netDate
     * and by the collect button.
     */
    private int userId;
    /**
     * Sent as the request token only by the collect call; it is kept out of the logged URL.
     */
    private String token;
    /**
     * 拿到商品详情所需要的参数
     */
    private String productid;
    /**
     * Server-side product id from prodinfo; used for collecting, the buy analytics event and the
     * share link.
     */
    private String id;
    private int prod_class_id;
    private boolean prod_style_status;
    private boolean sale_status;
    /**
     * True when the current user has already collected the product; it doubles as the cancel flag
     * sent by netChangeCollect and flips on success.
     */
    private boolean collectStatus;
    /**
     * 0 means out of stock: initData shows the shop_kong view and the buy button shows a toast
     * instead of opening the shop page.
     */
    private int stock_size;
    private String prod_keyword;
    private String prod_name;
    private String movie_name;
    private String brand_name;
    private String price_type;
    private String price_value;
    private String prod_source;
    private String prod_reason;
    private String prod_desc;
    private String buy_url;
    private ImageView detail_collect;
    private ImageView shopdetail_loading_img;//圆圈转圈动画

    /**
     * 动画对象
     */
    private RotateAnimation rotateAnimation;

    @Override
    protected void setContentLayout() {
        // Called by BaseActivity to set the layout; initView runs afterwards and looks up views in
        // it.
        setContentView(R.layout.layout_activity_shopdetails);
    }

    @Override
    protected void initView() {
        // The launch Intent must carry extras with productid, or getExtras() returns null here;
        // isfromSplash falls back to false when it is absent.
        productid = getIntent().getExtras().getString("productid");
        isfromSplash = getIntent().getExtras().getBoolean("isfromSplash");

        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");


        shop_moviename = (TextView) findViewById(R.id.shop_moviename);
        shop_bandname = (TextView) findViewById(R.id.shop_bandname);
        shop_from = (TextView) findViewById(R.id.shop_from);
        shop_price = (TextView) findViewById(R.id.shop_price);
        shop_clazz = (TextView) findViewById(R.id.shop_clazz);
        shop_recom = (TextView) findViewById(R.id.shop_recom);
        shop_desc = (TextView) findViewById(R.id.shop_desc);
        shop_kong = (TextView) findViewById(R.id.shop_kong);
        shop_details_scroll = (MyScrollview) findViewById(R.id.shop_details_scroll);
        shop_viewpager = (ViewPager) findViewById(R.id.shop_viewpager);
        shopPointsLayout = (LinearLayout) findViewById(R.id.shop_points);
        productdetail_flout_layout = (RelativeLayout) findViewById(R.id.productdetail_flout_layout);
        detail_collect = (ImageView) findViewById(R.id.detail_collect);

        // The animation resource must be a rotate animation, or this cast fails; it is attached to
        // the loading image in loadData.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_refresh_drawable_default);
        shopdetail_loading_img = (ImageView) findViewById(R.id.shopdetail_loading_img);


        // Runs on the UI thread. On message 1 it advances the dot index and moves the pager one
        // page past isPosition. Example with 3 images: curPagePos 2 becomes 3, wraps to 0, and dot
        // 0 lights while the pager still moves forward.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        curPagePos++;
                        if (curPagePos >= ViewPagerlists.size()) {
                            curPagePos = 0;
                            shop_viewpager.setCurrentItem(isPosition + 1);
                            selectPoint(curPagePos);
                        } else {
                            shop_viewpager.setCurrentItem(isPosition + 1);
                            selectPoint(curPagePos);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Listeners are set before loadData, so clicks and page changes are handled even while the
        // request is in flight.
        setViewListener();
        loadData();

    }

    private void setViewListener() {
        shop_details_scroll.setScrollViewListener(this);
        findViewById(R.id.detail_back).setOnClickListener(this);
        findViewById(R.id.detail_share).setOnClickListener(this);
        findViewById(R.id.detail_buy).setOnClickListener(this);
        detail_collect.setOnClickListener(this);


        // Handles both user swipes and the carousel's own setCurrentItem calls, so every page
        // change resets the timer.
        shop_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                isPosition = i;
                // Maps the raw page to a dot. Example with 3 images: page 7 gives 7 % 3 = 1, so
                // the second dot lights.
                curPagePos = isPosition % iimgUrlLists.size();
                selectPoint(curPagePos);
                shop_viewpager.setCurrentItem(isPosition);
                // Cancels only the Timer; the restart is posted with a 1 second delay, and
                // onStartTimer then cancels any leftovers, which gives a short pause after each
                // change.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onStartTimer();
                    }
                }, 1000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    @Override
    public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
        // At the very top the bar is shown; the if/else below then sets the final state.
        if (y == 0) {
            productdetail_flout_layout.setVisibility(View.VISIBLE);
        }
        // Hides the bar only when moving downward below the top. Example: y=120, oldy=80 hides it;
        // y=60, oldy=80 shows it.
        if (y > oldy && y > 0) {
            productdetail_flout_layout.setVisibility(View.INVISIBLE);
        } else {
            productdetail_flout_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void scrollBottom() {
        // Reaching the bottom always shows the bar, whatever the scroll direction was.
        productdetail_flout_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 根据数据初始化布局里面的数据
     */
    private void initData() {
        //清除动画
        shopdetail_loading_img.clearAnimation();
        // The loading image is hidden and the content scroll view revealed only once data has
        // arrived.
        shopdetail_loading_img.setVisibility(View.GONE);

        shop_details_scroll.setVisibility(View.VISIBLE);

        // Picks the collect icon from the loaded state; netChangeCollect later swaps the same two
        // drawables.
        if (collectStatus) {
            detail_collect.setImageResource(R.drawable.detail_collected);
        } else {
            detail_collect.setImageResource(R.drawable.detail_collect);
        }

        if (stock_size == 0) {
            shop_kong.setVisibility(View.VISIBLE);
        } else {
            shop_kong.setVisibility(View.GONE);
        }
        shop_moviename.setText(movie_name);
        // Example: brand "Acme" and name "Coat" give "Acme-Coat", the same string used as the
        // share title.
        shop_bandname.setText(brand_name + "-" + prod_name);
        shop_from.setText("来源：" + prod_source);
        // prod_style_status true means an identical item; false means a similar one.
        if (prod_style_status) {
            shop_clazz.setText("类别: 同款");
        } else {
            shop_clazz.setText("类别: 相似款");
        }
        shop_price.setText(price_type + " " + price_value);
        MyLog.e("devtag", "price_type=" + price_type);
        shop_recom.setText(prod_reason);


        /**
         * 分割 “商品介绍”字段
         */
        String s1 = new String(prod_desc);
        // Each #-separated part becomes one bullet line. Example: "cotton#slim" gives "●
        // cotton\n●  slim\n"; trailing empty parts are dropped by split.
        String[] split = s1.split("#");
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < split.length; i++) {
            sb.append("●" + "  " + split[i] + "\n");
        }
        shop_desc.setText(sb);


        /**
         * 轮播图片下方的指示点
         */
        ViewPagerlists.clear();
        // Old dots are removed so a reload after login does not add a second set.
        shopPointsLayout.removeAllViews();
        // Builds ViewPagerlists and the dots in one loop, so dot i always matches image i, which
        // selectPoint depends on.
        for (int i = 0; i < iimgUrlLists.size(); i++) {
            ViewPagerlists.add(iimgUrlLists.get(i));

            //每循环依次，往points_layout中添加一个点对象
            View pointView = new View(this);
            //注意要设置每个点的宽高，如果不设置，则不会显示效果
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            // Sizes are in raw pixels: 10×10 dots spaced 20 px apart.
            layoutParams.leftMargin = 20;
            pointView.setBackgroundResource(R.drawable.point_background);
            pointView.setLayoutParams(layoutParams);
            // Every dot starts disabled; selectPoint enables only the current one.
            pointView.setEnabled(false);

            shopPointsLayout.addView(pointView);
        }

        ViewGroup.LayoutParams params = shop_viewpager.getLayoutParams();
        int screenWidth = CommonUtils.getScreenWidth(this);
        // Keeps a 375:495 width-to-height ratio with integer division. Example: width 1080 gives
        // 1080*495/375 = 1425.
        params.height = screenWidth * 495 / 375;
        // With no images no adapter is set and the carousel is not started here.
        if (ViewPagerlists.size() > 0) {
            pagerAdapter = new ShopDetailsPagerAdapter(this, ViewPagerlists, prod_reason);
            shop_viewpager.setAdapter(pagerAdapter);
            // Shares the image list app-wide through App.
            App.getAppInstance().setPictureList(ViewPagerlists);
            selectPoint(0);
            // Starts auto-advance only once an adapter exists; onResume may already have started a
            // timer, which onStartTimer replaces.
            onStartTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品详情");
        MobclickAgent.onResume(this);
        // Restarts the carousel each time the page returns to the foreground; before data loads
        // its messages only move an empty pager.
        onStartTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品详情");
        MobclickAgent.onPause(this);
        // Stops auto-advance while hidden; removing all handler callbacks also drops a restart
        // posted by onPageSelected and any queued advance messages.
        onStopTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Safe to call repeatedly; both fields end up null.
     */
    private void onStopTimer() {
        MyLog.e("devtag", "停止timer");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void onStartTimer() {
        MyLog.e("devtag", "开启  timer");
        // Clears any running timer first so only one ever posts advance messages.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

        mTimer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts a message and lets mHandler
                // touch the views on the UI thread.
                Message msg = new Message();
                msg.what = 1;
                if (mHandler != null && msg != null) {
                    mHandler.sendMessage(msg);
                }
            }
        };
        // First tick after 2 seconds, then one every 3 seconds until cancelled.
        mTimer.schedule(task, 2000, 3000);//延时2秒，每隔3秒执行一下run方法
    }

    /**
     * 当前viewPage被选中时的点
     *
     * @param pos 当前位置
     */
    private void selectPoint(int pos) {
        // Assumes shopPointsLayout has at least as many children as ViewPagerlists has entries,
        // which initData ensures by building both together.
        for (int i = 0; i < ViewPagerlists.size(); i++) {
            if (i == pos) {
                shopPointsLayout.getChildAt(i).setEnabled(true);
            } else {
                shopPointsLayout.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * 拿到页面所有数据
     */
    private void loadData() {
        // Without a network, only a toast is shown; the loading image is not started and no
        // request is made.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            //设置动画
            shopdetail_loading_img.setAnimation(rotateAnimation);
            shopdetail_loading_img.setVisibility(View.VISIBLE);

            // The request is issued from a new thread; its callbacks come back on the HTTP
            // client's thread, and every view change in them goes through runOnUIThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    netDate();
                }
            }).start();
        }
    }

    /**
     * 网络请求查询所有数据
     */
    private void netDate() {

        // Re-read here so a reload after login sends the new user id.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");

        Map<String, Object> map = new HashMap<>();
        // Logged-out users send only productid; logged-in users also send userid.
        if (userId == 0) {
            map.put("productid", productid);
        } else if (userId != 0) {
            map.put("productid", productid);
            map.put("userid", String.valueOf(userId));
        }
        MyLog.e("devtag", "商品详情，productid=" + productid);
        // Posted without headers, so the token is not sent; the product fields are read from the
        // response body's prodinfo object.
        HttpClient.requestPostAsyncNoHeader("http://api.shop.example/shop/prod/v1/proddetails", map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MyLog.e("devtag", "走onFailure");

                // On a network failure the loading image is stopped and a retry message is shown;
                // the content stays hidden.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        shopdetail_loading_img.clearAnimation();
                        shopdetail_loading_img.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only an HTTP 200 reads the body; any other status closes the response and
                // reports a connection error.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("devtag", "商品详情，json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        MyLog.e("devtag", "商品详情  code=" + code);
                        // The JSON body carries its own code; anything other than 200 is shown as
                        // a data error.
                        if (code == 200) {
                            // Fields are written on the HTTP thread; the views that read them are
                            // updated later through runOnUIThread.
                            JSONObject jsonObjectinfo = jsonObject.optJSONObject("prodinfo");
                            prod_class_id = jsonObjectinfo.optInt("prod_class_id");
                            prod_style_status = jsonObjectinfo.optBoolean("prod_style_status");
                            sale_status = jsonObjectinfo.optBoolean("sale_status");
                            collectStatus = jsonObjectinfo.optBoolean("collectStatus");
                            id = jsonObjectinfo.optString("id");
                            prod_name = jsonObjectinfo.optString("prod_name");
                            movie_name = jsonObjectinfo.optString("movie_name");
                            brand_name = jsonObjectinfo.optString("brand_name");
                            price_type = jsonObjectinfo.optString("price_type");
                            price_value = jsonObjectinfo.optString("price_value");
                            prod_source = jsonObjectinfo.optString("prod_source");
                            prod_reason = jsonObjectinfo.optString("prod_reason");
                            prod_desc = jsonObjectinfo.optString("prod_desc");
                            prod_keyword = jsonObjectinfo.optString("prod_keyword");
                            buy_url = jsonObjectinfo.optString("buy_url");
                            stock_size = jsonObjectinfo.optInt("stock_size");

                            final JSONArray array = jsonObjectinfo.optJSONArray("imgurl");
                            // The image list and initData run together on the UI thread, so the
                            // pager and dots are never built from a half-filled list.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the response has no imgurl array, initData is not called.
                                    if (array != null) {
                                        iimgUrlLists.clear();
                                        int len = array.length();
                                        for (int j = 0; j < len; j++) {
                                            iimgUrlLists.add(array.optString(j));
                                        }
                                        initData();
                                    }
                                }
                            });

                        } else {
                            MyLog.e("devtag", "商品详情，内部数据错误");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(App.getAppContext(), "数据错误");
                                    shopdetail_loading_img.clearAnimation();
                                    shopdetail_loading_img.setVisibility(View.GONE);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(App.getAppContext(), "数据错误");
                                shopdetail_loading_img.clearAnimation();
                                shopdetail_loading_img.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    MyLog.e("devtag", "商品详情 response.code()=" + response.code());
                    // Closes the unread response on non-200 replies.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                            shopdetail_loading_img.clearAnimation();
                            shopdetail_loading_img.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

    }

    /**
     * 改变收藏状态
     */
    private void netChangeCollect() {
        // collectStatus true means this request cancels the collect; false means it adds one.
        MyLog.e("devtag", "turn 取消收藏；false/kong 添加收藏=" + collectStatus);
        // The collect type is fixed at 4, and the current collectStatus is sent as the cancel
        // flag.
        String url = "https://api.shop.example/user/userCollect/v1/saveCollect" + "?collectId=" + id + "&userId=" + userId + "&collectType=4&cancel=" + collectStatus +
                "&userId=" + userId;
        // 日志中不输出token
        MyLog.e("devtag", "收藏url=" + url);
        // Sent with the token, unlike the detail request.
        HttpClient.requestGetAsync(url, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 reply with a true msg field counts as success; all other outcomes
                // show the same connection error toast.
                if (response.code() == 200) {
                    String string = response.body().string();
                    MyLog.e("devtag", "收藏json=" + string);
                    try {
                        JSONObject json = new JSONObject(string);
                        // A missing msg field reads as false and is treated as failure.
                        final boolean msg = json.optBoolean("msg");
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (msg) {
                                    // Result 105 tells the launching screen that the collect state
                                    // changed.
                                    setResult(105);
                                    // The icon and flag change only after the server confirms, so
                                    // they stay in step with the server.
                                    if (collectStatus) {
                                        detail_collect.setImageResource(R.drawable.detail_collect);
                                        collectStatus = false;
                                    } else {
                                        detail_collect.setImageResource(R.drawable.detail_collected);
                                        collectStatus = true;
                                    }
                                } else {
                                    ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                            }
                        });
                    }
                } else {
                    MyLog.e("devtag", "收藏 response.code()=" + response.code());
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }
                    });
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // When opened from the splash screen, MainActivity is started before finishing so the user
        // does not leave the app.
        if (isfromSplash) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();

    }

    @Override
    protected void onClickEvent(View view) {
        // View ids are compared with case labels, so the R.id values must be constants.
        switch (view.getId()) {
            case R.id.detail_back:
                // Same exit path as onBackPressed.
                if (isfromSplash) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.detail_collect:
                // Logged-in users toggle the collect at once; otherwise login is opened with
                // request 440, and onActivityResult reloads on success.
                if (userId != 0) {
                    netChangeCollect();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 440);
                }
                break;
            case R.id.detail_share:
                // A new popup is created on each share click; itemsOnClick handles its buttons
                // through openShare.
                menuWindow = new SharePopupWindow(this, itemsOnClick, R.layout.layout_view_share);
                menuWindow.showAtLocation((View) findViewById(R.id.shop_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.detail_buy:
                // Out-of-stock items show a restock message and never open the shop page.
                if (stock_size == 0) {
                    ToastUtils.showToast(App.getAppContext(), "商品补货中，请耐心等待...");
                } else {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("来源", prod_source);
                    hashMap.put("商品ID", id);
                    hashMap.put("商品网址链接", buy_url);
                    // Logs the buy tap with its source, product id and link before opening the
                    // store page.
                    MobclickAgent.onEventValue(this, "shop_buy_button", hashMap, 10000);
                    MobclickAgent.onEvent(this, "shop_buy_button");
                    // ShopWebActivity receives the purchase link under the "url" extra.
                    Intent intent = new Intent(this, ShopWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", buy_url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shares the brand-name title and recommendation text with a link built from the product id,
     * reports through umShareListener, then closes the popup.
     */
    private void openShare(SHARE_MEDIA plat) {
        new ShareAction(this)
                .setPlatform(plat)//传入平台
                .withTitle(brand_name + "-" + prod_name)
                .withText(prod_reason)
                .withTargetUrl("http://api.shop.example/share/good.html?productid=" + id)
                .setCallback(umShareListener)//回调监听器
                .share();
        menuWindow.dismiss();

    }

    /**
     * Set each time the share button is tapped; openShare and the cancel button dismiss it.
     */
    private SharePopupWindow menuWindow; //自定义的弹出框类

    /**
     * Maps each popup button to a share platform; cancel only closes the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    //分享微信
                    openShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.btn_wxmom:
                    //分享微信朋友圈
                    openShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.btn_sina:
                    //分享微博
                    openShare(SHARE_MEDIA.SINA);
                    break;
                case R.id.btn_qq:
                    //分享QQ
                    openShare(SHARE_MEDIA.QQ);
                    break;
                case R.id.cancel_share:
                    //取消按钮
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Shows a toast for success, error or cancel of a share; errors also log the throwable's
     * message when present.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(ShopDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShopDetailsActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShopDetailsActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.e("devtag", "requestCode=" + requestCode);
        MyLog.e("devtag", "resultCode=" + resultCode);
        // Reloads everything only when login (request 440) returns result 401, so collect state
        // and userid are refreshed.
        if (requestCode == 440 && resultCode == 401) {
            MyLog.e("devtag", "刷新all数据");
            loadData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and clears the handler so no TimerTask or delayed restart touches views
        // after destruction.
        onStopTimer();
        // Setting mHandler to null also makes any TimerTask still running skip sendMessage.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
