/*
 * Shows the products of one class id, received as the "id" intent extra, in a grid under a header
 * image, and pages through them from a POST endpoint. initView builds the grid and header and
 * calls loadData, which starts a worker thread that picks the page from netRequestState and calls
 * netDate. The OkHttp callback in netDate parses the reply and sends list, header and state
 * changes back through CommonUtils.runOnUIThread. Pull-to-refresh and scrolling to the bottom set
 * netRequestState to 1 or 2, drop the old thread and call loadData again. page, netRequestState,
 * loading and lists are shared by the UI thread, the worker and the callback.
 */
package com.mivivik.cordova.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.MyLog;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.adapter.ProductLazzAdapter;
import com.mivivik.cordova.ui.bean.SceneDetailBean;
import com.mivivik.cordova.ui.view.HeaderGridView;
import com.mivivik.cordova.utils.ActivityManager;
import com.squareup.picasso.Picasso;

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
 * @Description : 展示商品分类的详细页面
 */
public class ShopClazzActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page number sent as "offset"; the worker sets it to 1 for states 0 and 1, or adds 1 for
     * state 2, and a failed load-more subtracts it again.
     */
    private int page;
    private HeaderGridView scene_detail_grid;
    private String id;
    private int netRequestState; // 0：第一次进入，1：下拉刷新，2：上拉加载
    /**
     * Set to true just before the worker starts and set back to false by the response handlers; it
     * guards onRefresh and load-more against overlapping requests.
     */
    private boolean loading;
    private ProductLazzAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only cleared or added to inside runOnUIThread
     * tasks, so the adapter sees changes on the UI thread.
     */
    private List<SceneDetailBean> lists = new ArrayList<>();
    private SwipeRefreshLayout scene_detail_refresh;
    /**
     * Last worker thread. The worker never clears this field itself, so loadData starts a new
     * request only after onRefresh or the scroll handler has set it to null; the first load works
     * because the field starts as null.
     */
    private Thread thread;
    private int userId;
    private boolean collectStatus;
    private String classid;
    private String color_value;
    // 分类头部视图，属性
    private View head;
    private String s_desc;
    private String img_url;
    private TextView depart_first_desc;
    private ImageView product_clazzhead_img;

    /**
     * Removes the activity from the ActivityManager registry, pairing the addActivity call in
     * setContentLayout.
     */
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
        MyLog.e("haifeng", "进入分类");
        page = 1;
        netRequestState = 0;
        Bundle bundle = getIntent().getExtras();
        classid = bundle.getString("id");
        scene_detail_refresh = (SwipeRefreshLayout) findViewById(R.id.scene_detail_refresh);
        scene_detail_grid = (HeaderGridView) findViewById(R.id.scene_detail_grid);
        findViewById(R.id.clazz_back).setOnClickListener(this);
        head = View.inflate(this, R.layout.layout_view_productclazz_head, null);
	    // 获取视图属性
        product_clazzhead_img = (ImageView) head.findViewById(R.id.product_clazzhead_img);
        // 重新设置图片的高度
        int screenWidth = CommonUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = product_clazzhead_img.getLayoutParams();
        // Keeps a 220:375 aspect ratio on the screen width minus 12; e.g. a 1080 px screen gives
        // (1068 * 220) / 375 = 626 after integer division.
        params.height = ((screenWidth - 12) * 220) / 375;
        scene_detail_grid.addHeaderView(head);

        adapter = new ProductLazzAdapter(this, lists);
        scene_detail_grid.setAdapter(adapter);
        setViewListener();
        // The first request runs with netRequestState 0, so it loads page 1 and the header image.
        loadData();
    }

    private void setViewListener() {
        scene_detail_refresh.setOnRefreshListener(this);
        scene_detail_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e("haifeng", "点击position=" + position);
                // Grid positions 0 and 1 are ignored, and position 2 maps to lists index 0.
                position = position - 2; // 跳过头部视图占用的位置
                if (position >= 0) {
                    Intent intent = new Intent(ShopClazzActivity.this, ShopDetail.class);
                    intent.putExtra("productid", lists.get(position).getId());
                    intent.putExtras(intent);
                    startActivity(intent);
                }
            }
        });
        scene_detail_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 当活动视图（Listview上能看到的视图）状态改变了
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checks only when scrolling stops, so one fling triggers at most one load-more
                // check.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 如果最后可见的是视图的最后一项
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // netRequestState and loading together act as a busy flag. Load-more starts
                        // only when no request is running, and every finished request path resets
                        // both on the UI thread.
                        if (netRequestState == 0 && !loading) {
                            MyLog.e("haifeng", "加载更多");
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

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Loads the header image from img_url, which the response handler sets before it posts this
     * call; it runs on the UI thread because it touches a view.
     */
    private void initData() {
        Picasso.with(App.getAppContext()).load(img_url).into(product_clazzhead_img);
    }

    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            // A non-null thread means a request may still be in flight, so this call only logs and
            // starts nothing.
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The branch is chosen on the worker from the state the UI thread set
                        // before calling loadData; states 0 and 1 both restart at page 1, and 2
                        // moves to the next page.
                        if (netRequestState == 0) {
                            MyLog.e("haifeng", "第一次进入");
                            page = 1;
                            netDate();
                        } else if (netRequestState == 1) {
                            MyLog.e("haifeng", "下拉刷新");
                            page = 1;
                            netDate();
                        } else if (netRequestState == 2) {
                            MyLog.e("haifeng", "上拉加载");
                            page += 1;
                            netDate();
                        }
                    }
                });
                // loading is set before start so that a refresh or scroll arriving while the
                // worker runs is refused.
                loading = true;
                thread.start();
            } else {
                MyLog.e("haifeng", "上拉加");
            }
        } else {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
            scene_detail_refresh.setRefreshing(false);
            // With no network the state goes back to 0, but loading is not changed here.
            netRequestState = 0;
        }
    }

    private void netDate() {
        Map<String, Object> params = new HashMap<>();
        // The request body carries the page as "offset" together with the class id from the
        // intent.
        params.put("offset", page);
        params.put("classid", classid);
        MyLog.e("haifeng", "分类，classid=" + classid);
        HttpClient.requestPostAsyncNoHeader("http://api.shop.example/shop/prod/v1/productsclass", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.e("haifeng", "走onFailure");
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netRequestState == 0) {
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        } else if (netRequestState == 1) {
                            scene_detail_refresh.setRefreshing(false);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        } else if (netRequestState == 2) {
                            scene_detail_refresh.setRefreshing(false);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            MyLog.e("haifeng", "上拉加载失败");
                            // Undoes the increment made by the worker, so the next load-more asks
                            // for the same page again; e.g. a failed request for page 3 leaves
                            // page at 2, and the retry requests 3.
                            page -= 1;
                        }
                        netRequestState = 0;
                        loading = false;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The body is read here as text; the non-200 branch closes it instead.
                    String json = response.body().string();
                    MyLog.e("haifeng", "分类，json=" + json);
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optInt("code") == 200) {
                            // 获取头部数据
                            JSONObject headObject = jsonObject.optJSONObject("imgdesc");
                            // The header image is refreshed only on the first load and on
                            // pull-to-refresh, not on load-more.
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
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // 上拉更多的时候不需要清空一遍
                                if (netRequestState != 2) {
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lists.clear();
                                        }
                                    });
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each bean is built on the callback thread and added in its
                                    // own UI task; a missing field becomes an empty string or
                                    // false through the opt getters.
                                    final SceneDetailBean bean = new SceneDetailBean();
                                    JSONObject obj = null;
                                    obj = jsonArray.optJSONObject(i);
                                    bean.setId(obj.optString("id"));
                                    bean.setMovie_name(obj.optString("movie_name"));
                                    bean.setBrand_name(obj.optString("brand_name"));
                                    bean.setPrice_type(obj.optString("price_type"));
                                    bean.setPrice_value(obj.optString("price_value"));
                                    bean.setSale_status(obj.optBoolean("sale_status"));
                                    bean.setStock_size(obj.optString("stock_size"));
                                    bean.setImg_url(obj.optString("imgurl"));
                                    bean.setName(obj.optString("prod_name"));
                                    CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lists.add(bean);
                                        }
                                    });
                                }
                                // This task is posted after all the adds, so notifyDataSetChanged
                                // runs once the page is in lists and then makes the grid idle
                                // again.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (netRequestState == 0) {
                                            MyLog.e("haifeng", "第一次刷新成功");
                                        } else if (netRequestState == 1) {
                                            MyLog.e("haifeng", "下拉刷新成功");
                                            scene_detail_refresh.setRefreshing(false);
                                        } else if (netRequestState == 2) {
                                            MyLog.e("haifeng", "上拉加载成功");
                                        }
                                        netRequestState = 0;
                                        loading = false;
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                // An empty or missing products array leaves lists unchanged.
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (netRequestState == 0) {
                                            // 不做任何处理
                                        } else if (netRequestState == 1) {
                                            scene_detail_refresh.setRefreshing(false);
                                        } else if (netRequestState == 2) {
                                            // An empty load-more page keeps its incremented page
                                            // number; e.g. if page 3 comes back empty, page stays
                                            // 3 and the next load-more requests 4.
                                            TempSingleToast.showToast(App.getAppContext(), "没有更多了");
                                        }
                                        netRequestState = 0;
                                        loading = false;
                                    }
                                });
                            }
                        } else {
                            // The server returned a code other than 200 in the JSON body; the
                            // spinner stops and the state resets, and a load-more here keeps its
                            // incremented page.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                    scene_detail_refresh.setRefreshing(false);
                                    netRequestState = 0;
                                    loading = false;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        MyLog.e("haifeng", "走异常");
                        e.printStackTrace();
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
                    MyLog.e("haifeng", "分类详情 response.code()=" + response.code());
                    // Closes the unread body so the connection can be released.
                    response.body().close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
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
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        MyLog.e("haifeng", "Swipe刷新控件");
        // A refresh starts only when nothing is loading; the old thread is interrupted and dropped
        // so loadData will build a new worker with state 1.
        if (netRequestState == 0 && !loading) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            netRequestState = 1;
            loadData();
        } else {
            TempSingleToast.showToast(App.getAppContext(), "正在加载");
            // Stops the spinner the gesture started, because no request will be made to stop it
            // later.
            scene_detail_refresh.setRefreshing(false);
        }
    }
}
