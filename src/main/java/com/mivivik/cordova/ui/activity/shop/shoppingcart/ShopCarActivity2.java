/*
 * Shows the user's shopping cart: it fetches the cart from the server, groups valid products by
 * shop for CartAdapter11, and lists invalid products through InvalidProductAdapter1. Selection
 * state lives in the cart adapter's select map, and after every change notifyAllAdapter rebuilds
 * the select-all box, the delete button and the total price from that map. Deleting always goes
 * through a confirmation dialog and then a DELETE request, and the local lists are pruned only
 * after the server replies with code 200. Checkout sends only the selected products, grouped by
 * shop, to ConfirmorderActivity; a result code of 3 then either returns to ShopDetail or reloads
 * the cart. The spec popup is filled on the main thread through a Handler once getProductAbstract
 * answers, using the model and count that childandparent stored earlier.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.bean.NetState;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.CartSeleteData;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.InvalidProductListBean;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.ShopCartData;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.cartadapter.CartAdapter11;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.cartadapter.InvalidProductAdapter1;
import com.mivivik.cordova.ui.view.IosAlertDialog;
import com.mivivik.cordova.ui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.ui.view.NoScrollListView;
import com.mivivik.cordova.ui.view.SquareScrollView;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as three callbacks, all registered in init(): the invalid-product adapter's delete
 * callback, the spec popup's dismiss listener, and the cart adapter's ChildAndparent callback.
 */
public class ShopCarActivity2 extends Activity implements InvalidProductAdapter1.DeleteInvaild, PopupWindow.OnDismissListener, CartAdapter11.ChildAndparent{
    @BindView(R.id.asc_title_layout_btn_back)
    ImageView ascTitleLayoutBtnBack;
    @BindView(R.id.asc_title_layout_btn_del)
    TextView ascTitleLayoutBtnDel;
    @BindView(R.id.asc_cart_recycler_view)
    NoScrollListView ascCartRecyclerView;
    @BindView(R.id.asc_bottom_cb_select_all)
    CheckBox ascBottomCbSelectAll;
    @BindView(R.id.asc_bottom_cb_sum)
    TextView ascBottomCbSum;
    @BindView(R.id.asc_bottom_btn_submit)
    TextView ascBottomBtnSubmit;
    @BindView(R.id.relative_rl)
    RelativeLayout relative_rl;

    /**
     * Set by childandparent and read by editItendata to find the product to rewrite, so
     * childandparent must run before editItendata for the same item.
     */
    private int childposition;
    private int parentpositon;

    private NoScrollListView recyle;
    /**
     * Chooses the type-2 delete path after a successful reply: false removes a row from the
     * invalid list at POSITION, true removes a cart product by id.
     */
    private boolean isinvalid;
    /**
     * Accumulates parsed shops; dataLoad appends with addAll, so every reload path clears this
     * list first to avoid duplicates.
     */
    private List<ShopCartData> data = new ArrayList<>();
    private List<InvalidProductListBean> invalidProductListBeen = new ArrayList<>();
    private RelativeLayout incalid_tvtop;
    private int userId;
    private CartAdapter11 cartAdapter11;
    private InvalidProductAdapter1 invalidProductAdapter1;
    private String token;
    /**
     * Intent extra; the value "shopDetail" makes a finished checkout close this screen and return
     * to ShopDetail instead of reloading.
     */
    private String actype = null;
    private SquareScrollView squareScrollView;
    /**
     * Formats with at most two decimals and drops trailing zeros, e.g. 12.0 -> "12", 12.5 ->
     * "12.5", 3.456 -> "3.46".
     */
    private DecimalFormat dotFormat = new DecimalFormat("0.##");
    // 储存选中的商品的id集合，商品总数，商品的数量
    private Map<String, String> selectGoodsMap;
    /**
     * Latest snapshot of the adapter's list, re-read by each method that walks the cart.
     */
    private List<ShopCartData> list;
    private int TYPE;

    @BindView(R.id.empty_ll)
    LinearLayout empty_ll;
    @BindView(R.id.shopdetail_refresh)
    MySwipeRefreshLayout shopdetail_refresh;
    /**
     * buyCount and globalModel are captured by childandparent and pushed into the spec popup when
     * the product summary arrives in the handler.
     */
    private String buyCount;
    private String globalModel;
    private CartSpecifications specificationsDetail;
    /**
     * True while a getProductAbstract request is in flight; being static, it is shared by every
     * instance of this activity.
     */
    public static  boolean isLoding=false;

    /**
     * Fetches the cart and appends the result to data and invalidProductListBeen; callers must
     * clear both lists beforehand or entries appear twice.
     */
    private void dataLoad() {

        shopdetail_refresh.setRefreshing(true);
        // userId is 0 when none is stored in preferences; it is sent as-is in the query string.
        String url = "https://api.cart.example//shop/cart/v1/getShopCart?userId=" + userId;
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                shopdetail_refresh.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("productList");
                    Iterator iterator = jsonObject2.keys();
                    List<ShopCartData> shopCartDatas = new ArrayList<>();
                    while (iterator.hasNext()) {
                        List<ProductData> productDataList = new ArrayList<>();
                        ShopCartData shopCartData = new ShopCartData();
                        // Concatenating with "" turns the raw Iterator's element into a String
                        // key.
                        String key = "" + iterator.next();
                        JSONArray jsonArray = jsonObject2.getJSONArray(key);


                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each field is read with getString, which throws on a missing
                                // key; one bad product aborts the whole parse, and shops parsed so
                                // far are dropped because addAll has not run yet.
                                JSONObject ob = jsonArray.getJSONObject(i);
                                ProductData productData = new ProductData();
                                productData.setBrandName(ob.getString("brandName"));
                                productData.setBuyCount(ob.getString("buyCount"));
                                productData.setSourceName(ob.getString("sourceName"));
                                productData.setSourceIconUrl(ob.getString("sourceIconUrl"));
                                productData.setCreatedTime(ob.getString("createdTime"));
                                productData.setId(ob.getString("id"));
                                productData.setPostage(ob.getString("postage"));
                                productData.setPrice(ob.getString("price"));
                                productData.setProductDetailId(ob.getString("productDetailId"));
                                productData.setProductId(ob.getString("productId"));
                                productData.setProductImgUrl(ob.getString("productImgUrl"));
                                productData.setProductModel(ob.getString("productModel"));
                                productData.setProductName(ob.getString("productName"));
                                productData.setStock(ob.getString("stock"));
                                productData.setTotalPrice(ob.getString("totalPrice"));
                                productData.setUserId(ob.getString("userId"));

                                productDataList.add(productData);
                                // The shop's storeId and logo are overwritten on every pass, so
                                // they end up taken from the last product in the array, e.g.
                                // productDetailIds 10 then 11 give storeId "11".
                                shopCartData.setProductDataList(productDataList);
                                shopCartData.setStoreId(ob.getString("productDetailId"));
                                shopCartData.setShopLogo(ob.getString("sourceIconUrl"));

                            }
                            // The shop name comes from the JSON key; an empty array still adds a
                            // shop entry, without setProductDataList ever being called.
                            shopCartData.setShopName(key);
                            shopCartDatas.add(shopCartData);
                        }
                    }

                    // Appends to the existing list rather than replacing it; the adapter then
                    // receives the same list reference.
                    data.addAll(shopCartDatas);
                    cartAdapter11.setList(data);
                    cartAdapter11.notifyDataSetChanged();

                    // optJSONArray returns null when the key is absent, so a reply without invalid
                    // products is accepted, whereas productList is required by getJSONObject.
                    JSONArray invalidProductList = jsonObject1.optJSONArray("invalidProductList");
                    List<InvalidProductListBean> invalidProductListBeanList = new ArrayList<>();

                    if (invalidProductList != null) {
                        for (int i = 0; i < invalidProductList.length(); i++) {
                            InvalidProductListBean invalidProductListBean = new InvalidProductListBean();
                            JSONObject invalidobj = invalidProductList.getJSONObject(i);
                            if (invalidobj != null) {
                                // Unlike valid products, which keep every field as a string,
                                // buyCount and stock are read as int and createdTime as long.
                                invalidProductListBean.setBuyCount(invalidobj.getInt("buyCount"));
                                invalidProductListBean.setSourceName(invalidobj.getString("sourceName"));
                                invalidProductListBean.setSourceIconUrl(invalidobj.getString("sourceIconUrl"));
                                invalidProductListBean.setCreatedTime(invalidobj.getLong("createdTime"));
                                invalidProductListBean.setId(invalidobj.getString("id"));
                                invalidProductListBean.setPostage(invalidobj.getString("postage"));
                                invalidProductListBean.setPrice(invalidobj.getString("price"));
                                invalidProductListBean.setProductDetailId(invalidobj.getString("productDetailId"));
                                invalidProductListBean.setProductId(invalidobj.getString("productId"));
                                invalidProductListBean.setProductModel(invalidobj.getString("productModel"));
                                invalidProductListBean.setProductImgUrl(invalidobj.getString("productImgUrl"));
                                invalidProductListBean.setStock(invalidobj.getInt("stock"));
                                invalidProductListBean.setProductName(invalidobj.getString("productName"));
                                invalidProductListBeanList.add(invalidProductListBean);

                            }

                        }
                    }
                    invalidProductListBeen.addAll(invalidProductListBeanList);

                    // Shows the header for invalid products when any exist; it is not hidden here,
                    // but by the reload paths before dataLoad runs.
                    if (invalidProductListBeen.size() > 0 && invalidProductListBeen != null) {
                        incalid_tvtop.setVisibility(View.VISIBLE);
                    }
                    invalidProductAdapter1.setInvalidProductListBeen(invalidProductListBeen);
                    invalidProductAdapter1.notifyDataSetChanged();
                    // Shows the empty view only when both the valid and the invalid lists are
                    // empty.
                    if (data.size() == 0 && invalidProductListBeen.size() == 0) {
                        empty_ll.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e1) {
                    // When the reply is malformed, the spinner is already stopped and the empty
                    // view appears if nothing was loaded before.
                    e1.printStackTrace();
                    if (data.size() == 0 && invalidProductListBeen.size() == 0) {
                        empty_ll.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error only stops the spinner; whatever was shown stays on screen.
                super.onError(call, response, e);
                shopdetail_refresh.setRefreshing(false);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The token is read from App when each request is built, not from the token field
                // captured in onCreate.
                request.headers("api-version", "2.6.0");
                request.headers("Access-Token", App.getAppInstance().getToken());
            }

        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so the activity manager does not keep a
        // finished screen.
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_shopcar2);
        ActivityManager.getAcitivityManager().addActivity(this);
        ButterKnife.bind(this);

        // Falls back to user id 0 and an empty token when preferences hold nothing.
        userId = (int) SharedPreUtils.get(App.getAppContext(), "userId", 0);
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        actype = getIntent().getStringExtra("actype");

        // init must follow ButterKnife.bind and the userId read, because it uses bound views and
        // passes userId to the popup; it must also precede dataLoad, whose callback uses the
        // adapters it creates.
        init();
        dataLoad();
        initListener();
    }


    /**
     * 为控件添加监听
     */
    private void initListener() {
        // Checking or unchecking the box selects or unselects every product through the adapter;
        // notifyAllAdapter detaches this listener while it sets the box from code.
        ascBottomCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                cartAdapter11.selectALLandunSelectALL(isChecked);
            }
        });
        shopdetail_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears both lists and the UI state before reloading, because dataLoad appends
                // rather than replaces.
                ShopCarActivity2.this.data.clear();
                invalidProductListBeen.clear();
                ascBottomCbSelectAll.setChecked(false);
                incalid_tvtop.setVisibility(View.GONE);
                empty_ll.setVisibility(View.GONE);
                ShopCarActivity2.this.dataLoad();
            }
        });
    }


    /**
     * Builds a model string by joining the non-null parts with "/", e.g. ("Red", null, "XL") ->
     * "Red/XL", ("Red", "L", "XL") -> "Red/L/XL", (null, "L", null) -> "L", and all null -> "". It
     * then stores that string and the new count on the product picked by childandparent.
     */
    public void editItendata(String one, String two, String three, int order) {
        String s = "";
        if (one == null) {
            s = "";
        } else {
            if (two == null && three == null) {
                s = s + one;
            } else {
                s = s + one + "/";
            }
        }
        if (two == null) {
            s = s + "";
        } else {
            if (three == null) {
                s = s + two;
            } else {
                s = s + two + "/";
            }
        }

        if (three == null) {
            s = s + "";
        } else {
            s = s + three;
        }

        // The change is made only in the adapter's list in memory; this method sends nothing to
        // the server.
        cartAdapter11.getList().get(parentpositon).getProductDataList().get(childposition).setProductModel(s);
        cartAdapter11.getList().get(parentpositon).getProductDataList().get(childposition).setBuyCount(String.valueOf(order));
        notifyAllAdapter();
        RegexUtils.showToast(this, "编辑成功");


    }


    /**
     * 更新所有视图控件
     */
    public void notifyAllAdapter() {

        // 设置全选选择不选的刷新
        ascBottomCbSelectAll.setOnCheckedChangeListener(null);
        // The listener is removed first so that this setChecked only mirrors the adapter;
        // otherwise unchecking because one item was deselected would call
        // selectALLandunSelectALL(false) and clear every selection. initListener then re-attaches
        // it.
        ascBottomCbSelectAll.setChecked(cartAdapter11.isSelectedAll());
        initListener();

        // 刷新适配器
        cartAdapter11.notifyDataSetChanged();
        // 刷新显示删除的按钮
        showDelete();
        // 刷新购物车总数及其总价格
        refreshPrice();

        // Switches to the empty view when the last item goes; nothing in this method hides that
        // view again.
        list = cartAdapter11.getList();
        if (list.size() == 0 && invalidProductListBeen.size() == 0) {
            empty_ll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 计算商品价格
     */

    private void refreshPrice() {
        // Sums buyCount times price over every product whose id is in the select map, e.g. 2 ×
        // 19.9 plus 1 × 5 gives 44.8, shown as "44.8"; non-numeric count or price strings throw
        // NumberFormatException.
        Double totalprice = 0.00;
        // 储存选中的商品的id
        selectGoodsMap = cartAdapter11.getSelectGoodsMap();
        list = cartAdapter11.getList();
        for (int i = 0; i < list.size(); i++) {
            // 获取商户中商品的集合
            List<ProductData> goodslist = list.get(i).getProductDataList();
            for (int j = 0; j < goodslist.size(); j++) {
                // 如果选中条目中有着个商品的id
                if (selectGoodsMap.containsKey(goodslist.get(j).getId())) {
                    // 获取商品的数量
                    int buycount = Integer.parseInt(goodslist.get(j).getBuyCount());
                    // 设置总价格
                    totalprice += (buycount * Double.parseDouble(goodslist.get(j).getPrice()));
                }
            }
        }
        ascBottomCbSum.setText(changeTxt(dotFormat.format(totalprice)));
        // The submit button's selected state doubles as the checkout gate in onClick, so a zero
        // total (nothing selected) blocks checkout.
        if (totalprice > 0.00) {
            ascBottomBtnSubmit.setSelected(true);
        } else {
            ascBottomBtnSubmit.setSelected(false);
        }
    }


    /**
     * Scrolls to the top, wires both adapters to their lists with this activity as callback,
     * resets the bottom bar to an unselected zero total, and creates the spec popup for the
     * current user.
     */
    private void init() {
        squareScrollView = (SquareScrollView) findViewById(R.id.scrollview);

        squareScrollView.smoothScrollTo(0, 0);

        cartAdapter11 = new CartAdapter11(this);

        cartAdapter11.setChildAndparent(this);

        ascCartRecyclerView.setAdapter(cartAdapter11);

        incalid_tvtop = (RelativeLayout) findViewById(R.id.incalid_tvtop);
        recyle = (NoScrollListView) findViewById(R.id.recyle);
        invalidProductAdapter1 = new InvalidProductAdapter1(this);
        invalidProductAdapter1.setDeleteInvaild(this);
        recyle.setAdapter(invalidProductAdapter1);

        ascBottomCbSelectAll.setChecked(false);

        ascBottomCbSum.setText(changeTxt("0"));

        ascBottomBtnSubmit.setSelected(false);

        specificationsDetail = new CartSpecifications(this,userId);

        specificationsDetail.setOnDismissListener(this);
    }


    /**
     * 改变价格的格式
     */

    private Spanned changeTxt(String price) {
        // Wraps the price in a colored HTML span after the ¥ sign; onClick later recovers the
        // price by taking the text after the last "¥".
        return Html.fromHtml("合计: <font color=\"#FF4900\">¥ " + price + "</font>");
    }


    @OnClick({R.id.asc_title_layout_btn_back, R.id.asc_title_layout_btn_del, R.id.asc_bottom_btn_submit, R.id.asc_title_layout_btn_select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asc_title_layout_btn_back:
                finish();
                break;
            case R.id.asc_title_layout_btn_del:
                // Type 1 reads the selectGoodsMap field; the delete button only becomes visible
                // through showDelete inside notifyAllAdapter, whose refreshPrice call assigns that
                // field in the same pass.
                postDeleteGoods(1, null);
                break;
            case R.id.asc_bottom_btn_submit:
                // Proceeds only when refreshPrice has marked a positive total.
                if (ascBottomBtnSubmit.isSelected()) {
                    Intent intent = new Intent(this, ConfirmorderActivity.class);
                    List<ShopCartData> list = cartAdapter11.getList();
                    Map<String, String> selectGoodsMap = cartAdapter11.getSelectGoodsMap();
                    List<ShopCartData> shopCartDatas = new ArrayList<>();

                    // Builds a fresh ShopCartData per shop that holds only the selected products,
                    // and leaves out shops with none selected; the ProductData objects are the
                    // same instances as in the cart.
                    for (int i = 0; i < list.size(); i++) {
                        ShopCartData shopCartData = new ShopCartData();
                        ShopCartData prouductBan = list.get(i);
                        // 创建一个新的商品集合
                        List<ProductData> newGoodsList = new ArrayList<>();

                        List<ProductData> goodsList = prouductBan.getProductDataList();
                        for (int j = 0; j < goodsList.size(); j++) {
                            String goodsId = goodsList.get(j).getId();
                            // 如果包含上面的id的话
                            if (selectGoodsMap.containsKey(goodsId)) {
                                newGoodsList.add(goodsList.get(j));
                            }
                        }
                        if (newGoodsList.size() > 0) {
                            shopCartData.setProductDataList(newGoodsList);
                            shopCartData.setShopLogo(prouductBan.getShopLogo());
                            shopCartData.setShopName(prouductBan.getShopName());
                            shopCartData.setStoreId(prouductBan.getStoreId());
                            shopCartDatas.add(shopCartData);
                        }
                    }
                    String totalstr = ascBottomCbSum.getText().toString();
                    int lastindex = totalstr.lastIndexOf("¥");
                    totalstr.substring(0, lastindex + 1);
                    // Takes the text after the last "¥" from the displayed total, so the order
                    // screen receives the formatted string rather than the number.
                    String total2 = totalstr.substring(lastindex + 1, totalstr.length());
                    // shopCartDatas is created as an ArrayList, so this cast holds.
                    intent.putParcelableArrayListExtra("shopCartDatas", (ArrayList<? extends Parcelable>) shopCartDatas);
                    intent.putExtra("total", total2);

                    // onActivityResult reacts to result code 3 and does not check this request
                    // code.
                    startActivityForResult(intent,3);

                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only result code 3 triggers any action; other results leave the cart unchanged.
        if (resultCode == 3) {
            if (actype != null) {
                if ("shopDetail".equals(actype)) {
                    Intent intent = new Intent(this, ShopDetail.class);
                    // When opened from ShopDetail, passes result 3 back and closes instead of
                    // reloading.
                    setResult(3, intent);
                    finish();
                }

            } else {
                Log.i("lyf", "购物车dataLoad");
                // Same reset as pull-to-refresh, done because dataLoad appends to these lists.
                this.data.clear();
                invalidProductListBeen.clear();
                ascBottomCbSelectAll.setChecked(false);
                incalid_tvtop.setVisibility(View.GONE);
                this.dataLoad();
            }
        }
    }

    /**
     * Keeps unselected products, mutates each shop's product list in place and drops shops left
     * empty, e.g. shop A [1,2] and shop B [3] with {2,3} selected leave only A [1].
     */
    private void btmDeleteGoods() {
        // 已选中的商品id的集合
        selectGoodsMap = cartAdapter11.getSelectGoodsMap();
        list = cartAdapter11.getList();

        List<ShopCartData> newProductList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShopCartData prouductBan = list.get(i);
            // 创建一个新的商品集合
            List<ProductData> newGoodsList = new ArrayList<>();

            List<ProductData> goodsList = prouductBan.getProductDataList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId = goodsList.get(j).getId();
                // 保留未选中的商品
                if (!selectGoodsMap.containsKey(goodsId)) {
                    newGoodsList.add(goodsList.get(j));
                }
            }
            if (newGoodsList.size() > 0) {
                prouductBan.setProductDataList(newGoodsList);
                newProductList.add(prouductBan);
            }
        }
        // 将新新的数据赋值给adapter并刷新
        selectGoodsMap.clear();
        cartAdapter11.setList(newProductList);
        notifyAllAdapter();
    }


    /**
     * 删除滑动后的商品
     */
    public void slideDeleteGoods(String slideGoodsId) {
        // 已选中的商品id的集合
        selectGoodsMap = cartAdapter11.getSelectGoodsMap();
        list = cartAdapter11.getList();

        List<ShopCartData> newProductList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShopCartData prouductBan = list.get(i);
            // 创建一个新的商品集合
            List<ProductData> newGoodsList = new ArrayList<>();

            List<ProductData> goodsList = prouductBan.getProductDataList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId = goodsList.get(j).getId();
                // 保留id不同的商品
                if (!goodsId.equals(slideGoodsId)) {
                    newGoodsList.add(goodsList.get(j));
                }
            }
            if (newGoodsList.size() > 0) {
                prouductBan.setProductDataList(newGoodsList);
                newProductList.add(prouductBan);
            }
        }
        // 将新新的数据赋值给adapter并刷新

        selectGoodsMap.remove(slideGoodsId);
        // Uses the two-argument setList, unlike btmDeleteGoods.
        cartAdapter11.setList(newProductList, false);
        notifyAllAdapter();
    }

    /**
     * 选择商品,控制删除键的显示和隐藏
     */
    public void showDelete() {
        // The delete button is visible exactly when at least one product is selected.
        int size = cartAdapter11.getSelectGoodsMap().size();
        if (size > 0) {
            ascTitleLayoutBtnDel.setVisibility(View.VISIBLE);
        } else {
            ascTitleLayoutBtnDel.setVisibility(View.GONE);
        }
    }

    /**
     * Lets outside callers route a type-2 delete to cart removal (true) instead of invalid-list
     * removal.
     */
    public void setIsinvalid(boolean isinvalid) {
        this.isinvalid = isinvalid;
    }

    /**
     * Index in the invalid list recorded before the dialog opens, because the removal happens
     * later, in the network callback.
     */
    private int POSITION;


    /**
     * Builds the delete URL, then asks for confirmation; the request is sent only when "是" is
     * tapped. Type 1 deletes every selected id, type 2 the single id passed in, and any other type
     * leaves the URL null.
     */
    public void postDeleteGoods(int type, String productIdArr) {
        String url = null;
        switch (type) {
            case 1:
                // 按钮进行删除
                StringBuffer stringBuffer = new StringBuffer();
                List<String> idslist = new ArrayList<String>();

                for (String str : selectGoodsMap.keySet()) {
                    idslist.add(str);

                }
                // Joins the ids with commas and no trailing comma, e.g. ["5","9","12"] ->
                // "5,9,12"; the order follows the map's keySet.
                for (int i = 0; i < idslist.size(); i++) {
                    if (idslist.size() == 1) {
                        stringBuffer.append(idslist.get(i));
                    } else {
                        if (i == idslist.size() - 1) {
                            stringBuffer.append(idslist.get(i));
                        } else {
                            stringBuffer.append(idslist.get(i) + ",");
                        }
                    }

                }
                String ids = stringBuffer.toString();
                url = "https://api.cart.example//shop/cart/v1/delProductByCartId?userId=" + userId + "&productIdArr=" + ids;
                break;
            case 2:
                // 侧滑删除
                url = "https://api.cart.example//shop/cart/v1/delProductByCartId?userId=" + userId + "&productIdArr=" + productIdArr;
                break;
            default:
                break;
        }
        // A final copy lets the anonymous listener use the URL; type and productIdArr are captured
        // the same way.
        final String finalUrl = url;
        new IosAlertDialog(ShopCarActivity2.this).builder()
                .setTitle(null)
                .setMsg("是否删除该商品吗？").setPositiveButton
                ("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setNegativeButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkGo.delete(finalUrl).execute(new AbsCallback<NetState>() {
                    @Override
                    public void onSuccess(NetState addressData, Call call, Response response) {
                        // On code 200 the msg field carries the new cart item count, parsed as int
                        // and stored on App; any other code leaves the local lists untouched.
                        if (addressData.getCode() == 200) {
                            int BuyCartCount = Integer.parseInt(addressData.getMsg());
                            App.getAppInstance().setBuyCartCount(BuyCartCount);
                            switch (type) {
                                case 1:
                                    btmDeleteGoods();
                                    RegexUtils.showToast(ShopCarActivity2.this, "删除成功");
                                    break;
                                case 2:

                                    // 循环遍历,删除掉商品
                                    if (!isinvalid) {
                                        showdeleteinvalid(POSITION);
                                    } else {
                                        slideDeleteGoods(productIdArr);
                                    }
                                    RegexUtils.showToast(ShopCarActivity2.this, "删除成功");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public NetState convertSuccess(Response response) throws Exception {
                        //将此包含所有字段的实体类返回给onSuccess()方法
                        String json = response.body().string();
                        // Parses the response body into NetState through ConvertJson before
                        // onSuccess receives it.
                        NetState bean = ConvertJson.fromJson(json, NetState.class);
                        return bean;
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getAppInstance().getToken());
                    }
                });
            }
        }).show();
    }

    @Override
    public void invaildProduciItemChlickListener(int position, int type) {

        switch (type) {
            case 1:
                isinvalid = false;
                POSITION = position;
                TYPE = type;
                String id = invalidProductAdapter1.getInvalidProductListBeen().get(POSITION).getId();
                postDeleteGoods(2, id);
                break;
            case 2:
                isinvalid = false;
                POSITION = position;
                TYPE = type;
                String id1 = invalidProductAdapter1.getInvalidProductListBeen().get(POSITION).getId();
                postDeleteGoods(2, id1);
                break;
        }
    }

    private void showdeleteinvalid(int position) {
        // Rebinds the field to the adapter's own list so that the removal is seen both here and by
        // the adapter.
        invalidProductListBeen = invalidProductAdapter1.getInvalidProductListBeen();
        if (invalidProductListBeen != null) {
            invalidProductListBeen.remove(position);
            invalidProductAdapter1.notifyDataSetChanged();
            showOrhide(invalidProductListBeen.size());
        }
    }

    /**
     * Shows the invalid header only while rows remain; when both lists are empty, it hides the
     * whole refresh area and shows the empty view.
     */
    private void showOrhide(int size) {
        if (size == 0) {
            incalid_tvtop.setVisibility(View.GONE);
        } else {
            incalid_tvtop.setVisibility(View.VISIBLE);
        }

        if (data.size() == 0 && invalidProductListBeen.size() == 0) {
            shopdetail_refresh.setVisibility(View.GONE);
            empty_ll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs on
     * the main looper, where the popup views can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clears the spinner and the loading flag set by getProductAbstract before
                    // filling the popup.
                    shopdetail_refresh.setRefreshing(false);
                    isLoding=false;
                    CartSeleteData seledata = (CartSeleteData) msg.obj;
                    CartSeleteData.ProdInfoBean prodInfo = seledata.getProdInfo();
                    CartSeleteData.SpecBean specs = seledata.getSpec();
                    String price_value = prodInfo.getPrice_value();
                    String price_type = prodInfo.getPrice_type();
                    String brand_name = prodInfo.getBrand_name();
                    String movie_name = prodInfo.getProd_name();
                    String imageUrl = prodInfo.getImgurl();
                    String price_vice_price=prodInfo.getPrice_vice_price();
                    // Pre-selects the model and count stored by childandparent, then loads the
                    // specs and header, shows the popup anchored to relative_rl and dims the
                    // window.
                    specificationsDetail.setSelectedProductAttr(globalModel);
                    specificationsDetail.setBuyCount(buyCount);
                    specificationsDetail.setData(specs);
                    // The title is brand, " -", then product name, e.g. brand "B" and name "N"
                    // give "B -N".
                    specificationsDetail.setHeadData(brand_name+" -"+movie_name,price_value,price_type,price_vice_price);
                    specificationsDetail.setHeadData(imageUrl);
                    specificationsDetail.showPopupWindow(relative_rl);
                    boardAlpha(0);


                    break;
            }
        }
    };

    /**
     * POSTs the product id for its summary while the spinner and isLoding are on; a code-200 reply
     * goes to the handler as message 1, and any other code or an error just clears the spinner and
     * the flag.
     */
    public void getProductAbstract(String productiId) {
        shopdetail_refresh.setRefreshing(true);
        isLoding=true;
        ((PostRequest) OkGo.post("http://api.cart.example//shop/prod/v1/getProductAbstract")
                .params("productid", productiId))
                .execute(new AbsCallback<CartSeleteData>() {
                    @Override
                    public CartSeleteData convertSuccess(Response response) throws Exception {
                        String json = response.body().string();
                        CartSeleteData seleData = ConvertJson.fromJson(json, CartSeleteData.class);
                        return seleData;
                    }

                    @Override
                    public void onSuccess(CartSeleteData seleData, Call call, Response response) {
                        if (seleData.getCode() == 200) {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.obj = seleData;
                            Log.i("lyfs", new Gson().toJson(seleData));
                            handler.sendMessage(message);

                        } else {
                            shopdetail_refresh.setRefreshing(false);
                            isLoding = false;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        shopdetail_refresh.setRefreshing(false);
                        isLoding = false;
                    }
                });


    }

    @Override
    public void onDismiss() {
        // Resets the popup and restores full opacity, undoing boardAlpha(0) from the handler.
        specificationsDetail.clear();
        boardAlpha(1);
    }


    /**
     * Mode 0 dims the window to 0.7 alpha; any other value restores 1.
     */
    public void boardAlpha(int mode) {//设置透明度
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (mode == 0) {
            params.alpha = 0.7f; // 窗口透明度
        } else {
            params.alpha = 1f; // 窗口透明度
        }
        window.setAttributes(params);
    }

    @Override
    public void childandparent(int childposition, int parentpositon, String buyCount) {
        this.childposition = childposition;
        this.parentpositon = parentpositon;
        List<ShopCartData> list = cartAdapter11.getList();
        ShopCartData parentData = list.get(parentpositon);
        ProductData childData = parentData.getProductDataList().get(childposition);
        String productModel = childData.getProductModel();
        this.buyCount = buyCount;
        globalModel = productModel;
        Log.e("lyf", "childandparent: 选中的商品属性\n" + productModel + "  - " + buyCount);
    }
}
