/*
 * Shows the user's collected products, requested with collectType=4, in a pull-to-refresh grid
 * that loads the next page when scrolled to the end. Tapping a product logs an analytics event and
 * opens its detail screen. It uses the same scheme as the article list: netRequestState (0 idle, 1
 * refresh, 2 load-more) gates each entry point, loadData runs netData on a worker kept in thread
 * only while thread is null, and the OkHttp callback hands list and view updates to
 * CommonUtils.runOnUIThread and sets the state back to 0. No footer view is added; a load-more
 * changes only page and the grid contents.
 */
package com.mivivik.cordova.oldui.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.HttpClient;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.BaseFragment;
import com.mivivik.cordova.oldui.adapter.CollectShopAdapter;
import com.mivivik.cordova.oldui.bean.CollectProductBean;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:      「收藏」-商品收藏
 */
public class CollectShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    //收藏
    private SwipeRefreshLayout collectShopRefresh;//下拉刷新
    private GridView collect_shop_gridview;//商品收藏
    private CollectShopAdapter adapter;//商品收藏适配器
    /**
     * Shared with CollectShopAdapter from initData, so it is cleared and appended in place, never
     * reassigned, and each change is followed by a notify.
     */
    private List<CollectProductBean> collectShoplists = new ArrayList<>();//收藏数据
    private List<String> keywordList = new ArrayList<>();//关键字
    /**
     * Read as an int and widened to long. 0 is the default and is reported as not logged in by the
     * click event.
     */
    private long userId;//用户Id
    private String token;//用户token
    /**
     * Worker running netData. loadData starts a new one only while this is null, so refresh,
     * load-more and the activity-result path null it first.
     */
    private Thread thread;

    /**
     * Read again inside the response callbacks to choose between stopping the spinner and rolling
     * back page.
     */
    private int netRequestState;//网络请求运行状态 0：空闲 1：下拉刷新 2：加载更多
    /**
     * 1-based page in the URL. For example, on page 3 a scroll to the end sets it to 4; if page 4
     * returns an empty msg array it drops back to 3, so the next scroll asks for page 4 again.
     */
    private int page;

    @Override
    protected int setLayout() {
        return R.layout.layout_fragment_collect_gridview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Starts idle on page 1, so the load at the end of initView replaces the grid with the
        // first page.
        page = 1;
        netRequestState = 0;
        userId = (int) SharedPreUtils.get("userId",0);
        token = (String) SharedPreUtils.get("Token", "");
        collectShopRefresh = (SwipeRefreshLayout) view.findViewById(R.id.collect_grid_refresh);
        collect_shop_gridview = (GridView) view.findViewById(R.id.collect_shop_gridview);

        // The adapter must exist before the first load, since the callbacks call
        // adapter.notifyDataSetChanged.
        initData();
        setViewListener();
        loadData();
    }

    private void setViewListener() {
        collectShopRefresh.setOnRefreshListener(this);
        collect_shop_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转商品详情
                Map mapb = new HashMap<>();
                mapb.put("页面", "收藏页面");
                mapb.put("来源", "收藏页面");
                mapb.put("商品ID",collectShoplists.get(position).id);
                mapb.put("userId",userId == 0 ? "未登录" : String.valueOf(userId));
                TCAgent.onEvent(context, "5-14收藏页面商品列表商品", "", mapb);
                Intent intent = new Intent(context, ShopDetailActivity.class);
                // The product id is held as a String here and is passed under the productid extra.
                intent.putExtra("productid",collectShoplists.get(position).id);
                startActivity(intent);
            }
        });
        collect_shop_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more starts as soon as scrolling stops with the last cell visible; unlike
                // the article list, there is no check that the cell is fully shown.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // Starts only from idle. State 2 blocks repeat triggers until a callback
                        // sets it back to 0, and page is advanced now.
                        if(netRequestState==0){
                            netRequestState = 2;
                            page += 1;
                            // The old worker is dropped so that loadData makes a new one, and the
                            // load runs 500 ms later through a Handler on the calling thread.
                            if (thread != null) {
                                thread.interrupt();
                                thread = null;
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            },500);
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
        adapter = new CollectShopAdapter(context, collectShoplists);
        collect_shop_gridview.setAdapter(adapter);
    }

    /**
     * With a network, starts a worker for netData if none is held. Offline, it shows a toast,
     * hides the spinner and returns to idle for any state, without changing page.
     */
    private void loadData() {
        if (CommonUtils.isNetworkAvailable()) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netData();
                    }
                });
                thread.start();
            }
        } else {
            ToastUtils.showToast("网络连接出错，请重试");
            collectShopRefresh.setRefreshing(false);
            netRequestState = 0;
        }
    }

    private void netData() {
        // page and userId are read when the worker builds the URL, and collectType=4 selects
        // product collections.
        String url = "https://api.example/user/userCollect/v1/getCollectList?page="+page+"&userId="+userId+"&collectType=4&userId="+userId;
        HttpClient.requestGetAsync(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, a refresh stops the spinner and a load-more steps page
                // back, so the same page is asked for again.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(netRequestState==1){
                            collectShopRefresh.setRefreshing(false);
                        }else if(netRequestState==2){
                            page -= 1;
                        }
                        ToastUtils.showToast("网络连接出错，请重试");
                        netRequestState=0;
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed; anything else is treated as a failure.
                if (response.code() == 200) {
                    String json = response.body().string();
                    MyLog.e("CollectLog", "收藏商品 json=" + json);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(json);
                        // Marked final because the completion runnable reads its length to decide
                        // whether a load-more found anything.
                        final JSONArray array = obj.optJSONArray("msg");
                        // A refresh or the first load asks for the clear before any add, so the
                        // old products are replaced. A load-more appends.
                        if(netRequestState!=2){//当前不是加载更多
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    collectShoplists.clear();
                                }
                            });
                        }
                        if (array != null) {
                            // Each item is parsed with opt getters on the callback's thread, so
                            // absent fields get default values instead of throwing; each bean is
                            // passed to runOnUIThread to be added.
                            for (int i = 0; i < array.length(); i++) {
                                final CollectProductBean collectProductBean = new CollectProductBean();
                                JSONObject obj2 = array.optJSONObject(i);
                                collectProductBean.id = obj2.optString("id");
                                collectProductBean.movieName = obj2.optString("movieName");
                                collectProductBean.brandName = obj2.optString("brandName");
                                collectProductBean.productName = obj2.optString("productName");
                                collectProductBean.priceType = obj2.optString("priceType");
                                collectProductBean.priveValue = obj2.optString("priceValue");
                                collectProductBean.imgUrl = obj2.optString("imgUrl");
                                collectProductBean.status = obj2.optBoolean("status");
                                collectProductBean.stockSize = obj2.optInt("stockSize");
                                collectProductBean.promoTag = obj2.optString("promoTag");
                                collectProductBean.priceLabel = obj2.optString("priceLabel");
                                Gson gson = new Gson();
                                JSONArray promoArray = obj2.optJSONArray("promoIds");
                                if (promoArray != null) {
                                    // The promoIds JSON array is turned into a List<Integer>
                                    // through Gson and a TypeToken. When the array is absent, an
                                    // empty list keeps the field from being null.
                                    collectProductBean.promoIds = gson.fromJson(promoArray.toString(), new TypeToken<List<Integer>>(){}.getType());
                                } else {
                                    collectProductBean.promoIds = new ArrayList<Integer>();
                                }
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        collectShoplists.add(collectProductBean);
                                    }
                                });
                            }
                            // After the adds, one notify redraws the grid. A refresh stops the
                            // spinner; a load-more whose msg array was empty steps page back,
                            // since that page held nothing.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    if(netRequestState==1){
                                        collectShopRefresh.setRefreshing(false);
                                    }else if(netRequestState==2){
                                        if(array.length()==0){ page -= 1; }
                                    }
                                    netRequestState=0;
                                }
                            });
                        }else{
                            // With no msg array, nothing is added. A load-more steps page back,
                            // and the spinner is left to the runnable that follows.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    if(netRequestState==2){ page -= 1; }
                                    netRequestState=0;
                                }
                            });
                        }
                        // Hides the spinner after any parsed response, whichever branch ran.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                collectShopRefresh.setRefreshing(false);
                            }
                        });
                    } catch (JSONException e) {
                        // Unparseable JSON gets the same rollback as a network failure, by state,
                        // then a toast and idle.
                        e.printStackTrace();
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(netRequestState==1){
                                    collectShopRefresh.setRefreshing(false);
                                }else if(netRequestState==2){
                                    page -= 1;
                                }
                                ToastUtils.showToast("网络连接出错，请重试");
                                netRequestState=0;
                            }
                        });
                    }
                } else {
                    // The body is not read on this path, so the response is closed before the
                    // rollback.
                    response.close();
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(netRequestState==1){
                                collectShopRefresh.setRefreshing(false);
                            }else if(netRequestState==2){
                                page -= 1;
                            }
                            ToastUtils.showToast("网络连接出错，请重试");
                            netRequestState=0;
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
        // Refused with a toast while another request runs. Otherwise the old worker is dropped and
        // page 1 loads as a refresh.
        if(netRequestState==0){
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState=1;
            loadData();
        }else{
            ToastUtils.showToast("正在加载中...");
            collectShopRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 501 with result 105 reloads from page 1 without checking netRequestState.
        if(requestCode == 501 && resultCode == 105){
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            page = 1;
            netRequestState=1;
            loadData();
        }
    }
}
