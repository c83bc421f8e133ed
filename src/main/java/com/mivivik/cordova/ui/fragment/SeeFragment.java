/*
 * Shows a home feed screen: a looping image carousel and a tabbed, date-grouped content list, both
 * filled from HTTP JSON endpoints. loadData starts one worker thread whose branch is picked by
 * netRequestState (first load or tab switch, pull-to-refresh, or load-more), and that worker calls
 * netHeadData and netHomeData. Their OkHttp callbacks parse inside CommonUtils.runOnUIThread,
 * rebuild the lists and put netRequestState back to 0 on success or failure. contentType follows
 * the selected tab, and each home request remembers it so replies for a tab that is no longer
 * selected are dropped. A Timer sends messages to mHandler to advance the carousel, and the
 * lifecycle methods start and stop that timer and the analytics page tracking.
 */
package com.mivivik.cordova.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseFragment;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.ItemType;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.SearchActivity;
import com.mivivik.cordova.ui.adapter.HeadPagerAdapter;
import com.mivivik.cordova.ui.adapter.SeeHomeAdapter;
import com.mivivik.cordova.ui.bean.ArticleBean;
import com.mivivik.cordova.ui.bean.DepartureBean;
import com.mivivik.cordova.ui.bean.HeadPagerBean;
import com.mivivik.cordova.ui.bean.ProductListBean;
import com.mivivik.cordova.ui.bean.SceneInfoBean;
import com.mivivik.cordova.ui.bean.SeehomeBean;
import com.mivivik.cordova.ui.bean.TimeLineBean;
import com.mivivik.cordova.ui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.ui.view.SeeListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener. The fields below are written by the worker thread and
 * inside the runnables that network callbacks hand to CommonUtils.runOnUIThread.
 */
public class SeeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh container around see_list. Its spinner is turned on for first loads and tab
     * switches, and every outcome of a home request turns it off.
     */
    private MySwipeRefreshLayout see_refresh;
    private SeeListView see_list;
    /**
     * Carousel header holding the pager and the dot row. head2 is a second header added below it,
     * so list rows start after both.
     */
    private View head;
    private View head2;

    private LinearLayout pointsLayout;
    private ViewPager see_pager;
    private HeadPagerAdapter pagerAdapter;
    /**
     * Carousel items from the slider reply. Their count sets the number of dots, the page-to-dot
     * modulo and the auto-advance wrap point.
     */
    private List<HeadPagerBean> seePagerlists = new ArrayList<>();
    /**
     * Rows shown by the adapter: DATE header rows mixed with ARTICLE, TIMELINE and DEPART rows. A
     * first load, tab switch or refresh clears the list; a load-more appends to it.
     */
    private List<SeehomeBean> homelists = new ArrayList<>();
    private SeeHomeAdapter adapter;
    /**
     * Spinner row that is attached to the list only while a load-more request is in flight.
     */
    private View footer;
    private RotateAnimation rotateAnimation;
    /**
     * Tab whose data is on screen. It moves to index only when a home reply adds a date row, and
     * failed loads reselect it to undo a tab switch.
     */
    private int oldTabIndex;
    private ImageView loading_anim_img;
    private TabLayout see_tabLayout;
    private ImageView search_button;
    /**
     * Position of the most recently selected tab. onTabSelected compares it with oldTabIndex to
     * decide whether to reload.
     */
    private int index;
    /**
     * True only until the first tab switch. The first-load branch fetches the carousel only while
     * it is true, so later tab switches skip the carousel.
     */
    private boolean isFirstEnter;
    private int contentType;// 内容类型：0全部 1读屏 2时间轴 3出镜
    /**
     * 1-based page of home content. It is reset to 1 for a first load and a refresh, incremented
     * for load-more, and decremented back when that load-more request fails.
     */
    private int page;
    /**
     * Date of the last row appended, so a DATE header is added only when the date changes. It is
     * reset to a placeholder before the list is rebuilt.
     */
    private String oldDate;
    /**
     * loadData only sees 1 or 2 after a handler has set the state. Every handled reply puts it
     * back to 0, and refresh and load-more gestures are refused unless it is 0.
     */
    private int netRequestState;                       //网络请求状态    0 正常状态   1 下拉刷新  2上拉加载
    /**
     * Timer task that drives the carousel auto-advance together with mTimer. onStartTimer replaces
     * both of them, and onStopTimer cancels both.
     */
    private TimerTask task;
    /**
     * Dot index of the carousel page being shown, kept in the range 0 to size - 1.
     */
    private int curPagePos;
    /**
     * Raw pager position last selected. Auto-advance moves to isPosition + 1, so this value grows
     * without wrapping.
     */
    private int isPosition;
    private Timer mTimer;
    /**
     * Logged-in user id read from shared preferences, 0 when none is stored. A non-zero value is
     * added to the home content query.
     */
    private int userId;        //用户id

    /**
     * Worker that issues the requests. loadData starts a new one only while this field is null, so
     * callers that want a new load interrupt and clear it first.
     */
    private Thread thread;
    /**
     * Set in setLayout so that setUserVisibleHint skips analytics calls made before the view has
     * been created.
     */
    private boolean isCreated=false;    //是否被创造过

    @Override
    protected int setLayout() {
        isCreated=true;
        return R.layout.layout_fragment_see;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        oldTabIndex = 0;
        index = 0;
        isFirstEnter = true;
        contentType = 0;
        page = 1;
        netRequestState = 0;
        curPagePos = 0;
        oldDate = "日期";
        // Read once, when the view is built; 0 is the default when no id is stored.
        userId=(int) SharedPreUtils.get(App.getAppContext(),"userId",0);

        see_refresh = (MySwipeRefreshLayout) view.findViewById(R.id.see_refresh);
        see_list = (SeeListView) view.findViewById(R.id.see_list);
        // 2 is View.OVER_SCROLL_NEVER.
        see_list.setOverScrollMode(2);//去掉拉到头 出现阴影的情况
        head = View.inflate(context, R.layout.layout_see_head, null);
        see_pager = (ViewPager) head.findViewById(R.id.see_viewpager);
        pointsLayout = (LinearLayout) head.findViewById(R.id.points);
        search_button = (ImageView) view.findViewById(R.id.search_button);
        search_button.setVisibility(View.VISIBLE);

        head2 = View.inflate(context, R.layout.layout_see_head2, null);
        // Both headers are added before initData sets the adapter, which older ListView versions
        // require. The order of the two calls puts the carousel above head2.
        see_list.addHeaderView(head);
        see_list.addHeaderView(head2);
        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);
        // Loaded once here and reused for the footer spinner on every load-more.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);

        see_tabLayout = (TabLayout) view.findViewById(R.id.see_tabLayout);
        // Tab order differs from the contentType codes: onTabSelected maps tab positions 0, 1, 2,
        // 3 to types 0, 2, 1, 3.
        see_tabLayout.addTab(see_tabLayout.newTab().setText("全部"));
        see_tabLayout.addTab(see_tabLayout.newTab().setText("时间轴"));
        see_tabLayout.addTab(see_tabLayout.newTab().setText("读屏"));
        see_tabLayout.addTab(see_tabLayout.newTab().setText("出镜"));
        initData();

        setViewListener();
        loadData();
    }

    private void initData() {
        // The adapter shares homelists, so changes made to that list appear after
        // notifyDataSetChanged.
        adapter = new SeeHomeAdapter(getActivity(),context, homelists);
        see_list.setAdapter(adapter);
    }

    private void setViewListener() {
        see_refresh.setOnRefreshListener(this);
        search_button.setOnClickListener(this);
        see_tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting oldTabIndex after a failed load also lands here. index then equals
                // oldTabIndex, so nothing reloads.
                index = tab.getPosition();

                MyLog.e("devlog","index=="+index);
                MyLog.e("devlog","oldTabIndex=="+oldTabIndex);

                if (oldTabIndex != index) {
                    // Clearing thread lets loadData start a fresh worker for the new tab.
                    if (thread != null) {
                        thread.interrupt();
                        thread = null;
                    }
                    // State 0 sends the worker down the first-load branch with page 1, and
                    // isFirstEnter false makes it skip the carousel fetch.
                    isFirstEnter = false;
                    netRequestState = 0;
                    see_list.setSelection(0);
                    // Example: selecting the second tab (position 1) sets contentType 2, which the
                    // field note lists as the timeline type.
                    switch (index) {
                        case 0:
                            contentType = 0;
                            loadData();
                            see_list.setSelection(0);
                            break;
                        case 1:
                            contentType = 2;
                            loadData();
                            break;
                        case 2:
                            contentType = 1;
                            loadData();
                            break;
                        case 3:
                            contentType = 3;
                            loadData();
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        see_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // isPosition keeps the raw pager position, while curPagePos folds it into the dot
                // range. With 3 items, position 7 gives dot 1.
                isPosition = position;

                // This guard keeps the modulo away from an empty carousel, where a size of 0 would
                // divide by zero.
                if (seePagerlists.size() > 0) {
                    curPagePos = position % seePagerlists.size();

                    selectPoint(curPagePos);

                }
                see_pager.setCurrentItem(isPosition);

                // A non-null timer means auto-advance is running. It is cancelled and restarted
                // after 1 s, so the next advance comes 1 s plus the 2 s first delay after any page
                // change, swiped or automatic. While paused, mTimer is null and nothing restarts.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onStartTimer();
                        }
                    }, 1000);
                } else {
                    MyLog.e("devlog", "null,重新开始");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        see_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when scrolling stops with the last row visible and that
                // row's bottom exactly at the list's bottom.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    View lastVisibleItemView = see_list.getChildAt(see_list.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == see_list.getHeight()) {
                        // Load-more also requires that no other request is pending, which is state
                        // 0.
                        if (netRequestState == 0) {
                            MyLog.e("devlog", "加载更多");
                            // State 2 sends the worker to the next-page branch and makes the reply
                            // append to the list instead of clearing it, then remove this footer.
                            netRequestState = 2;
                            see_list.addFooterView(footer);
                            loading_anim_img.setAnimation(rotateAnimation);
                            if (thread != null) {
                                thread.interrupt();
                                thread = null;
                            }
                            // loadData is posted 500 ms later, so the footer spinner is shown
                            // before the request starts.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            }, 500);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Dispatches on netRequestState: 0 loads page 1 (plus the carousel on first entry) and shows
     * the refresh spinner, 1 reloads the carousel and page 1, and 2 requests the next page. When
     * offline, it undoes the UI for that state and resets the state to 0 at once.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            // A call made while a worker is still referenced only logs, so callers clear thread
            // first.
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // netRequestState is read on this worker thread after a handler on the UI
                        // side has set it. Each branch sets page before netHomeData builds its URL
                        // from it.
                        if (netRequestState == 0) {

                            // The carousel is requested only on the very first load, and again on
                            // pull-to-refresh below.
                            if (isFirstEnter) {
                                netHeadData();
                            }
                            page = 1;
                            netHomeData();
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    see_refresh.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            see_refresh.setRefreshing(true);
                                        }
                                    });
                                }
                            });

                        } else if (netRequestState == 1) {
                            MyLog.e("devlog", "下拉刷新");
                            page = 1;
                            netHeadData();
                            netHomeData();
                        } else if (netRequestState == 2) {
                            MyLog.e("devlog", "上拉加载");
                            // Example: after page 1 is shown, this requests page 2; if that reply
                            // fails, page goes back to 1.
                            page = page + 1;
                            netHomeData();
                        }
                    }
                });
                // thread is not cleared when the worker ends. Only the tab, refresh and load-more
                // handlers clear it.
                thread.start();
            } else {
                MyLog.e("devlog", "上拉加");
            }
        } else {
            // Offline with state 0, as on a tab switch, the previous tab is reselected, which
            // undoes the switch without reloading.
            if (netRequestState == 0) {
                see_tabLayout.getTabAt(oldTabIndex).select();
                see_refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        see_refresh.setRefreshing(false);
                    }
                });
            } else if (netRequestState == 1) {
                see_refresh.setRefreshing(false);
            } else if (netRequestState == 2) {
                // Offline load-more removes the footer and its spinner. page was never
                // incremented, because the worker did not run.
                see_list.removeFooterView(footer);
                loading_anim_img.clearAnimation();
                MyLog.e("devlog", "上拉加载失败");
            }
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
            // Reset so that later refresh and load-more gestures are accepted again.
            netRequestState = 0;
            MyLog.e("devlog","断网");
        }
    }

    /*
    * 首页轮播图数据
    * */
    private void netHeadData() {
        // Fetches the slider items. On a 200 reply, the msg array replaces seePagerlists and the
        // pager and dots are rebuilt. Failures are only logged and never touch netRequestState.
        HttpClient.requestGetAsyncNoHeader("http://api.feedhost.example/home/v1/getSlider", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("devlog", "走onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The body is read here, outside the runnable; only the resulting text is
                    // passed to the runnable for parsing.
                    final String json = response.body().string();
                    MyLog.e("devlog", "首页轮播图接口，json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(json);
                                // A missing or non-array msg leaves seePagerlists and the carousel
                                // unchanged.
                                JSONArray array = object.optJSONArray("msg");
                                if (array != null) {
                                    seePagerlists.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        HeadPagerBean headBean = new HeadPagerBean();
                                        JSONObject item = array.optJSONObject(i);
                                        headBean.imgType = item.optInt("imgType");
                                        headBean.imgUrl = item.optString("imgUrl");
                                        headBean.contentId = item.optString("contentId");
                                        headBean.createdTime = item.optLong("createdTime");
                                        headBean.isDel = item.optString("isDel");
                                        seePagerlists.add(headBean);
                                    }
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initViewPager();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Non-200 replies are closed without reading the body; the refresh spinner is
                    // stopped and a toast is shown.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            see_refresh.setRefreshing(false);
                            TempSingleToast.showToast(App.getAppContext(), "response.code()有误");
                        }
                    });

                }
            }
        });
    }

    /**
     * 首页内容数据
     */
    private void netHomeData() {
        // Without a user id, the userId parameter is left out of the query. Example: page 2, type
        // 1 and user 0 produce a query with only page=2&contentType=1.
        String HOMELISTS_BASEURL = null;
        if (userId==0) {
            HOMELISTS_BASEURL = "http://api.feedhost.example/home/v1/getHomeContent?page=" + page + "&contentType=" + contentType;
        } else if (userId!=0){
            HOMELISTS_BASEURL = "http://api.feedhost.example/home/v1/getHomeContent?page=" + page + "&contentType=" + contentType+"&userId="+userId;
        }
        MyLog.e("devlog", "首页内容接口:" + HOMELISTS_BASEURL);
        // Snapshot of the tab's type at the time the request was made. Each handler below returns
        // early if the user has since switched tabs, so a late reply cannot overwrite the new
        // tab's list.
        final int requestType = contentType;
        HttpClient.requestGetAsyncNoHeader(HOMELISTS_BASEURL, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("devlog", "走onFailure,可能超时");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A stale reply for a tab that is no longer selected is ignored, leaving
                        // netRequestState to the request for the current tab.
                        if (requestType != contentType) return;
                        if (netRequestState == 0) {
                            see_tabLayout.getTabAt(oldTabIndex).select();
                            see_refresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    see_refresh.setRefreshing(false);
                                }
                            });
                        } else if (netRequestState == 1) {
                            see_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            // Undoes the page increment from the load-more branch, so the same
                            // page is requested next time.
                            page = page - 1;
                            see_list.removeFooterView(footer);
                            loading_anim_img.clearAnimation();
                            MyLog.e("devlog", "上拉加载失败");
                        }
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads the whole body; parsing then happens inside the runnable.
                    final String json = response.body().string();
                    MyLog.e("devlog", "首页内容接口，json=" + json);
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (requestType != contentType) return;
                            try {
                                JSONObject rootObject = new JSONObject(json);
                                JSONArray rootArray = rootObject.optJSONArray("msg");
                                if (rootArray != null) {
                                    JSONArray array1;
                                    JSONObject object1;
                                    // Only load-more appends. Other states rebuild the list and
                                    // reset oldDate, so the first row gets a date header.
                                    if (netRequestState != 2) {
                                        homelists.clear();
                                        oldDate = "日期";
                                    }
                                    // msg is an array of arrays of item objects. They are read in
                                    // order and flattened into homelists.
                                    for (int i = 0; i < rootArray.length(); i++) {
                                        array1 = rootArray.optJSONArray(i);
                                        if (array1 != null) {
                                            for (int j = 0; j < array1.length(); j++) {
                                                final SeehomeBean seeHomeBean = new SeehomeBean();
                                                object1 = array1.optJSONObject(j);
                                                final String date = object1.optString("date");
                                                // This local shadows the contentType field. It holds
                                                // the item's own type (1 article, 2 timeline, 3
                                                // departure), not the tab's filter.
                                                int contentType = object1.optInt("contentType");
                                                if (contentType == 1) {
                                                    ArticleBean articleBean = new ArticleBean();
                                                    articleBean.id = object1.optInt("id");
                                                    articleBean.contentType = object1.optInt("contentType");
                                                    articleBean.amount = object1.optInt("amount");
                                                    articleBean.articleClass = object1.optInt("articleClass");
                                                    articleBean.title = object1.optString("title");
                                                    articleBean.coverUrl = object1.optString("coverUrl");
                                                    articleBean.date = object1.optString("date");
                                                    articleBean.preface = object1.optString("preface");
                                                    // Keywords are optional; without them no keyword
                                                    // list is set on the article.
                                                    JSONArray keywordArray = object1.optJSONArray("keyword");
                                                    if (keywordArray != null) {
                                                        List<String> list = new ArrayList<String>();
                                                        for (int g = 0; g < keywordArray.length(); g++) {
                                                            list.add(keywordArray.optString(g));
                                                        }
                                                        articleBean.setKeyWordList(list);
                                                    }
                                                    seeHomeBean.setArticleBean(articleBean);
                                                    seeHomeBean.setItemType(ItemType.ARTICLE);
                                                } else if (contentType == 2) {
                                                    TimeLineBean timeLineBean = new TimeLineBean();
                                                    timeLineBean.id = object1.optInt("id");
                                                    timeLineBean.contentType = object1.optInt("contentType");
                                                    timeLineBean.amount = object1.optInt("amount");
                                                    timeLineBean.title = object1.optString("title");
                                                    timeLineBean.coverUrl = object1.optString("coverUrl");
                                                    timeLineBean.date = object1.optString("date");
                                                    timeLineBean.tips = object1.optString("tips");
                                                    seeHomeBean.setTimeLineBean(timeLineBean);
                                                    seeHomeBean.setItemType(ItemType.TIMELINE);

                                                } else if (contentType == 3) {
                                                    DepartureBean departureBean = new DepartureBean();
                                                    // getInt and getString throw JSONException when the
                                                    // key is missing, which sends the whole reply to the
                                                    // catch block below.
                                                    departureBean.contentType = object1.getInt("contentType");
                                                    departureBean.date = object1.getString("date");
                                                    departureBean.setCollectStatus(object1.optBoolean("collectStatus", false));
                                                    JSONObject object2 = object1.optJSONObject("sceneInfo");
                                                    SceneInfoBean sceneInofoBean = new SceneInfoBean();
                                                    sceneInofoBean.id = object2.optString("id");
                                                    sceneInofoBean.desc = object2.optString("desc");
                                                    sceneInofoBean.imgUrl = object2.optString("imgUrl");
                                                    sceneInofoBean.colorValue = object2.optString("colorValue");
                                                    sceneInofoBean.createTime = object2.optLong("createTime");

                                                    departureBean.setSceneInfo(sceneInofoBean);
                                                    // productList is optional; each product object's
                                                    // fields are copied one to one into a
                                                    // ProductListBean.
                                                    JSONArray array2 = object1.optJSONArray("productList");
                                                    if (array2 != null) {
                                                        List<ProductListBean> productListLists = new ArrayList<ProductListBean>();
                                                        for (int f = 0; f < array2.length(); f++) {
                                                            JSONObject object3 = array2.optJSONObject(f);
                                                            ProductListBean productList = new ProductListBean();
                                                            productList.id = object3.optString("id");
                                                            productList.prodName = object3.optString("prodName");
                                                            productList.prodClassId = object3.optString("prodClassId");
                                                            productList.prodAddDate = object3.optString("prodAddDate");
                                                            productList.prodLastDate = object3.optString("prodLastDate");
                                                            productList.prodStyleStatus = object3.optString("prodStyleStatus");
                                                            productList.movieName = object3.optString("movieName");
                                                            productList.brandName = object3.optString("brandName");
                                                            productList.priceType = object3.optString("priceType");
                                                            productList.priceValue = object3.optString("priceValue");
                                                            productList.prodSource = object3.optString("prodSource");
                                                            productList.prodReason = object3.optString("prodReason");
                                                            productList.prodDesc = object3.optString("prodDesc");
                                                            productList.prodKeyword = object3.optString("prodKeyword");
                                                            productList.statusFav = object3.optString("statusFav");
                                                            productList.saleStatus = object3.optBoolean("saleStatus");
                                                            productList.imgUrl = object3.optString("imgUrl");
                                                            productList.buyUrl = object3.optString("buyUrl");
                                                            productList.stockSize = object3.optInt("stockSize");
                                                            productListLists.add(productList);
                                                        }
                                                        departureBean.setProductList(productListLists);
                                                    }
                                                    seeHomeBean.setDepartureBean(departureBean);
                                                    seeHomeBean.setItemType(ItemType.DEPART);
                                                } else {
                                                    MyLog.e("devlog", "格式不对，contentType=" + contentType);
                                                }
                                                CommonUtils.runOnUIThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Example: items dated A, A, B give the rows DATE A,
                                                        // item, item, DATE B, item. On load-more, a first
                                                        // item that repeats the last shown date gets no new
                                                        // header.
                                                        if (!date.equals(oldDate)) {
                                                            SeehomeBean dateBean = new SeehomeBean();
                                                            dateBean.setDate(date);
                                                            dateBean.setItemType(ItemType.DATE);
                                                            homelists.add(dateBean);
                                                            oldDate = date;
                                                            // Adding a date row marks the current tab as the
                                                            // loaded one, so the tab reselected after this reply
                                                            // is the new tab.
                                                            oldTabIndex = index;
                                                        }
                                                        homelists.add(seeHomeBean);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // One notify covers the whole reply. The spinner or footer
                                        // that matches netRequestState is then cleared.
                                        adapter.notifyDataSetChanged();
                                        if (netRequestState == 0) {
                                            MyLog.e("devlog", "第一次刷新成功");
                                            // If no date row was added, oldTabIndex still names
                                            // the earlier tab, and that tab is reselected.
                                            see_tabLayout.getTabAt(oldTabIndex).select();
                                            see_refresh.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    see_refresh.setRefreshing(false);
                                                }
                                            });
                                        } else if (netRequestState == 1) {
                                            MyLog.e("devlog", "下拉刷新成功");
                                            see_refresh.setRefreshing(false);
                                        } else if (netRequestState == 2) {
                                            MyLog.e("devlog", "上拉加载成功");
                                            see_list.removeFooterView(footer);
                                            loading_anim_img.clearAnimation();
                                        }
                                        // Back to idle, so refresh, load-more and tab reloads are
                                        // accepted again.
                                        netRequestState = 0;
                                    }
                                });
                            } catch (JSONException e) {
                                // A parse error clears the spinner or footer for the current
                                // state, resets the state to 0 and shows the network error toast.
                                MyLog.e("devlog", "数据解析异常" + e);
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (netRequestState == 0) {
                                            see_tabLayout.getTabAt(oldTabIndex).select();
                                            see_refresh.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    see_refresh.setRefreshing(false);
                                                }
                                            });
                                        } else if (netRequestState == 1) {
                                            see_refresh.setRefreshing(false);
                                        } else if (netRequestState == 2) {
                                            see_list.removeFooterView(footer);
                                            loading_anim_img.clearAnimation();
                                        }
                                        netRequestState = 0;
                                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                    }
                                });

                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Non-200 replies take the same path as onFailure, including the page
                            // rollback for load-more.
                            if (requestType != contentType) return;
                            if (netRequestState == 0) {
                                see_tabLayout.getTabAt(oldTabIndex).select();
                                see_refresh.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        see_refresh.setRefreshing(false);
                                    }
                                });
                            } else if (netRequestState == 1) {
                                see_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                page = page - 1;
                                see_list.removeFooterView(footer);
                                loading_anim_img.clearAnimation();
                            }
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            netRequestState = 0;
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            netRequestState = 1;
            loadData();
        } else {
            TempSingleToast.showToast(App.getAppContext(), "正在加载中...");
            see_refresh.setRefreshing(false);
        }
    }

    /**
     * Sizes the pager to a 376:250 width-to-height ratio and rebuilds one dot per item. If there
     * are items, it sets a new adapter, marks dot 0 and restarts auto-advance.
     */
    private void initViewPager() {

        ViewGroup.LayoutParams params = see_pager.getLayoutParams();

        int screenWidth = CommonUtils.getScreenWidth(App.getAppContext());
        // Integer math: a 1080 px wide screen gives 1080 * 250 / 376 = 718 px.
        params.height = (screenWidth * 250) / 376;
        params.width = screenWidth;

        pointsLayout.removeAllViews();

        for (int i = 0; i < seePagerlists.size(); i++) {
            View view = new View(context);
            // Dots are 15 x 15 px with a 20 px left margin. All start disabled, and selectPoint
            // enables only the current one.
            LinearLayout.LayoutParams pointsParams = new LinearLayout.LayoutParams(15, 15);
            pointsParams.leftMargin = 20;
            view.setBackgroundResource(R.drawable.point_background);
            view.setLayoutParams(pointsParams);
            view.setEnabled(false);
            pointsLayout.addView(view);
        }

        // With no items, the previous adapter stays in place and the timer is not restarted.
        if (seePagerlists.size() > 0) {
            pagerAdapter = new HeadPagerAdapter(context, seePagerlists);
            see_pager.setAdapter(pagerAdapter);
            selectPoint(0);
            onStartTimer();
        }
    }

    /**
     * Enables the dot at pos and disables the others. pointsLayout must hold at least
     * seePagerlists.size() children, which initViewPager provides.
     */
    private void selectPoint(int pos) {
        for (int i = 0; i < seePagerlists.size(); i++) {
            if (i == pos) {
                pointsLayout.getChildAt(i).setEnabled(true);
            } else {
                pointsLayout.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Handler bound to the looper of the thread that created the fragment, so ticks from the Timer
     * thread reach the pager as messages with what == 1.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (seePagerlists.size() > 0) {
                switch (msg.what) {
                    case 1:
                        // The dot index wraps: with 3 items, the dot after 2 is 0. The pager
                        // itself always moves forward to isPosition + 1.
                        int ltPos = curPagePos + 1;
                        if (ltPos >= seePagerlists.size()) {
                            curPagePos = 0;
                            see_pager.setCurrentItem(isPosition + 1);
                            selectPoint(curPagePos);
                        } else {
                            curPagePos = ltPos;
                            see_pager.setCurrentItem(isPosition + 1);
                            selectPoint(curPagePos);
                        }
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Cancels any earlier timer and task first, so only one auto-advance runs. The first tick
     * comes after 2 s, then one every 3 s.
     */
    private void onStartTimer() {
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
                // This runs on the Timer's thread, so it only sends a message to mHandler. The
                // null check covers ticks that arrive after onDestroy has cleared the handler.
                Message message = new Message();
                message.what = 1;
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
            }
        };
        mTimer.schedule(task, 2000, 3000);
    }

    /**
     * Safe to call repeatedly, because each field is cancelled and cleared only when it is set.
     */
    private void onStopTimer() {
        MyLog.e("devlog", "停止timer");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
            onStartTimer();
            MobclickAgent.onPageStart("首页");
            MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
            onStopTimer();
            MobclickAgent.onPageEnd("首页");
            MobclickAgent.onPause(context);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isCreated) {
            MyLog.e("devlog", "see 可见了-------------------------");
            if (isVisibleToUser){
                MobclickAgent.onPageStart("首页");
                MobclickAgent.onResume(context);
                MyLog.e("mob","see 开始");
            }else {
                MobclickAgent.onPageEnd("首页");
                MobclickAgent.onPause(context);
                MyLog.e("mob","see 结束");
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onStopTimer();

        if (homelists != null) {
            homelists.clear();
        }
        if (seePagerlists != null) {
            seePagerlists.clear();
        }
        if (mHandler != null) {
            // Passing null removes every pending callback and message. Nulling mHandler afterwards
            // makes later timer ticks skip sending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
