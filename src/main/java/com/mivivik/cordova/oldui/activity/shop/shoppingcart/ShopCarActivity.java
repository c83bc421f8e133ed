/*
 * Cart screen that reads the saved user id and token and, only when a user is logged in (id not
 * -1), shows the refresh spinner and requests the cart, whose callbacks just stop the spinner. The
 * other methods keep the bottom bar in step with CartAdapter1's map of selected item ids: the
 * select-all box, the total price and the delete button are all derived from that map.
 * notifyAllAdapter is the one entry point that refreshes all three after a selection change.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart;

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
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.CartBean;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter.CartAdapter1;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ShopCarActivity extends Activity implements View.OnClickListener {

    RecyclerView ascCartRecyclerView;

    CheckBox ascBottomCbSelectAll;

    TextView ascBottomCbSum;
    TextView ascBottomBtnSubmit;
    private CartAdapter1 cartAdapter1;
    private Map<String, String> selectGoodsMap;
    List<CartBean.ProductListBean> list;
    TextView ascTitleLayoutBtnDel;
    FrameLayout ascTitleLayout;
    private int userId;
    private String token;
    ImageView ascTitleLayoutBtnBack;
    private List<CartBean.ProductListBean> data = new ArrayList<>();
    private MySwipeRefreshLayout shopdetail_refresh;
    private ImageView asc_title_layout_btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_shopcar);

        userId = (int) SharedPreUtils.get("userId", -1);
        token = (String) SharedPreUtils.get("Token", "");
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

    private void getShopCart() {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            // The user id goes in the query string, while the token travels in a header added in
            // onBefore.
            String url = "https://" + "192.168.0.18:8080" + "//" + "shop/cart/v1/getShopCart?userId=" + userId;
            com.lzy.okgo.request.GetRequest getRequest = OkGo.get(url);
            getRequest.execute(new StringCallback() {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    request.headers("api-version", "2.6.0");
                    request.headers("Access-Token", App.getToken());
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The body is not read; a response only stops the spinner.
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
        ascBottomCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                cartAdapter1.selectALLandunSelectALL(b);
            }
        });

    }

    /**
     * The listener is removed before setChecked so setting the box in code does not trigger
     * selectALLandunSelectALL and change every item; it is put back afterwards.
     */
    public void notifyAllAdapter() {
        ascBottomCbSelectAll.setOnCheckedChangeListener(null);
        ascBottomCbSelectAll.setChecked(cartAdapter1.isSelectedAll());
        initListener();

        cartAdapter1.notifyDataSetChanged();
        showDelete();
        refreshPrice();

    }

    /**
     * Adds the integer price of each item whose id is a key in the selection map; for example
     * selected items priced "30" and "45" give 75. Prices are parsed with Integer.parseInt, so
     * they must be whole numbers.
     */
    private void refreshPrice() {

        int totalprice = 0;
        // selectGoodsMap is assigned only here, so postDeleteGoods depends on a refresh having run
        // first.
        selectGoodsMap = cartAdapter1.getSelectGoodsMap();
        list = cartAdapter1.getList();
        for (int i = 0; i < list.size(); i++) {
            List<CartBean.ProductListBean.StoreListBean> goodslist = list.get(i).getStoreList();
            for (int j = 0; j < goodslist.size(); j++) {
                if (selectGoodsMap.containsKey(goodslist.get(j).getId())) {
                    totalprice += Integer.parseInt(goodslist.get(j).getPrice());
                }
            }

        }
        //得到总共金额
        ascBottomCbSum.setText(changeTxt(totalprice));
    }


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

    /**
     * Renders the label in black with the amount inside an HTML font tag, so only "¥ 75" shows in
     * the accent colour.
     */
    private Spanned changeTxt(int price) {
        return Html.fromHtml("合计: " + "<font color=\"#FF4900\">¥ " + price + "</font>");
    }

    public void showDelete() {
        // The delete button shows only while at least one item is selected.
        int size = cartAdapter1.getSelectGoodsMap().size();
        if (size > 0) {
            ascTitleLayoutBtnDel.setVisibility(View.VISIBLE);
        } else {
            ascTitleLayoutBtnDel.setVisibility(View.GONE);
        }
    }


    //收集要删除的商品id
    public void postDeleteGoods() {
        // Copies the selected ids out of the map keys into a list.
        List<String> ids = new ArrayList<>();

        for (String str : selectGoodsMap.keySet()) {
            ids.add(str);
        }

    }


}
