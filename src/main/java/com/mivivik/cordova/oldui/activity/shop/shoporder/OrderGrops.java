/*
 * Shows a user's orders in four tabs and keeps badges on tabs 1 and 2 in step with two server
 * counts. For a non-zero stored user id, onCreate starts a chain: the count request that fills
 * App.waitpaycount calls the one that fills App.waitgoodsreceipt, and that one posts message 1 to
 * the handler, which builds the fragments, pager, tab strip and back listener. The tab adapter
 * reads both App counts whenever it builds a title. Later EventBus strings from the fragments
 * clear requestflga or intiViewflag, so a refetch only redraws the titles instead of continuing
 * the chain. onDestroy cancels requests tagged with this activity and drops queued messages.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.AllOrderFragemnt;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.FinshOrderFragment;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.WaitGoodsReceiptFragment;
import com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment.WaitOrderFragemnt;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.oldui.view.magicindicator.MagicIndicator;
import com.mivivik.cordova.oldui.view.magicindicator.ViewPagerHelper;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.UIUtil;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order list screen with four tabs. The pager and tabs are built only after both order count
 * requests have finished, so nothing is shown until that request chain finishes.
 */
public class OrderGrops extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * These four fragments stay null until initView runs at the end of the count chain.
     */
    private AllOrderFragemnt allOrderFragemnt;
    private WaitOrderFragemnt waitOrderFragemnt;
    private FinshOrderFragment finshOrderFragment;
    private WaitGoodsReceiptFragment waitGoodsReceiptFragment;
    @BindView(R.id.asc_title_layout_btn_back)
    ImageView asc_title_layout_btn_back;
    OrderPagerAdapter ordersPagerAdapter;

    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    /**
     * Stays 0 when nothing is stored; then no request is sent and the pager, tabs and back
     * listener are never set up.
     */
    private int userId;
    /**
     * Read once in onCreate and appended to both count URLs; the request headers use
     * App.getToken() instead.
     */
    private String token;
    private SweetAlertDialog dialog;
    /**
     * Tab order here must match the fragment order in initView and the badge cases 1 and 2 in
     * getTitleView.
     */
    private static final String[] CHANNELS = new String[]{"全部", "待付款", "待收货", "已完成"};
    private List<String> mDataList = Arrays.asList(CHANNELS);


    /**
     * Counts are read from App each time getTitleView runs, so after storing a new count the
     * callbacks call notifyDataSetChanged to get it drawn.
     */
    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            // A null list yields zero tabs instead of a NullPointerException.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Every title is wrapped in a badge view; only indices 1 and 2 get a badge view set,
            // so 0 and 3 show plain text.
            BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setText(mDataList.get(index));
            simplePagerTitleView.setNormalColor(Color.parseColor("#878787"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#2A2A2A"));
            simplePagerTitleView.setTextSize(12f);

            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("IPagerTitleView", "" + index);
                    // Jumps straight to the page without a smooth scroll.
                    viewPager.setCurrentItem(index, false);
                }
            });
            badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

            switch (index) {
                case 0:
                    break;
                case 1:
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
                    int waitpaycount = App.getWaitpaycount();
                    // Zero or negative hides the badge. Otherwise 5 shows "5", while 99 shows
                    // "99+" and 150 shows "150+": from 99 up the full number is kept and a plus
                    // sign is appended.
                    if (waitpaycount > 0) {
                        if (waitpaycount >= 99) {
                            badgeTextView.setText(waitpaycount + "" + "+");

                        } else {
                            badgeTextView.setText(waitpaycount + "");
                        }
                    } else {
                        badgeTextView.setVisibility(View.GONE);
                    }
                    badgePagerTitleView.setBadgeView(badgeTextView);
                    // The badge sits 1 dp left of the title content's right edge, shifted down
                    // from the top by R.dimen.mtop.
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 1)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.TOP, (int) getResources().getDimension(R.dimen.mtop)));
                    break;
                case 2:
                    TextView badgeTextView2 = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
                    // Same display rules as tab 1, but reading App.getWaitgoodsreceipt.
                    int waitgoodsreceipt = App.getWaitgoodsreceipt();
                    if (waitgoodsreceipt > 0) {
                        if (waitgoodsreceipt >= 99) {
                            badgeTextView2.setText(waitgoodsreceipt + "" + "+");

                        } else {
                            badgeTextView2.setText(waitgoodsreceipt + "");
                        }
                    } else {
                        badgeTextView2.setVisibility(View.GONE);
                    }
                    badgePagerTitleView.setBadgeView(badgeTextView2);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 1)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.TOP, (int) getResources().getDimension(R.dimen.mtop)));
                    break;
                case 3:
                    break;
            }
            badgePagerTitleView.setAutoCancelBadge(false);
            return badgePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // A 20 dp by 2 dp line drawn in one colour under the selected tab.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setLineWidth(UIUtil.dip2px(context, 20));
            indicator.setLineHeight(UIUtil.dip2px(context, 2));
            indicator.setColors(Color.parseColor("#FF4900"));

            return indicator;
        }
    };

    /**
     * Filled only by initView, in the same order as CHANNELS, and handed to OrderPagerAdapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Created during field initialisation, so the handler uses the looper of the thread that
     * constructs the activity, the main thread; initView therefore runs there whichever thread
     * posts message 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 is sent only from getWaitGoodsreceipt while intiViewflag is true,
                    // marking the end of the initial count chain.
                    initView();
                    initListener();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ActivityManager.getAcitivityManager().addActivity(this);
        // Binding must come before any use of the three view fields; it runs ahead of the
        // requests, whose completion leads to initView.
        ButterKnife.bind(this);
        // Registration lets fragment strings reach onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The default 0 means no stored user, which the check below uses to skip all requests.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        dialog = new SweetAlertDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText("加载中...");
        if (userId != 0) {
            dialog.show();
            getWaitpayOrder(userId);
        }
    }


    /**
     * Called only from the handler, so until both counts finish the title back icon has no
     * listener; the system back key still reaches onBackPressed.
     */
    private void initListener() {
        asc_title_layout_btn_back.setOnClickListener(this);
    }

    /**
     * Each call appends four new fragments to fragmentList, so this must run once per activity.
     */
    private void initView() {
        allOrderFragemnt = new AllOrderFragemnt();
        waitOrderFragemnt = new WaitOrderFragemnt();
        waitGoodsReceiptFragment = new WaitGoodsReceiptFragment();
        finshOrderFragment = new FinshOrderFragment();
        fragmentList.add(allOrderFragemnt);
        fragmentList.add(waitOrderFragemnt);
        fragmentList.add(waitGoodsReceiptFragment);
        fragmentList.add(finshOrderFragment);
        ordersPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragmentList, mDataList);
        viewPager.setAdapter(ordersPagerAdapter);
        //MagicIndicator
        initMagicIndicator1();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initMagicIndicator1() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(2);
        // Runs after initView has set the pager's adapter, linking page changes to the tab strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asc_title_layout_btn_back:
                // Posts the same string as onBackPressed, so subscribers get one signal for both
                // ways of leaving.
                EventBus.getDefault().post("OrderGrops");
                finish();
                break;
        }
    }


    /**
     * 获取待付款订单数量，首次请求后继续获取待收货订单数量
     */
    private void getWaitpayOrder(int userId) {
        // The status value passes through CommonUtils.encode; userId and token are concatenated as
        // they are.
        String url = "https://api.orders.example//order/v1/getOrderCount" + "?orderStatus=" + CommonUtils.encode("10") + "&userId=" + userId + "&token=" + token;
        // Tagging with this activity lets onDestroy cancel the request through cancelTag.
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                // The dialog is dismissed before parsing. On a non-200 code or bad JSON the first
                // load still goes on to the second count request.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        int waitpayOrderCount = jsonObject.getInt("msg");
                        App.waitpaycount = waitpayOrderCount;
                        // While requestflga is true this result is part of the initial chain and
                        // moves on to the second count; once it is false, only the titles are
                        // redrawn, and a refetch with a non-200 code or bad JSON changes nothing
                        // on screen.
                        if (requestflga) {
                            getWaitGoodsreceipt(userId);
                        } else {
                            commonNavigatorAdapter.notifyDataSetChanged();
                        }


                    } else if (requestflga) {
                        getWaitGoodsreceipt(userId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (requestflga) {
                        getWaitGoodsreceipt(userId);
                    }
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                // An error also continues the chain, so the screen is still built, with whatever
                // App.waitpaycount held before.
                dialog.dismiss();
                if (requestflga) {
                    getWaitGoodsreceipt(userId);
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Both headers are added before each send; the token header comes from App, not
                // the token field.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });
    }


    /**
     * Starts true and is set false only by a "WaitOrderFragemnt" event; nothing sets it back.
     */
    private boolean requestflga = true;
    /**
     * Starts true and is set false only by a "WaitGoodsReceiptFragment" event; nothing sets it
     * back.
     */
    private boolean intiViewflag = true;

    private void getWaitGoodsreceipt(int userId) {
        // Same endpoint as getWaitpayOrder with a different encoded status; this request never
        // touches the dialog.
        String url = "https://api.orders.example//order/v1/getOrderCount" + "?orderStatus=" + CommonUtils.encode("40") + "&userId=" + userId + "&token=" + token;
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        int waitpayOrderCount = jsonObject.getInt("msg");
                        App.waitgoodsreceipt = waitpayOrderCount;
                        // While intiViewflag is true, every outcome (code 200, another code, bad
                        // JSON or a network error) sends message 1, so the first load always ends
                        // with initView; a failed count leaves the previous App value on the
                        // badge.
                        if (intiViewflag) {
                            handler.sendEmptyMessage(1);
                        } else {
                            commonNavigatorAdapter.notifyDataSetChanged();
                        }

                    } else if (intiViewflag) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (intiViewflag) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                if (intiViewflag) {
                    handler.sendEmptyMessage(1);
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
     * EventBus订阅：订单Fragment发送事件后刷新对应的订单数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String source) {
        // EventBus hands every posted String here, including this activity's own "OrderGrops",
        // which matches no case and is ignored.
        if (source != null) {
            switch (source) {
                case "WaitOrderFragemnt":
                    // Cleared before the request so its callback only redraws titles instead of
                    // starting the second count.
                    requestflga = false;
                    if (userId != 0) {
                        getWaitpayOrder(userId);
                    }
                    break;
                case "WaitGoodsReceiptFragment":
                    // Cleared before the request so its callback redraws titles instead of posting
                    // message 1 and running initView again.
                    intiViewflag = false;
                    if (userId != 0) {
                        getWaitGoodsreceipt(userId);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first stops late callbacks from touching the dismissed dialog or the handler;
        // removing messages then drops a queued message 1 so initView never runs on a destroyed
        // activity.
        OkGo.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
        // Clears the static references each fragment class keeps to its instance.
        AllOrderFragemnt.allOrderFragemnt = null;
        FinshOrderFragment.finshOrderFragment = null;
        WaitGoodsReceiptFragment.waitGoodsReceiptFragment = null;
        WaitOrderFragemnt.waitorderfragment = null;
        EventBus.getDefault().unregister(this);
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    public void onBackPressed() {
        // super finishes the activity first; the post still reaches subscribers because
        // unregistering only happens in onDestroy.
        super.onBackPressed();
        System.out.println("按下了back键   onBackPressed()");
        EventBus.getDefault().post("OrderGrops");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 with an "activitytype" extra is relayed: "waitorderfragment" becomes
        // "BackWaitOrderFragemnt" and "allOrderFragemnt" becomes "BackallOrderFragemnt"; other
        // codes, a null Intent or unknown values are ignored.
        if (resultCode == 4) {
            if (data != null) {
                String activitytype = data.getStringExtra("activitytype");
                if (activitytype != null) {
                    switch (activitytype) {
                        case "waitorderfragment":
                            EventBus.getDefault().post("BackWaitOrderFragemnt");
                            break;
                        case "allOrderFragemnt":
                            EventBus.getDefault().post("BackallOrderFragemnt");
                            break;
                    }
                }
            }
        }
    }

}
