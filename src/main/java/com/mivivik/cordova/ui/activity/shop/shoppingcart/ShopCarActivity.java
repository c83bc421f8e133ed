/*
 * Shopping cart screen that reads the stored user id and token on creation. When a user id is
 * stored, it shows the refresh spinner and requests that user's cart with an Access-Token header.
 * The adapter-facing methods keep the bottom bar in step with the adapter's selection map.
 * notifyAllAdapter syncs the select-all box without triggering it, redraws the list, toggles the
 * delete button and recomputes the total.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.CartBean;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.cartadapter.CartAdapter1;
import com.mivivik.cordova.ui.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ShopCarActivity extends Activity implements View.OnClickListener {

    private ImageView asc_title_layout_btn_back;
    private MySwipeRefreshLayout shopdetail_refresh;
    private int userId;
    private String token;
    private CartAdapter1 cartAdapter1;

    /**
     * Snapshot of the adapter's selection map, keyed by item id, taken on each refreshPrice.
     * postDeleteGoods reads it, so it is null until refreshPrice has run.
     */
    private Map<String, String> selectGoodsMap;
    List<CartBean.ProductListBean> list;
    private List<CartBean.ProductListBean> data = new ArrayList<>();


    FrameLayout ascTitleLayout;
    ImageView ascTitleLayoutBtnBack;
    TextView ascTitleLayoutBtnDel;
    RecyclerView ascCartRecyclerView;
    CheckBox ascBottomCbSelectAll;
    TextView ascBottomCbSum;
    TextView ascBottomBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_shopcar);
        // -1 is the default when no user id is stored, and then no cart request is made.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", -1);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        initView();
        if (userId != -1) {
            shopdetail_refresh.setRefreshing(true);
            getShopCart();

        }
    }


    protected void initView() {

        shopdetail_refresh = (MySwipeRefreshLayout) findViewById(R.id.shopdetail_refresh);

        asc_title_layout_btn_back = (ImageView) findViewById(R.id.asc_title_layout_btn_back);
        asc_title_layout_btn_back.setOnClickListener(this);
    }

    /**
     * 获取购物车数据
     */
    private void getShopCart() {

        if (!CommonUtils.isNetworkAvailable()) {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            // The user id goes in the query string and the token in the Access-Token header. Both
            // callbacks only stop the refresh spinner started in onCreate.
            String url = "https://api.shop.example/" + "/shop/cart/v1/getShopCart?userId=" + userId;
            OkGo.get(url).headers("Access-Token", token).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    shopdetail_refresh.setRefreshing(false);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    shopdetail_refresh.setRefreshing(false);
                }
            });


        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asc_title_layout_btn_back:
                finish();
                break;
        }
    }


    private void initListener() {
        // Each toggle of select-all selects or deselects every item through the adapter.
        ascBottomCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cartAdapter1.selectALLandunSelectALL(b);
            }
        });
    }


    public void notifyAllAdapter() {
        // The listener is removed before setChecked so that syncing the box to the adapter's state
        // does not fire selectALLandunSelectALL and undo a partial selection. It is reattached
        // right after.
        ascBottomCbSelectAll.setOnCheckedChangeListener(null);
        ascBottomCbSelectAll.setChecked(cartAdapter1.isSelectedAll());
        initListener();
        cartAdapter1.notifyDataSetChanged();
        showDelete();
        refreshPrice();
    }

    /**
     * 刷新提交订单价格
     */
    private void refreshPrice() {
        // Sums the price of every store item whose id is in the selection map, across all stores;
        // prices must be integer strings. For example, selected items priced "12" and "30" show a
        // total of ¥ 42.
        int totalprice = 0;
        selectGoodsMap = cartAdapter1.getSelectGoodsMap();
        list = cartAdapter1.getList();
        for (int i = 0; i < list.size(); i++) {
            List<CartBean.ProductListBean.StoreListBean> goodslist = list.get(i).getStoreList();
            for (int j = 0; j < goodslist.size(); j++) {
                if (selectGoodsMap.containsKey(goodslist.get(j).getId())) {
                    int price1 = Integer.parseInt(goodslist.get(j).getPrice());
                    totalprice = totalprice + price1;
                }
            }
        }
        ascBottomCbSum.setText(changeTxt(totalprice));
    }


    /**
     * Wires the adapter to the shared data list and resets the bottom bar to nothing selected with
     * a total of 0.
     */
    private void init() {

        ascCartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter1 = new CartAdapter1(this);
        cartAdapter1.setList(data);
        ascCartRecyclerView.setAdapter(cartAdapter1);
        cartAdapter1.notifyDataSetChanged();
        ascBottomCbSelectAll.setChecked(false);
        ascBottomCbSum.setText(changeTxt(0));
        ascBottomBtnSubmit.setSelected(false);
    }

    private Spanned changeTxt(int price) {
        // Only the amount is coloured, through an HTML font tag.
        return Html.fromHtml("合计: <font color=\"#FF4900\">¥ " + price + "</font>");
    }

    /**
     * The delete button shows only while at least one item is selected.
     */
    public void showDelete() {
        int size = cartAdapter1.getSelectGoodsMap().size();
        if (size > 0) {
            ascTitleLayoutBtnDel.setVisibility(View.VISIBLE);
        } else {
            ascTitleLayoutBtnDel.setVisibility(View.GONE);
        }
    }

    public void postDeleteGoods() {
        // Copies the selected ids from the snapshot taken by the last refreshPrice.
        List<String> list = new ArrayList<>();
        for (String id : selectGoodsMap.keySet()) {
            list.add(id);
        }
    }
}
