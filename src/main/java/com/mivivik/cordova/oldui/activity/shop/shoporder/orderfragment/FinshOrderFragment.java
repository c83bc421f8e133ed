/*
 * Shows a user's finished orders in a pull-to-refresh list that pages through a remote order API,
 * and lets the user delete an order. onCreateView builds the view once and triggers lazyLoad, and
 * setUserVisibleHint reloads when the host pager shows tab index 3. Both pull directions and
 * lazyLoad go through initData to getOrderList. Its callback appends each page to allOrderAlls,
 * hands the list to the adapter, then posts message 1 so the handler toggles the empty view, ends
 * the refresh animation and closes the loading dialog. page and isLodingdata are shared across
 * these paths, and deleteOrder reuses the same dialog and adapter.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderGrops;
import com.mivivik.cordova.oldui.activity.shop.shoporder.adapter.OrderFragemntAdapter;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.ALLOrderBean;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.OrderRequest;
import com.mivivik.cordova.oldui.bean.NetState;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FinshOrderFragment extends Fragment {

    /**
     * The inflated root is kept across onCreateView calls so the list and its loaded rows survive
     * repeated view creation.
     */
    private View view;
    /**
     * Set only after the first view is built; setUserVisibleHint ignores visibility until then,
     * because lazyLoad needs the dialog and adapter that initViews creates.
     */
    private boolean isCreateView = false;
    private boolean isLoadData = false;
    /**
     * Holds only the most recent page returned by the server and is replaced on every successful
     * response.
     */
    private List<ALLOrderBean.ALLOrder> allOrderList = new ArrayList<>(); // 接受的订单数据
    /**
     * Accumulates every page loaded since the last reset to page 1; the adapter is given this
     * list, and the handler checks it to decide whether to show the empty view.
     */
    private List<ALLOrderBean.ALLOrder> allOrderAlls = new ArrayList<>(); // 所有的订单数据
    private PullToRefreshListView item_orl_list_view;
    private OrderFragemntAdapter orderFragemntAdapter1;
    /**
     * A 1-based page number sent in the request; pull-down and lazyLoad reset it to 1, pull-up
     * advances it, and a failed load-more steps it back.
     */
    private int page = 1;
    private SweetAlertDialog dialog;


    /**
     * Message 1 is the single completion signal sent by both onSuccess and onError of the list
     * request, so the empty view, refresh indicator and loading dialog are finished in one place
     * whatever the outcome.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (allOrderAlls.size() == 0) {
                        empty_ll.setVisibility(View.VISIBLE);
                    } else {
                        empty_ll.setVisibility(View.GONE);
                    }
                    item_orl_list_view.onRefreshComplete();
                    dialog.dismiss();
                    Log.i("FinshOrderFragment", "44444444444444444444444");
                    break;
            }
        }
    };
    private int userId;
    /**
     * A static reference to the latest instance that built its view; onDestroy clears it only if
     * it still points at this instance, so a newer fragment's reference is not wiped.
     */
    public static FinshOrderFragment finshOrderFragment;
    private int flag = 0;
    private String token;
    private LinearLayout empty_ll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.orderfragment, container, false);
            initViews(view);
            Log.i("onCreateView", "FinshOrderFragment");
            lazyLoad();
            isCreateView = true;
        }
        // A View can have only one parent, so the cached view is detached from any earlier
        // container before being returned; adding it again while still attached would throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        finshOrderFragment = this;
        return view;
    }


    /**
     * True while a list request is in flight; lazyLoad checks it to avoid starting a second load,
     * while the pull listeners call initData without checking it.
     */
    private boolean isLodingdata = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreateView) {
            // Assumes the host activity is OrderGrops; index 3 is this fragment's tab in its view
            // pager, so only becoming visible at that position triggers a reload.
            OrderGrops orderGrops = (OrderGrops) getActivity();
            int indexd = orderGrops.viewPager.getCurrentItem();
            if (indexd == 3) {
                Log.i("onCreateView", indexd + "------setUserVisibleHint");
                lazyLoad();
            }
        }
    }

    /**
     * Resets to page 1 and clears the accumulated list, notifying the adapter so stale rows
     * disappear before the loading dialog opens and the request is sent.
     */
    private void lazyLoad() {
        if (!isLodingdata) {
            isLoadData = true;
            Log.i("flag", flag + "------FinshOrderFragment");
            flag = 1;
            page = 1;
            if (allOrderAlls.size() > 0) {
                allOrderAlls.clear();
                orderFragemntAdapter1.notifyDataSetChanged();
            }
            dialog.show();
            initData();
        }
    }


    private void initViews(View view) {

        // The same dialog object is shown by lazyLoad and deleteOrder, and dismissed by the
        // handler and the delete callbacks.
        dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText("加载中...");
        dialog.setCanceledOnTouchOutside(true);

        empty_ll = (LinearLayout) view.findViewById(R.id.empty_ll);

        // userId is read once here with 0 as the default; initData skips the request only when it
        // equals -1.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");

        item_orl_list_view = (PullToRefreshListView) view.findViewById(R.id.item_orl_list_view);
        orderFragemntAdapter1 = new OrderFragemntAdapter(getActivity(), "FinshOrderFragment");
        item_orl_list_view.setAdapter(orderFragemntAdapter1);
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page; the two
        // loading-layout proxies below label each end separately.
        item_orl_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        item_orl_list_view.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        item_orl_list_view.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时
        item_orl_list_view.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");// 下拉达到一定距离时，显示的提示


        item_orl_list_view.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时，显示的提示
        item_orl_list_view.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 加载时
        item_orl_list_view.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");// 上拉达到一定距离时，显示的提示
        item_orl_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before requesting so the first page is not appended after
                // the old rows.
                page = 1;
                if (!allOrderAlls.isEmpty()) {
                    allOrderAlls.clear();
                    orderFragemntAdapter1.notifyDataSetChanged();
                }
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 1 and 2 are shown, page becomes 3 and its results are
                // appended; if the request fails, onError returns page to 2 so the next pull-up
                // asks for 3 again.
                page++;

                initData();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finshOrderFragment == this) {
            finshOrderFragment = null;
        }
    }

    /**
     * @Description: 获取订单列表数据
     */
    private void initData() {
        // Marks a load as in flight before requesting; the flag is cleared again in both onSuccess
        // and onError.
        if (userId != -1) {
            isLodingdata = true;
            getOrderList(userId);
        }
    }

    private void getOrderList(int userId) {

        OrderRequest orderRequest = new OrderRequest(userId, page, "50");
        Gson gson = new Gson();
        String query = gson.toJson(orderRequest);


        // The request object is serialized to JSON, encoded, and sent as the query parameter
        // alongside userId; onBefore adds the version and access-token headers before the request
        // goes out.
        String url = "https://api.example//order/v2/getOrderList?query=" + CommonUtils.encode("" + query) + "&userId=" + userId;

        OkGo.get(url).execute(
                new AbsCallback<ALLOrderBean>() {
                    @Override
                    public ALLOrderBean convertSuccess(Response response) throws Exception {
                        //这里泛型填写的bean要与继承的AbsCallback<>泛型一样
                        String json = response.body().string();
                        // convertSuccess runs before onSuccess and turns the raw body into
                        // ALLOrderBean, so onSuccess receives the parsed bean.
                        ALLOrderBean allorderbean = ConvertJson.fromJson(json, ALLOrderBean.class);
                        return allorderbean;
                    }

                    @Override
                    public void onSuccess(ALLOrderBean allOrderBean, Call call, Response response) {
                        // A null bean, a code other than 200 or a null message list leaves the
                        // shown data unchanged, but the flag reset and message 1 below still run
                        // so the spinner and dialog close.
                        if (allOrderBean != null) {
                            String json = new Gson().toJson(allOrderBean);
                            if (allOrderBean.getCode() == 200) {
                                allOrderList = allOrderBean.getMsg();
                                if (allOrderList != null) {
                                    if (allOrderList.size() == 0) {
                                        // An empty first page means there are no orders. The
                                        // adapter's list is read into a local variable that
                                        // shadows the field, and it is refreshed only when already
                                        // empty; the handler then shows the empty view because the
                                        // field list holds nothing.
                                        if (page == 1) {
                                            List<ALLOrderBean.ALLOrder> allOrderAlls = orderFragemntAdapter1.getAllOrderAlls();
                                            if (allOrderAlls != null) {
                                                if (allOrderAlls.size() == 0) {
                                                    allOrderAlls.clear();
                                                    orderFragemntAdapter1.notifyDataSetChanged();
                                                }
                                            }

                                        } else {
                                            // On a later page with no results nothing new is
                                            // added; the list is handed back to the adapter
                                            // unchanged.
                                            allOrderAlls.addAll(allOrderList);
                                            orderFragemntAdapter1.setAllOrderAlls(allOrderAlls);
                                            orderFragemntAdapter1.notifyDataSetChanged();
                                        }
                                    } else {
                                        // A non-empty page is appended to the accumulated list, so
                                        // page 1 after a reset shows just its rows and later pages
                                        // extend them.
                                        allOrderAlls.addAll(allOrderList);
                                        orderFragemntAdapter1.setAllOrderAlls(allOrderAlls);
                                        orderFragemntAdapter1.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        isLodingdata = false;
                        handler.sendEmptyMessage(1); // 执行关闭dialog、结束刷新的操作

                    }

                    /**
                     * 主要用于在访问网络之前，做一些参数初始化，token验证等操作
                     */
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());

                    }

                    /**
                     * 网络错误
                     */
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Stepping back only above 1 keeps page at least 1.
                        if (page > 1) {
                            page--;
                        }
                        handler.sendEmptyMessage(1); // 若出错， 也要执行关闭dialog和下拉刷新
                        isLodingdata = false;
                    }

                }
        );


    }

    /**
     * 删除订单
     *
     * @param orderId
     * @param position
     */
    public void deleteOrder(String orderId, final int position) {
        // Asks for confirmation first. The "否" (no) button does nothing, and only "是" (yes) sends
        // the status update with type -1 and then removes the row.
        new IosAlertDialog(getActivity()).builder().setTitle(null).setMsg(
                "是否删除订单？")
                .setPositiveButton("否", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton("是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.show();
                // Sends the stored token as a form parameter, while onBefore also sets the
                // Access-Token header from App.getToken().
                OkGo.post("http://api.example//order/v1/updateOrderStatus")
                        .params("orderId", orderId)
                        .params("type", -1)
                        .params("userId", userId)
                        .params("token", token)
                        .execute(new AbsCallback<NetState>() {

                            @Override
                            public void onSuccess(NetState addressData, Call call, Response response) {

                                if (addressData.getCode() == 200) {
                                    // position must still index the row the user chose in the
                                    // adapter's list; the row is removed locally only after the
                                    // server answers 200, without reloading the page.
                                    orderFragemntAdapter1.getAllOrderAlls().remove(position);
                                    orderFragemntAdapter1.notifyDataSetChanged();
                                    dialog.dismiss();
                                    RegexUtils.showToast(getActivity(), "删除成功");
                                    // Shows the empty view when no orders remain in the
                                    // accumulated list.
                                    if (allOrderAlls.size() == 0) {
                                        empty_ll.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    dialog.dismiss();
                                    RegexUtils.showToast(getActivity(), "删除失败");
                                }

                            }

                            @Override
                            public NetState convertSuccess(Response response) throws Exception {
                                String json = response.body().string();
                                NetState bean = ConvertJson.fromJson(json, NetState.class);
                                return bean;
                            }

                            /**
                             * 网络错误
                             */
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // On a network error the dialog closes without a toast and the row
                                // stays in the list.
                                dialog.dismiss();
                            }


                            /**
                             * 主要用于在访问网络之前，做一些参数初始化，token验证等操作
                             */
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                request.headers("api-version", "2.6.0");
                                request.headers("Access-Token", App.getToken());

                            }

                        });
            }

        }).show();
    }

}
