/*
 * Builds a home screen that combines a promotion countdown, an optional update prompt, a
 * once-per-day promotion dialog and an endlessly scrolling article list, all fed by OkGo requests
 * whose JSON Gson parses. initView binds the views, starts the countdown request, attaches the
 * adapter and header views, makes the first content request and wires refresh and scroll handling.
 * Content requests turn server history entries into list beans and splice module beans into them
 * at server-given positions, sharing homeArticleList, insertList and removeList across the first
 * load, refreshes and later pages. The countdown shares time_cha between the request callback, a
 * one-second Runnable and the shop click listener.
 */
package com.mivivik.cordova.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.CheckVersionEntity;
import com.mivivik.cordova.common.entity.HomeArticleBean;
import com.mivivik.cordova.common.entity.HomeEntity;
import com.mivivik.cordova.custom.CustomListView;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.bean.SeeTime;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.service.UpdateAppService;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.ui.home.seeit.ArticleHistoryItem;
import com.mivivik.cordova.ui.home.seeit.ArticleInsertItem;
import com.mivivik.cordova.ui.home.seeit.SeeHomeATView;
import com.mivivik.cordova.ui.home.seeit.SeeHomeBannerView;
import com.mivivik.cordova.ui.home.seeit.SeeHomeLeftView;
import com.mivivik.cordova.ui.home.seeit.SeeHomeRecommendView;
import com.mivivik.cordova.ui.home.seeit.SeeHomeToadyHeaderView;
import com.mivivik.cordova.ui.home.seeit.SeeHomeViewPagerView;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SeeFragment extends BaseFragment {

    private CustomListView contentListView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private MultiItemTypeAdapter adapter;
    private SeeHomeBannerView seeHomeBannerView;
    private SeeHomeViewPagerView seeHomeViewPagerView;
    private SeeHomeToadyHeaderView todayHeaderView;
    private SeeHomeRecommendView seeHomeRecommendView;
    private SeeHomeLeftView seehomeview;
    private SeeHomeATView seehomeat;
    private List<String> bannerList = new ArrayList<>();
    /**
     * Backing list of the adapter; history beans are appended here and module beans are inserted
     * into it at their interspersed positions.
     */
    private List<HomeArticleBean> homeArticleList = new LinkedList<>();
    /**
     * Module beans still waiting for a position; an entry stays here until homeArticleList grows
     * past its interspersedNum.
     */
    private List<HomeArticleBean> insertList = new ArrayList<>();
    private List<HomeArticleBean> totalInsertList;
    /**
     * Module beans already placed, kept so insertData can drop them from insertList; it is never
     * cleared, so it grows across calls.
     */
    private ArrayList<HomeArticleBean> removeList = new ArrayList<>();
    private List<HomeEntity.MsgBean.TimeLineHomeMainListBean> timeLineHomeMainList = new ArrayList<>();
    private List<HomeEntity.MsgBean.HotRecommendListBean> hotRecommendList = new ArrayList<>();
    /**
     * One-based page sent with each content request; refresh resets it to 1 and each scroll to the
     * bottom adds one.
     */
    private int page = 1;
    private List<String> titles = new ArrayList<>();
    /**
     * Stays 0 until getContentData reads it from preferences, and stays 0 when no id is stored
     * there.
     */
    private int userId = 0;
    private boolean isSetView = false;
    private LinearLayout intent_shop;
    private TextView tvtime1;
    private TextView tvtime2;
    private TextView tvtime3;
    private LinearLayout daojishi;
    private SeeTime.msg see;
    private long str;
    private long end_time;
    private long now_time;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_see_layout;
    }

    @Override
    protected void initView() {
        context = getActivity();
        swipeRefreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        contentListView = (CustomListView) getView().findViewById(R.id.content_list_view);
        intent_shop = (LinearLayout) getView().findViewById(R.id.intent_shop);
        tvtime1 = (TextView) getView().findViewById(R.id.tvtime1);
        tvtime2 = (TextView) getView().findViewById(R.id.tvtime2);
        tvtime3 = (TextView) getView().findViewById(R.id.tvtime3);
        daojishi = (LinearLayout) getView().findViewById(R.id.daojishi);
        isTime();
        initListView();
        getContentData();

        initRefreshLayout();
    }

     /**
      * Seconds left until the promotion starts, derived in isTime, decremented by the runnable and
      * read by the shop click listener at click time.
      */
     private long time_cha;

    /**
     * Fetches the promotion and sets up the countdown block; everything here runs in the success
     * callback, so the block keeps its layout state when the request fails.
     */
    private void isTime() {
        PostRequest post = OkGo.post("https://api.app-backend.example/shop/promo/v1/promocountdown")
                .params("token", (String) SharedPreUtils.get(App.getAppContext(), "Token", ""));
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                see = gson.fromJson(s, SeeTime.class).getMsg();
                // The listener reads see and time_cha when clicked, so it passes the seconds
                // remaining at that moment, not at setup; the product id goes out under two keys.
                intent_shop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("productid", see.getProdId());
                        intent.putExtra("productidid", see.getProdId());
                        intent.putExtra("time_cha", time_cha);
                        context.startActivity(intent);
                    }
                });
                // Start time arrives in milliseconds and is cut to whole seconds; a start 1000 s
                // after now gives time_cha 1000. With no start time, time_cha keeps its earlier
                // value, 0 at first.
                if (see.getPromoStartTime() != null) {
                    now_time = System.currentTimeMillis() / 1000;
                    end_time = see.getPromoStartTime() / 1000;
                    time_cha = end_time - now_time;
                }
                // The countdown block is shown only when a product id is present.
                if (see.getProdId() == null) {
                    daojishi.setVisibility(View.GONE);
                } else {
                    daojishi.setVisibility(View.VISIBLE);
                }
                // Only a start still in the future schedules the first tick one second later; the
                // runnable then reschedules itself.
                if (time_cha > 0) {
                    handler.postDelayed(runnable, 1000);
                    intent_shop.setBackgroundResource(R.drawable.daojishi);
                }
                // Runs before any tick could have fired, so it compares whatever text the fields
                // already hold; only three 00 fields switch to the fixed three-character label and
                // the other background.
                if (tvtime1.getText().equals("00") && tvtime2.getText().equals("00") && tvtime3.getText().equals("00")) {
                    tvtime1.setText("抢");
                    tvtime2.setText("购");
                    tvtime3.setText("中");
                    intent_shop.setBackgroundResource(R.drawable.count_down);
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the fragment.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Count down one second and show hours, minutes and seconds as two digits each
            time_cha--;
            // The split must use the same full-width colon that formatLongToTimeStr joins with.
            // Example: 3725 gives "1：2：5", shown as 01, 02 and 05; single digits are padded to two
            // characters, longer hour values are shown unchanged.
            String[] strings = formatLongToTimeStr(time_cha).split("：");
            for (int i = 0; i < strings.length; i++) {
                if (i == 0) {
                    if (strings[0].length() < 2) {
                        tvtime1.setText("0" + strings[0]);
                    } else {
                        tvtime1.setText(strings[0]);
                    }
                }
                if (i == 1) {
                    if (strings[1].length() < 2) {
                        tvtime2.setText("0" + strings[1]);
                    } else {
                        tvtime2.setText(strings[1]);
                    }
                }
                if (i == 2) {
                    if (strings[2].length() < 2) {
                        tvtime3.setText("0" + strings[2]);
                    } else {
                        tvtime3.setText(strings[2]);
                    }
                }
            }
            // While time remains it reposts itself; at 0 the fields read 00 00 00 from the
            // formatting above, so the else branch swaps in the label and the other background.
            if (time_cha > 0) {
                handler.postDelayed(this, 1000);
                intent_shop.setBackgroundResource(R.drawable.daojishi);
            } else {
                if (tvtime1.getText().equals("00") && tvtime2.getText().equals("00") && tvtime3.getText().equals("00")) {
                    tvtime1.setText("抢");
                    tvtime2.setText("购");
                    tvtime3.setText("中");
                    intent_shop.setBackgroundResource(R.drawable.count_down);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Stops pending ticks so the runnable does not keep setting text on views after they are
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    /**
     * 格式化long时间为console控制台样式
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // Works in whole seconds truncated to int, carrying seconds into minutes and minutes into
        // hours; hours are not reduced further, so 90000 gives "25：0：0". Parts are not padded
        // here.
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }

    /**
     * Asks the server for the newest app version and, when its code exceeds the fixed threshold
     * 271212, shows a centered cancelable dialog with the version description.
     */
    private void checkUpdateVersion() {
        PostRequest postRequest = OkGo.post("http://api.app-backend.example/appversion/getappversion")
                .params("token", (String) SharedPreUtils.get(App.getAppContext(), "Token", ""))
                .params("appType", 0);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                CheckVersionEntity checkVersionEntity = gson.fromJson(s, CheckVersionEntity.class);
                // A response without msg leaves the screen unchanged.
                if (null == checkVersionEntity.getMsg()) {
                    return;
                }
                int newVersionCode = checkVersionEntity.getMsg().getVersionCode();
                if (newVersionCode > 271212) {
                    int resource = R.layout.check_update_dialog_layout;
                    final DialogPlus dialog = DialogPlus.newDialog(context)
                            .setContentHolder(new ViewHolder(resource))
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setCancelable(true)
                            .setGravity(Gravity.CENTER)
                            .setContentBackgroundResource(android.R.color.transparent)
                            .create();
                    View toUpdate = dialog.getHolderView().findViewById(R.id.toUpdate);
                    View dismiss = dialog.getHolderView().findViewById(R.id.dismiss);
                    TextView content = (TextView) dialog.getHolderView().findViewById(R.id.update_content);
                    // Lets a long description scroll inside the text view.
                    content.setMovementMethod(new ScrollingMovementMethod());
                    content.setText(checkVersionEntity.getMsg().getVersionDescribe());
                    toUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts UpdateAppService with the new version name and closes the
                            // dialog.
                            Intent intent = new Intent(context, UpdateAppService.class);
                            intent.putExtra("versionName", checkVersionEntity.getMsg().getVersionName());
                            context.startService(intent);
                            dialog.dismiss();
                        }
                    });
                    // 强制更新
                    boolean isForceUpdate = 0 == checkVersionEntity.getMsg().getIsForcedupdate();
                    // When the flag is 0 the dismiss button also starts the update service; for
                    // any other value it only closes the dialog. Back press and outside taps can
                    // still cancel the dialog either way.
                    if (isForceUpdate) {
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
        });
    }

    private void initListView() {
        // The adapter reads homeArticleList directly, so the loaders mutate that list and then
        // call notifyDataSetChanged.
        adapter = new MultiItemTypeAdapter<>(getActivity(), homeArticleList);
        adapter.addItemViewDelegate(new ArticleInsertItem(context));
        adapter.addItemViewDelegate(new ArticleHistoryItem(context));
        adapter.addItemViewDelegate(new SeeHomeATView(context));
        contentListView.setAdapter(adapter);

        // Header views appear above the items in call order: banner, left view, today header, then
        // view pager; the recommend step adds nothing.
        addBannerHeader();
        addLeft();
        addTodayHeader();
        addViewPagerHeader();
        addRecommendHeader();
    }

    private void addViewPagerHeader() {
        seeHomeViewPagerView = new SeeHomeViewPagerView(context);
        contentListView.addHeaderView(seeHomeViewPagerView);
    }

    private void addBannerHeader() {
        seeHomeBannerView = new SeeHomeBannerView(context);
        contentListView.addHeaderView(seeHomeBannerView);
    }

    private void addLeft() {
        seehomeview = new SeeHomeLeftView(context);
        contentListView.addHeaderView(seehomeview);
    }

    private void addTodayHeader() {
        todayHeaderView = new SeeHomeToadyHeaderView(context);
        contentListView.addHeaderView(todayHeaderView);
    }

    private void addRecommendHeader() {
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh drops the accumulated list and restarts from page 1;
                // getContentData then rebuilds the module beans and resets insertList.
                bannerList.clear();
                page = 1;
                homeArticleList.clear();
                getContentData();
            }
        });

        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Loads more only once scrolling stops with the last item fully shown,
                        // that is, when the final child's bottom edge matches the list height.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            View lastVisibleItemView = contentListView.getChildAt(contentListView.getChildCount() - 1);
                            if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == contentListView.getHeight()) {
                                // 滑动到底部
                                 contentListView.showLoadingFooter();
                                // The page is bumped before the request, so the next page is
                                // fetched and appended instead of the current one being reloaded.
                                page++;
                                loadData();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Fetches one further page and appends its history beans, then retries placing any module
     * beans still waiting in insertList.
     */
    private void loadData() {
        GetRequest stringGetRequest = OkGo.get("http://api.app-backend.example/home/v3/getHomeContent")
                .params("userId", userId)
                .params("page", page)
                .params("token", (String) SharedPreUtils.get(App.getAppContext(), "Token", ""));
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                HomeEntity homeEntity = gson.fromJson(s, HomeEntity.class);
                List<HomeEntity.MsgBean.ArticleHistoryListBean> articleHistoryList = homeEntity.getMsg().getArticleHistoryList();
                // New history beans make homeArticleList longer, which can bring pending
                // interspersed positions into range for insertData.
                createHistoryList(homeEntity, articleHistoryList);
                insertData();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Waits 500 ms before closing the footer; after that delay the fragment may be
                // detached, hence the null activity check.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on success and failure alike, so the loading footer always
                                // closes and the list redraws.
                                contentListView.closeLoadingFooter();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }, 500);
            }
        });
    }

    /**
     * Loads the current page and builds the list from it; used on first display and on each pull
     * refresh.
     */
    private void getContentData() {
        userId = (Integer) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        GetRequest stringGetRequest = OkGo.get("http://api.app-backend.example/home/v3/getHomeContent")
                .params("userId", userId)
                .params("page", page)
                .params("token", (String) SharedPreUtils.get(App.getAppContext(), "Token", ""));
        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                HomeEntity homeEntity = gson.fromJson(s, HomeEntity.class);
                List<HomeEntity.MsgBean.TodayUpdateListBean> todayUpdateList = homeEntity.getMsg().getTodayUpdateList();

                // An empty today list removes the today header view from the list.
                if (todayUpdateList.isEmpty()) {
                    contentListView.removeHeaderView(todayHeaderView);
                }
                List<HomeEntity.MsgBean.ArticleMainListBean> articleMainList = homeEntity.getMsg().getArticleMainList();
                List<HomeEntity.MsgBean.ArticleHistoryListBean> articleHistoryList = homeEntity.getMsg().getArticleHistoryList();

                // Module names are collected in server order; each module bean built below is
                // handed this titles list.
                titles.clear();
                for (int i = 0; i < homeEntity.getMsg().getArticleMainList().size(); i++) {
                    titles.add(homeEntity.getMsg().getArticleMainList().get(i).getModuleName() + "");
                }

                totalInsertList = new ArrayList<>();
                for (int i = 0; i < articleMainList.size(); i++) {
                    HomeArticleBean homeArticleBean = new HomeArticleBean();
                    // Item type 2 marks module beans; history beans use 1.
                    homeArticleBean.setItemType(2);
                    homeArticleBean.setInterspersedNum(articleMainList.get(i).getInterspersedNum());
                    homeArticleBean.setArticleClass(articleMainList.get(i).getArticleClass());
                    homeArticleBean.setMainContent(articleMainList.get(i).getMainContent());
                    homeArticleBean.setModuleName(articleMainList.get(i).getModuleName());
                    homeArticleBean.setArticleClassNum(articleMainList.get(i).getArticleClassNum());
                    homeArticleBean.setTitles(titles);
                    totalInsertList.add(homeArticleBean);
                }

                // History beans go in first so interspersed positions are measured against a
                // filled list; insertList is refilled from totalInsertList just before insertData.
                createHistoryList(homeEntity, articleHistoryList);
                insertList.clear();
                insertList.addAll(totalInsertList);
                insertData();

                timeLineHomeMainList = homeEntity.getMsg().getTimeLineHomeMainList();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Runs whether or not the request succeeded, ending the refresh spinner.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Turns each server history entry into a type 1 bean, copying its fields and appending it to
     * homeArticleList, so repeated calls accumulate across pages. The article class is turned into
     * a string.
     */
    private void createHistoryList(HomeEntity homeEntity, List<HomeEntity.MsgBean.ArticleHistoryListBean> articleHistoryList) {
        for (int i = 0; i < homeEntity.getMsg().getArticleHistoryList().size(); i++) {
            HomeArticleBean homeArticleBean = new HomeArticleBean();
            homeArticleBean.setItemType(1);
            homeArticleBean.setDate(articleHistoryList.get(i).getDate());
            homeArticleBean.setPreface(articleHistoryList.get(i).getPreface());
            homeArticleBean.setCoverUrl(articleHistoryList.get(i).getCoverUrl());
            homeArticleBean.setAmount(articleHistoryList.get(i).getAmount());
            homeArticleBean.setArticleClass(articleHistoryList.get(i).getArticleClass() + "");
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

    /**
     * Places each pending module bean at its interspersedNum when that index is below the current
     * list size, then removes placed beans from insertList. Example: with 10 history beans and
     * positions 3 and 12, the first goes to index 3 (size now 11) and the second waits because 12
     * is not below 11. Each insertion shifts later items, so later positions count earlier
     * inserts.
     */
    private void insertData() {
        for (int i = 0; i < insertList.size(); i++) {
            int insertPosition = insertList.get(i).getInterspersedNum();
            if (insertPosition < homeArticleList.size()) {
                homeArticleList.add(insertPosition, insertList.get(i));
                removeList.add(insertList.get(i));
            }
        }

        // Removal happens after the loop so the index loop above is not disturbed. Beans removed
        // earlier are already gone, and removing them again leaves insertList unchanged.
        for (int i = 0; i < removeList.size(); i++) {
            insertList.remove(removeList.get(i));
        }
    }

    @Override
    protected void initData() {
        // The update check runs every time; the promotion dialog request is sent only while userId
        // is still 0.
        checkUpdateVersion();
        if (userId == 0) {
            GetRequest getRequest = OkGo.get("http://api.app-backend.example//openscreen/v1/promoadvertising")
                    .params("token", (String) SharedPreUtils.get(App.getAppContext(), "Token", ""));
            getRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject json = new JSONObject(s);
                        // The dialog is considered only when the response code is 200 and msg is
                        // true.
                        if (200 == json.getInt("code")) {
                            boolean msg = json.getBoolean("msg");
                            if (msg) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String today = sdf.format(new Date());
                                // The ofo flag defaults to true, so the first qualifying call
                                // shows the dialog at once; checkOFOVersion then sets the flag to
                                // false.
                                if ((Boolean) SharedPreUtils.get(context, "ofo", true)) {
                                    checkOFOVersion();
                                    SharedPreUtils.put(context, "last_open_date", today);
                                } else {
                                    // After that, the dialog appears at most once per calendar
                                    // day: the stored yyyy-MM-dd date is compared with today's in
                                    // the default time zone, for example it shows on the first
                                    // open of a new day and not on a second open that same day.
                                    String last_date = (String) SharedPreUtils.get(context, "last_open_date", "");
                                    if (!last_date.equals(today)) {
                                        SharedPreUtils.put(context, "last_open_date", today);
                                        checkOFOVersion();
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows a centered cancelable promotion dialog with no enter or exit animation; tapping the
     * image opens LoginActivity and closes it, and the cancel view only closes it.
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
        // Clearing the flag makes later calls fall back to the once-per-day date check in
        // initData.
        SharedPreUtils.put(context, "ofo", false);
    }

}
