/*
 * Shows product search results in a grid with a header row and pull-to-refresh, fetching them page
 * by page from a search endpoint. initView registers a receiver for new search text, builds the
 * views and starts the first load. loadData checks connectivity and starts a thread that runs
 * netData, which sends an async GET and posts all parsing and view updates back to the UI thread.
 * The scroll listener, onRefresh, the receiver and the callbacks share netRequestState, page and
 * requestId: each entry point sets the state before loading, and each outcome resets it to 0,
 * lowering page again when a load-more fails.
 */
package com.mivivik.cordova.ui.fragment.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseFragment;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.adapter.SearchShopAdapter;
import com.mivivik.cordova.ui.bean.SearchTimeBean;
import com.mivivik.cordova.ui.view.HeaderGridView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the swipe gesture on search_refresh calls onRefresh, which is
 * wired up in setViewListener.
 */
public class SearchShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout search_top_layout;
    private SwipeRefreshLayout search_refresh;
    private HeaderGridView seaarch_shop_gridview;
    private RelativeLayout search_no_layout;
    private ImageView search_loading_img;
    private ImageView loading_anim_img;
    private RotateAnimation rotateAnimation;
    private EditText search_edit;

    /**
     * The adapter is built over this same list, so it is only ever cleared and appended to, never
     * replaced; the grid sees changes after notifyDataSetChanged.
     */
    private List<SearchTimeBean> shoplists = new ArrayList<>();
    private SearchShopAdapter adapter;
    private View footer;
    /**
     * Worker thread that only builds the URL and enqueues the HTTP call; each new load interrupts
     * it and drops the reference first.
     */
    private Thread thread;

    /**
     * Sent as the searchType query parameter; the value 4 set in initView matches the dataType ==
     * 4 filter used when parsing results.
     */
    private int searchType;
    /**
     * Zero-based page index sent with each request; refresh and a new search reset it to 0,
     * load-more raises it by one.
     */
    private int page;
    private int netRequestState;// 数据加载状态，0：正常加载，1：下拉刷新加载，2：上拉加载更多
    private String query;
    /**
     * Read on the worker thread in netData as well as on the UI thread, hence volatile; only the
     * receiver changes it. Each request captures the value it started with, and any reply whose
     * captured value differs is dropped.
     */
    private volatile int requestId;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_search_gridview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_search");
        // Registered with the fragment's context; onDestroy unregisters the same receiver.
        context.registerReceiver(searchAllReceiver, filter);

        // The first query comes from the app-wide search text, so the tab shows results for
        // whatever was typed before it was created.
        query = App.getAppInstance().getSearchTextViews();
        page = 0;
        searchType = 4;// 4:商品
        netRequestState = 0;

        search_refresh = (SwipeRefreshLayout) view.findViewById(R.id.search_grid_refresh);
        seaarch_shop_gridview = (HeaderGridView) view.findViewById(R.id.search_shop_gridview);

        //头部线局
        View head = View.inflate(context, R.layout.layout_search_toptitle, null);
        search_top_layout = (LinearLayout)head.findViewById(R.id.search_top_layout);
        TextView list_toptitle = (TextView)head.findViewById(R.id.list_toptitle);
        list_toptitle.setText("商品");
        // The header occupies leading positions in the grid, which is why click positions are
        // shifted in the item click listener.
        seaarch_shop_gridview.addHeaderView(head);

        footer = View.inflate(context, R.layout.layout_list_refreshfoot, null);
        loading_anim_img = (ImageView) footer.findViewById(R.id.loading_anim_img);

        search_loading_img = (ImageView) view.findViewById(R.id.search_loading_img);
        search_no_layout = (RelativeLayout) view.findViewById(R.id.search_no_layout);
        // Spinner animation used only for the central loading image during normal loads.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
        // initData must run before loadData so the adapter exists when the first reply calls
        // notifyDataSetChanged.
        initData();
        setViewListener();
        loadData();
    }

    private void initData() {
        // Both stay hidden until a load decides whether to show the spinner or the empty view.
        search_no_layout.setVisibility(View.GONE);
        search_loading_img.setVisibility(View.GONE);
        adapter = new SearchShopAdapter(context, shoplists);
        seaarch_shop_gridview.setAdapter(adapter);
    }

    private void setViewListener() {
        search_refresh.setOnRefreshListener(this);
        seaarch_shop_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e("devuser","点击坐标=="+position);
                // Positions below 2 are ignored as header positions; for example, a click at
                // position 5 opens shoplists item 3.
                int pos = position - 2;
                if (pos >= 0) {
                    Intent detail = new Intent(context, ShopDetail.class);
                    Bundle bundle = new Bundle();
                    // The product id is passed as a string extra under productid.
                    bundle.putString("productid", String.valueOf(shoplists.get(pos).getId()));
                    detail.putExtras(bundle);
                    context.startActivity(detail);
                }
            }
        });

        seaarch_shop_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops and the last visible position is the final one;
                // with getCount() 12 that means position 11 is on screen.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {// 判断是否滚动到底部，加载更多
                    // Loading more is allowed only from the idle state, so a refresh, an initial
                    // load or another load-more already running blocks it.
                    if (netRequestState == 0) {
                        MyLog.e("devuser", "加载更多");
                        netRequestState = 2;
                        // page is raised before the request is sent and lowered again if it fails.
                        page++;

                        if (thread != null) {
                            thread.interrupt();
                            thread = null;
                        }
                        // The request id is captured before the 500 ms delay; if a new search
                        // arrives meanwhile, the ids differ and this delayed load is skipped,
                        // leaving the search's own page-0 load to run.
                        final int id = requestId;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (id == requestId) {
                                    loadData();
                                }
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void loadData() {
        // Without a network, no thread is started and the same per-state teardown as a failed
        // request runs at once.
        if (CommonUtils.isNetworkAvailable()) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // Only a normal load shows the central spinner; a refresh already shows the swipe
            // indicator and load-more shows no indicator here.
            if (netRequestState == 0) {
                search_loading_img.setAnimation(rotateAnimation);
                search_loading_img.setVisibility(View.VISIBLE);
            }
            // Hides any earlier empty view while the new request is running.
            search_no_layout.setVisibility(View.GONE);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    netData();
                }
            });
            thread.start();
        } else {
            if (netRequestState == 0) {
                search_loading_img.clearAnimation();
                search_loading_img.setVisibility(View.GONE);
            } else if (netRequestState == 1) {
                search_refresh.setRefreshing(false);
            } else if (netRequestState == 2) {
                MyLog.e("devuser", "上拉加载失败");
                // Undoes the page++ made by the scroll listener, so the next load-more asks for
                // the same page again.
                page--;
            }
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
            // Back to idle so later scroll and refresh gestures are accepted.
            netRequestState = 0;
        }
    }

    private void netData() {
        // Captured on the worker thread when the URL is built; every callback compares against
        // this value.
        final int id = requestId;
        // String.valueOf turns a null query into the text "null", which is then sent as the search
        // term.
        String encodedQuery = String.valueOf(query);
        try {
            // Encoding keeps spaces and non-ASCII text intact in the query string; a space becomes
            // "+".
            encodedQuery = URLEncoder.encode(encodedQuery, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported; keep the raw text otherwise
        }
        // The current page, searchType and encoded query are read here on the worker thread, at
        // the moment the request is built.
        final String requestUrl = "http://api.example/search/v1/searchAll?page=" + page + "&searchType=" + searchType + "&query=" + encodedQuery;
        MyLog.e("devuser", "搜索商品接口:" + requestUrl);

        // The call is asynchronous and OkHttp runs the callbacks on a background thread, so every
        // view change below is posted with runOnUIThread.
        HttpClient.requestGetAsyncNoHeader(requestUrl, new Callback() {
            // 请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("devuser", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply from before a new search is dropped without touching the views
                        // or state.
                        if (id != requestId) {
                            return;
                        }
                        if (netRequestState == 0) {
                            search_loading_img.clearAnimation();
                            search_loading_img.setVisibility(View.GONE);
                        } else if (netRequestState == 1) {
                            search_refresh.setRefreshing(false);
                        } else if (netRequestState == 2) {
                            MyLog.e("devuser", "上拉加载失败");
                            // Rolls back the page raised for this load-more.
                            page--;
                        }
                        TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        netRequestState = 0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //请求成功执行的方法
                if (response.code() == 200) {
                    // string() reads the whole body on the background thread, before the UI-thread
                    // post, and closes it.
                    final String json = response.body().string();
                    MyLog.e("devuser", "搜索商品接口，json=" + json);

                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (id != requestId) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // The app-level code inside the JSON body is checked separately
                                // from the HTTP status; optInt gives 0 when the key is missing,
                                // which counts as an error.
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    // msg holds groups, each with a dataType and a data object
                                    // carrying numFound and a docs array.
                                    JSONArray msg = jsonObject.optJSONArray("msg");
                                    if (msg != null && msg.length() > 0) {
                                        // Only load-more appends. Normal load and refresh replace
                                        // the list; an empty msg clears it below.
                                        if (netRequestState != 2) {
                                            shoplists.clear();
                                        }
                                        for (int i = 0; i < msg.length(); i++) {
                                            JSONObject obj = msg.optJSONObject(i);
                                            // Every doc in the group is parsed, but only groups
                                            // with dataType 4 have their items added to the list.
                                            int dataType = obj.optInt("dataType");
                                            JSONObject data = obj.optJSONObject("data");
                                            if (data != null) {
                                                // The group's total hit count is copied onto each of
                                                // its items.
                                                int numFound = data.optInt("numFound");

                                                JSONArray docs = data.optJSONArray("docs");
                                                if (docs != null && docs.length() > 0) {
                                                    for (int j = 0; j < docs.length(); j++) {
                                                        SearchTimeBean searchTimeBean = new SearchTimeBean();
                                                        JSONObject object = docs.optJSONObject(j);
                                                        searchTimeBean.setId(object.optString("id"));
                                                        searchTimeBean.setTitle(object.optString("title"));
                                                        searchTimeBean.setCoverUrl(object.optString("coverUrl"));
                                                        searchTimeBean.setPreface(object.optString("preface"));
                                                        searchTimeBean.setArticleClass(object.optString("articleClass"));
                                                        searchTimeBean.setDataType(object.optInt("dataType"));
                                                        searchTimeBean.setPriceType(object.optString("priceType"));
                                                        searchTimeBean.setPrice(object.optString("price"));
                                                        searchTimeBean.setBrandName(object.optString("brandName"));
                                                        searchTimeBean.setMovieName(object.optString("movieName"));
                                                        searchTimeBean.setStockSize(object.optString("stockSize"));
                                                        searchTimeBean.setCreatedTime(object.optLong("createdTime"));
                                                        searchTimeBean.setNumFound(numFound);

                                                        if (dataType == 4) {
                                                            shoplists.add(searchTimeBean);
                                                        }
                                                        // The header row is shown once any doc is parsed,
                                                        // whatever the group's dataType.
                                                        search_top_layout.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                // A group without data shows the empty view on a
                                                // first-page load or refresh, and a no-more toast on
                                                // load-more; the list was already cleared above for
                                                // the first two.
                                                if (netRequestState != 2) {
                                                    MyLog.e("devuser", "商品 data是空,显示空的图");
                                                    search_no_layout.setVisibility(View.VISIBLE);
                                                    search_top_layout.setVisibility(View.GONE);
                                                } else {
                                                    TempSingleToast.showToast(App.getAppContext(), "没有了...");
                                                }

                                            }
                                        }
                                    } else {
                                        MyLog.e("devuser", "时间轴 msg数组为空");
                                        // On load-more, an empty msg leaves the list and views as
                                        // they are; otherwise the list is cleared and the empty
                                        // view shown.
                                        if (netRequestState != 2) {
                                            shoplists.clear();
                                            search_no_layout.setVisibility(View.VISIBLE);
                                            search_top_layout.setVisibility(View.GONE);
                                        }
                                    }
                                    // One notify after all list changes, so the grid redraws once
                                    // per reply.
                                    adapter.notifyDataSetChanged();
                                    // On success page is kept; load-more needs nothing beyond the
                                    // reset to idle.
                                    if (netRequestState == 0) {

                                        search_loading_img.clearAnimation();
                                        search_loading_img.setVisibility(View.GONE);

                                    } else if (netRequestState == 1) {
                                        search_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                    }
                                    netRequestState = 0;
                                }else{
                                    // A non-200 app code is handled like a network failure,
                                    // including rolling back page for load-more.
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                    if (netRequestState == 0) {
                                        search_loading_img.clearAnimation();
                                        search_loading_img.setVisibility(View.GONE);
                                    } else if (netRequestState == 1) {
                                        search_refresh.setRefreshing(false);
                                    } else if (netRequestState == 2) {
                                        page--;
                                    }
                                    // The empty view is hidden so an error is not shown as a
                                    // no-results state.
                                    search_no_layout.setVisibility(View.GONE);
                                    netRequestState = 0;
                                }
                            } catch (JSONException e) {
                                // Malformed JSON ends the load without a toast, but the state is
                                // still reset so later loads are accepted.
                                e.printStackTrace();
                                if (netRequestState == 0) {
                                    search_loading_img.clearAnimation();
                                    search_loading_img.setVisibility(View.GONE);
                                } else if (netRequestState == 1) {
                                    search_refresh.setRefreshing(false);
                                } else if (netRequestState == 2) {
                                    // Rolls back the page raised for this load-more, as in the
                                    // other failure paths.
                                    page--;
                                }
                                netRequestState = 0;
                            }
                        }
                    });
                } else {
                    MyLog.e("devuser", "加载失败,response=" + response.code());
                    // The body is never read here, so the response is closed explicitly to free
                    // the connection.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (id != requestId) {
                                return;
                            }
                            if (netRequestState == 0) {
                                search_loading_img.clearAnimation();
                                search_loading_img.setVisibility(View.GONE);
                            } else if (netRequestState == 1) {
                                search_refresh.setRefreshing(false);
                            } else if (netRequestState == 2) {
                                // A failed load-more lowers page so the same page is asked for
                                // again.
                                page--;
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

    }

    @Override
    public void onRefresh() {
        // Refresh starts only when idle; otherwise the indicator the gesture turned on is turned
        // off at once.
        if (netRequestState == 0) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            // Back to the first page; state 1 makes the reply replace the list instead of
            // appending.
            page = 0;
            netRequestState = 1;
            loadData();
        } else {
            TempSingleToast.showToast(App.getAppContext(), "正在加载中...");
            search_refresh.setRefreshing(false);
        }
    }

    /**
     * Created with the fragment, so it already exists when initView registers it.
     */
    BroadcastReceiver searchAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra leaves query null. page and netRequestState are reset, so this load
            // runs as a normal load and replies to earlier requests are ignored.
            query = intent.getStringExtra("searchText");
            MyLog.e("devuser","商品广播接收="+query);
            // Raising the id makes every reply and delayed load-more still in flight discard
            // itself.
            requestId++;
            // A stale refresh reply will return early and never stop the indicator, so it is
            // stopped here.
            if (netRequestState == 1) {
                search_refresh.setRefreshing(false);
            }
            netRequestState = 0;
            // A new query always starts at the first page.
            page = 0;
            loadData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchAllReceiver != null) {
            // Pairs with the registration in initView, using the same context.
            context.unregisterReceiver(searchAllReceiver);
        }
    }
}
