/*
 * Shows the user's full order list in a pull-to-refresh list inside the OrderGrops view pager, and
 * runs cancel, delete and confirm-receipt actions on single orders. A load starts from lazyLoad or
 * a pull gesture and goes through initData to getOrderList. Its callback appends each page to
 * allOrderAlls, hands that list to OrderFragemntAdapter and sends handler message 1, which updates
 * the empty view, stops the refresh animation and closes the loading dialog. Every load path
 * shares the page counter and the isLodingdata flag, so an empty or failed page rolls page back,
 * and a running load makes lazyLoad do nothing. Order actions post to updateOrderStatus after a
 * confirmation dialog, then reload the list or drop the row; some also post EventBus strings, and
 * the fragment reloads itself when it receives one such string.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.orderfragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorTrack;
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
import com.mivivik.cordova.oldui.fragment.ServicePopupWindow;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.DateUtils;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderFragemnt extends Fragment {
    /**
     * Set to the latest instance in onCreateView; onDestroy clears it only while it still points
     * at that instance.
     */
    public  static  AllOrderFragemnt allOrderFragemnt;
    private View view;
    private  boolean isCreateView=false;
    private  boolean isLoadData=false;
    private SweetAlertDialog dialog;
    private LinearLayout empty_ll;

    private int userId;
    private String token;
    private PullToRefreshListView item_orl_list_view;
    private OrderFragemntAdapter orderFragemntAdapter;
    /**
     * Orders accumulated across all loaded pages; it is emptied before a page-1 reload and handed
     * to the adapter after each appended page.
     */
    private List<ALLOrderBean.ALLOrder> allOrderAlls=new ArrayList<>();
    /**
     * Holds only the latest page from the server and is replaced on every reply with code 200.
     */
    private List<ALLOrderBean.ALLOrder> allOrderList=new ArrayList<>();
    /**
     * Page number sent in the next request, starting at 1; pull-up raises it before requesting,
     * and empty or failed pages roll it back.
     */
    private  int page = 1;
    private OrderGrops orderGrops;
    /**
     * Becomes 1 after the first lazyLoad; from then on setUserVisibleHint may reload each time the
     * tab becomes visible.
     */
    private int flag = 0;
    /**
     * True from the start of a request until its callback runs; lazyLoad checks it and skips
     * overlapping loads, but pull gestures do not check it.
     */
    private boolean isLodingdata = false;


    /**
     * Message 1 is sent at the end of every order-list callback, success or error, so the dialog
     * and the refresh animation are closed on both paths.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The empty layout depends on allOrderAlls, so a page-1 reply with no orders
                    // shows it.
                    if (allOrderAlls.size()==0){
                        empty_ll.setVisibility(View.VISIBLE);
                    }else{
                        empty_ll.setVisibility(View.GONE);
                    }
                    item_orl_list_view.onRefreshComplete(); // 刷新ListView
                    dialog.dismiss();
                    Log.i("AllOrderFragemnt","1111111111111111");

                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and set up only once per instance and reused when the pager
        // asks for the view again.
        if(view==null){
            view = inflater.inflate(R.layout.orderfragment, container, false);
            initViews(view);
            OrderGrops orderGrops= (OrderGrops) getActivity();
            // Loads at once only when the pager shows page 0; otherwise the load waits for
            // setUserVisibleHint.
            int indexd=orderGrops.viewPager.getCurrentItem();
            if (indexd==0){
                Log.i("onCreateView", "AllOrderFragemnt");
                lazyLoad();
            }
            isCreateView=true;
        }

        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        allOrderFragemnt=this;
        return view;

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on becoming visible only after the view exists and a first load has run (flag is
        // 1); the very first load comes from onCreateView.
        if (isVisibleToUser&&isCreateView&&flag==1) {
            OrderGrops orderGrops= (OrderGrops) getActivity();
                int indexd=orderGrops.viewPager.getCurrentItem();
                Log.i("onCreateView", indexd+"setUserVisibleHint");
                if (indexd==0){
                    lazyLoad();
                }
        }
    }

    private void lazyLoad() {
        // While a request is running, the whole call is ignored, including the list reset.
        if (!isLodingdata) {
            Log.i("flag",flag+"------AllOrderFragemnt");
            isLoadData = true;
            flag = 1;
            // Restarts from page 1 and empties the list, so the reply replaces the list instead of
            // extending it.
            page = 1;
            if (allOrderAlls.size() > 0) {
                allOrderAlls.clear();
                orderFragemntAdapter.notifyDataSetChanged();
            }
            dialog.show();
            initData();
        }
    }

    private void initViews(View view) {
        dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText("加载中...");
        dialog.setCanceledOnTouchOutside(true);
        empty_ll = (LinearLayout) view.findViewById(R.id.empty_ll);

        // Read once here, not per request: the user id defaults to 0 when none is stored, and the
        // token defaults to an empty string.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");

        item_orl_list_view = (PullToRefreshListView) view.findViewById(R.id.item_orl_list_view);
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        item_orl_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉刷新文本
        item_orl_list_view.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        item_orl_list_view.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        item_orl_list_view.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        // 设置上拉刷新文本
        item_orl_list_view.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        item_orl_list_view.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        item_orl_list_view.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        orderFragemntAdapter = new OrderFragemntAdapter(getActivity(), "AllOrderFragemnt");
        item_orl_list_view.setAdapter(orderFragemntAdapter);

        item_orl_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page 1 and clears the rows before the request, so the
                // reply rebuilds the list from the start.
                page = 1;
                if (!allOrderAlls.isEmpty()) {
                    allOrderAlls.clear();
                    orderFragemntAdapter.notifyDataSetChanged();
                }
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page before the request; for example, on page 2 a pull-up asks
                // for page 3, and an empty or failed reply sets page back to 2.
                page++;
                initData();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void initData() {
        // Nothing is requested when the stored user id is -1.
        if (userId != -1) {
            getOrderList(userId);
        }
    }


    private void getOrderList(int userId) {
        // type stays null, and a default Gson instance leaves out null fields, so for user 7 on
        // page 2 the query JSON is {"userId":7,"page":2}.
        final OrderRequest orderRequest = new OrderRequest(userId, page,null);
        Gson gson = new Gson();
        String query = gson.toJson(orderRequest);
        // The JSON goes through CommonUtils.encode before it joins the query string. userId is
        // also sent as a separate parameter.
        String url = "https://api.shop.example//order/v2/getOrderList?query=" + CommonUtils.encode("" + query) + "&userId=" + userId;
        // Set before sending; onSuccess and onError both clear it and both send handler message 1.
        isLodingdata = true;
        OkGo.get(url).execute(new AbsCallback<ALLOrderBean>() {
            @Override
            public ALLOrderBean convertSuccess(Response response) throws Exception {
                // Reads the response body as text and maps it to ALLOrderBean; onSuccess receives
                // the result.
                String json = response.body().string();
                ALLOrderBean allorderbean = ConvertJson.fromJson(json, ALLOrderBean.class);
                return allorderbean;
            }

            @Override
            public void onSuccess(ALLOrderBean allOrderBean, Call call, Response response) {
                // A null bean or a code other than 200 changes no list data, but the flags are
                // still cleared and message 1 is still sent below.
                if (allOrderBean != null) {
                    Gson gson = new Gson();
                    String allOrderBeantoJson = gson.toJson(allOrderBean);
                    if (allOrderBean.getCode() == 200) {
                        allOrderList = allOrderBean.getMsg();
                        if (allOrderList != null) {
                            if (allOrderList.size() == 0) {
                                // An empty first page leaves the list empty, so message 1 shows
                                // the empty layout.
                                if (page == 1) {
                                    List<ALLOrderBean.ALLOrder> allOrderAlls = orderFragemntAdapter.getAllOrderAlls();
                                    if (allOrderAlls != null && allOrderAlls.size() == 0) {
                                        allOrderAlls.clear();
                                        orderFragemntAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty later page means no more orders; page steps back,
                                    // so the next pull-up asks for the same page number again.
                                    page--;
                                    allOrderAlls.addAll(allOrderList);
                                    orderFragemntAdapter.setAllOrderAlls(allOrderAlls);
                                    orderFragemntAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // New orders are appended to the accumulated list, and the adapter
                                // is given that list again before it redraws.
                                allOrderAlls.addAll(allOrderList);
                                orderFragemntAdapter.setAllOrderAlls(allOrderAlls);
                                orderFragemntAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                isLoadData=false;
                isLodingdata = false;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Only pages above 1 are rolled back; a failed page-1 load keeps page at 1.
                if (page > 1) {
                    page--;
                }
                isLodingdata = false;
                handler.sendEmptyMessage(1);
                isLoadData=false;
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Each request sends the api-version header and App's Access-Token.
                request.headers("api-version","2.6.0");
                //设置Token
                request.headers("Access-Token", App.getToken());
            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(final String orderId, int position) {
        // Asks for confirmation first: the button labelled 否 has an empty click handler, and the
        // button labelled 是 sends the request.
        new IosAlertDialog(getActivity()).builder().setTitle(null).setMsg("是否取消订单？").setPositiveButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setNegativeButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // The same endpoint serves cancel, delete and confirm, and only the type value
                // differs: 0 here, -1 in deleteOrder and 50 in confirmOrder. userId and token are
                // the values read in initViews.
                OkGo.post("https://api.shop.example//order/v1/updateOrderStatus")
                        .params("orderId", orderId)
                        .params("type", 0)
                        .params("userId", userId)
                        .params("token", token)
                        .execute(new AbsCallback<NetState>() {
                            @Override
                            public void onSuccess(NetState addressData, Call call, Response response) {
                                if (addressData.getCode() == 200) {
                                    // Posts a plain String on EventBus, so every String subscriber
                                    // receives it; this fragment's own subscriber reacts only to
                                    // "BackallOrderFragemnt".
                                    EventBus.getDefault().post("WaitOrderFragemnt");
                                    dialog.dismiss();
                                    // The list is not edited row by row; it reloads from page 1
                                    // instead.
                                    page = 1;
                                    if (!allOrderAlls.isEmpty()) {
                                        allOrderAlls.clear();
                                        orderFragemntAdapter.notifyDataSetChanged();
                                    }
                                    initData();
                                    // Records an analytics event with the order id and the user
                                    // id, with 未登录 in place of the id when userId is 0.
                                    Map tkMap = new HashMap<>();
                                    tkMap.put("订单ID", orderId);
                                    tkMap.put("userId", userId == 0 ? "未登录" : Integer.valueOf(userId).toString());
                                    TCAgent.onEvent(getActivity(), "18.取消订单-1.全部订单列表取消订单", "", tkMap);
                                    RegexUtils.showToast(getActivity(), "已取消订单");
                                    // initData only starts the request and the list was just
                                    // emptied, so the empty layout shows here until handler
                                    // message 1 checks again after the reload.
                                    if (allOrderAlls.size()==0){
                                        empty_ll.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    dialog.dismiss();
                                    RegexUtils.showToast(getActivity(), "取消失败");
                                }
                            }

                            @Override
                            public NetState convertSuccess(Response response) throws Exception {
                                String json = response.body().string();
                                NetState bean = ConvertJson.fromJson(json, NetState.class);
                                return bean;
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                dialog.dismiss();
                                RegexUtils.showToast(getActivity(), "取消失败");
                            }

                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                request.headers("api-version","2.6.0");
                                //设置Token
                                request.headers("Access-Token", App.getToken());
                            }
                        });

            }
        }).show();
    }


    /**
     * 删除订单(类型设为-1)
     */
    public void deleteOrder(final String orderId, final int position) {
        new IosAlertDialog(getActivity()).builder().setTitle(null).setMsg("是否删除订单？").setPositiveButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setNegativeButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                OkGo.post("https://api.shop.example//order/v1/updateOrderStatus")
                        .params("orderId", orderId)
                        .params("type", -1)
                        .params("userId", userId)
                        .params("token", token)
                        .execute(new AbsCallback<NetState>() {
                            @Override
                            public void onSuccess(NetState addressData, Call call, Response response) {
                                if (addressData.getCode() == 200) {
                                    // Delete removes the row at position from the adapter's list
                                    // locally instead of reloading, so position must still match
                                    // the row the user acted on.
                                    orderFragemntAdapter.getAllOrderAlls().remove(position);
                                    orderFragemntAdapter.notifyDataSetChanged();
                                    RegexUtils.showToast(getActivity(), "删除成功");
                                    dialog.dismiss();
                                    if (allOrderAlls.size()==0){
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

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                dialog.dismiss();
                                RegexUtils.showToast(getActivity(), "删除失败");
                            }

                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                request.headers("api-version","2.6.0");
                                //设置Token
                                request.headers("Access-Token", App.getToken());
                            }
                        });

            }
        }).show();

    }

    /**
     * 确认收货
     */
    public void confirmOrder(final String orderId, final int position) {
        new IosAlertDialog(getActivity()).builder().setTitle(null).setMsg("是否确认收货？").setPositiveButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setNegativeButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                OkGo.post("https://api.shop.example//order/v1/updateOrderStatus")
                        .params("orderId", orderId)
                        .params("type", 50)
                        .params("userId", userId)
                        .params("token", token)
                        .execute(new AbsCallback<NetState>() {
                            @Override
                            public void onSuccess(NetState addressData, Call call, Response response) {
                                if (addressData.getCode() == 200) {
                                    // Like cancel, it posts a String on EventBus for other
                                    // subscribers; like delete, it then removes the row locally.
                                    EventBus.getDefault().post("WaitGoodsReceiptFragment");
                                    orderFragemntAdapter.getAllOrderAlls().remove(position);
                                    orderFragemntAdapter.notifyDataSetChanged();
                                    RegexUtils.showToast(getActivity(), "已收货");
                                    dialog.dismiss();
                                    if (allOrderAlls.size()==0){
                                        empty_ll.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    dialog.dismiss();
                                    RegexUtils.showToast(getActivity(), "确认失败");
                                }
                            }

                            @Override
                            public NetState convertSuccess(Response response) throws Exception {
                                String json = response.body().string();
                                NetState bean = ConvertJson.fromJson(json, NetState.class);
                                return bean;
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                dialog.dismiss();
                                RegexUtils.showToast(getActivity(), "确认失败");
                            }

                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                request.headers("api-version","2.6.0");
                                //设置Token
                                request.headers("Access-Token", App.getToken());
                            }
                        });

            }
        }).show();

    }

    public void jompActivity(String orderID) {
        // A null id opens nothing.
        if (orderID != null) {
            Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
            intent.putExtra("activitytype", "allOrderFragemnt");
            intent.putExtra("orderid", orderID);
            // Started through the host activity, so the result for request code 4 goes to the
            // activity's onActivityResult, not to this fragment.
            getActivity().startActivityForResult(intent, 4);
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so String events arrive from creation until
        // destruction, even while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static reference only if a newer instance has not already replaced it.
        if (allOrderFragemnt == this) {
            allOrderFragemnt = null;
        }
    }

    /**
     * 通过EventBus订阅更新状态
     */
    public
    @Subscribe(threadMode = ThreadMode.MAIN)
    void onEventMainThread(String type) {
        // Every String posted on EventBus arrives here on the main thread; only
        // "BackallOrderFragemnt" causes a reload, and lazyLoad skips it if a load is already
        // running.
        if (type!=null) {
            if ("BackallOrderFragemnt".equals(type)) {
                if (userId != -1) {
                    lazyLoad();
                }
            }
        }
    }

    public void operPwo(int position) {
        // Builds a visitor track card from the order at position for the service popup: the first
        // product's cover image, the order id, the formatted creation time and the total price
        // prefixed with ¥. The order must have at least one product entry, because get(0) is read.
        ServicePopupWindow servicePopupWindow = new ServicePopupWindow(getActivity(), this, 2,null);
        ALLOrderBean.ALLOrder allOrder = orderFragemntAdapter.getAllOrderAlls().get(position);
        VisitorTrack visitorTrack = ContentFactory.createVisitorTrack(null);
        visitorTrack.imageUrl(allOrder.getProductInfo().get(0).getCoverImgUrl());
        visitorTrack.title("订单编号："+allOrder.getId());
        visitorTrack.desc(DateUtils.format(allOrder.getCreatedTime(),"yyyy年MM月dd日 HH:mm"));
        visitorTrack.price("¥"+allOrder.getTotalPrice());
        servicePopupWindow.setVisitorTrack(visitorTrack);
        // The popup is anchored to the bottom centre of relativeLayout in the cached root view.
        servicePopupWindow.showAtLocation((View) view.findViewById(R.id.relativeLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    public void  onCall(){
        // Asks for CALL_PHONE only when it is not yet granted; otherwise the call starts at once.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE");
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            // Integer.parseInt("123") gives 123, the code matched in onRequestPermissionsResult,
            // and the fragment's requestPermissions delivers the result to this fragment.
            requestPermissions(new String[]{"android.permission.CALL_PHONE"}, Integer.parseInt("123"));
        } else {
            getActivity().startActivity(new Intent("android.intent.action.CALL").setData(Uri.parse("tel:"+"000-00000000")));
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 123:
                // 成功则拨打电话
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCall();
                } else {
                    Log.d("TAG", "Call Permission Not Granted");
                }
                break;
            default:
                break;
        }
    }
}
