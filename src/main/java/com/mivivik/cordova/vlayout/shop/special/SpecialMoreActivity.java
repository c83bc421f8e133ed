/*
 * Lists past specials in a paged RecyclerView built on vlayout's DelegateAdapter. initData runs at
 * start and on pull-to-refresh, fetches the current page and replaces the whole adapter set with a
 * new SpecialMoreAdapter. loadData runs when the last row scrolls into view, fetches the next page
 * and appends its rows to the list that adapter already wraps. page, canLoadData and isLoading are
 * shared by the scroll listener and both callbacks. They keep page loads to one at a time and stop
 * loading once a short page arrives.
 */
package com.mivivik.cordova.vlayout.shop.special;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.SpecialMoreEntity;
import com.mivivik.cordova.custom.HeadViewNormal;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.ui.BaseActivity;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.shop.home.ShopHomeLoadingAdapter;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SpecialMoreActivity extends BaseActivity {
    private DelegateAdapter delegateAdapter;
    private Context context;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private HeadViewNormal headView;
    /**
     * Built in initData's success callback over specialMoreEntity's rows list by reference, so
     * rows appended in loadData show after a notify.
     */
    private SpecialMoreAdapter specialMoreAdapter;

    private SpecialMoreEntity specialMoreEntity;
    /**
     * Footer row added after the list once a page returns fewer than 20 rows.
     */
    private ShopHomeLoadingAdapter speciaLmoreAddAdapter;
    /**
     * Page number for the next request. It starts at 1, is reset to 1 by refresh, is raised before
     * each loadData and is lowered again if that load fails.
     */
    private int page = 1;
    /**
     * Turns false after a short page, or after a first load that produced nothing. It blocks
     * scroll-triggered loads until initData resets it.
     */
    private boolean canLoadData = true;
    private boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.special_more_layout;
    }

    @Override
    protected void initView() {
        context = this;
        headView = findViewById(R.id.head_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        headView.setLeftView(R.drawable.bottom_back);
        headView.setMiddleView("往期专场");
        headView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Passing false makes DelegateAdapter keep view types separate per sub-adapter instead of
        // sharing them.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        initData();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. Any loadData still in flight will see the changed
                // page and drop its result.
                page = 1;
                initData();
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
                // Fires when the last item is visible. With 20 items and last visible position 19,
                // 19 + 1 == 20. canLoadData and isLoading stop repeated scroll events from
                // starting a second request or going past the last page.
                if (layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount() && canLoadData && !isLoading) {
                    page++;
                    loadData();
                }
            }
        });

    }

    private void loadData() {
        // Records which page this request is for, so the callbacks can tell whether a refresh or
        // another load has changed page since.
        final int requestPage = page;
        OkGo.get("https://api.shop.example/special/v1/specialList")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        // Set here and cleared in onAfter, which runs after success or error, so
                        // the flag spans the whole request.
                        isLoading = true;
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Stale response. For example, a refresh reset page to 1 while page 3 was
                        // loading, so 1 != 3 and these rows are dropped rather than appended to
                        // the fresh list.
                        if (page != requestPage) {
                            return;
                        }
                        List<SpecialMoreEntity.MsgBean.RowsBean> rows = new Gson().fromJson(s, SpecialMoreEntity.class).getMsg().getRows();
                        // Appends into the list that specialMoreAdapter wraps. The notify calls
                        // below make the new rows and any footer visible.
                        specialMoreEntity.getMsg().getRows().addAll(rows);
                        // A page size of 20 is assumed: a page of 13 rows marks the end, while
                        // exactly 20 allows another load.
                        if (rows.size() < 20) {
                            canLoadData = false;
                            speciaLmoreAddAdapter = new ShopHomeLoadingAdapter(context, new LinearLayoutHelper());
                            if (!delegateAdapter.getLayoutHelpers().contains(speciaLmoreAddAdapter)) {
                                delegateAdapter.addAdapter(specialMoreEntity.getMsg().getRows().size(), speciaLmoreAddAdapter);
                            }
                        }
                        specialMoreAdapter.notifyDataSetChanged();
                        delegateAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Undoes the scroll listener's increment so the next scroll retries the
                        // same page. It is skipped if page has already been changed elsewhere.
                        if (page == requestPage) {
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

    private void initData() {
        // Reset first so a refresh can re-enable paging after an earlier short page.
        canLoadData = true;
        OkGo.get("https://api.shop.example/special/v1/specialList")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        swipeRefreshLayout.setRefreshing(true);

                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Only parses and builds the adapter. Attaching it is left to onAfter,
                        // which also runs on error.
                        specialMoreEntity = new Gson().fromJson(s, SpecialMoreEntity.class);
                        specialMoreAdapter = new SpecialMoreAdapter(context, new LinearLayoutHelper(DensityUtils.dp2px(context, 10)), specialMoreEntity.getMsg().getRows());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after success and after error alike. The spinner is hidden
                        // one second later, not at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                        // Both stay null only if no request has ever succeeded, and then paging is
                        // turned off. After a failed refresh they still hold the previous result,
                        // so the old rows are shown again.
                        if (specialMoreEntity == null || specialMoreAdapter == null) {
                            canLoadData = false;
                            return;
                        }
                        // Removes every sub-adapter, including an earlier footer, before adding
                        // the list adapter, so repeated refreshes never stack duplicates.
                        delegateAdapter.clear();
                        delegateAdapter.addAdapter(specialMoreAdapter);
                        if (specialMoreEntity.getMsg().getRows().size() < 20) {
                            canLoadData = false;
                            speciaLmoreAddAdapter = new ShopHomeLoadingAdapter(context, new LinearLayoutHelper());
                            delegateAdapter.addAdapter(specialMoreEntity.getMsg().getRows().size(), speciaLmoreAddAdapter);
                        }
                        specialMoreAdapter.notifyDataSetChanged();
                        delegateAdapter.notifyDataSetChanged();

                    }
                });
    }
}
