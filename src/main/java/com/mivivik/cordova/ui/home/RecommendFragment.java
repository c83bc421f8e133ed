/*
 * Drives the home recommendation screen: a list view with four header views (banner, dated title,
 * today's updates, timeline pager), a "previous day" footer and pull-to-refresh / load-more
 * paging. A refresh resets page to 1 and rebuilds homeArticleList through getContentData, while
 * load-more increments page and appends one earlier day through loadData. Both responses are
 * flattened into HomeArticleBean rows typed 1, 2 or 3, and the MultiItemTypeAdapter shares and
 * displays that same list. A separate promo request arms a Handler ticker that counts seconds down
 * in three text views. initData checks the app version and, for users with no stored id, may show
 * a login promo dialog at most once per calendar day.
 */
package com.mivivik.cordova.ui.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.CheckVersionEntity;
import com.mivivik.cordova.common.entity.HomeArticleBean;
import com.mivivik.cordova.common.entity.HomeRecommendEntity;
import com.mivivik.cordova.custom.CustomListView;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.bean.SeeTime;
import com.mivivik.cordova.service.UpdateAppService;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.ui.home.seeit.ArticleHistoryItem;
import com.mivivik.cordova.ui.home.seeit.RecommendDateItem;
import com.mivivik.cordova.ui.home.seeit.RecommendReadItem;
import com.mivivik.cordova.ui.home.seeit.SeeHomeATView;
import com.mivivik.cordova.ui.home.seeit.SeeHomeBannerView;
import com.mivivik.cordova.ui.home.seeit.SeeHomeToadyHeaderView;
import com.mivivik.cordova.ui.home.seeit.SeeHomeViewPagerView;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters: initView wires views and starts the first refresh, and initData runs
 * the version and promo checks. onDestroyView cancels the countdown ticker.
 */
public class RecommendFragment extends BaseFragment {

    private SmartRefreshLayout smartRefreshLayout;
    private CustomListView contentListView;
    private TextView recTime;
    private LinearLayout titleOfRec;
    private TextView recContent;

    private SeeHomeViewPagerView seeHomeViewPagerView;
    private SeeHomeBannerView seeHomeBannerView;
    private SeeHomeToadyHeaderView todayHeaderView;
    private View getYesterday;

    /**
     * Only ever cleared, on each refresh.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * The adapter is built on this exact list instance, so every clear or add here changes what
     * the list shows once notifyDataSetChanged runs. Rows appear in insertion order: type 3 read
     * markers, type 2 day headers and type 1 articles.
     */
    private List<HomeArticleBean> homeArticleList = new LinkedList<>();
    private List<HomeRecommendEntity.MsgBean.TimeLineHomeMainListBean> timeLineHomeMainList = new ArrayList<>();
    private MultiItemTypeAdapter adapter;
    /**
     * Server page index: a refresh resets it to 1 and each load-more increments it before
     * requesting.
     */
    private int page = 1;
    /**
     * Refreshed from preferences in getContentData only; loadData reuses whatever that last
     * refresh stored.
     */
    private int userId = 0;
    /**
     * Holds whichever date string was formatted last, in two-digit-year form from getContentData
     * or four-digit-year form from loadData.
     */
    private String readDateStr;
    /**
     * Two-digit-year format, used for today's title and for the day-header rows.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy.MM.dd");
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationPull;
    private ImageView refresh_header;
    private ImageView refresh_footer;


    private LinearLayout intent_shop;

    /**
     * Set by the promo response; the promo click listener reads it lazily at click time.
     */
    private SeeTime.msg see;

    /**
     * Promo start time in whole seconds (the server value is divided by 1000).
     */
    private long end_time;

    private TextView tvtime1;
    private TextView tvtime2;
    private TextView tvtime3;
    /**
     * 创建一个相对时间戳
     */
    private long time_cha;
    private long now_time;

    /**
     * Countdown container; hidden when the promo response carries no product id.
     */
    private LinearLayout daojishi;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_layout;
    }

    @Override
    protected void initView() {
        // Assigned first because the header views, the footer and the later dialogs are all built
        // from context.
        context = getActivity();

        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        contentListView = (CustomListView) getView().findViewById(R.id.content_list_view);
        // Nested scrolling on views only exists from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            contentListView.setNestedScrollingEnabled(true);
        }
        // Inflated without a parent so it can be added, removed and re-added as a list header at
        // runtime.
        titleOfRec = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.title_of_recommend, null, false);
        recTime = (TextView) titleOfRec.findViewById(R.id.title_date);
        recContent = (TextView) titleOfRec.findViewById(R.id.title_content);
        // Kept in a field so the same footer instance can be removed and re-added after each load,
        // keeping exactly one footer at the end.
        getYesterday = View.inflate(context, R.layout.pull_for_yesterday_layout, null);

        // The header and footer animations are started by the refresh and load-more callbacks and
        // stopped in their onAfter handlers.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_animation);
        refresh_header = (ImageView) getView().findViewById(R.id.refresh_header);
        refresh_header.setBackground(animationDrawable);


        animationPull = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_pull_animation);
        refresh_footer = (ImageView) getView().findViewById(R.id.refresh_footer);
        refresh_footer.setBackground(animationPull);


        intent_shop = (LinearLayout) getView().findViewById(R.id.intent_shop);
        tvtime1 = (TextView) getView().findViewById(R.id.tvtime1);
        tvtime2 = (TextView) getView().findViewById(R.id.tvtime2);
        tvtime3 = (TextView) getView().findViewById(R.id.tvtime3);
        daojishi = (LinearLayout) getView().findViewById(R.id.daojishi);

        // Starts the promo countdown request independently of the list loading.
        isTime();

        // Must run before any refresh completes, because the refresh callbacks call
        // adapter.notifyDataSetChanged and manipulate the headers this sets up.
        initListView();
        smartRefreshLayout.autoRefresh(0, 0, 1);
        initRefreshLayout();
    }


    private void isTime() {


        // Fetches the current promo; onBefore adds the same version and access-token headers used
        // by every request in this class.
        OkGo.post("https://api.app-backend.example/shop/promo/v1/promocountdown").params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        // If msg is absent, see is null and the dereferences below throw inside
                        // the callback.
                        see = gson.fromJson(s, SeeTime.class).getMsg();


                        // The extras are read from see and time_cha when the user taps, so they
                        // reflect the latest countdown value. The product id goes out under two
                        // keys.
                        intent_shop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent( context, ShopDetailActivity.class);
                                intent.putExtra("productid",see.getProdId());
                                intent.putExtra("productidid",see.getProdId());
                                intent.putExtra("time_cha",time_cha);
                                context.startActivity(intent);
                            }
                        });

                        // Converts the millisecond start time to seconds before subtracting. For
                        // example, a start 3,600,000 ms ahead of now gives time_cha = 3600.
                        if (see.getPromoStartTime() != null) {
                            now_time = System.currentTimeMillis()/1000;
                            end_time=see.getPromoStartTime()/1000;
                            time_cha = end_time-now_time;
                        }

                        if (see.getProdId()==null){
                            daojishi.setVisibility(View.GONE);
                        }else {
                            daojishi.setVisibility(View.VISIBLE);
                        }
                        // The first tick fires one second later; a non-positive difference never
                        // starts the ticker.
                        if (time_cha > 0) {

                            handler.postDelayed(runnable, 1000);
                            intent_shop.setBackgroundResource(R.drawable.daojishi);
                        }

                        // Covers a countdown that is already over: if all three fields still read
                        // "00" (presumably the layout's initial text), the promo is shown as
                        // running instead.
                        if (tvtime1.getText().equals("00")&&tvtime2.getText().equals("00")&&tvtime3.getText().equals("00")){
                            tvtime1.setText("抢");
                            tvtime2.setText("购");
                            tvtime3.setText("中");
                            intent_shop.setBackgroundResource(R.drawable.count_down);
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
     * Position 0 is the first header view, so this scrolls to the very top of the list, above the
     * banner.
     */
    public void gotoTop() {
        contentListView.setSelection(0);
    }


    /**
     * Bound to the thread that constructs the fragment, so the ticks run there and may touch
     * views.
     */
    Handler handler = new Handler();

    /**
     * One countdown tick: it decrements time_cha, formats it, writes each part zero-padded to two
     * digits, and reposts itself while time above zero remains. For example, time_cha 3725 becomes
     * 3724, which formats to "1：2：4" and displays as 01, 02, 04.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // handler自带方法实现定时器
            time_cha--;
            int i = 0;
            String time = formatLongToTimeStr(time_cha);
            String h;
            String d;
            String s;
            // Splits on the full-width colon that formatLongToTimeStr emits; i counts the parts as
            // hours, minutes and seconds.
            for (String a : time.split("：")) {
                if (i == 0) {
                    if (a.length() < 2) {
                        h = "0" + a;
                        tvtime1.setText(h);
                    } else {
                        tvtime1.setText(a);
                    }

                }
                if (i == 1) {
                    if (a.length() < 2) {
                        d = "0" + a;
                        tvtime2.setText(d);
                    } else {
                        tvtime2.setText(a);
                    }
                }
                if (i == 2) {
                    if (a.length() < 2) {
                        s = "0" + a;
                        tvtime3.setText(s);
                    } else {
                        tvtime3.setText(a);
                    }

                }
                i++;
            }

            // At zero the tick is not rescheduled. The formatted "0：0：0" has padded all three
            // fields to "00", so the else branch switches to the in-progress label and background.
            if (time_cha > 0) {
                handler.postDelayed(this, 1000);
                intent_shop.setBackgroundResource(R.drawable.daojishi);
            } else {
                if (tvtime1.getText().equals("00")&&tvtime2.getText().equals("00")&&tvtime3.getText().equals("00")){
                    tvtime1.setText("抢");
                    tvtime2.setText("购");
                    tvtime3.setText("中");
                    intent_shop.setBackgroundResource(R.drawable.count_down);
                }



            }
        }
    };

    /**
     * Splits a second count into unpadded hour：minute：second. Hours are not wrapped at 24, so
     * 90061 gives "25：1：1", and 59 gives "0：0：59". A negative value skips both divisions (for
     * example "0：0：-5"). A null argument throws on unboxing.
     */
    public String formatLongToTimeStr(Long time) {
        int hour = 0;
        int minute = 0;
        // Narrows the long to int, so the arithmetic below is done in int.
        int second = time.intValue();
        if (second >= 60) {
            //取整
            minute = second / 60;
            //取余
            second = second % 60;
        }
        if (minute >= 60) {
            //取整
            hour = minute / 60;
            //取余
            minute = minute % 60;
        }

        // The full-width separator must match the split in runnable, or every part would land in
        // the hours field.
        String strtime = hour + "：" + minute + "：" +second;

        return strtime;
    }

    private void checkUpdateVersion() {
        // Requests the latest version info with appType 0. A dialog is shown only when msg is
        // present and its version code exceeds the fixed constant.
        OkGo.post("https://api.app-backend.example/appversion/getappversion")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("appType", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        final CheckVersionEntity checkVersionEntity = gson.fromJson(s, CheckVersionEntity.class);
                        if (checkVersionEntity.getMsg() != null) {
                            if (checkVersionEntity.getMsg().getVersionCode() > 285889) {
                                // The dialog is cancelable, and its content area is transparent so
                                // the layout draws its own background.
                                final DialogPlus dialog = DialogPlus.newDialog(context)
                                        .setContentHolder(new ViewHolder(R.layout.check_update_dialog_layout))
                                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .setCancelable(true)
                                        .setGravity(Gravity.CENTER)
                                        .setContentBackgroundResource(android.R.color.transparent)
                                        .create();
                                View toUpdate = dialog.getHolderView().findViewById(R.id.toUpdate);
                                View dismiss = dialog.getHolderView().findViewById(R.id.dismiss);
                                TextView content = (TextView) dialog.getHolderView().findViewById(R.id.update_content);
                                // Lets long release notes scroll inside the text view.
                                content.setMovementMethod(new ScrollingMovementMethod());
                                content.setText(checkVersionEntity.getMsg().getVersionDescribe());
                                toUpdate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Starts the update download service with the version
                                        // name, then closes the dialog.
                                        Intent intent = new Intent(context, UpdateAppService.class);
                                        intent.putExtra("versionName", checkVersionEntity.getMsg().getVersionName());
                                        context.startService(intent);
                                        dialog.dismiss();
                                    }
                                });


                                // When the forced-update flag is 0, the dismiss button also starts
                                // the update service. For any other value it only closes the
                                // dialog.
                                if (checkVersionEntity.getMsg().getIsForcedupdate() == 0) {
                                    dismiss.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, UpdateAppService.class);
                                            intent.putExtra("versionName", checkVersionEntity.getMsg().getVersionName());
                                            context.startService(intent);
                                            dialog.dismiss();

                                        }
                                    });
                                } else {
                                    dismiss.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                dialog.show();
                            }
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

    private void initListView() {
        // The four delegates pick a row layout from each bean; the rows built here use item types
        // 1, 2 and 3.
        adapter = new MultiItemTypeAdapter<HomeArticleBean>(getActivity(), homeArticleList);
        adapter.addItemViewDelegate(new RecommendDateItem(context));
        adapter.addItemViewDelegate(new ArticleHistoryItem(context));
        adapter.addItemViewDelegate(new SeeHomeATView(context));
        adapter.addItemViewDelegate(new RecommendReadItem(context));
        contentListView.setAdapter(adapter);
        // Header order ends up banner, title, today and pager, which is four headers.
        // getContentData relies on this count to detect removed headers.
        addBannerHeader();
        contentListView.addHeaderView(titleOfRec);
        addTodayHeader();
        addViewPagerHeader();
    }

    private void addViewPagerHeader() {
        seeHomeViewPagerView = new SeeHomeViewPagerView(context);
        contentListView.addHeaderView(seeHomeViewPagerView);
    }

    private void addBannerHeader() {
        seeHomeBannerView = new SeeHomeBannerView(context);
        contentListView.addHeaderView(seeHomeBannerView);
    }

    private void addTodayHeader() {
        todayHeaderView = new SeeHomeToadyHeaderView(context);
        contentListView.addHeaderView(todayHeaderView);
    }

    private void initRefreshLayout() {
        // The work is posted rather than run inline, so it happens after the current refresh
        // callback returns, on the thread owning the new Handler.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                        // The list is cleared and the page reset before the request, so the
                        // refresh rebuilds everything from page 1.
                        bannerList.clear();
                        page = 1;
                        homeArticleList.clear();
                        getContentData();
                    }
                });
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        animationPull.start();
                        // Incremented before the request, so loadData fetches the next, earlier
                        // page. The counter is not rolled back if the request fails.
                        page++;
                        loadData();
                    }
                });
            }
        });

    }

    private void loadData() {
        // Same endpoint as getContentData, but this response only appends the previous day's
        // content below the existing rows.
        OkGo.get("https://api.app-backend.example/home/v4/getHomeContent")
                .params("userId", userId)
                .params("page", page)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Logs an analytics event on every successful load-more, marking the user
                        // as not logged in when userId is 0.
                        Map mapb = new HashMap();
                        mapb.put("来源", "上拉查看前一天");
                        mapb.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                        TCAgent.onEvent(context, "1-7上拉查看前一天", "", mapb);
                        Gson gson = new Gson();
                        HomeRecommendEntity homeEntity = gson.fromJson(s, HomeRecommendEntity.class);
                        List<HomeRecommendEntity.MsgBean.ContentBean> articleHistoryList = homeEntity.getMsg().getOldContent().getContent();
                        // With an empty day nothing is appended and the footer stays where it was.
                        if (!articleHistoryList.isEmpty()) {
                            // Removing the footer first and re-adding it after the new rows keeps
                            // a single footer instance attached.
                            contentListView.removeFooterView(getYesterday);
                            readDateStr = yearFormat.format(new Date(homeEntity.getMsg().getOldContent().getTime()));
                            HomeArticleBean homeArticleBean = new HomeArticleBean();
                            // The day block is a type 2 header (two-digit-year date and article
                            // count), then one type 1 row per article, then a type 3 marker with
                            // the four-digit-year date.
                            homeArticleBean.setItemType(2);
                            homeArticleBean.setDate(dateFormat.format(new Date(homeEntity.getMsg().getOldContent().getTime())));
                            homeArticleBean.setAmount(articleHistoryList.size());
                            homeArticleList.add(homeArticleBean);
                            createHistoryList(homeEntity, articleHistoryList);
                            HomeArticleBean readBean = new HomeArticleBean();
                            readBean.setItemType(3);
                            readBean.setDate(readDateStr);
                            homeArticleList.add(readBean);
                            contentListView.addFooterView(getYesterday);
                        }

                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after success or failure. It finishes the load-more spinner
                        // and refreshes the adapter on the UI thread either way.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                smartRefreshLayout.finishLoadMore(0);
                                animationPull.stop();
                            }
                        });
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }

                });

    }

    private void getContentData() {
        // Refreshes the cached userId that later loadData calls send.
        userId = (int) SharedPreUtils.get("userId", 0);
        OkGo.get("https://api.app-backend.example/home/v4/getHomeContent")
                .params("userId", userId)
                .params("page", page)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        HomeRecommendEntity homeEntity = gson.fromJson(s, HomeRecommendEntity.class);
                        // The footer is detached here and re-attached in onAfter so it always ends
                        // up last, after any header changes.
                        contentListView.removeFooterView(getYesterday);
                        if (!homeEntity.getMsg().getTodayUpdateList().isEmpty()) {
                            // Fewer than 4 headers means an earlier refresh removed title and
                            // today (leaving banner and pager, count 2). The pager is pulled and
                            // re-added after them to restore the original banner, title, today,
                            // pager order.
                            if (contentListView.getHeaderViewsCount() < 4) {
                                contentListView.removeHeaderView(seeHomeViewPagerView);
                                contentListView.addHeaderView(titleOfRec);
                                contentListView.addHeaderView(todayHeaderView);
                                contentListView.addHeaderView(seeHomeViewPagerView);
                            }
                            // Today's date in two-digit-year form fills the title header.
                            readDateStr = dateFormat.format(new Date());
                            recTime.setText(readDateStr);
                            todayHeaderView.setList(homeEntity.getMsg().getTodayUpdateList());
                        } else {
                            // With no updates today, only the banner and pager headers remain.
                            contentListView.removeHeaderView(titleOfRec);
                            contentListView.removeHeaderView(todayHeaderView);
                        }
                        List<HomeRecommendEntity.MsgBean.ContentBean> articleHistoryList = homeEntity.getMsg().getOldContent().getContent();
                        if (!articleHistoryList.isEmpty()) {
                            // The refreshed list starts with a type 3 marker for today, then the
                            // previous day's type 2 header, its type 1 articles and a closing type
                            // 3 marker for that day.
                            HomeArticleBean todayReadBean = new HomeArticleBean();
                            todayReadBean.setItemType(3);
                            todayReadBean.setDate(yearFormat.format(new Date()));
                            homeArticleList.add(todayReadBean);
                            readDateStr = dateFormat.format(new Date(homeEntity.getMsg().getOldContent().getTime()));
                            HomeArticleBean homeArticleBean = new HomeArticleBean();
                            homeArticleBean.setItemType(2);
                            homeArticleBean.setDate(readDateStr);
                            homeArticleBean.setAmount(articleHistoryList.size());
                            homeArticleList.add(homeArticleBean);
                            createHistoryList(homeEntity, articleHistoryList);
                            HomeArticleBean readBean = new HomeArticleBean();
                            readBean.setItemType(3);
                            readBean.setDate(yearFormat.format(new Date(homeEntity.getMsg().getOldContent().getTime())));
                            homeArticleList.add(readBean);
                        }
                        // The pager gets the timeline list on every successful refresh, even when
                        // the other sections are empty.
                        timeLineHomeMainList = homeEntity.getMsg().getTimeLineHomeMainList();
                        seeHomeViewPagerView.setList(timeLineHomeMainList);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // Runs after success or failure, so the footer, adapter and refresh
                        // spinner are reset even if the request fails.
                        contentListView.removeFooterView(getYesterday);
                        contentListView.addFooterView(getYesterday);
                        adapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh(0);
                        animationDrawable.stop();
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
     * Appends one type 1 row per article. The loop bound is read from homeEntity while fields come
     * from articleHistoryList; both callers pass the same list.
     */
    private void createHistoryList(HomeRecommendEntity homeEntity, List<HomeRecommendEntity.MsgBean.ContentBean> articleHistoryList) {
        for (int i = 0; i < homeEntity.getMsg().getOldContent().getContent().size(); i++) {
            HomeArticleBean homeArticleBean = new HomeArticleBean();
            homeArticleBean.setItemType(1);
            homeArticleBean.setDate(articleHistoryList.get(i).getDate());
            homeArticleBean.setPreface(articleHistoryList.get(i).getPreface());
            homeArticleBean.setCoverUrl(articleHistoryList.get(i).getCoverUrl());
            homeArticleBean.setAmount(articleHistoryList.get(i).getAmount());
            // Converted to a string by concatenating with an empty string.
            homeArticleBean.setArticleClass("" + articleHistoryList.get(i).getArticleClass());
            homeArticleBean.setAuthor(articleHistoryList.get(i).getAuthor());
            homeArticleBean.setFirstProdAmount(articleHistoryList.get(i).getFirstProdAmount());
            homeArticleBean.setSecondProdAmount(articleHistoryList.get(i).getSecondProdAmount());
            homeArticleBean.setId(articleHistoryList.get(i).getId());
            homeArticleBean.setKeyword(articleHistoryList.get(i).getKeyword());
            homeArticleBean.setTitle(articleHistoryList.get(i).getTitle());
            homeArticleBean.setContentType(articleHistoryList.get(i).getContentType());
            homeArticleBean.setSerialResults(articleHistoryList.get(i).getSerialResults());
            homeArticleBean.setTips(articleHistoryList.get(i).getTips());
            homeArticleBean.setAudioScan(articleHistoryList.get(i).isAudioScan());
            homeArticleBean.setLineClass(articleHistoryList.get(i).getLineClass());
            homeArticleBean.setSerialState(articleHistoryList.get(i).isSerialState());
            homeArticleList.add(homeArticleBean);
        }
    }

    @Override
    protected void initData() {
        // Runs on every initData, regardless of login state.
        checkUpdateVersion();
        // userId is assigned only in getContentData, so this reads the stored value directly. 0 is
        // both the default and the value used at 437 for a user who is not logged in.
        if ((int) SharedPreUtils.get("userId", 0) == 0) {
            // Asks whether the login promo is active. The dialog is offered only when code is 200
            // and msg is the boolean true.
            OkGo.get("https://api.app-backend.example//openscreen/v1/promoadvertising")
                    .params("token", (String) SharedPreUtils.get("Token", ""))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject json = new JSONObject(s);
                                if (200 == json.getInt("code")) {
                                    if (json.getBoolean("msg")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        String today = sdf.format(new Date());
                                        // "ofo" defaults to true, so the first qualifying run
                                        // shows the dialog unconditionally and records today's
                                        // date. checkOFOVersion then sets the flag to false.
                                        if ((boolean) SharedPreUtils.get("ofo", true)) {
                                            checkOFOVersion();
                                            SharedPreUtils.put("last_open_date", today);
                                        } else {
                                            // After the first showing, the dialog reappears only
                                            // when the stored yyyy-MM-dd date differs from today,
                                            // so at most once per day.
                                            if (!SharedPreUtils.get("last_open_date", "").equals(today)) {
                                                SharedPreUtils.put("last_open_date", today);
                                                checkOFOVersion();
                                            }
                                        }
                                    }
                                }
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
    }
    /**
     * Builds the login promo dialog: tapping the image opens LoginActivity and closes the dialog,
     * while the cancel view only closes it.
     */
    private void checkOFOVersion() {
        final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.ofo_layout))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInAnimation(-1)
                .setOutAnimation(-1)
                .setCancelable(true)
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .create();
        View img = dialogPlus.getHolderView().findViewById(R.id.ofo_img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                dialogPlus.dismiss();
            }
        });
        View ofo_cancel = dialogPlus.getHolderView().findViewById(R.id.ofo_cancel);
        ofo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        dialogPlus.show();
        // Cleared right after showing, so later checks in initData fall through to the
        // once-per-day date comparison.
        SharedPreUtils.put("ofo", false);
    }

    @Override
    public void onDestroyView() {
        // Removes any pending tick so the countdown stops updating views once the fragment's view
        // is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

}
