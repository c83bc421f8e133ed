/*
 * Shows the weekly selected products as a two-column grid inside a vlayout DelegateAdapter, with a
 * loading footer adapter after the grid. initData requests the current page, builds a new grid
 * adapter from the response and rebuilds the adapter chain, while loadData appends later pages
 * when the user scrolls to the end. A page of fewer than 20 items ends paging and attaches the
 * footer. The fields page, canLoadData and isLoading are shared by the scroll listener, the
 * refresh listener and both request paths, and pull-to-refresh resets page to 1 before calling
 * initData.
 */
package com.mivivik.cordova.ui.shop;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.NewProductMoreEntity;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeLoadingAdapter;
import com.mivivik.cordova.vlayout.shop.newprod.NewProductMoreAdapter;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HorizontalActivity extends BaseActivity {
    private Context context;
    private HeadViewNormal headView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NewProductMoreAdapter newProductMoreAdapter;
    private NewProductMoreEntity newProductMoreEntity;
    private DelegateAdapter delegateAdapter;
    private ShopHomeLoadingAdapter addAdapter;
    /**
     * One-based page number; initData sends it as a parameter and loadData puts it in the URL's
     * query string.
     */
    private int page = 1;
    /**
     * Reset by initData and cleared once a page returns fewer than 20 items.
     */
    private boolean canLoadData = true;
    /**
     * Set and cleared only by loadData's callbacks, so it guards appends but not the initial or
     * refreshed load.
     */
    private boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.new_product_more_layout;
    }

    @Override
    protected void initView() {
        context = this;
        headView = (HeadViewNormal) findViewById(R.id.head_view);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        headView.setMiddleView("本周精选");
        headView.setLeftView(R.drawable.bottom_back);
        headView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The DelegateAdapter lays out its sub-adapters in the order they are added, so the grid
        // adapter comes first and the footer goes after it.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;
                int lineColor = context.getResources().getColor(R.color.gray_line);
                switch (itemPosition % 2) {
                    case 0:
                        divider = new Y_DividerBuilder()
                                .setRightSideLine(true, lineColor, 1f, 0, 0) //画右
                                .setBottomSideLine(true, lineColor, 1f, 0, 0) //画下
                                .create();
                        break;
                    case 1:
                        divider = new Y_DividerBuilder()
                                .setBottomSideLine(true, lineColor, 1f, 0, 0) //画下
                                .create();
                        break;
                }
                return divider;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Triggers when the last visible position is the final item; with 20 items and
                // last visible position 19, 19 + 1 == 20 and the next page is loaded.
                if (layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()) {
                    if (canLoadData && !isLoading) {
                        page++;
                        loadData();
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh returns to page 1 before initData so the first page is fetched again
                // rather than the last appended one.
                page = 1;
                initData();
            }
        });
        initData();
    }

    private void loadData() {
        // Snapshot of the page for this request, used to ignore the response or skip the rollback
        // if a refresh has since reset page.
        final int requestedPage = page;
        GetRequest getRequest = OkGo.get("https://api.store.example/shop/v1/getselectionprodofweek?page=" + page)
                .params("token", (String) SharedPreUtils.get("Token", ""));
        getRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
                isLoading = true;
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // If a refresh reset page while this append was in flight, its items would belong
                // to the old list and are dropped.
                if (page != requestedPage) {
                    return;
                }
                List<NewProductMoreEntity.MsgBean> msgBeans = new Gson().fromJson(s, NewProductMoreEntity.class).getMsg();
                newProductMoreAdapter.addData(msgBeans);
                // A short page is the last one: paging stops and the loading footer is appended
                // after the grid.
                if (msgBeans.size() < 20) {
                    canLoadData = false;
                    delegateAdapter.addAdapter(addAdapter);
                }
                newProductMoreAdapter.notifyDataSetChanged();
                delegateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Rolls back the increment made by the scroll listener so the same page is retried
                // on the next scroll, unless page has already changed.
                if (page == requestedPage) {
                    page--;
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                isLoading = false;
            }
        });
    }

    public void initData() {
        // Paging is re-enabled before the request so a refreshed list of 20 or more items can load
        // further pages.
        canLoadData = true;
        GetRequest getRequest = OkGo.get("https://api.store.example/shop/v1/getselectionprodofweek")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("page", page)
                .tag(this);
        getRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                newProductMoreEntity = new Gson().fromJson(s, NewProductMoreEntity.class);
                // A fresh two-column grid adapter is built from each successful response; it is
                // attached to the delegate adapter in onAfter, not here.
                newProductMoreAdapter = new NewProductMoreAdapter(context, new GridLayoutHelper(2), newProductMoreEntity.getMsg(), 2);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
                // nothing loaded yet (first request failed)
                if (newProductMoreAdapter == null || newProductMoreEntity == null) {
                    return;
                }
                // Reaching here needs at least one earlier success, so after a failed refresh the
                // grid still shows the previous adapter's data.
                newProductMoreAdapter.notifyDataSetChanged();
                // Clearing removes both the old grid and any footer, so the chain is rebuilt as
                // the new grid followed, if needed, by a new footer.
                delegateAdapter.clear();
                delegateAdapter.addAdapter(newProductMoreAdapter);
                addAdapter = new ShopHomeLoadingAdapter(context, new LinearLayoutHelper());
                // The first page is treated as complete below 20 items: 19 items attach the footer
                // and stop scrolling, while 20 allow further pages to load.
                if (newProductMoreEntity.getMsg().size() < 20) {
                    canLoadData = false;
                    delegateAdapter.addAdapter(addAdapter);
                }
                delegateAdapter.notifyDataSetChanged();
                if (!ViewCompat.canScrollVertically(recyclerView, -1)) {
                }
            }
        });
    }
}
