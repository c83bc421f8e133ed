/*
 * Lists this week's matching products in a two-column grid, with pull-to-refresh and load-more
 * paging. initData requests the current page (1 at start and after a refresh), creates the grid
 * adapter from the result and rebuilds the DelegateAdapter with that grid and, for a short page, a
 * footer. loadData requests later pages and appends them to that adapter, so initData must have
 * succeeded first. The listeners and both loaders share page, canLoadData and isLoading. loadData
 * drops any response whose page number changed while it was in flight.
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

public class SingleActivity extends BaseActivity {
    private MySwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private HeadViewNormal mHeadView;
    private Context mContext;
    private DelegateAdapter mDelegateAdapter;

    /**
     * Grid adapter, replaced on each successful initData; loadData appends to it.
     */
    private NewProductMoreAdapter mNewProductMoreAdapter;
    /**
     * Footer shown after the grid once a page returns fewer than 20 items.
     */
    private ShopHomeLoadingAdapter addAdapter;
    private NewProductMoreEntity mNewProductMoreEntity;
    /**
     * Page for the next or current request; raised before loadData and reset to 1 by refresh.
     */
    private int page = 1;
    private boolean canLoadData = true;
    /**
     * Set while a loadData request is running so that scrolling can't stack requests.
     */
    private boolean isLoading = false;
    @Override
    protected int getLayoutId() {
        return R.layout.new_product_more_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        mHeadView = (HeadViewNormal) findViewById(R.id.head_view);
        mSwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mHeadView.setMiddleView("本周同款");
        mHeadView.setLeftView(R.drawable.bottom_back);
        mHeadView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /**
         *分隔
         */
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(mDelegateAdapter);
        // The parity of the adapter position picks the divider. The grid starts at position 0 with
        // two columns, so even positions are the left column and get right and bottom lines, while
        // odd positions get only a bottom line. For example, position 6 gets both lines and
        // position 7 only the bottom one.
        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mContext) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;
                int color = mContext.getResources().getColor(R.color.gray_line);
                switch (itemPosition % 2) {
                    case 0:
                        divider = new Y_DividerBuilder().setRightSideLine(true, color, 1, 0, 0).setBottomSideLine(true, color, 1, 0, 0).create();
                        break;
                    case 1:
                        divider = new Y_DividerBuilder().setBottomSideLine(true, color, 1, 0, 0).create();
                        break;
                }
                return divider;

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastItem = layoutManager.findLastVisibleItemPosition();
                int totalItem = layoutManager.getItemCount();
                // True when the last visible position is the final item, e.g. 40 items with
                // position 39 visible.
                final boolean hasReachedBottom = (lastItem + 1) == totalItem;
                if (hasReachedBottom && canLoadData && !isLoading) {
                    // Raised before the request; loadData's onError takes it back on failure.
                    page++;
                    loadData();
                }
            }
        });


        // Refresh restarts at page 1, and initData turns paging back on.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
        });
        // Runs after both listeners are attached, with page still 1.
        initData();
    }





    /**
     * 加载更多的产品
     */
    private void loadData() {
        // The page this request was sent for; the callbacks compare it with page to detect a
        // refresh made while waiting. For example, page 3 is requested, then the user refreshes
        // and page becomes 1: the page 3 result is dropped and page is not lowered.
        final int requestedPage = page;
        OkGo.get("https://api.sample-shop.example/shop/v1/getsameprodofweek?page=" + page)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        isLoading = true;
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (page != requestedPage) {
                            return;
                        }
                        NewProductMoreEntity newProductMoreEntity = new Gson().fromJson(s, NewProductMoreEntity.class);
                        List<NewProductMoreEntity.MsgBean> datalist = newProductMoreEntity.getMsg();
                        mNewProductMoreAdapter.addData(datalist);
                        // Fewer than 20 items ends paging and adds the footer after the grid,
                        // while a full page of 20 keeps paging on.
                        if (datalist.size() < 20) {
                            canLoadData = false;
                            mDelegateAdapter.addAdapter(addAdapter);
                        }
                        mNewProductMoreAdapter.notifyDataSetChanged();
                        mDelegateAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (page == requestedPage) {
                            page--;
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Cleared on every outcome, dropped responses included, so the scroll
                        // listener can request again.
                        isLoading = false;
                    }
                });
    }


    /**
     * 请求数据
     */
    public void initData() {
        // Paging is turned back on before each first-page request.
        canLoadData = true;
        OkGo.get("https://api.sample-shop.example/shop/v1/getsameprodofweek")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("page", page)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                        // The spinner shows for the first load as well as for a refresh.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mNewProductMoreEntity = new Gson().fromJson(s, NewProductMoreEntity.class);
                        // Each successful response replaces the adapter; onAfter then puts the new
                        // one into the list.
                        mNewProductMoreAdapter = new NewProductMoreAdapter(
                                mContext, new GridLayoutHelper(2), mNewProductMoreEntity.getMsg(), 1
                        );
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                //接口返回的数据获得后 调用方法让刷新进度条隐藏
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                        // Nothing is shown until a response has been parsed, e.g. when the first
                        // request failed. After a failed refresh, the earlier adapter and entity
                        // are still set, so the list is rebuilt from them.
                        if (mNewProductMoreAdapter == null || mNewProductMoreEntity == null) {
                            return;
                        }
                        mNewProductMoreAdapter.notifyDataSetChanged();
                        // Clearing first removes the old grid and any footer, so the footer added
                        // below always follows the new grid.
                        mDelegateAdapter.clear();
                        mDelegateAdapter.addAdapter(mNewProductMoreAdapter);
                        addAdapter = new ShopHomeLoadingAdapter(mContext, new LinearLayoutHelper());
                        // The first page counts as the last when it holds fewer than 20 items,
                        // as later pages do in loadData.
                        if (mNewProductMoreEntity.getMsg().size() < 20) {
                            canLoadData = false;
                            mDelegateAdapter.addAdapter(addAdapter);
                        }
                        mDelegateAdapter.notifyDataSetChanged();
                        ViewCompat.canScrollVertically(mRecyclerView, -1);
                    }
                });
    }




}
