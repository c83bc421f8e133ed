/*
 * Shows the products of one shop category as a two-column grid that pages in more items as the
 * user scrolls, and reloads from the first page on pull-to-refresh or on a sort event. initData
 * fetches page 1, builds a new ShopCategoryFragmentAdapter over the parsed list and installs it in
 * the DelegateAdapter. loadData fetches later pages and appends them to that same list, so it
 * relies on an earlier successful initData. The fields page, canLoadData and isLoading are shared
 * by the scroll listener and both request callbacks, and every request is tagged with the fragment
 * so onDestroy can cancel it.
 */
package com.mivivik.cordova.ui.shop;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopCategoryEntity;
import com.mivivik.cordova.common.entity.ShopHomeEntity;
import com.mivivik.cordova.common.event.ShopCategoryEvent;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.vlayout.shop.category.ShopCategoryFragmentAdapter;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint's ValidFragment check is suppressed because the category and the all-products flag arrive
 * through a constructor rather than fragment arguments.
 */
@SuppressLint("ValidFragment")
public class ShopCategoryFragment extends BaseFragment {

    /**
     * Supplies the class id and the parent class id sent with every request.
     */
    private ShopHomeEntity.MsgBean.ProdCategoryBean.SecondLevelClassesBean classesBean;
    /**
     * 排序方向，默认desc从大到小
     */
    private String order = "desc";
    /**
     * 排序字段，默认time按时间
     */
    private String sort = "time";
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Number of the last requested page; it starts at 1, is raised by the scroll listener before
     * each loadData and is lowered again if that request fails.
     */
    private int page = 1;
    /**
     * Cleared once a page returns fewer than 20 items, which stops the scroll listener from asking
     * for more; initData sets it back to true.
     */
    private boolean canLoadData = true;
    /**
     * When true, requests send classId -1 instead of the category's own id.
     */
    private boolean isAll;
    /**
     * Set in loadData's onBefore and cleared in its onAfter, so only one next-page request runs at
     * a time; initData does not touch it.
     */
    private boolean isLoading = false;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private ShopCategoryFragmentAdapter shopCategoryFragmentAdapter;
    /**
     * Result of the last successful page-1 load; later pages are appended to its msg list, which
     * the adapter displays.
     */
    private ShopCategoryEntity shopCategoryEntity;
    private int childID;

    public ShopCategoryFragment(ShopHomeEntity.MsgBean.ProdCategoryBean.SecondLevelClassesBean classesBean, boolean isAll) {
        this.classesBean = classesBean;
        this.isAll = isAll;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_category_fragment_layout;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so refreshData receives sort events while
        // the fragment lives.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        swipeRefreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;
                int lineColor = context.getResources().getColor(R.color.gray_line); //分割线颜色
                // With two columns, even positions are left cells and get a right and a bottom
                // line, while odd positions are right cells and get only a bottom line; items 0
                // and 1 share a row, and only item 0 draws the line between them.
                switch (itemPosition % 2) {
                    case 0:
                        divider = new Y_DividerBuilder()
                                .setRightSideLine(true, lineColor, 1, 0, 0)
                                .setBottomSideLine(true, lineColor, 1, 0, 0)
                                .create();
                        break;
                    case 1:
                        divider = new Y_DividerBuilder()
                                .setBottomSideLine(true, lineColor, 1, 0, 0)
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
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last item is on screen, e.g. last visible position 19 with 20
                // items, and only while more pages are expected.
                if ((lastVisibleItemPosition + 1) == layoutManager.getItemCount() && canLoadData) {
                    if (!isLoading) {
                        //在这里判断isLoading是为了防止滚动事件传递过来时，数据没有加载好page被错误地重复叠加，逻辑谨慎！
                        page++;
                        loadData();
                    }
                }
            }
        });
        // Pull-to-refresh restarts from page 1 with the current sort and order.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    private void loadData() {
        if (isAll) {
            childID = -1;
        } else {
            childID = classesBean.getPropClassId();
        }
        final String url = "https://api.shop.example/shop/prod/v2/productsclass?classId=" + childID + "&classPId=" + classesBean.getPropClassPId() + "&page=" + page + "&sort=" + sort + "&order=" + order +
                "&token=" + (String) SharedPreUtils.get("Token", "");
        // The callbacks compare this copy with the live page field: once initData has reset page
        // to 1, the reply is ignored and a failure leaves page alone.
        final int requestPage = page;
        OkGo.post(url).tag(this).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
                isLoading = true;
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                // A reload from page 1 since this request started makes its page stale.
                if (requestPage != page) {
                    return;
                }
                ShopCategoryEntity shopCategoryEntityAdd = new Gson().fromJson(body, ShopCategoryEntity.class);
                // A page shorter than 20 items is taken as the last one, so no further page is
                // requested.
                if (shopCategoryEntityAdd.getMsg().size() < 20) {
                    canLoadData = false;
                }
                //核心链式代码，将后续请求的数据加到原来的entity的List中
                shopCategoryEntity.getMsg().addAll(shopCategoryEntityAdd.getMsg());
                shopCategoryFragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (requestPage == page) {
                    // Undoes the scroll listener's increment so the next trigger retries the same
                    // page, e.g. page 3 fails, page drops to 2, and the next scroll asks for 3
                    // again.
                    page--;
                }
            }

            @Override
            public void onAfter(String body, Exception e) {
                super.onAfter(body, e);
                // Runs after success or error, which lets the scroll listener request again.
                isLoading = false;
            }
        });
    }

    @Override
    protected void initData() {
        // Resetting page here also makes any next-page reply still in flight be discarded.
        canLoadData = true;
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        if (isAll) {
            childID = -1;
        } else {
            childID = classesBean.getPropClassId();
        }
        final String url = "https://api.shop.example/shop/prod/v2/productsclass?classId=" + childID + "&classPId=" + classesBean.getPropClassPId() + "&page=" + page + "&sort=" + sort + "&order=" + order +
                "&token=" + (String) SharedPreUtils.get("Token", "");
        OkGo.post(url).tag(this).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                Gson gson = new Gson();
                shopCategoryEntity = gson.fromJson(body, ShopCategoryEntity.class);
                // The new adapter wraps the freshly parsed list, and loadData appends later pages
                // to that list.
                shopCategoryFragmentAdapter = new ShopCategoryFragmentAdapter(context, new GridLayoutHelper(2), shopCategoryEntity.getMsg());
            }

            @Override
            public void onAfter(String body, Exception e) {
                super.onAfter(body, e);
                // The spinner is hidden one second later, whether the request succeeded or failed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
                // 首次请求失败时还没有适配器
                if (shopCategoryFragmentAdapter == null) {
                    return;
                }
                shopCategoryFragmentAdapter.notifyDataSetChanged();
                // Clearing first keeps only the newest adapter in the grid instead of stacking one
                // per refresh.
                delegateAdapter.clear();
                delegateAdapter.addAdapter(shopCategoryFragmentAdapter);
                delegateAdapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(ShopCategoryEvent shopCategoryEvent) {
        // Only the fragment the user is looking at reloads; a null sort or order keeps the current
        // value, so an event carrying only an order keeps the present sort.
        if (getUserVisibleHint()) {
            if (shopCategoryEvent.getSort() != null) {
                sort = shopCategoryEvent.getSort();
            }
            if (shopCategoryEvent.getOrder() != null) {
                order = shopCategoryEvent.getOrder();
            }
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels both page-1 and next-page requests, since each one was tagged with this
        // fragment.
        OkGo.getInstance().cancelTag(this);
    }
}
