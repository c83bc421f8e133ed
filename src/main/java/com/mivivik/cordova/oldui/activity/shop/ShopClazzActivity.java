/*
 * Shows a two-column-style product grid for one category, whose id arrives in the launching
 * intent's "id" extra, under a header image. It pages through results from a category endpoint.
 * initView wires the views and listeners, then loadData starts a worker thread that calls netDate;
 * netDate's callback parses the reply off the main thread and posts every list and view change
 * back through CommonUtils.runOnUIThread. The fields netRequestState and loading are shared by the
 * scroll listener, onRefresh and the callbacks, and decide whether a new request may start.
 * netRequestState also decides whether the page number is reset, advanced or rolled back.
 */
package com.mivivik.cordova.oldui.activity.shop;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseActivity;
import com.mivivik.cordova.oldui.adapter.ProductLazzAdapter;
import com.mivivik.cordova.oldui.bean.SceneDetailBean;
import com.mivivik.cordova.oldui.view.HeaderGridView;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that pull-to-refresh calls back into
 * onRefresh below.
 */
public class ShopClazzActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private View head;
    private SwipeRefreshLayout scene_detail_refresh;
    private HeaderGridView scene_detail_grid;
    /**
     * Request mode: 0 is the first load or idle, 1 is pull-to-refresh, 2 is load-more. Each
     * completion path on the UI thread resets it to 0.
     */
    private int netRequestState;
    /**
     * Set true just before the worker thread starts and cleared on the UI thread when a request
     * ends. Together with netRequestState == 0 it gates refresh and load-more.
     */
    private boolean loading;
    private List<SceneDetailBean> lists = new ArrayList<>();
    private ProductLazzAdapter adapter;
    private int userId;
    /**
     * One-based page sent as "offset". Modes 0 and 1 reset it to 1 and mode 2 adds one before
     * sending.
     */
    private int page;
    /**
     * Worker that runs netDate. The refresh and load-more paths interrupt it and set it to null so
     * that loadData will build a fresh one.
     */
    private Thread thread;
    private String id;
    private boolean collectStatus;
    private ImageView product_clazzhead_img;
    private TextView depart_first_desc;
    private String img_url;
    private String color_value;
    private String s_desc;
    private String classid;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_detail_clazz);
        ActivityManager.getAcitivityManager().addActivity(this);
    }

    @Override
    protected void initView() {
        MyLog.e("shoplog", "进入分类");
        page = 1;
        netRequestState = 0;
        // The category id must be present as a String extra named "id"; it is sent as "classid"
        // with every request.
        classid = getIntent().getExtras().getString("id");
        scene_detail_refresh = (SwipeRefreshLayout) findViewById(R.id.scene_detail_refresh);
        scene_detail_grid = (HeaderGridView) findViewById(R.id.scene_detail_grid);
        findViewById(R.id.clazz_back).setOnClickListener(this);

        //头布局
        head = View.inflate(this, R.layout.layout_view_productclazz_head, null);
        product_clazzhead_img = (ImageView) head.findViewById(R.id.product_clazzhead_img);

        // The header image height follows the screen width at a 375:220 ratio after removing 12
        // px. For example, a 1080 px width gives 1068 * 220 / 375 = 626 px, using integer
        // division. The multiplication happens first so that precision isn't lost.
        int screenWidth = CommonUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = product_clazzhead_img.getLayoutParams();
        params.height = (screenWidth - 12) * 220 / 375;
        // The header is added before setAdapter, which HeaderGridView-style grids usually require
        // for the header to show.
        scene_detail_grid.addHeaderView(head);
        adapter = new ProductLazzAdapter(ShopClazzActivity.this, lists);
        scene_detail_grid.setAdapter(adapter);

        setViewListener();
        loadData();
    }

    private void setViewListener() {
        scene_detail_refresh.setOnRefreshListener(this);
        scene_detail_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e("shoplog", "点击position=" + position);
                // The first two grid positions belong to the header row, so position 2 maps to
                // lists index 0. Taps on the header give a negative index and are ignored.
                position = position - 2;
                if (position >= 0) {
                    Intent intent = new Intent(ShopClazzActivity.this, ShopDetailActivity.class);
                    intent.putExtra("productid", lists.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        scene_detail_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when scrolling stops with the last item visible, and only
                // if no request is running.
                if (scrollState == SCROLL_STATE_IDLE) {
                    int lastItem = view.getLastVisiblePosition();
                    if (lastItem == view.getCount() - 1) {
                        if (netRequestState == 0 && !loading) {
                            MyLog.e("shoplog", "加载更多");
                            // Mode 2 makes the worker advance page. The old thread is dropped so
                            // that loadData does not skip thread creation.
                            netRequestState = 2;
                            if (thread != null) {
                                thread.interrupt();
                                thread = null;
                            }
                            loadData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initData() {
        Glide.with(App.getAppContext()).load(img_url).into(product_clazzhead_img);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With no network it shows a toast, stops the spinner and returns to mode 0 without
        // touching the page. Otherwise it starts a worker that picks the page by mode.
        if (CommonUtils.isNetworkAvailable()) {
            // A request starts only when thread is null; the refresh and load-more callers clear
            // it first.
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 0) {
                            MyLog.e("shoplog", "第一次进入");
                            page = 1;
                            netDate();
                        } else if (netRequestState == 1) {
                            MyLog.e("shoplog", "下拉刷新");

                            page = 1;
                            netDate();
                        } else if (netRequestState == 2) {
                            MyLog.e("shoplog", "上拉加载");
                            page = page + 1;
                            netDate();
                        }
                    }
                });
                // loading is raised on the calling thread before start, so a second scroll or
                // refresh event cannot slip in before the worker runs.
                loading = true;
                thread.start();
            } else {
                MyLog.e("shoplog", "上拉加");
            }

        } else {
            ToastUtils.showToast("网络连接出错，请重试");
            scene_detail_refresh.setRefreshing(false);
            netRequestState = 0;
        }

    }

    /**
     * 联网
     */
    private void netDate() {
        // Posts offset (the page) and classid asynchronously. The OkHttp callback runs on a
        // background thread, which is why every view and list change below goes through
        // runOnUIThread.
        Map<String, Object> params = new HashMap<>();
        params.put("offset", page);
        params.put("classid", classid);
        MyLog.e("shoplog", "分类，classid=" + classid);
        HttpClient.requestPostAsyncNoHeader("http://192.168.0.18:8080/shop/prod/v1/productsclass", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("shoplog", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a transport failure, a load-more rolls page back by one. For example,
                        // a failed attempt at page 4 leaves page at 3, so the next scroll retries
                        // page 4. The refresh and load-more modes also stop the spinner.
                        if (netRequestState == 0) {
                            ToastUtils.showToast("网络连接出错，请重试");
                        } else if (netRequestState == 1) {
                            scene_detail_refresh.setRefreshing(false);
                            ToastUtils.showToast("网络连接出错，请重试");
                        } else if (netRequestState == 2) {
                            page = page - 1;
                            scene_detail_refresh.setRefreshing(false);
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                        netRequestState = 0;
                        loading = false;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 bodies are parsed. Any other status closes the body and ends the
                // request in the last else branch.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("shoplog", "分类，json=" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The JSON "code" field must also be 200; otherwise the request ends with
                        // an error toast.
                        if (jsonObject.optInt("code") == 200) {
                            //json 解析
                            JSONObject headObject = jsonObject.optJSONObject("imgdesc");
                            // The header image is refreshed from "imgdesc.imgurl" on the first
                            // load and on refresh, but not on load-more.
                            if (netRequestState != 2) {
                                img_url = headObject.optString("imgurl");
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initData();
                                    }
                                });
                            }
                            JSONArray jsonArray = jsonObject.optJSONArray("products");
                            // An empty or absent "products" array is treated as the end of the
                            // data rather than as an error.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // For a first load or refresh, the clear is posted before any of
                                // the add runnables, so the old items go away and the new page
                                // takes their place.
                                if (netRequestState != 2) {
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lists.clear();
                                        }
                                    });
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each item is built on the background thread, but it is only
                                    // added to lists through a UI-thread runnable. The adapter's
                                    // list is therefore changed on the main thread only.
                                    final SceneDetailBean bean = new SceneDetailBean();
                                    JSONObject infoObject = jsonArray.optJSONObject(i);
                                    bean.setId(infoObject.optString("id"));
                                    bean.setMovie_name(infoObject.optString("movie_name"));
                                    bean.setBrand_name(infoObject.optString("brand_name"));
                                    bean.setPrice_type(infoObject.optString("price_type"));
                                    bean.setPrice_value(infoObject.optString("price_value"));
                                    bean.setSale_status(infoObject.optBoolean("sale_status"));
                                    bean.setStock_size(infoObject.optString("stock_size"));
                                    bean.setImg_url(infoObject.optString("imgurl"));
                                    bean.setName(infoObject.optString("prod_name"));
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lists.add(bean);
                                        }
                                    });

                                }
                                // Posted after all adds. It stops the refresh spinner for mode 1,
                                // ends the request state and then tells the adapter to redraw
                                // once.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (netRequestState != 0) {
                                            if (netRequestState == 1) {
                                                scene_detail_refresh.setRefreshing(false);
                                            } else if (netRequestState == 2) {
                                            }
                                        }
                                        netRequestState = 0;
                                        loading = false;
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (netRequestState != 0) {
                                            if (netRequestState == 1) {
                                                scene_detail_refresh.setRefreshing(false);
                                            } else if (netRequestState == 2) {
                                                // In load-more mode, an empty page shows a "no more"
                                                // toast. The page counter has already moved past the
                                                // last filled page.
                                                ToastUtils.showToast("没有更多了");
                                            }
                                        }
                                        netRequestState = 0;
                                        loading = false;
                                    }
                                });
                            }
                        } else {
                            // A JSON code other than 200 shows the same toast as a network error,
                            // stops the spinner and frees the request state.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("网络连接出错，请重试");
                                    scene_detail_refresh.setRefreshing(false);
                                    netRequestState = 0;
                                    loading = false;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        MyLog.e("shoplog", "走异常");
                        e.printStackTrace();
                        // A JSON parse error stops the spinner and frees the state without showing
                        // a toast.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                scene_detail_refresh.setRefreshing(false);
                                netRequestState = 0;
                                loading = false;
                            }
                        });
                    }

                } else {
                    MyLog.e("shoplog", "分类详情 response.code()=" + response.code());
                    // The body is closed here because it is never read on this path.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("网络连接出错，请重试");
                            scene_detail_refresh.setRefreshing(false);
                            netRequestState = 0;
                            loading = false;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.clazz_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh is accepted only when idle. Otherwise it shows a "loading" toast and hides the
        // spinner that the gesture started.
        if (netRequestState == 0 && !loading) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            netRequestState = 1;
            loadData();
        } else {
            ToastUtils.showToast("正在加载");
            scene_detail_refresh.setRefreshing(false);
        }
    }
}
