/*
 * Shows a shopping cart built from a fixed JSON sample. The sample is parsed into CartBean and
 * flattened into one list of adapter rows: store groups first, then a String separator row and the
 * invalid items. CartAdapter1 receives the store list, the invalid list and the row list, and
 * calls back into the activity through three listener interfaces when rows are removed or item
 * checkboxes change. Every edit mutates those lists and then calls notifyAllAdapter, which resyncs
 * the select-all box, the delete button and the total. Selection-based deletion uses the adapter's
 * selectGoodsMap keyed by item id, while position-based deletion uses integerIntegerMap. dataLoad
 * must run before init, because init hands the already filled lists to the adapter.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart;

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
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.CartBean;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.cartadapter.CartAdapter1;
import com.mivivik.cordova.ui.view.MySwipeRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the three CartAdapter1 callback interfaces, and init registers this instance for each
 * of them.
 */
public class ShopCarActivity1 extends Activity implements CartAdapter1.InvalidProductItenlistener, CartAdapter1.GoodsToStorePosition, CartAdapter1.GoodsToStorePosition2 {


    /**
     * These fields are assigned by ShopCarActivity1_ViewBinding when ButterKnife.bind(this) runs
     * in onCreate, and they hold null before that.
     */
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
    /**
     * Looked up with findViewById in init, using the same id as ascTitleLayoutBtnBack.
     */
    private ImageView asc_title_layout_btn_back;
    /**
     * Assigned in init; getShopCart's callbacks stop its spinner, so init must have run before any
     * request completes.
     */
    private MySwipeRefreshLayout shopdetail_refresh;
    /**
     * Read from SharedPreUtils at the end of onCreate (defaults 0 and empty), so they are not yet
     * set while init runs; getShopCart sends them.
     */
    private int userId;
    private String token;
    /**
     * Created in init; every method that touches cartAdapter1 depends on init having run.
     */
    private CartAdapter1 cartAdapter1;
    /**
     * Store groups; this same list object is passed to cartAdapter1.setList in init.
     */
    private List<CartBean.ProductListBean> data = new ArrayList<>();
    /**
     * Flat row list shown by the adapter; the callbacks below reassign it from
     * cartAdapter1.getCartAdapterDataList() before editing it.
     */
    private List<CartAdapter1.CartAdapterData> cartAdapterDataAllList = new ArrayList<>();
    private List<CartBean.InvalidProductListBean> invalidProductList = new ArrayList<>();
    /**
     * Keys are "storeRow/itemIndex" strings for checked items and values are the item index; it is
     * filled by goodsToStorePosition2 and drained by deletegoodsToStorePosition2.
     */
    Map<String, Integer> integerIntegerMap = new HashMap<>();

    /**
     * Fills data, invalidProductList and cartAdapterDataAllList with addAll, so a second call
     * would append duplicate rows rather than replace them.
     */
    private void dataLoad() {
        // 测试用例请求

        // 模按服务端返回json转化为class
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
        // Gson maps the JSON keys onto CartBean fields; prices stay strings and are parsed later
        // by refreshPrice.
        CartBean bean = gson.fromJson(json, CartBean.class);


        json = new Gson().toJson(bean);


        // Holds mixed row types (ProductListBean, a String separator, InvalidProductListBean), and
        // later code tells the rows apart by runtime type, as invalidProductItenlistener does with
        // instanceof String.
        List<Object> totalCartList = new ArrayList<>();

        List<CartBean.ProductListBean> productList = bean.getProductList();

        List<CartBean.InvalidProductListBean> invalidproductList = bean.getInvalidProductList();

        // 合并成一个大List
        if (productList != null && productList.size() > 0)
            totalCartList.addAll(productList);
        // The separator is added only when invalid items exist, so an empty invalid list leaves no
        // header row. With the sample data this gives 2 store rows, 1 separator and 3 invalid
        // rows, 6 in total.
        if (invalidproductList != null && invalidproductList.size() > 0) {
            totalCartList.add("失效商品");
            // 合并成一个大List
            totalCartList.addAll(invalidproductList);
        }


        // Each row wrapper gets only its object field set here.
        List<CartAdapter1.CartAdapterData> cartAdapterDataList = new ArrayList<>();
        for (int i = 0; i < totalCartList.size(); i++) {
            CartAdapter1.CartAdapterData cartAdapterData = new CartAdapter1.CartAdapterData();
            cartAdapterData.object = totalCartList.get(i);
            cartAdapterDataList.add(cartAdapterData);
        }
        // The store groups and invalid items also go into the fields that the adapter will share
        // with this activity.
        data.addAll(bean.getProductList());
        invalidProductList.addAll(bean.getInvalidProductList());
        cartAdapterDataAllList.addAll(cartAdapterDataList);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_shopcar);
        // Binding must come before dataLoad and init, because init calls methods on the bound
        // RecyclerView and CheckBox.
        ButterKnife.bind(this);
        dataLoad();//加载数据
        // init runs before initListener, so the setChecked(false) inside init does not reach the
        // adapter.
        init();
        initListener();
        // SharedPreUtils.get returns an Object, so the result is cast to the type of the default
        // value.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
    }

    /**
     * Shows a toast when there is no network; otherwise it sends a GET request with userId in the
     * query string and the token in an Access-Token header. Both callbacks only stop the refresh
     * spinner and do not read the response body.
     */
    private void getShopCart() {
        boolean networkAvailable = CommonUtils.isNetworkAvailable();
        if (!networkAvailable) {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            String  url = "https://api.shop.example//shop/cart/v1/getShopCart?" + "userId=" + userId;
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

    private void initListener() {
        // Forwards each checked-state change of the select-all box to the adapter, which selects
        // or clears every item.
        ascBottomCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cartAdapter1.selectALLandunSelectALL(b);
            }
        });

    }

    /**
     * Called after every data change to bring the bottom bar and title bar back in line with the
     * adapter.
     */
    public void notifyAllAdapter() {
        // The listener is detached while the box is synced to the adapter's state; otherwise
        // setChecked would fire selectALLandunSelectALL and overwrite the per-item selection the
        // user just made.
        ascBottomCbSelectAll.setOnCheckedChangeListener(null);
        ascBottomCbSelectAll.setChecked(cartAdapter1.isSelectedAll());
        initListener();
        cartAdapter1.notifyDataSetChanged();
        // 显示底部删除按钮
        showDelete();
        // 刷新价格
        refreshPrice();
    }

    /**
     * Reloaded from the adapter by refreshPrice and by both delete methods; the keys are item ids.
     */
    private Map<String, String> selectGoodsMap;
    List<CartBean.ProductListBean> list;

    /**
     * Adds the price of each selected item multiplied by its buyCount. Three selected items priced
     * "1" with buyCount 1 give 3. Decimal prices such as "5.5" are summed exactly.
     */
    private void refreshPrice() {
        BigDecimal totalprice = BigDecimal.ZERO;
        selectGoodsMap = cartAdapter1.getSelectGoodsMap();
        list = cartAdapter1.getList();
        for (int i = 0; i < list.size(); i++) {
            List<CartBean.ProductListBean.StoreListBean> goodslist = list.get(i).getStoreList();
            for (int j = 0; j < goodslist.size(); j++) {
                // Selection is matched by item id, so only the keys of selectGoodsMap matter here.
                // For example, price "1" with buyCount 2 adds 2.
                if (selectGoodsMap.containsKey(goodslist.get(j).getId())) {
                    // new BigDecimal throws NumberFormatException if a price string is not
                    // numeric.
                    totalprice = totalprice.add(new BigDecimal(goodslist.get(j).getPrice())
                            .multiply(BigDecimal.valueOf(goodslist.get(j).getBuyCount())));
                }
            }
        }
        ascBottomCbSum.setText(changeTxt(totalprice));
    }

    private void init() {
        shopdetail_refresh = (MySwipeRefreshLayout) findViewById(R.id.shopdetail_refresh);
        asc_title_layout_btn_back = (ImageView) findViewById(R.id.asc_title_layout_btn_back);
        ascCartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity registers itself for all three callbacks, and the shared lists go to the
        // adapter before setAdapter.
        cartAdapter1 = new CartAdapter1(this);
        cartAdapter1.setInvalidProductItenlistener(this);
        cartAdapter1.setGoodsToStorePosition(this);
        cartAdapter1.setGoodsToStorePosition2(this);
        cartAdapter1.setList(data);
        cartAdapter1.setInvalidProductList(invalidProductList);
        cartAdapter1.setCartAdapterDataList(cartAdapterDataAllList);
        ascCartRecyclerView.setAdapter(cartAdapter1);
        cartAdapter1.notifyDataSetChanged();

        // init 初始化刷新 checkall 底部价格
        ascBottomCbSelectAll.setChecked(false);
        ascBottomCbSum.setText(changeTxt(0));
        // 初始化按钮
        ascBottomBtnSubmit.setSelected(false);
    }

    /**
     * This int overload is used only for the initial zero total.
     */
    private Spanned changeTxt(int price) {
        return Html.fromHtml("合计: <font color=\"#FF4900\">¥ " + price + "</font>");
    }

    /**
     * toPlainString avoids exponent notation, so a BigDecimal equal to 1E+3 prints as "1000".
     */
    private Spanned changeTxt(BigDecimal price) {
        return Html.fromHtml("合计: <font color=\"#FF4900\">¥ " + price.toPlainString() + "</font>");
    }

    /**
     * Four ids are bound, but only back and delete are handled. Select-all and submit fall through
     * to default, and select-all acts through its checked-change listener instead.
     */
    @OnClick({R.id.asc_title_layout_btn_back, R.id.asc_title_layout_btn_del, R.id.asc_bottom_cb_select_all, R.id.asc_bottom_btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asc_title_layout_btn_back:
                finish();
                break;
            case R.id.asc_title_layout_btn_del:
                btmDeleteGoods();
                break;
            default:
                break;
        }
    }

    //点击删除商品
    private void btmDeleteGoods() {
        selectGoodsMap = cartAdapter1.getSelectGoodsMap();
        list = cartAdapter1.getList();

        List<CartBean.ProductListBean> newProductList = new ArrayList<>();
        //遍历商品的信息
        for (int i = 0; i < list.size(); i++) {
            CartBean.ProductListBean prouductBan = list.get(i);
            List<CartBean.ProductListBean.StoreListBean> newGoodsList = new ArrayList<>();
            List<CartBean.ProductListBean.StoreListBean> goodsList = prouductBan.getStoreList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId = goodsList.get(j).getId();
                if (selectGoodsMap.containsKey(goodsId)) {
                    Log.i("ShopCart", "选中了，可以删除该商品了" + goodsId);
                } else {
                    newGoodsList.add(goodsList.get(j));
                }
            }
            if (newGoodsList.size() > 0) {
                // The existing ProductListBean object is reused with its filtered item list rather
                // than copied.
                prouductBan.setStoreList(newGoodsList);
                newProductList.add(prouductBan);
            }

        }
        // Clearing the selection makes showDelete hide the delete button and makes refreshPrice
        // show 0.
        selectGoodsMap.clear();
        cartAdapter1.setList(newProductList);
        //更新适配器中的操作
        notifyAllAdapter();
    }

    //点击滑动删除商品
    public void slideDeleteGoods(String slideGoodsId) {
        selectGoodsMap = cartAdapter1.getSelectGoodsMap();
        list = cartAdapter1.getList();

        List<CartBean.ProductListBean> newProductList = new ArrayList<>();
        //遍历商品的信息
        for (int i = 0; i < list.size(); i++) {
            CartBean.ProductListBean prouductBan = list.get(i);
            List<CartBean.ProductListBean.StoreListBean> newGoodsList = new ArrayList<>();
            List<CartBean.ProductListBean.StoreListBean> goodsList = prouductBan.getStoreList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId = goodsList.get(j).getId();
                if (goodsId.equals(slideGoodsId)) {

                } else {
                    newGoodsList.add(goodsList.get(j));
                }
            }
            if (newGoodsList.size() > 0) {
                prouductBan.setStoreList(newGoodsList);
                newProductList.add(prouductBan);
            }
        }
        selectGoodsMap.remove(slideGoodsId);
        cartAdapter1.setList(newProductList, false);
        //更新适配器中的操作
        notifyAllAdapter();

    }

    /**
     * The delete button is visible only while at least one item is selected.
     */
    public void showDelete() {
        int size = cartAdapter1.getSelectGoodsMap().size();
        if (size > 0) {
            ascTitleLayoutBtnDel.setVisibility(View.VISIBLE);
        } else {
            ascTitleLayoutBtnDel.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the selected item ids, the keys of selectGoodsMap, into a list.
     */
    public void postDeleteGoods() {
        List<String> ids = new ArrayList<String>();
        for (String id : selectGoodsMap.keySet()) {
            ids.add(id);
        }
    }

    @Override
    public void invalidProductItenlistener(int position) {
        cartAdapterDataAllList = cartAdapter1.getCartAdapterDataList();

        CartAdapter1.CartAdapterData removed = cartAdapterDataAllList.remove(position);
        // remove(Object) uses equals and removes only the first match.
        invalidProductList.remove(removed.object);
        int last = cartAdapterDataAllList.size() - 1;
        if (last >= 0 && cartAdapterDataAllList.get(last).object instanceof String) {
            cartAdapterDataAllList.remove(last);
        }
        notifyAllAdapter();
    }

    @Override
    public void goodsToStorePosition(int position, int storeposition) {
        cartAdapterDataAllList = cartAdapter1.getCartAdapterDataList();
        //点击某家商铺下的商品删除商品的时候直接操作
        CartAdapter1.CartAdapterData cartAdapterData = cartAdapterDataAllList.get(storeposition);
        CartBean.ProductListBean productListBean = (CartBean.ProductListBean) cartAdapterData.object;
        List<CartBean.ProductListBean.StoreListBean> storeList = productListBean.getStoreList();
        storeList.remove(position);
        if (storeList.size() == 0) {
            cartAdapterDataAllList.remove(storeposition);
        }
        notifyAllAdapter();

    }

    @Override
    public void goodsToStorePosition2(int position, int storeposition, boolean ischeck) {
        // A key such as "2/0" means store row 2, item 0. Checking the same item twice overwrites
        // the entry, and unchecking removes it.
        String goodsToStorePosition = storeposition+"/"+position;
        if(ischeck){
            integerIntegerMap.put(goodsToStorePosition,position);
        }else {
            integerIntegerMap.remove(goodsToStorePosition);
        }
    }

    /**
     * Removes every recorded item, processing keys in descending store then item order. Removing
     * item 2 before item 1 keeps index 1 valid, and removing store row 1 before row 0 keeps row 0
     * valid. Keys "0/1", "0/2" and "1/0" run as "1/0", "0/2", "0/1".
     */
    public void deletegoodsToStorePosition2() {
        cartAdapterDataAllList = cartAdapter1.getCartAdapterDataList();
        // iterate over a copy, entries are removed from the map inside the loop
        List<String> keys = new ArrayList<>(integerIntegerMap.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                String[] x = a.split("/");
                String[] y = b.split("/");
                // y minus x gives descending order; the store index decides first and the item
                // index breaks ties.
                int c = Integer.parseInt(y[0]) - Integer.parseInt(x[0]);
                return c != 0 ? c : Integer.parseInt(y[1]) - Integer.parseInt(x[1]);
            }
        });
        for (String key2 : keys) {
            String[] split = key2.split("/");
            int store = Integer.parseInt(split[0]);
            CartAdapter1.CartAdapterData cartAdapterData = cartAdapterDataAllList.get(store);
            CartBean.ProductListBean productListBean = (CartBean.ProductListBean) cartAdapterData.object;
            List<CartBean.ProductListBean.StoreListBean> storeList = productListBean.getStoreList();
            // The stored value equals the item part of the key.
            int values = integerIntegerMap.get(key2);
            storeList.remove(values);
            // Each processed key is removed, so the map is empty after the loop.
            integerIntegerMap.remove(key2);
            if(storeList.size() == 0){
                cartAdapterDataAllList.remove(store);
            }
        }
        notifyAllAdapter();

    }


}
