/*
 * Shows the expired-coupon list with pull-to-refresh and paging when the list is scrolled to its
 * end. onRefresh and the scroll listener set netRequestState (1 for refresh, 2 for load-more) and
 * page. loadData then starts a thread that calls initData, which fetches one page with
 * couponStatus 2. initData replaces or extends useBean depending on that state. The success and
 * error callbacks set netRequestState back to 0, which lets the next refresh or load-more start.
 */
package com.mivivik.cordova.oldui.fragment.coupon;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.adapter.ExpiredAdapter;
import com.mivivik.cordova.oldui.bean.NotUsedBean;
import com.mivivik.cordova.ui.BaseFragment;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ExpiredFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is the page number sent to the server. A refresh resets it to 1, each load-more raises
     * it by one, and a failed load-more lowers it again.
     */
    private int page = 1;
    private int lastVisibleItem;
    private RecyclerView expired_rc;
    private ExpiredAdapter adapter;

    private Context context;
    private LinearLayout not;
    private int userId;
    /**
     * Holds every row loaded so far, across pages, and is handed to the adapter through setModel.
     */
    private List<NotUsedBean.msg> useBean= new ArrayList<>();
    private List<NotUsedBean.msg> message;
    private SwipeRefreshLayout refresh;
    /**
     * loadData starts no new thread while this is non-null, so onRefresh and load-more clear it
     * before calling loadData.
     */
    private Thread thread;
    /**
     * 0 means idle, 1 means a refresh is running and 2 means a load-more is running. Both triggers
     * start only from 0.
     */
    private int netRequestState;

    public void isEmey(){
        if (adapter.getItemCount()==0){
            not.setVisibility(View.VISIBLE);
        }else{
            not.setVisibility(View.GONE);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_coupon_ex;
    }

    @Override
    protected void initView() {

        context = getActivity();
        // Falls back to 0 when no user id is stored. The value goes straight into the request URL.
        userId = (int) SharedPreUtils.get("userId", 0);
        not = (LinearLayout)getView().findViewById(R.id.not);
        expired_rc = (RecyclerView) getView().findViewById(R.id.expired_rc);
        adapter = new ExpiredAdapter(getActivity());
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getContext());
        expired_rc.setLayoutManager(lm);
        adapter.setModel(useBean);
        expired_rc.setAdapter(adapter);

        //下拉刷新
        refresh = (SwipeRefreshLayout)getView().findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);

        //加载更多
        expired_rc.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //lastVisibleItem判断最后一个可见item的position和总条数判断
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !recyclerView.canScrollVertically(1)&&netRequestState==0) {
                    MyLog.e("CouponLog", "加载更多");
                    // The state is claimed before the 500 ms delay, so idle events during the
                    // delay don't queue extra loads.
                    netRequestState = 2;
                    page = page + 1;
                    if (thread!=null){
                        thread.interrupt();
                        thread=null;
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 500);

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm1 = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = lm1.findLastCompletelyVisibleItemPosition();
            }
        });


    }



    /**
     * initView must have run first, because these callbacks use adapter, not and refresh.
     */
    @Override
    protected void initData() {

        String url ="https://api.shop.example//user/promo/v1/selectmycoupons?userId="+userId+"&couponStatus=2&page="+page;
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                message = gson.fromJson(s, NotUsedBean.class).getMsg();
                // Any state other than 2 replaces the list. Only a load-more keeps the earlier
                // pages.
                if (netRequestState!=2){
                    useBean.clear();
                }

                useBean.addAll(message);
                adapter.notifyDataSetChanged();
                isEmey();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.setRefreshing(false);
                    }
                }, 1000);
                netRequestState = 0;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(context, "失败", Toast.LENGTH_LONG).show();
                // Undoes the increment made by the scroll listener, so the next load-more asks for
                // the same page again. For example, a failed page 3 sets page back to 2.
                if (netRequestState == 2) {
                    page = page - 1;
                }
                refresh.setRefreshing(false);
                netRequestState = 0;
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Each request carries the api-version header and the token returned by
                // App.getToken() when the request is sent.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });
    }
    //上啦下拉刷新
    private void loadData() {
        // Without a network there is no request and so no callback, so the state is reset here.
        if (CommonUtils.isNetworkAvailable()) {

            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
                thread.start();
            }
        } else {
            ToastUtils.showToast("网络连接出错，请重试");
            if (netRequestState == 1) {
                refresh.setRefreshing(false);
            }
            netRequestState = 0;
        }
    }
    @Override
    public void onRefresh() {
        // A pull during a running request is ignored, and its spinner is stopped at once.
        if (netRequestState == 0) {
            if (thread!=null){
                thread.interrupt();
                thread=null;
            }
            page = 1;
            netRequestState = 1;
            refresh.setRefreshing(true);
            loadData();
        }else{
            refresh.setRefreshing(false);
        }
    }
}
