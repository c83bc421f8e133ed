/*
 * Shows the user's orders as a paged, pull-to-refresh list and lets the user cancel an order or
 * open its details. A load runs from lazyLoad or a pull gesture through initData into
 * getOrderList, whose callback appends the returned page to allOrderAlls, hands that list to the
 * adapter, and then posts message 1 to the handler to toggle the empty view, end the refresh
 * animation and hide the loading dialog. The isLodingdata flag is set before each request and
 * cleared in both callbacks, so a new load is refused while one is in flight. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, and reloads when the string
 * event "BackWaitOrderFragemnt" arrives.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment;

import android.content.Intent;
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
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderdetailsActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitOrderFragemnt extends Fragment {
    /**
     * Pull-to-refresh list whose header and footer both trigger loads, configured in initViews.
     */
    private PullToRefreshListView item_orl_list_view;
    private OrderFragemntAdapter orderFragemntAdapter1;
    /**
     * Read once in initViews with a default of 0, so a missing value still passes the != -1 check
     * in initData.
     */
    private int userId;
    private String token;
    private SweetAlertDialog dialog;
    private LinearLayout empty_ll;
    private View view;
    private boolean isCreateView = false;
    private boolean isLoadData = false;
    public static WaitOrderFragemnt waitorderfragment;
    /**
     * Orders accumulated across all pages loaded so far; it is the list given to the adapter and
     * the one checked to decide whether the empty view shows.
     */
    private List<ALLOrderBean.ALLOrder> allOrderAlls = new ArrayList<>();
    /**
     * Holds only the most recent page returned by the server.
     */
    private List<ALLOrderBean.ALLOrder> allOrderList = new ArrayList<>();

    /**
     * One-based page number sent with each request; pull-down resets it to 1 and pull-up advances
     * it.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused, so initViews and the first lazyLoad run only
        // on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.orderfragment, container, false);
            initViews(view);
            Log.i("onCreateView", "WaitOrderFragemnt");
            lazyLoad();
            // Set after lazyLoad, so the visibility hint cannot trigger a second load while this
            // first one is being started.
            isCreateView = true;
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Refreshed on every call so the static reference always points to the fragment that most
        // recently supplied its view.
        waitorderfragment = this;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only once the view exists and a first load has set flag to 1, and only when the
        // host's pager is on page index 1; the cast requires the host activity to be OrderGrops.
        if (isVisibleToUser && isCreateView&&flag==1) {
            OrderGrops orderGrops = (OrderGrops) getActivity();
            int indexd = orderGrops.viewPager.getCurrentItem();
            if (indexd == 1) {
                Log.i("onCreateView",indexd+"------setUserVisibleHint");
                lazyLoad();
            }
        }
    }


    /**
     * Builds the loading dialog, reads the stored user id and token, attaches the adapter and
     * wires both pull directions to initData.
     */
    private void initViews(View view) {
        dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText("加载中...");
        dialog.setCanceledOnTouchOutside(true);
        empty_ll = (LinearLayout) view.findViewById(R.id.empty_ll);
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        item_orl_list_view = (PullToRefreshListView) view.findViewById(R.id.item_orl_list_view);
        orderFragemntAdapter1 = new OrderFragemntAdapter(getActivity(), "WaitOrderFragemnt");
        item_orl_list_view.setAdapter(orderFragemntAdapter1);
        // BOTH enables the pull-down header and the pull-up footer; the proxies with (true, false)
        // label the header and (false, true) label the footer.
        item_orl_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        item_orl_list_view.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        item_orl_list_view.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时
        item_orl_list_view.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示
        item_orl_list_view.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        item_orl_list_view.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        item_orl_list_view.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        item_orl_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A gesture during an in-flight request is ignored so two responses cannot append
                // to the list at once.
                if (isLodingdata) {
                    return;
                }
                // Starting over at page 1 and clearing the list first makes the new response
                // replace the old rows instead of being appended to them.
                page = 1;
                if (allOrderAlls.isEmpty() == false) {
                    allOrderAlls.clear();
                    orderFragemntAdapter1.notifyDataSetChanged();
                }
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isLodingdata) {
                    return;
                }
                // The page is advanced before the request; onError steps it back, so a failed page
                // 3 leaves page at 2 and the next pull-up asks for 3 again.
                page++;

                initData();
            }
        });

    }

    /**
     * Resets to page 1, clears the shown rows, shows the loading dialog and fetches; it does
     * nothing while a request is already running.
     */
    private void lazyLoad() {
        if (isLodingdata == false) {
            isLoadData = true;
            Log.i("flag", flag + "------WaitOrderFragemnt");
            // Marks that a first load has happened, which setUserVisibleHint requires before it
            // reloads.
            flag = 1;
            page = 1;
            if (allOrderAlls.size() > 0) {
                allOrderAlls.clear();
                orderFragemntAdapter1.notifyDataSetChanged();
            }
            dialog.show();
            // This event name differs from the one onEventMainThread reacts to, so this fragment
            // does not reload itself from its own post.
            EventBus.getDefault().post("WaitOrderFragemnt");
            initData();
        }
    }

    private void initData() {
        // The request is skipped only when the id equals -1.
        if (userId != -1) {
            isLodingdata = true;
            getOrderList(userId);
        }
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that built the
     * fragment; message 1 is the single end-of-load step shared by both request callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The empty placeholder follows the accumulated list, so it shows only when no
                    // page has produced any order.
                    if (allOrderAlls.size() == 0) {
                        empty_ll.setVisibility(View.VISIBLE);
                    } else {
                        empty_ll.setVisibility(View.GONE);
                    }
                    item_orl_list_view.onRefreshComplete();
                    dialog.dismiss();
                    Log.i("WaitOrderFragemnt","2222222222222222");
                    break;
            }

        }
    };

    /**
     * 0 until lazyLoad first runs, then 1.
     */
    private int flag = 0;

    /**
     * 获得订单列表
     *
     * @param userId
     */
    private void getOrderList(int userId) {
        // Requests page number page with a page size of "10"; the JSON query is URL-encoded and
        // sent together with the user id.
        OrderRequest orderRequest = new OrderRequest(userId, page, "10");
        Gson gson = new Gson();
        String query = gson.toJson(orderRequest);
        String url = "https://api.shop.example//order/v2/getOrderList?query=" + CommonUtils.encode("" + query) + "&userId=" + userId;
        OkGo.get(url).execute(new AbsCallback<ALLOrderBean>() {
            @Override
            public ALLOrderBean convertSuccess(Response response) throws Exception {
                // Parses the raw body into ALLOrderBean before onSuccess receives it.
                String json = response.body().string();
                ALLOrderBean allorderbean = ConvertJson.fromJson(json, ALLOrderBean.class);
                return allorderbean;
            }

            @Override
            public void onSuccess(ALLOrderBean allOrderBean, Call call, Response response) {
                if (allOrderBean != null) {
                    new Gson().toJson(allOrderBean);
                    // Rows are touched only for code 200 with a non-null message list; any other
                    // outcome still falls through to end the load below.
                    if (allOrderBean.getCode() == 200) {
                        allOrderList = allOrderBean.getMsg();
                        if (allOrderList != null) {
                            if (allOrderList.size() == 0) {
                                // An empty first page leaves allOrderAlls as cleared by the
                                // caller, and the adapter's own list is looked up through a local
                                // variable of the same name.
                                if (page == 1) {
                                    List<ALLOrderBean.ALLOrder> allOrderAlls = orderFragemntAdapter1.getAllOrderAlls();
                                    if (allOrderAlls != null && allOrderAlls.size() == 0) {
                                        allOrderAlls.clear();
                                        orderFragemntAdapter1.notifyDataSetChanged();
                                    }
                                } else {
                                    allOrderAlls.addAll(allOrderList);
                                    orderFragemntAdapter1.setAllOrderAlls(allOrderAlls);
                                    orderFragemntAdapter1.notifyDataSetChanged();
                                }
                            } else {
                                // A non-empty page is appended after earlier pages, so rows stay
                                // in page order, and the whole accumulated list is passed back to
                                // the adapter.
                                allOrderAlls.addAll(allOrderList);
                                orderFragemntAdapter1.setAllOrderAlls(allOrderAlls);
                                orderFragemntAdapter1.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Cleared in both callbacks so a failed request does not block later pulls, and
                // message 1 always ends the spinner and refresh animation.
                isLodingdata = false;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Page 1 is never decremented, so page stays at least 1.
                if (page > 1) {
                    page--;
                }
                handler.sendEmptyMessage(1);
                isLodingdata = false;
            }
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Both callbacks add the same version and access-token headers before the request
                // is sent.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getToken());
            }
        });

    }

    /**
     * 取消订单
     */
    public void cancelOrder(final String orderId, final int position) {
        // Asks for confirmation first; the "否" button's listener does nothing, and only the "是"
        // button sends the cancel request.
        new IosAlertDialog(getActivity()).
                builder().
                setTitle(null).
                setMsg("是否取消订单？").
                setPositiveButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                setNegativeButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.show();
                        // Posts the order id with type 0, the user id and the stored token to the
                        // order status endpoint.
                        OkGo.post("http://api.shop.example//order/v1/updateOrderStatus")
                                .params("orderId", orderId)
                                .params("type", 0)
                                .params("userId", userId)
                                .params("token", token)
                                .execute(new AbsCallback<NetState>() {
                                    @Override
                                    public NetState convertSuccess(Response response) throws Exception {
                                        String json = response.body().string();
                                        NetState bean = ConvertJson.fromJson(json, NetState.class);
                                        return bean;
                                    }

                                    @Override
                                    public void onSuccess(NetState addressData, Call call, Response response) {
                                        // On code 200 the list is reloaded from page 1 so the
                                        // cancelled order drops out; any other code only hides the
                                        // dialog.
                                        if (addressData.getCode() == 200) {
                                            EventBus.getDefault().post("WaitOrderFragemnt");
                                            dialog.dismiss();
                                            page = 1;
                                            if (allOrderAlls.isEmpty() == false) {
                                                allOrderAlls.clear();
                                                orderFragemntAdapter1.notifyDataSetChanged();
                                            }
                                            initData();
                                            RegexUtils.showToast(getActivity(), "取消成功");
                                            // Runs right after the list was cleared and before the
                                            // new request returns, so the empty view shows at
                                            // once; message 1 hides it again if orders arrive.
                                            if (allOrderAlls.size() == 0) {
                                                empty_ll.setVisibility(View.VISIBLE);
                                            }

                                        } else {
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        dialog.dismiss();
                                    }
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

    /**
     * 跳转到订单详情
     *
     * @param orderID
     */
    public void jompActivity(String orderID) {
        if (orderID != null) {
            Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
            intent.putExtra("orderid", orderID);
            intent.putExtra("activitytype", "waitorderfragment");
            // The request is started through the host activity with code 4, so the result is
            // delivered to the activity rather than to this fragment.
            getActivity().startActivityForResult(intent, 4);
        }
    }

    /**
     * Delivered on the main thread, so lazyLoad may touch views and the dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type) {
        if (type != null) {
            //处理返回针对于某一个页面的操作
            if ("BackWaitOrderFragemnt".equals(type)) {
                // Reloads unless the stored user id equals -1, and lazyLoad itself skips the
                // reload while a request is in flight.
                if (userId != -1) {
                    lazyLoad();
                }
            }
        }
    }

    /**
     * True from initData until either request callback finishes; guards lazyLoad and both pull
     * gestures.
     */
    private boolean isLodingdata = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so events reach this fragment only while it
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
