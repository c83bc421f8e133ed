/*
 * Shows the shop's new-product list as a two-column grid, loaded page by page from one HTTP
 * endpoint. initData fetches the current page, builds the grid adapter from the reply and rebuilds
 * the DelegateAdapter list. The scroll listener then calls loadData for later pages, and each
 * reply is appended to that same adapter. The fields page, canLoadData and isLoading are shared by
 * the scroll listener and both request callbacks. Pull-to-refresh resets page to 1 and starts over
 * through initData.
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

/**
 * 商城: 新品推荐页面
 */
public class NewProductMoreActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private HeadViewNormal headView;
    private MySwipeRefreshLayout swipeRefreshLayout;

    private Context context;
    private NewProductMoreEntity newProductMoreEntity;
    private NewProductMoreAdapter newProductMoreAdapter;
    private DelegateAdapter delegateAdapter;
    private ShopHomeLoadingAdapter addAdapter;
    /**
     * onScrolled raises page before calling loadData, and loadData's onError lowers it again, so
     * it always names the last page asked for or received.
     */
    private int page = 1;//页面，1开始
    /**
     * Set true at the start of every initData and false once a reply holds fewer than 20 items;
     * while it is false, scrolling to the end requests nothing.
     */
    private boolean canLoadData = true;//是否可以加载数据
    /**
     * True from a paging request's onBefore until its onAfter; initData never touches it.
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

        //标题头部
        headView.setMiddleView("新品推荐");
        headView.setLeftView(R.drawable.bottom_back);
        headView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final VirtualLayoutManager layoutManager=new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // DelegateAdapter keeps an ordered list of sub-adapters: the grid first, then the loading
        // footer once paging ends.
        delegateAdapter=new DelegateAdapter(layoutManager,false);
        recyclerView.setAdapter(delegateAdapter);

        recyclerView.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;
                int lineColor = context.getResources().getColor(R.color.gray_line);
                // Even positions (the left column) get a right and a bottom line, odd positions
                // only a bottom line; e.g. position 4 gets both lines and position 5 only the
                // bottom one. The footer item is judged by its position too.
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
                // Fires when the last item is visible, e.g. 20 items with last visible index 19
                // gives 19 + 1 == 20. This holds on every scroll event at the end, so canLoadData
                // and isLoading limit it to one request.
                if (lastVisibleItemPosition + 1 == layoutManager.getItemCount()) {
                    if (canLoadData && !isLoading) {
                        page ++;
                        loadData();
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before initData, which sends page as a parameter; the changed page also
                // makes any paging reply still in flight be dropped.
                page = 1;
                initData();
            }
        });

        initData();
    }

    /**
     * Fetches the page held in page and appends it to newProductMoreAdapter. It relies on that
     * adapter and addAdapter having been built by initData's callbacks, and paging can only start
     * from a list that is already filled.
     */
    private void loadData() {
        String url = "https://api.shop.example/shop/newprod/v1/getallprod?page="+page;
        // Captured so the callbacks can tell whether a refresh changed page while this request was
        // out.
        final int requestedPage = page;
        OkGo.<String>get(url).params("token", (String) SharedPreUtils.get("Token", "")).execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
                isLoading = true;
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                // A refresh in between set page back to 1, so this reply belongs to the old list
                // and is discarded; e.g. requestedPage 3 with page now 1.
                if (page != requestedPage) {
                    return;
                }
                Gson gson = new Gson();
                NewProductMoreEntity newProductMoreEntity = gson.fromJson(body, NewProductMoreEntity.class);
                List<NewProductMoreEntity.MsgBean> msg = newProductMoreEntity.getMsg();
                newProductMoreAdapter.addData(msg);

                // A short page, e.g. 13 items, is the last one: paging stops and the footer is
                // appended after the grid.
                if (msg.size() < 20) {
                    canLoadData = false;
                    delegateAdapter.addAdapter(addAdapter);
                }

                newProductMoreAdapter.notifyDataSetChanged();
                delegateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Rolls back only if no refresh changed page meanwhile, e.g. page 4 failing leaves
                // page at 3, so the next scroll to the end asks for page 4 again.
                if (page == requestedPage) {
                    page--;
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Cleared on success and failure alike, so a failed page does not block later
                // scrolls.
                isLoading = false;
            }
        });
    }

    /**
     * Fetches the page held in page, which is 1 on the first run and on refresh, and rebuilds the
     * whole list in onAfter. The request is tagged with this activity.
     */
    public void initData() {
        canLoadData = true;
        String url = "https://api.shop.example/shop/newprod/v1/getallprod";
        OkGo.<String>get(url)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("page",page)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version","2.6.0");
                        request.headers("Access-Token", App.getToken());
                        swipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Gson gson = new Gson();
                        newProductMoreEntity = gson.fromJson(body,NewProductMoreEntity.class);
                        // A new adapter replaces the previous one on each success; onAfter then
                        // puts it into the DelegateAdapter.
                        newProductMoreAdapter = new NewProductMoreAdapter(context,new GridLayoutHelper(2),newProductMoreEntity.getMsg(),0);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // The spinner is hidden one second after the reply, whether the request
                        // succeeded or failed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        },1000);

                        // nothing loaded yet, e.g. the first request failed
                        if (newProductMoreAdapter == null || newProductMoreEntity == null) {
                            return;
                        }

                        newProductMoreAdapter.notifyDataSetChanged();
                        // Clearing first drops the old grid and any footer from an earlier pass.
                        // On a failed refresh, the adapter and entity from the last success are
                        // still set, so the list is rebuilt from them.
                        delegateAdapter.clear();
                        delegateAdapter.addAdapter(newProductMoreAdapter);
                        // A new footer is built on each pass, and loadData later appends this same
                        // instance when paging ends.
                        addAdapter = new ShopHomeLoadingAdapter(context,new LinearLayoutHelper());
                        // The first page uses the same threshold of 20 as paging. Below 20
                        // the footer is shown at once and no further pages are requested.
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
