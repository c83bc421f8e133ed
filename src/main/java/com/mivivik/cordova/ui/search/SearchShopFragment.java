/*
 * Shows product search results in a two-column grid, fetched page by page from a search endpoint
 * for the current query. The first load, pull-to-refresh and each SearchEvent all reset to page 0
 * and replace the list, while scrolling to the last item advances the page and appends. The fields
 * page, query, isLoading and canLoadData are shared between the scroll listener, the event handler
 * and the request callbacks, so that one append runs at a time and paging stops after a short
 * page. Each request snapshots its page and query, and append responses that no longer match are
 * discarded. The fragment registers with EventBus in initView and unregisters in onDestroy, which
 * also cancels requests tagged with the fragment.
 */
package com.mivivik.cordova.ui.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.SearchShopEntity;
import com.mivivik.cordova.common.event.SearchEvent;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class SearchShopFragment extends BaseFragment {
    /**
     * Zero-based page sent as the "page" parameter; refresh paths set it to 0, the scroll listener
     * increments it before an append, and a failed append decrements it.
     */
    private int page = 0;
    /**
     * Backing list for the adapter; a refresh replaces this reference with the response's docs
     * list, which is why the adapter is then given it through replaceData.
     */
    private List<SearchShopEntity.MsgBean.DataBean.DocsBean> productList = new ArrayList<>();
    private String query;
    /**
     * Set only for append requests in onBefore and cleared in onAfter, so the many onScrolled
     * calls near the bottom start a single page load rather than several.
     */
    private boolean isLoading = false;
    private BaseQuickAdapter<SearchShopEntity.MsgBean.DataBean.DocsBean, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read once when the fragment is created; 0 means no stored user and is reported to analytics
     * as a logged-out user.
     */
    private int userId = (int) SharedPreUtils.get("userId", 0);
    /**
     * Cleared when an appended page returns fewer than 10 docs and set again by every refresh, so
     * paging resumes after a new search or pull-to-refresh.
     */
    private boolean canLoadData = true;

    /**
     * A fragment built without arguments searches with an empty query until a SearchEvent supplies
     * one.
     */
    public SearchShopFragment() {
        this("");
    }

    public SearchShopFragment(String query) {
        this.query = query;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_search_layout;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Registration is matched by the unregister in onDestroy; from here on SearchEvents reach
        // refreshData(SearchEvent).
        EventBus.getDefault().register(this);
        adapter = new BaseQuickAdapter<SearchShopEntity.MsgBean.DataBean.DocsBean,
                BaseViewHolder>(R.layout.shop_category_fragment_item, productList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchShopEntity.MsgBean.DataBean.DocsBean item) {
                helper.setText(R.id.title, item.getMovieName());
                helper.setText(R.id.source, item.getBrandName());
                helper.setText(R.id.price, item.getPriceType() + item.getPrice());
                TextView price_line = (TextView) helper.getView(R.id.price_line);
                // strike through the original price
                price_line.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                TextView price_name = (TextView) helper.getView(R.id.price_name);
                // The struck-through label and the promo tag only appear for items with at least
                // one promo id, and each is then hidden on its own when its text is null or empty.
                if (item.getPromoIds().size() > 0) {
                    if (item.getPriceLabel() == null || item.getPriceLabel().equals("")) {
                        price_line.setVisibility(View.GONE);
                    } else {
                        price_line.setVisibility(View.VISIBLE);
                        price_line.setText(item.getPriceLabel());
                    }
                    if (item.getPromoTag() == null || item.getPromoTag().equals("")) {
                        price_name.setVisibility(View.GONE);
                    } else {
                        price_name.setVisibility(View.VISIBLE);
                        price_name.setText(item.getPromoTag());
                    }
                } else {
                    price_line.setVisibility(View.GONE);
                    price_name.setVisibility(View.GONE);
                }
                ImageView imageView = (ImageView) helper.getView(R.id.img_view);
                ImageView shouqing = (ImageView) helper.getView(R.id.shouqing);
                Glide.with(context).load(item.getCoverUrl()).placeholder(R.drawable.kong_all_timelone).into(imageView);
                // The sold-out overlay is shown only when stock is exactly 0; any other stock
                // value hides it, which matters because recycled views keep their last visibility.
                if (item.getStockSize() == 0) {
                    shouqing.setVisibility(View.VISIBLE);
                    shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sorry));
                } else {
                    shouqing.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider = null;
                int lineColor = context.getResources().getColor(R.color.gray_line);
                // With two columns, even positions are the left column and get a right and a
                // bottom line, and odd positions get only a bottom line; for example, position 5
                // gives 5 % 2 = 1, a right-column cell with just a bottom line.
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
                // Fires once the last adapter item is visible; with 20 items and last visible
                // position 19, 20 - 1 == 19 and the next page is requested.
                if (layoutManager.getItemCount() - 1 == layoutManager.findLastVisibleItemPosition()) {
                    if (!isLoading && canLoadData) {
                        // The page is advanced before the request so that refreshData sends, and
                        // snapshots, the new page number.
                        page++;
                        refreshData(true);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap sends two analytics events, then opens the product detail screen with
                // the item's id under the "productid" extra.
                Map mapb = new HashMap();
                mapb.put("来源", "shop搜索框点击");
                mapb.put("商品ID", ((SearchShopEntity.MsgBean.DataBean.DocsBean) adapter.getItem(position)).getId());
                mapb.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "2-7shop点击搜索框", "", mapb);
                Map maps = new HashMap();
                maps.put("页面", "搜索页面");
                maps.put("来源", "搜索页面");
                maps.put("商品ID", ((SearchShopEntity.MsgBean.DataBean.DocsBean) adapter.getItem(position)).getId());
                maps.put("userId", userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-13搜索页面商品列表商品", "", maps);
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", ((SearchShopEntity.MsgBean.DataBean.DocsBean) adapter.getItem(position)).getId());
                context.startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 and re-enables paging before replacing the
                // list.
                page = 0;
                canLoadData = true;
                refreshData(false);
            }
        });
    }

    @Override
    protected void initData() {
        refreshData(false);
    }

    /**
     * Called on the main thread for each SearchEvent; it adopts the new search string and reloads
     * from the first page, replacing the previous results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(SearchEvent event) {
        query = event.getSearchStr();
        page = 0;
        canLoadData = true;
        refreshData(false);
    }

    /**
     * isLoadData true appends the current page to the list, and false replaces the whole list with
     * the response.
     */
    private void refreshData(final boolean isLoadData) {
        GetRequest getRequest = OkGo.get("https://api.store.example/search/v4/searchAll")
                .tag(this)
                .params("query", query)
                .params("page", page)
                .params("searchType", 4);
        // Page and query as they were when this request was built, compared in the callbacks to
        // detect that a refresh or a new search has superseded it.
        final int requestPage = page;
        final String requestQuery = query;
        getRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
                if (!isLoadData) {
                    swipeRefreshLayout.setRefreshing(true);
                    // A refresh forces page 0 again in case a scroll advanced it between the reset
                    // and the start of this request.
                    page = 0;
                } else {
                    isLoading = true;
                }
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Only append responses are filtered: if a refresh reset page to 0 while page 3
                // was in flight, or the query changed, those results would otherwise be added to
                // the wrong list.
                if (isLoadData && (requestPage != page || !TextUtils.equals(requestQuery, query))) {
                    return;
                }
                SearchShopEntity searchShopEntity = new Gson().fromJson(s, SearchShopEntity.class);
                if (!isLoadData) {
                    productList.clear();
                    // Results come from the first msg entry; when its data is null, the list stays
                    // cleared and the empty view is shown in onAfter.
                    if (searchShopEntity.getMsg().get(0).getData() != null) {
                        productList = searchShopEntity.getMsg().get(0).getData().getDocs();
                    }
                    adapter.replaceData(productList);
                } else {
                    if (searchShopEntity.getMsg().get(0).getData() != null) {
                        // Fewer than 10 docs marks the last page; for example, a page of 7 sets
                        // canLoadData to false so further scrolling requests nothing.
                        if (searchShopEntity.getMsg().get(0).getData().getDocs().size() < 10) {
                            canLoadData = false;
                        }
                        adapter.addData(searchShopEntity.getMsg().get(0).getData().getDocs());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed append rolls the page back so that the next scroll retries the same
                // page, unless a refresh has already moved page elsewhere.
                if (isLoadData && requestPage == page) {
                    page--;
                }
                Toast.makeText(context, "网络连接出错，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                isLoading = false;
                // Runs after success or failure, so an empty result and a failed first load both
                // show the empty layout.
                if (adapter.getItemCount() == 0) {
                    adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.search_empty_layout, recyclerView, false));
                }
                // The refresh spinner is hidden one second after any request finishes, including
                // appends, which never showed it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling requests tagged with this fragment keeps pending refresh and search requests
        // from updating views after the fragment is gone.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
