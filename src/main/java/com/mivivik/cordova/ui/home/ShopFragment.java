/*
 * Builds the shop home screen as a vlayout list of section adapters filled from one JSON endpoint.
 * A refresh sends offset 1 through loadData. On a response code of 200 it rebuilds every section
 * from the parsed ShopHomeEntity: banner, categories, an optional new-product block, titled
 * horizontal and single lists, a floating scroll-to-top button and the special-class list.
 * Load-more calls loadHomeData with a growing offset and appends special-class items to the
 * adapter made by the latest refresh. Pull animations start in the refresh listeners and stop in
 * onAfter. The cart badge is recomputed from the stored userId and App.getBuyCartCount in
 * initView, onResume and onHiddenChanged.
 */
package com.mivivik.cordova.ui.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.ScrollFixLayoutHelper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.ui.search.SearchActivity;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeBannerAdapter;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeCategoryAdapter;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeHorizontalAdapter;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeLoadingAdapter;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeNewProductAdapter;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeScrollTopAdapter;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeSingleAdapter;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeSpecialAdapter;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeTitleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class ShopFragment extends BaseFragment {

    /**
     * Promo countdown from the latest refresh response, handed to the new-product adapter when the
     * sections are rebuilt.
     */
    private ShopHomeEntity.MsgBean.PromoCountdownBean pro;
    /**
     * Last parsed refresh response. A request that fails before parsing leaves the previous value
     * in place, and onAfter then rebuilds the sections from it.
     */
    private ShopHomeEntity homeEntity;
    private DelegateAdapter delegateAdapter;
    private ShopHomeLoadingAdapter loadingAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView.RecycledViewPool viewPool;
    private ImageView editSearch;
    private LinearLayout cartLayout;
    private TextView circleNumberView;
    private RecyclerView recyclerView;
    /**
     * Offset sent to the server. Refresh resets it to 1. Load-more adds one before each request,
     * and onError takes it back.
     */
    private int page = 1;
    /**
     * Section adapters in display order. The list is cleared and refilled on each successful
     * refresh, then handed whole to delegateAdapter.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private ShopHomeScrollTopAdapter scrollTopAdapter;
    private ShopHomeSpecialAdapter shopHomeSpecialAdapter;
    private ShopHomeSingleAdapter shopHomeSingleAdapter;
    /**
     * Set true on every refresh and false once a load-more page returns no special-class items.
     * While false, pull-up closes the footer without a request.
     */
    private boolean canLoadData = true;
    /**
     * Position threshold for the scroll-to-top button: the total item count minus 2, set after
     * each rebuild.
     */
    private int firstItemCount;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationPull;
    private ImageView refresh_header;
    private ImageView refresh_footer;
    /**
     * A value of 0 means no logged-in user. It is re-read from preferences whenever the screen
     * becomes visible.
     */
    private int userId;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_layout;
    }

    @Override
    protected void initView() {
        // The default of 0 is treated as logged out by the cart click handler and the badge logic.
        userId = (int) SharedPreUtils.get("userId", 0);

        editSearch = (ImageView) getView().findViewById(R.id.edit_search);
        cartLayout = (LinearLayout) getView().findViewById(R.id.cart_layout);
        circleNumberView = (TextView) getView().findViewById(R.id.circleNumberView);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // Each drawable is cast to AnimationDrawable and used as the background of the header or
        // footer image. The refresh and load-more callbacks start and stop it.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_animation);
        refresh_header = (ImageView) getView().findViewById(R.id.refresh_header);
        refresh_header.setBackground(animationDrawable);
        animationPull = (AnimationDrawable) getResources().getDrawable(R.drawable.refresh_pull_animation);
        refresh_footer = (ImageView) getView().findViewById(R.id.refresh_footer);
        refresh_footer.setBackground(animationPull);

        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smart_refresh_layout);
        // Registration is needed for onScrollToTop to receive events, and it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens the login screen. A logged-in tap records an analytics
                // event first and then opens the cart.
                if (userId==0){
                    startActivity(new Intent(context, LoginActivity.class));
                }else {
                    Map<String,String> mapb=new HashMap<>();
                    mapb.put("来源", "购物车");
                    mapb.put("userId", userId==0? "未登录": String.valueOf(userId));
                    TCAgent.onEvent(context, "2-6购物车", "", mapb);
                    Intent intent=new Intent(context, ShopCarActivity2.class);
                    startActivity(intent);
                }
            }
        });

        initRecyclerView();
        initSwipeRefresh();
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> mapb=new HashMap<>();
                mapb.put("来源", "搜索框");
                mapb.put("userId", userId==0? "未登录": String.valueOf(userId));
                TCAgent.onEvent(context, "2-7搜索框", "", mapb);
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("from", "shop");
                startActivity(intent);
            }
        });

        // Badge rule: hidden when logged out or when the count is 0, "..." above 99, otherwise the
        // number itself; for example, 5 shows "5" and 120 shows "...".
        int buyCartCount = App.getBuyCartCount();
        if(userId==0){
            circleNumberView.setText("");
            circleNumberView.setVisibility(View.GONE);
        }else {
            if (buyCartCount==0){
                circleNumberView.setVisibility(View.GONE);
            }else if (buyCartCount>99){
                circleNumberView.setVisibility(View.VISIBLE);
                circleNumberView.setText("...");
            }else {
                circleNumberView.setVisibility(View.VISIBLE);
                circleNumberView.setText(""+buyCartCount);
            }
        }

    }

    private void initSwipeRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The work is posted to the Looper of the calling thread, so it runs as a later
                // message and not inside the listener callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 出现加载动画
                        animationDrawable.start();
                        // 加载数据
                        page = 1;
                        // Re-enables load-more, since a fresh first page means later pages may
                        // exist again.
                        canLoadData = true;
                        loadData();
                    }
                });

            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pages are requested only while the previous load-more returned special-class
                // items.
                if (canLoadData) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            animationPull.start();
                            // Incremented before the request. onError steps it back, so a failed
                            // load-more asks for the same offset again.
                            page++;
                            loadHomeData();
                        }
                    });
                } else {
                    // With no more data, the footer is closed at once (zero delay), so the pull-up
                    // does not hang open.
                    smartRefreshLayout.finishLoadMore(0);
                }

            }
        });
    }

    private void initRecyclerView() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the shared pool at 20 recycled views for each of view types 0, 1 and 2. Other types
        // keep the pool's default limit.
        viewPool.setMaxRecycledViews(0, 20);
        viewPool.setMaxRecycledViews(1, 20);
        viewPool.setMaxRecycledViews(2, 20);

        // With false, DelegateAdapter does not share view types between its sub-adapters.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        layoutManager.setInitialPrefetchItemCount(10);

        recyclerView.setAdapter(delegateAdapter);

        loadingAdapter = new ShopHomeLoadingAdapter(context, new LinearLayoutHelper());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 根据最后一个看到的view判断是否要显示
                if (firstItemCount <= layoutManager.findLastVisibleItemPosition()) {
                    scrollTopAdapter.showTopView();
                } else {
                    scrollTopAdapter.hideTopView();
                }
            }
        });
    }

    private void loadHomeData() {
        // Sends the stored token and the current page as form parameters. The version and
        // access-token headers are added in onBefore, just before the request goes out.
        OkGo.post("https://api.shop.example/shop/v4/firstshow").params("token", (String) SharedPreUtils.get("Token", ""))
                .params("offset", page)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0"); // 添加单个header
                        request.headers("Access-Token", App.getToken());
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        ShopHomeEntity entity = gson.fromJson(s, ShopHomeEntity.class);
                        // Items from the page are appended before the emptiness check. A null or
                        // empty list marks the end of paging.
                        shopHomeSpecialAdapter.addSingleData(entity.getMsg().getProdSpecialClass());
                        if (entity.getMsg().getProdSpecialClass() == null || entity.getMsg().getProdSpecialClass().size() == 0) {
                            canLoadData = false;
                        }
                        // The whole special adapter is refreshed, not just the appended range.
                        shopHomeSpecialAdapter.notifyDataSetChanged();
                        Map<String,String> tkMap=new HashMap<>();
                        tkMap.put("来源","专场推荐");
                        tkMap.put("页面","ShopIt");
                        tkMap.put("userId", userId==0? "未登录":new Integer(userId).toString());
                        TCAgent.onEvent(context, "7.点击查看更多-2.ShopIt页面全部专场", "", tkMap);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Undoes the increment made in onLoadMore, so the next pull-up asks for
                        // the same offset again.
                        page--;
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after both success and error, so the footer is closed and
                        // its animation stopped in either case.
                        smartRefreshLayout.finishLoadMore(0);
                        //  拉动画没了
                        animationPull.stop();
                    }
                });
    }

    /**
     * Flips on every loadData call; both branches send the same request with the same token and
     * offset.
     */
    private boolean loadScb = true;
    private boolean isLoading = false;

    private void loadData() {
        StringCallback scb = new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0"); // 添加单个header
                request.headers("Access-Token", App.getToken());
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                // Overwrites the previous response. onAfter decides from this value whether to
                // rebuild.
                homeEntity = gson.fromJson(s, ShopHomeEntity.class);
                pro = homeEntity.getMsg().getPromoCountdown();
                 // A code of 500 only shows a toast. The sections are rebuilt in onAfter only when
                 // the code is 200.
                 if (homeEntity.getCode() == 500) {
                     Log.d("qiule", homeEntity.getCode() + "");
                     Toast.makeText(context, "服务器错误请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // The header is closed before any rebuild, whatever the outcome of the request.
                smartRefreshLayout.finishRefresh(0);
                if (homeEntity != null && homeEntity.getCode() == 200) {
                    // A full rebuild: every section adapter is created anew from this response, so
                    // earlier load-more pages are dropped.
                    adapters.clear();
                    adapters.add(new ShopHomeBannerAdapter(context, new LinearLayoutHelper(), homeEntity.getMsg().getBanner()));
                    adapters.add(new ShopHomeCategoryAdapter(context, new GridLayoutHelper(2), homeEntity.getMsg().getProdCategory()));
                    // The new-product title and list are added only when that list is non-null and
                    // non-empty, so the total item count changes with it.
                    if (homeEntity.getMsg().getProdNew()!=null&&homeEntity.getMsg().getProdNew().size()>0){
                        adapters.add(new ShopHomeTitleAdapter(context, new LinearLayoutHelper(), "新品推荐", "New Arrival", false));
                        adapters.add(new ShopHomeNewProductAdapter(context, homeEntity.getMsg().getProdNew(), new LinearLayoutHelper(), pro));
                    }
                    adapters.add(new ShopHomeTitleAdapter(context, new LinearLayoutHelper(), "本周精选", false));
                    adapters.add(new ShopHomeHorizontalAdapter(context, new LinearLayoutHelper(), homeEntity.getMsg().getProdCheap()));
                    adapters.add(new ShopHomeTitleAdapter(context, new LinearLayoutHelper(), "本周同款", false));
                    adapters.add(new ShopHomeSingleAdapter(context, new LinearLayoutHelper(), homeEntity.getMsg().getProdSinggle()));
                    // The scroll-to-top view is pinned to the bottom-right corner with offsets of
                    // 20 on both axes, and stays there while the list scrolls.
                    scrollTopAdapter = new ShopHomeScrollTopAdapter(context, new ScrollFixLayoutHelper(ScrollFixLayoutHelper.BOTTOM_RIGHT, 20, 20));
                    adapters.add(scrollTopAdapter);
                    adapters.add(new ShopHomeTitleAdapter(context, new LinearLayoutHelper(), "明星专场", "Celebrities's Choice", false));
                    // 专场商品
                    shopHomeSpecialAdapter = new ShopHomeSpecialAdapter(context
                            , new LinearLayoutHelper(DensityUtils.dp2px(context, 6))
                            , homeEntity.getMsg().getProdSpecialClass());
                    adapters.add(shopHomeSpecialAdapter);
                    // Replaces all sub-adapters at once. The list was rebuilt above, so the order
                    // added there is the order on screen.
                    delegateAdapter.setAdapters(adapters);
                    // Computed after setAdapters, so the count includes every section just added.
                    firstItemCount = delegateAdapter.getItemCount() - 2;
                }
                // 完毕后加载动画没了
                animationDrawable.stop();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        };
        String tok = (String) SharedPreUtils.get("Token", "");
        if (loadScb) {
            OkGo.post("https://api.shop.example/shop/v4/firstshow").params("token", tok).params("offset", page).execute(scb);
        } else {
            OkGo.post("https://api.shop.example/shop/v4/firstshow").params("token", tok).params("offset", page).execute(scb);
        }
        loadScb = !loadScb;
    }

    @Override
    protected void initData() {
        // 首次刷新
        smartRefreshLayout.autoRefresh(0, 0, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTop(String string) {
        // Only the exact string "scrollToTop" reacts. Any other String event posted on the bus is
        // ignored.
        if (string.equals("scrollToTop")) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        int buyCartCount = App.getBuyCartCount();
        // Re-reads the user, so a login or logout done on another screen updates the badge when
        // this one resumes.
        userId = (int) SharedPreUtils.get("userId", 0);
        if(userId==0){
            circleNumberView.setText("");
            circleNumberView.setVisibility(View.GONE);
        }else {
            if (buyCartCount==0){
                circleNumberView.setVisibility(View.GONE);
            }else if (buyCartCount>99){
                circleNumberView.setVisibility(View.VISIBLE);
                circleNumberView.setText("...");
            }else {
                circleNumberView.setVisibility(View.VISIBLE);
                circleNumberView.setText(""+buyCartCount);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        int buyCartCount = App.getBuyCartCount();
        userId = (int) SharedPreUtils.get("userId", 0);
        // The badge is updated only when the fragment becomes visible. Hiding it changes nothing
        // on screen, although userId is still refreshed.
        if (!hidden){
            if(userId==0){
                circleNumberView.setText("");
                circleNumberView.setVisibility(View.GONE);
            }else {
                if (buyCartCount==0){
                    circleNumberView.setVisibility(View.GONE);
                }else if (buyCartCount>99){
                    circleNumberView.setVisibility(View.VISIBLE);
                    circleNumberView.setText("...");
                }else {
                    circleNumberView.setVisibility(View.VISIBLE);
                    circleNumberView.setText(""+buyCartCount);
                }
            }
        }
    }
}
