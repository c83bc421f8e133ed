/*
 * Shows a shopping cart grouped by store, followed by a section of invalid items, and lets the
 * user select goods, see the running total and delete goods in several ways. At creation it parses
 * cart JSON into a list of store groups, a list of invalid items and a flat row list. It hands all
 * three to CartAdapter1 and then wires the select-all checkbox. The adapter owns the selection map
 * and the current lists, so each edit first reads them back from the adapter and then changes or
 * rebuilds them. After each edit, notifyAllAdapter brings the select-all box, the delete button
 * and the total back in line with the adapter's state.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ShopCarActivity1 extends Activity implements CartAdapter1.InvalidProductItenlistener, CartAdapter1.GoodsToStorePosition, CartAdapter1.GoodsToStorePosition2 {
    /**
     * Valid store groups as parsed; init gives this list to the adapter, and setList calls later
     * replace what the adapter holds.
     */
    private List<CartBean.ProductListBean> data = new ArrayList();
    /**
     * Flat row list shown by the adapter, in this order: store groups, then one String header row,
     * then invalid items. The handlers reassign it from the adapter before editing it.
     */
    private List<CartAdapter1.CartAdapterData> cartAdapterDataAllList = new ArrayList();
    private CartAdapter1 cartAdapter1;
    /**
     * Snapshot of the adapter's selection, keyed by goods id; each method that reads it fetches it
     * again first.
     */
    private Map<String, String> selectGoodsMap;
    List<CartBean.ProductListBean> list;
    private List<CartBean.InvalidProductListBean> invalidProductList = new ArrayList<>();
    /**
     * Checked goods recorded by goodsToStorePosition2 and consumed, then emptied, by
     * deletegoodsToStorePosition2.
     */
    Map<String, Integer> integerIntegerMap = new HashMap<>();

    /**
     * Found by id in init rather than through ButterKnife; the callbacks in getShopCart stop its
     * refresh indicator.
     */
    private MySwipeRefreshLayout shopdetail_refresh;
    private ImageView asc_title_layout_btn_back;
    private int userId;
    private String token;

    private void dataLoad() {
        String json = "{\n" +
                "    \"invalidProductList\": [\n" +
                "        {\n" +
                "            \"buyCount\": 1,\n" +
                "            \"createdTime\": 1490153376000,\n" +
                "            \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
                "            \"price\": \"5100\",\n" +
                "            \"productDetailId\": \"100\",\n" +
                "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
                "            \"productModel\": \"银色/4.7/32GB\",\n" +
                "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
                "            \"sourceName\": \"亚马逊\",\n" +
                "            \"stock\": 0,\n" +
                "            \"userId\": 123\n" +
                "        },\n" +
                "        {\n" +
                "            \"buyCount\": 1,\n" +
                "            \"createdTime\": 1490153376000,\n" +
                "            \"id\": \"7AD12B85575548EA3E28132AB13B151C\",\n" +
                "            \"price\": \"5100\",\n" +
                "            \"productDetailId\": \"100\",\n" +
                "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
                "            \"productModel\": \"银色/4.7/32GB\",\n" +
                "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
                "            \"sourceName\": \"亚马逊\",\n" +
                "            \"stock\": 0,\n" +
                "            \"userId\": 123\n" +
                "        },\n" +
                "        {\n" +
                "            \"buyCount\": 1,\n" +
                "            \"createdTime\": 1490153376000,\n" +
                "            \"id\": \"7AD73485575548EA3E28132AB13B151C\",\n" +
                "            \"price\": \"5100\",\n" +
                "            \"productDetailId\": \"100\",\n" +
                "            \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
                "            \"productModel\": \"银色/4.7/32GB\",\n" +
                "            \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
                "            \"sourceName\": \"亚马逊\",\n" +
                "            \"stock\": 0,\n" +
                "            \"userId\": 123\n" +
                "        }\n" +
                "    ],\n" +
                "    \"productList\": [\n" +
                "        {\n" +
                "            \"storeAvatar\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
                "            \"storeCheck\": false,\n" +
                "            \"storeId\": 1,\n" +
                "            \"storeList\": [\n" +
                "                {\n" +
                "                    \"buyCount\": 2,\n" +
                "                    \"check\": false,\n" +
                "                    \"createdTime\": 1490153376000,\n" +
                "                    \"id\": \"7AD79B85575548EA3E28132AB13B151B\",\n" +
                "                    \"price\": \"1\",\n" +
                "                    \"productDetailId\": \"201\",\n" +
                "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
                "                    \"productModel\": \"黑色/18GB\",\n" +
                "                    \"sourceIconUrl\": \"\",\n" +
                "                    \"sourceName\": \"DayDream\",\n" +
                "                    \"stock\": 156,\n" +
                "                    \"userId\": 123\n" +
                "                },\n" +
                "                {\n" +
                "                    \"buyCount\": 1,\n" +
                "                    \"check\": false,\n" +
                "                    \"createdTime\": 1490153378000,\n" +
                "                    \"id\": \"7AD79B85575548EA3E28132AB13B151C\",\n" +
                "                    \"price\": \"1\",\n" +
                "                    \"productDetailId\": \"201\",\n" +
                "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
                "                    \"productModel\": \"冰灰色/5.5/64GB\",\n" +
                "                    \"sourceIconUrl\": \"\",\n" +
                "                    \"sourceName\": \"OnePlus3\",\n" +
                "                    \"stock\": 22,\n" +
                "                    \"userId\": 123\n" +
                "                },\n" +
                "                {\n" +
                "                    \"buyCount\": 1,\n" +
                "                    \"check\": false,\n" +
                "                    \"createdTime\": 1490153378000,\n" +
                "                    \"id\": \"7AD79B85575548EA3E28132AB13B151A\",\n" +
                "                    \"price\": \"1\",\n" +
                "                    \"productDetailId\": \"201\",\n" +
                "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
                "                    \"productModel\": \"黑色/5.7/4GB\",\n" +
                "                    \"sourceIconUrl\": \"\",\n" +
                "                    \"sourceName\": \"Kindle\",\n" +
                "                    \"stock\": 1560,\n" +
                "                    \"userId\": 123\n" +
                "                }\n" +
                "            ],\n" +
                "            \"storeName\": \"亚马逊\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"storeAvatar\": \"\",\n" +
                "            \"storeCheck\": false,\n" +
                "            \"storeId\": 2,\n" +
                "            \"storeList\": [\n" +
                "                {\n" +
                "                    \"buyCount\": 1,\n" +
                "                    \"check\": false,\n" +
                "                    \"createdTime\": 1490153376000,\n" +
                "                    \"id\": \"7AD79B85575548EA3E28132AB13B151D\",\n" +
                "                    \"price\": \"1\",\n" +
                "                    \"productDetailId\": \"101\",\n" +
                "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
                "                    \"productModel\": \"银色/4.7/128GB\",\n" +
                "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
                "                    \"sourceName\": \"TaoBao\",\n" +
                "                    \"stock\": 10,\n" +
                "                    \"userId\": 123\n" +
                "                },\n" +
                "                {\n" +
                "                    \"buyCount\": 1,\n" +
                "                    \"check\": false,\n" +
                "                    \"createdTime\": 1490153376000,\n" +
                "                    \"id\": \"7AD79B85575548EA3E28132AB13B152D\",\n" +
                "                    \"price\": \"1\",\n" +
                "                    \"productDetailId\": \"101\",\n" +
                "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
                "                    \"productModel\": \"黑色/5.5/64GB\",\n" +
                "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
                "                    \"sourceName\": \"TaoBao\",\n" +
                "                    \"stock\": 10,\n" +
                "                    \"userId\": 123\n" +
                "                },\n" +
                "                {\n" +
                "                    \"buyCount\": 1,\n" +
                "                    \"check\": false,\n" +
                "                    \"createdTime\": 1490153376000,\n" +
                "                    \"id\": \"7AD79B85575548EA3E28132AB16B152D\",\n" +
                "                    \"price\": \"1\",\n" +
                "                    \"productDetailId\": \"101\",\n" +
                "                    \"productId\": \"a87580ca2c414c908c35f5557b637b97\",\n" +
                "                    \"productModel\": \"金色/5.5/64GB\",\n" +
                "                    \"sourceIconUrl\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=415193079,3799902599&fm=23&gp=0.jpg\",\n" +
                "                    \"sourceName\": \"TaoBao\",\n" +
                "                    \"stock\": 10,\n" +
                "                    \"userId\": 123\n" +
                "                }\n" +
                "            ],\n" +
                "            \"storeName\": \"MUJI\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        Gson gson = new Gson();
        CartBean cartBean = gson.fromJson(json, CartBean.class);
        gson.toJson(cartBean);

        // Row order matters to the adapter. Store groups come first, then a String header row,
        // then invalid items. The header is added only when at least one invalid item exists.
        // Example: 2 store groups and 3 invalid items give 6 rows.
        List<Object> totalCartList = new ArrayList<>();
        List<CartBean.ProductListBean> productList = cartBean.getProductList();
        List<CartBean.InvalidProductListBean> invalidproductList = cartBean.getInvalidProductList();
        if (productList != null && productList.size() > 0) {
            totalCartList.addAll(productList);
        }
        if (invalidproductList != null && invalidproductList.size() > 0) {
            totalCartList.add("失效商品");
            totalCartList.addAll(invalidproductList);
        }
        List<CartAdapter1.CartAdapterData> cartAdapterDataList = new ArrayList<>();
        // Each row object is wrapped unchanged; its runtime type tells the row kinds apart, as the
        // String check in invalidProductItenlistener relies on.
        for (int i = 0; i < totalCartList.size(); i++) {
            CartAdapter1.CartAdapterData cartAdapterData = new CartAdapter1.CartAdapterData();
            cartAdapterData.object = totalCartList.get(i);
            cartAdapterDataList.add(cartAdapterData);
        }
        // The raw lists are also kept on their own for the adapter's setList and
        // setInvalidProductList.
        data.addAll(cartBean.getProductList());
        invalidProductList.addAll(cartBean.getInvalidProductList());
        cartAdapterDataAllList.addAll(cartAdapterDataList);
    }

    @BindView(R.id.asc_title_layout_btn_back)
    ImageView ascTitleLayoutBtnBack;
    @BindView(R.id.asc_title_layout_btn_del)
    TextView ascTitleLayoutBtnDel;
    @BindView(R.id.asc_title_layout)
    FrameLayout ascTitleLayout;
    @BindView(R.id.asc_cart_recycler_view)
    RecyclerView ascCartRecyclerView;
    @BindView(R.id.asc_bottom_cb_select_all)
    CheckBox ascBottomCbSelectAll;
    @BindView(R.id.asc_bottom_cb_sum)
    TextView ascBottomCbSum;
    @BindView(R.id.asc_bottom_btn_submit)
    TextView ascBottomBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The layout must be set before ButterKnife can bind its views.
        // dataLoad must fill the lists before init hands them to the adapter, and initListener
        // uses the adapter that init creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_shopcar);
        ButterKnife.bind(this);

        dataLoad();
        init();
        initListener();

        // userId is read after setup; getShopCart builds its request address from it.
        userId = (Integer) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
    }

    /**
     * When no network is available it shows a toast and sends nothing. Otherwise it sends an OkGo
     * GET for this user's cart, and both the success and the error callback stop the refresh
     * indicator.
     */
    private void getShopCart() {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            String url = "https://192.168.0.18:8080//shop/cart/v1/getShopCart?userId=" + userId;
            OkGo.get(url).execute(new StringCallback() {

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // The headers are set in onBefore, so they go on this request just before it
                    // is sent; the token header comes from App, not from the token field.
                    request.headers("api-version", "2.6.0");
                    request.headers("Access-Token", App.getToken());
                }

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

    /**
     * Every change to the select-all box, whether from the user or from code, selects or clears
     * all goods in the adapter.
     */
    private void initListener() {
        ascBottomCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cartAdapter1.selectALLandunSelectALL(b);
            }
        });
    }

    public void notifyAllAdapter() {
        // The listener is detached first so that syncing the box to the adapter's state does not
        // fire selectALLandunSelectALL and wipe a partial selection. It is reattached right after.
        ascBottomCbSelectAll.setOnCheckedChangeListener(null);
        ascBottomCbSelectAll.setChecked(cartAdapter1.isSelectedAll());
        initListener();
        // After the rows are redrawn, the delete button's visibility and the total are recomputed
        // from the same selection map.
        cartAdapter1.notifyDataSetChanged();
        showDelete();
        refreshPrice();
    }

    /**
     * Sums the price times the buyCount of each selected goods item in the valid store groups.
     * Invalid items are never counted. Decimal prices such as "5.5" are summed exactly. Example: two
     * selected items priced "1" with buyCount 1 show a total of 2.
     */
    private void refreshPrice() {
        BigDecimal totalprice = BigDecimal.ZERO;//总价
        selectGoodsMap = cartAdapter1.getSelectGoodsMap();//选中的id存储
        list = cartAdapter1.getList();
        for (int i = 0; i < list.size(); i++) {
            List<CartBean.ProductListBean.StoreListBean> goodslist = list.get(i).getStoreList();
            for (int j = 0; j < goodslist.size(); j++) {
                // Membership is checked by goods id only, so a selected id that no longer appears
                // in any group adds nothing.
                if (selectGoodsMap.containsKey(goodslist.get(j).getId())) {
                    // new BigDecimal(String) throws NumberFormatException for a price that is not
                    // numeric. Example: price "1" with buyCount 2 adds 2 to the total.
                    totalprice = totalprice.add(new BigDecimal(goodslist.get(j).getPrice())
                            .multiply(BigDecimal.valueOf(goodslist.get(j).getBuyCount())));
                }
            }
        }
        // toPlainString renders the total without exponent notation.
        ascBottomCbSum.setText(changeTxt(totalprice.toPlainString()));
    }

    private void init() {
        // Only these two views are looked up by hand; the others are already set by ButterKnife in
        // onCreate.
        shopdetail_refresh = (MySwipeRefreshLayout) findViewById(R.id.shopdetail_refresh);
        asc_title_layout_btn_back = (ImageView) findViewById(R.id.asc_title_layout_btn_back);

        ascCartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity registers itself for all three adapter callbacks before any rows are shown.
        cartAdapter1 = new CartAdapter1(this);
        cartAdapter1.setInvalidProductItenlistener(this);
        cartAdapter1.setGoodsToStorePosition(this);
        cartAdapter1.setGoodsToStorePosition2(this);
        cartAdapter1.setList(data);
        cartAdapter1.setInvalidProductList(invalidProductList);
        cartAdapter1.setCartAdapterDataList(cartAdapterDataAllList);
        ascCartRecyclerView.setAdapter(cartAdapter1);
        cartAdapter1.notifyDataSetChanged();

        // The screen starts with nothing selected: the box is unchecked, the total is 0 and the
        // submit view is not selected.
        ascBottomCbSelectAll.setChecked(false);
        ascBottomCbSum.setText(changeTxt(0));
        ascBottomBtnSubmit.setSelected(false);
    }

    private Spanned changeTxt(Object sum) {
        // Puts the sum inside a colored font span and returns styled text. Taking Object lets init
        // pass the int 0 and refreshPrice pass a decimal string.
        return Html.fromHtml("合计: <font color=\"#FF4900\">¥ " + sum + "</font>");
    }

    @OnClick({R.id.asc_title_layout_btn_back, R.id.asc_title_layout_btn_del, R.id.asc_bottom_cb_select_all, R.id.asc_bottom_btn_submit})
    public void onClick(View view) {
        // The select-all and submit ids are bound to this method but do nothing here; the
        // select-all state reaches the adapter through the checked-change listener instead.
        switch (view.getId()) {
            case R.id.asc_title_layout_btn_back:
                finish();
                break;
            case R.id.asc_title_layout_btn_del:
                btmDeleteGoods();
                break;
            case R.id.asc_bottom_cb_select_all:
                break;
            case R.id.asc_bottom_btn_submit:
                break;
        }
    }

    private void btmDeleteGoods() {
        // Deletes every selected goods item by rebuilding the group list without those items. Each
        // surviving group keeps its object but gets a new goods list. Groups left with no goods
        // are dropped. Example: a group with goods A and B where only A is selected keeps just B,
        // while a group whose goods are all selected disappears.
        selectGoodsMap = cartAdapter1.getSelectGoodsMap();
        list = cartAdapter1.getList();

        List<CartBean.ProductListBean> newProductList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CartBean.ProductListBean prouductBan = list.get(i);
            List<CartBean.ProductListBean.StoreListBean> newGoodsList = new ArrayList<>();
            List<CartBean.ProductListBean.StoreListBean> goodsList = prouductBan.getStoreList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId = goodsList.get(j).getId();
                if (selectGoodsMap.containsKey(goodsId)) {
                    // Selected goods are only logged and left out of the new list, which is what
                    // removes them.
                    Log.i("lyf", "选中了，可以删除该商品了" + goodsId);
                } else {
                    newGoodsList.add(goodsList.get(j));
                }
            }
            if (newGoodsList.size() > 0) {
                prouductBan.setStoreList(newGoodsList);
                newProductList.add(prouductBan);
            }
        }
        // The selection is cleared before notifyAllAdapter, so the delete button hides and the
        // total shows 0.
        selectGoodsMap.clear();
        cartAdapter1.setList(newProductList);
        notifyAllAdapter();
    }

    /**
     * 商品滑动删除
     */
    public void slideDeleteGoods(String slideGoodsId) {
        // Uses the same rebuild as btmDeleteGoods but removes only goods whose id equals
        // slideGoodsId. Every other selection stays as it was.
        selectGoodsMap = cartAdapter1.getSelectGoodsMap();
        list = cartAdapter1.getList();
        List<CartBean.ProductListBean> newProductList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CartBean.ProductListBean prouductBan = list.get(i);
            List<CartBean.ProductListBean.StoreListBean> newGoodsList = new ArrayList<>();
            List<CartBean.ProductListBean.StoreListBean> goodsList = prouductBan.getStoreList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId = goodsList.get(j).getId();
                if (!goodsId.equals(slideGoodsId)) {
                    newGoodsList.add(goodsList.get(j));
                }
            }
            if (newGoodsList.size() > 0) {
                prouductBan.setStoreList(newGoodsList);
                newProductList.add(prouductBan);
            }
        }
        // The deleted id is taken out of the selection so it no longer counts toward the total or
        // keeps the delete button shown.
        selectGoodsMap.remove(slideGoodsId);
        cartAdapter1.setList(newProductList,false);
        notifyAllAdapter();
    }

    public void showDelete() {
        // The delete button is shown only while at least one goods id is selected.
        int size = cartAdapter1.getSelectGoodsMap().size();
        if (size > 0) {
            ascTitleLayoutBtnDel.setVisibility(View.VISIBLE);
        } else {
            ascTitleLayoutBtnDel.setVisibility(View.GONE);
        }
    }

    public void postDeleteGoods() {
        // Copies the keys of selectGoodsMap, the snapshot last read from the adapter, into a list
        // of ids.
        List<String> ids = new ArrayList<>();
        for (String goodsId : selectGoodsMap.keySet()) {
            ids.add(goodsId);
        }
    }

    /**
     * Removes the invalid-item row at index i of the adapter's row list. If the last remaining row
     * is then the String header, no invalid items follow it, so the header is removed too.
     * Example: rows [store, store, header, item] with i = 3 leave [store, store, header], and the
     * header is then dropped.
     */
    @Override
    public void invalidProductItenlistener(int i) {
        cartAdapterDataAllList = cartAdapter1.getCartAdapterDataList();
        cartAdapterDataAllList.remove(i);
        // last is -1 when the list is now empty, and the check guards against that case.
        int last = cartAdapterDataAllList.size() - 1;
        if (last >= 0 && cartAdapterDataAllList.get(last).object instanceof String) {
            cartAdapterDataAllList.remove(last);
        }
        notifyAllAdapter();
    }

    /**
     * storeposition indexes the row list and must point at a store-group row, because its object
     * is cast to ProductListBean; position indexes that group's goods. When the removal empties
     * the group, the group's row is removed as well.
     */
    @Override
    public void goodsToStorePosition(int position, int storeposition) {//删除某一商店的某一商品
        cartAdapterDataAllList = cartAdapter1.getCartAdapterDataList();
        CartAdapter1.CartAdapterData cartAdapterData = cartAdapterDataAllList.get(storeposition);
        CartBean.ProductListBean productListBean = (CartBean.ProductListBean) cartAdapterData.object;
        List<CartBean.ProductListBean.StoreListBean> storeList = productListBean.getStoreList();
        storeList.remove(position);
        if (storeList.size() == 0) {
            cartAdapterDataAllList.remove(storeposition);
        }
        notifyAllAdapter();
    }

    /**
     * Joining both indexes keeps goods 0 of store 1 separate from goods 0 of store 2; checking the
     * same pair again overwrites the same entry.
     */
    @Override
    public void goodsToStorePosition2(int position, int storeposition, boolean isCheck) {
        // key is "store/goods", value the goods position
        String key = storeposition + "/" + position;
        if (isCheck) {
            integerIntegerMap.put(key, position);
        } else {
            integerIntegerMap.remove(key);
        }
    }

    public void deletegoodsToStorePosition2() {
        // Deletes every goods item recorded by goodsToStorePosition2 in two passes. The first pass
        // turns each stored index pair into the goods object and its store row while all indexes
        // are still valid. The second pass removes by object, so earlier removals cannot shift
        // later ones. Example: keys "0/0" and "0/1" resolve to goods A and B of store 0; removing
        // A and then B empties store 0, and its row is removed.
        cartAdapterDataAllList = cartAdapter1.getCartAdapterDataList();
        List<CartAdapter1.CartAdapterData> stores = new ArrayList<>();
        List<CartBean.ProductListBean.StoreListBean> goods = new ArrayList<>();
        Iterator<String> iterator = integerIntegerMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Only the store part of the key is parsed; the goods index comes from the map value.
            int store = Integer.parseInt(key.split("/")[0]);
            CartAdapter1.CartAdapterData cartAdapterData = cartAdapterDataAllList.get(store);

            CartBean.ProductListBean productListBean = (CartBean.ProductListBean) cartAdapterData.object;
            List<CartBean.ProductListBean.StoreListBean> storeList = productListBean.getStoreList();

            // The value is unboxed to int, the goods index within the store.
            int values = integerIntegerMap.get(key);
            goods.add(storeList.get(values));
            stores.add(cartAdapterData);
            // Removing through the iterator empties the map while it is read, without a
            // ConcurrentModificationException.
            iterator.remove();
        }
        for (int k = 0; k < goods.size(); k++) {
            List<CartBean.ProductListBean.StoreListBean> storeList = ((CartBean.ProductListBean) stores.get(k).object).getStoreList();
            storeList.remove(goods.get(k));
            // The store row is removed by object once its last recorded goods item is gone, so
            // shifts in row indexes do not matter here.
            if (storeList.size() == 0) {
                cartAdapterDataAllList.remove(stores.get(k));
            }
        }
        notifyAllAdapter();
    }
}
