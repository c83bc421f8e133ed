/*
 * Shows the user's shopping cart: it loads valid items grouped by shop and invalid items from the
 * cart API, and lets the user select, edit, delete and check out while a bottom total is kept up
 * to date. dataLoad fills data and feeds both list adapters, and CartAdapter11 and
 * InvalidProductAdapter1 call back into this activity through childandparent and
 * invaildProduciItemChlickListener. editItendata and both delete paths end in notifyAllAdapter,
 * which resyncs the select-all box, delete button, total and empty view. Checkout runs submit,
 * then the checkStore stock check, then toConfigOrder. Editing a spec runs childandparent, then
 * getProductAbstract, then the handler, which opens the CartSpecifications popup.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.ActivityManager;
import com.mivivik.cordova.oldui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.CartSeleteData;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.InvalidProductListBean;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ShopCartData;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter.CartAdapter11;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter.InvalidProductAdapter1;
import com.mivivik.cordova.oldui.bean.NetState;
import com.mivivik.cordova.oldui.view.IosAlertDialog;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.oldui.view.NoScrollListView;
import com.mivivik.cordova.oldui.view.SquareScrollView;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.RegexUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarActivity2 extends Activity implements InvalidProductAdapter1.DeleteInvaild, PopupWindow.OnDismissListener,
        CartAdapter11.ChildAndparent {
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
    private LinearLayout shopCarBottomLl;
    /**
     * Static flag that is true while getProductAbstract is in flight. The handler, a non-200 reply
     * and onError each clear it.
     */
    public static boolean isLoding = false;
    private CartAdapter11 cartAdapter11;
    /**
     * Reference to the adapter's selection map, keyed by item id. refreshPrice, btmDeleteGoods and
     * slideDeleteGoods assign it, and postDeleteGoods type 1 reads it.
     */
    private Map<String, String> selectGoodsMap;
    private List<ShopCartData> list;
    /**
     * Cart groups parsed by dataLoad. The same list object is passed to the adapter, so clearing
     * it also empties what the adapter holds.
     */
    private List<ShopCartData> data = new ArrayList<>();
    @BindView(R.id.shopdetail_refresh)
    MySwipeRefreshLayout shopdetail_refresh;
    private int userId;
    private String token;
    private InvalidProductAdapter1 invalidProductAdapter1;
    private List<InvalidProductListBean> invalidProductListBeen = new ArrayList<>();
    private RelativeLayout incalid_tvtop;
    private NoScrollListView recyle;
    /**
     * Picks the success path of a type 2 delete: false removes the row at POSITION from the
     * invalid list, true removes the id from the valid cart via slideDeleteGoods.
     */
    private boolean isinvalid;
    /**
     * Row in the invalid list that is waiting for delete confirmation. showdeleteinvalid reads it
     * after the server replies.
     */
    private int POSITION;
    private int TYPE;
    /**
     * Positions of the item last reported by childandparent. editItendata writes its edits back to
     * this item.
     */
    private int childposition;
    private int parentpositon;
    /**
     * Count and model of that same item, used to preselect values when the handler opens the spec
     * popup.
     */
    private String buyCount;
    private CartSpecifications specificationsDetail;
    private SquareScrollView squareScrollView;
    private String globalModel;
    @BindView(R.id.relative_rl)
    RelativeLayout relative_rl;
    @BindView(R.id.empty_ll)
    LinearLayout empty_ll;

    Handler handler = new Handler() {//更新主界面
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted only by getProductAbstract on a code 200 reply. The Handler was created
                // on the main thread, so the popup is built on the UI thread.
                case 1:
                    shopdetail_refresh.setRefreshing(false);
                    isLoding = false;
                    CartSeleteData seledata = (CartSeleteData) msg.obj;
                    CartSeleteData.ProdInfoBean prodInfo = seledata.getProdInfo();
                    CartSeleteData.SpecBean specs1 = seledata.getSpec();

                    String price_value = prodInfo.getPrice_value();
                    String price_type = prodInfo.getPrice_type();

                    String brand_name = prodInfo.getBrand_name();
                    String movie_name = prodInfo.getProd_name();
                    String imageUrl = prodInfo.getImgurl();

                    String price_vice_price = prodInfo.getPrice_vice_price();

                    // The popup's preselected attributes and quantity come from the item last
                    // recorded by childandparent, not from the server reply.
                    specificationsDetail.setSelectedProductAttr(globalModel);
                    specificationsDetail.setBuyCount(buyCount);
                    specificationsDetail.setData(specs1);
                    specificationsDetail.setHeadData(brand_name + " -" + movie_name, price_value, price_type);
                    specificationsDetail.setHeadData(imageUrl);
                    // The popup is anchored to relative_rl and the window is dimmed. onDismiss
                    // undoes the dimming through boardAlpha(1).
                    specificationsDetail.showPopupWindow(relative_rl);
                    boardAlpha(0);
                    break;
            }
        }
    };
    private String actype = null;

    /**
     * Fetches the cart and rebuilds both lists. Each key of msg.productList is a shop name whose
     * array holds that shop's items, and msg.invalidProductList is optional.
     */
    private void dataLoad() {

        shopdetail_refresh.setRefreshing(true);

        String url = "https://api.shopcart.example//shop/cart/v2/getShopCart?userId=" + userId;
        OkGo.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        shopdetail_refresh.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("productList");
                            String str = null;
                            Gson gson = new Gson();
                            // Shop order follows the key order of the JSON object, so the order of
                            // groups on screen comes from the parser, not from any sort.
                            Iterator iterator = jsonObject2.keys();
                            List<ShopCartData> shopCartDatas = new ArrayList<>();
                            while (iterator.hasNext()) {
                                List<ProductData> productDataList = new ArrayList<>();
                                ShopCartData shopCartData = new ShopCartData();
                                str = "" + iterator.next();
                                JSONArray jsonArray = jsonObject2.getJSONArray(str);
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject ob = jsonArray.getJSONObject(i);
                                        ProductData productData = new ProductData();
                                        // getString and getInt throw JSONException when a key is
                                        // missing, so one incomplete item drops the whole response
                                        // into the catch block below.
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
                                        productData.setIsAddonitem(ob.getInt("isAddonitem"));
                                        productData.setPriceLabel(ob.getString("priceLabel"));
                                        // promoIds is parsed into an ArrayList<Integer> with Gson.
                                        // toConfigOrder later forwards it per item as an intent
                                        // extra.
                                        productData.setPromoIds((ArrayList) gson.fromJson(ob.getJSONArray("promoIds").toString(), new TypeToken<ArrayList<Integer>>() {
                                        }.getType()));

                                        productDataList.add(productData);
                                        shopCartData.setProductDataList(productDataList);
                                        // Store id and logo are overwritten for each product, so
                                        // the group keeps the values of the last product in its
                                        // array.
                                        shopCartData.setStoreId(ob.getString("productDetailId"));
                                        shopCartData.setShopLogo(ob.getString("sourceIconUrl"));
                                    }
                                    shopCartData.setShopName(str);
                                    shopCartDatas.add(shopCartData);
                                }
                            }

                            // The list is cleared and refilled in place, so the adapter receives
                            // the same list object again.
                            data.clear();
                            data.addAll(shopCartDatas);

                            cartAdapter11.setList(data);
                            cartAdapter11.notifyDataSetChanged();

                            // optJSONArray returns null when the key is absent, which leaves the
                            // invalid list empty instead of failing.
                            JSONArray invalidProductList = jsonObject1.optJSONArray("invalidProductList");
                            List<InvalidProductListBean> invalidProductListBeanList = new ArrayList<>();
                            if (invalidProductList != null) {
                                for (int i = 0; i < invalidProductList.length(); i++) {
                                    InvalidProductListBean invalidProductListBean = new InvalidProductListBean();
                                    JSONObject invalidobj = invalidProductList.getJSONObject(i);
                                    if (invalidobj != null) {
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
                            invalidProductListBeen.clear();
                            invalidProductListBeen.addAll(invalidProductListBeanList);

                            if (invalidProductListBeen.size() > 0 && invalidProductListBeen != null) {
                                incalid_tvtop.setVisibility(View.VISIBLE);
                            }
                            invalidProductAdapter1.setInvalidProductListBeen(invalidProductListBeen);
                            invalidProductAdapter1.notifyDataSetChanged();
                            // The empty view appears only when both lists are empty. Refresh paths
                            // hide it again before reloading.
                            if (data.size() == 0 && invalidProductListBeen.size() == 0) {
                                empty_ll.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e1) {
                            // A parse failure keeps whatever data held before, shows a load-failed
                            // toast, and falls back to the empty view if nothing is shown.
                            e1.printStackTrace();
                            Toast.makeText(ShopCarActivity2.this, "购物车加载失败", Toast.LENGTH_SHORT).show();
                            if (data.size() == 0 && invalidProductListBeen.size() == 0) {
                                empty_ll.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        shopdetail_refresh.setRefreshing(false);
                    }

                    // OkGo calls onAfter after both success and error, so the bottom bar is shown
                    // whenever the adapter still holds groups and hidden otherwise.
                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (cartAdapter11 != null && cartAdapter11.getList() != null && !cartAdapter11.getList().isEmpty()) {
                            shopCarBottomLl.setVisibility(View.VISIBLE);
                        } else {
                            shopCarBottomLl.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Each request in this class sends the same api-version and Access-Token
                        // headers.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    /**
     * Drops trailing zeros and keeps at most two decimals: 22.0 becomes "22", 22.5 stays "22.5",
     * and 22.456 becomes "22.46".
     */
    private DecimalFormat dotFormat = new DecimalFormat("0.##");

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the shared activity stack does not keep a finished
        // screen.
        ActivityManager.getAcitivityManager().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_shopcar2);
        ActivityManager.getAcitivityManager().addActivity(this);
        // Binding must come before init, which calls setChecked and setAdapter on bound fields.
        ButterKnife.bind(this);
        shopCarBottomLl = (LinearLayout) findViewById(R.id.shop_car_bottom_ll);
        // userId and token come from shared preferences, with defaults 0 and "". userId must be
        // read before init, because init passes it to CartSpecifications.
        userId = (int) SharedPreUtils.get("userId", 0);
        token = (String) SharedPreUtils.get("Token", "");
        actype = getIntent().getStringExtra("actype");
        // init creates cartAdapter11, which dataLoad's callbacks use. initListener runs last, so
        // init's setChecked(false) does not trigger the select-all handler.
        init();
        dataLoad();
        initListener();
    }

    /**
     * notifyAllAdapter calls this again to reattach the select-all listener after a silent sync.
     * That also sets a new refresh listener each time.
     */
    private void initListener() {
        ascBottomCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the box selects or clears every item through the adapter.
                cartAdapter11.selectALLandunSelectALL(isChecked);
            }
        });
        shopdetail_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets the same state as onResume before reloading.
                data.clear();
                ascBottomCbSelectAll.setChecked(false);
                incalid_tvtop.setVisibility(View.GONE);
                empty_ll.setVisibility(View.GONE);
                dataLoad();
            }
        });
    }

    /**
     * onResume follows onCreate on every start, so the first display sends two dataLoad requests.
     * Later returns to the screen reload the cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        data.clear();
        // If the box was checked, this fires the listener with false, which clears the adapter's
        // selection before the reload.
        ascBottomCbSelectAll.setChecked(false);
        incalid_tvtop.setVisibility(View.GONE);
        empty_ll.setVisibility(View.GONE);
        dataLoad();
    }

    //解析商品属性并显示
    public void editItendata(String global1, String global2, String global3, int order, String price) {
        // Joins the non-null attribute values with "/". For example, ("Red", null, "XL") gives
        // "Red/" + "" + "XL" = "Red/XL", and ("A","B","C") gives "A/B/C".
        String s_globa1 = "";
        if (global1 == null) {
            s_globa1 = "";
        } else if (global2 == null && global3 == null) {
            s_globa1 = s_globa1 + global1;
        } else {
            s_globa1 = s_globa1 + global1 + "/";
        }
        String s_globa2 = "";
        if (global2 == null) {
            s_globa2 = "";
        } else if (global3 == null) {
            s_globa2 = s_globa2 + global2;
        } else {
            s_globa2 = s_globa2 + global2 + "/";
        }

        String s_globa3 = "";
        if (global3 == null) {
            s_globa3 = "";
        } else {
            s_globa3 = s_globa3 + global3;
        }


        // Writes to the item at parentpositon/childposition, which were set by the last
        // childandparent callback.
        cartAdapter11.getList().get(parentpositon).getProductDataList().get(childposition).setPrice(price);
        // Integer.parseInt requires the price to be a whole-number string here. For example, order
        // 3 at price "20" stores totalPrice "60".
        int itemPrice = order * Integer.parseInt(cartAdapter11.getList().get(parentpositon).getProductDataList().get(childposition).getPrice());
        cartAdapter11.getList().get(parentpositon).getProductDataList().get(childposition).setTotalPrice(itemPrice + "");
        cartAdapter11.getList().get(parentpositon).getProductDataList().get(childposition).setProductModel(s_globa1 + s_globa2 + s_globa3);

        int buyCartCount = App.getBuyCartCount();
        int oldBuyCount = Integer.parseInt(cartAdapter11.getList().get(parentpositon).getProductDataList().get(childposition).getBuyCount());
        // The global cart count is adjusted by the quantity change. With a global count of 10, an
        // old count of 2 and a new count of 3, it becomes 10 + 3 - 2 = 11.
        App.setBuyCartCount(order - oldBuyCount + buyCartCount);
        cartAdapter11.getList().get(parentpositon).getProductDataList().get(childposition).setBuyCount(String.valueOf(order));

        // The edit is applied only locally. notifyAllAdapter then recomputes the total and the
        // delete button from the changed item.
        notifyAllAdapter();
        RegexUtils.showToast(this, "编辑成功");
    }


    /**
     * Central resync after any list or selection change, covering the select-all state, the delete
     * button, the total and the empty view.
     */
    public void notifyAllAdapter() {

        // The listener is detached first so that setting the box to match the adapter does not
        // call selectALLandunSelectALL and rewrite the selection.
        ascBottomCbSelectAll.setOnCheckedChangeListener(null);
        ascBottomCbSelectAll.setChecked(cartAdapter11.isSelectedAll());
        initListener();

        cartAdapter11.notifyDataSetChanged();
        showDelete();
        refreshPrice();
        list = cartAdapter11.getList();
        if (list.size() == 0 && invalidProductListBeen.size() == 0) {
            empty_ll.setVisibility(View.VISIBLE);
        }

    }


    //刷新底层的订单金额
    private void refreshPrice() {
        // Sums buyCount × price over the selected items. For example, selected items 2 × "9.5" and
        // 1 × "3" give 22.0, shown as "22".
        Double totalprice = 0.00;
        selectGoodsMap = cartAdapter11.getSelectGoodsMap();
        list = cartAdapter11.getList();
        for (int i = 0; i < list.size(); i++) {
            List<ProductData> goodslist = list.get(i).getProductDataList();
            for (int j = 0; j < goodslist.size(); j++) {
                // An item counts as selected when its id is a key in the adapter's selection map.
                // Unselected items add nothing.
                if (selectGoodsMap.containsKey(goodslist.get(j).getId())) {
                    int buycount = Integer.parseInt(goodslist.get(j).getBuyCount());
                    totalprice = totalprice + buycount * Double.parseDouble(goodslist.get(j).getPrice());
                }
            }
        }
        ascBottomCbSum.setText(changeTxt(dotFormat.format(totalprice)));
        // The submit button's selected state acts as its enabled flag: onClick proceeds to
        // checkout only when the total is above zero.
        if (totalprice > 0.00) {
            ascBottomBtnSubmit.setSelected(true);
        } else {
            ascBottomBtnSubmit.setSelected(false);
        }
    }

    /**
     * Creates both adapters, wires their callbacks to this activity, resets the bottom bar to a
     * zero total, and builds the spec popup with this screen as its dismiss listener.
     */
    private void init() {
        squareScrollView = (SquareScrollView) findViewById(R.id.scrollview);
        // Starts the enclosing scroll view at the top.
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
        specificationsDetail = new CartSpecifications(this, userId);
        specificationsDetail.setOnDismissListener(this);
    }

    //设置文本内容
    private Spanned changeTxt(String price) {
        // Builds the bottom total label. toConfigOrder parses the amount after the last "¥", so
        // both must change together.
        return Html.fromHtml("合计: <font color=\"#FF4900\">¥ " + price + "</font>");
    }

    @OnClick({R.id.asc_title_layout_btn_back, R.id.asc_title_layout_btn_del, R.id.asc_bottom_cb_select_all, R.id.asc_bottom_btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asc_title_layout_btn_back:
                finish();
                break;
            case R.id.asc_title_layout_btn_del:
                // Deletes all selected valid items after confirmation. The delete button is
                // visible only while showDelete sees a non-empty selection.
                postDeleteGoods(1, null);
                break;
            case R.id.asc_bottom_btn_submit:
                // An unselected button, meaning a zero total, makes the tap do nothing.
                if (ascBottomBtnSubmit.isSelected()) {
                    // Analytics event logged through TCAgent before checkout begins.
                    Map tkMap = new HashMap<>();
                    tkMap.put("页面", "商品详情页");
                    tkMap.put("userId", new Integer(userId).toString());
                    TCAgent.onEvent(this, "14.购物车页面去结算按钮-1.购物车页面去结算按钮", "", tkMap);
                    List<ShopCartData> list = cartAdapter11.getList();
                    Map<String, String> selectGoodsMap = cartAdapter11.getSelectGoodsMap();
                    List<ShopCartData> shopCartDatas = new ArrayList<>();
                    // Builds a new group for each shop that holds only its selected items and
                    // skips shops with none selected. The original groups are left unchanged.
                    for (int i = 0; i < list.size(); i++) {
                        ShopCartData shopCartData = new ShopCartData();
                        ShopCartData prouductBan = list.get(i);
                        List<ProductData> newGoodsList = new ArrayList<>();
                        List<ProductData> goodsList = prouductBan.getProductDataList();
                        for (int j = 0; j < goodsList.size(); j++) {
                            String goodsId = goodsList.get(j).getId();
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
                    checkStore(shopCartDatas);

                }
                break;
        }
    }

    /**
     * Opens order confirmation with the selected groups, each item's promo ids, and the total
     * text.
     */
    private void toConfigOrder(ArrayList shopCartDatas) {
        Intent intent = new Intent(this, ConfirmorderActivity.class);
        String totalstr = ascBottomCbSum.getText().toString();
        // For the label "合计: ¥ 22", total2 is everything after the "¥", i.e. " 22" with its
        // leading space.
        int lastindex = totalstr.lastIndexOf("¥");
        String total1 = totalstr.substring(0, lastindex + 1);
        String total2 = totalstr.substring(lastindex + 1, totalstr.length());
        intent.putParcelableArrayListExtra("shopCartDatas", shopCartDatas);

        for (Object scd : shopCartDatas) {
            for (ProductData pd : ((ShopCartData) scd).getProductDataList()) {
                // Each item's promo ids go under a key built as "cart" + storeId + "promo" +
                // itemId. The receiver must rebuild the same keys to read them.
                intent.putIntegerArrayListExtra("cart" + ((ShopCartData) scd).getStoreId() + "promo" + pd.getId(), pd.getPromoIds());
            }
        }

        intent.putExtra("total", total2);
        intent.putExtra("fromShopCar", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Asks the server whether stock covers each selected item's buyCount and continues to
     * toConfigOrder only if the reply confirms it.
     */
    private void checkStore(final List<ShopCartData> shopCartDatas) {
        List<Map<String, String>> compareList = new ArrayList<>();
        for (int i = 0; i < shopCartDatas.size(); i++) {
            List<ProductData> productDataList = shopCartDatas.get(i).getProductDataList();
            for (int j = 0; j < productDataList.size(); j++) {
                Map<String, String> map = new HashMap<>();
                // Each entry pairs a product detail id with its requested count. The list goes to
                // the server as one JSON string.
                map.put("prodDetailId", productDataList.get(j).getProductDetailId() + "");
                map.put("buyCount", productDataList.get(j).getBuyCount());
                compareList.add(map);
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(compareList);
        // One-element arrays let the anonymous callback write results that onAfter reads later.
        final boolean[] inStock = new boolean[1];
        final boolean[] checked = new boolean[1];
        //检查设置商品库存
        OkGo.post("http://api.shopcart.example//shop/prod/v1/getcontraststock")
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .params("compareStock", json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only code 200 marks the check as done. msg then carries the stock
                            // verdict, and a missing msg reads as false.
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                checked[0] = true;
                                inStock[0] = jsonObject.optBoolean("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // onAfter decides the outcome in three cases: in stock continues to
                        // checkout, no valid reply (error, non-200 or bad JSON) shows a network
                        // toast, and a checked reply without stock shows an out-of-stock toast.
                        super.onAfter(s, e);
                        if (inStock[0]) {
                            toConfigOrder((ArrayList) shopCartDatas);
                        } else if (!checked[0]) {
                            Toast.makeText(ShopCarActivity2.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShopCarActivity2.this, "所选商品库存不足啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }
                });
    }

    //总体删除
    private void btmDeleteGoods() {
        // Local half of a bulk delete, run after the server confirms. It keeps only unselected
        // items and drops shops left with none.
        selectGoodsMap = cartAdapter11.getSelectGoodsMap();
        list = cartAdapter11.getList();
        List<ShopCartData> newProductList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShopCartData prouductBan = list.get(i);
            List<ProductData> newGoodsList = new ArrayList<>();
            List<ProductData> goodsList = prouductBan.getProductDataList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId = goodsList.get(j).getId();
                if (!selectGoodsMap.containsKey(goodsId)) {
                    newGoodsList.add(goodsList.get(j));
                }
            }
            if (newGoodsList.size() > 0) {
                // The existing group object is reused with its shortened item list, so references
                // the adapter already holds also see the change.
                prouductBan.setProductDataList(newGoodsList);
                newProductList.add(prouductBan);
            }
        }
        // The removed ids must leave the selection, or refreshPrice and showDelete would still
        // count them.
        selectGoodsMap.clear();
        cartAdapter11.setList(newProductList);
        notifyAllAdapter();
        if (!cartAdapter11.getList().isEmpty()) {
            shopCarBottomLl.setVisibility(View.VISIBLE);
        } else {
            shopCarBottomLl.setVisibility(View.GONE);
        }
    }

    //一个单种删除
    public void slideDeleteGoods(String slideGoodsId) {
        // Removes a single item by id from every group after a confirmed delete, and drops any
        // group left empty.
        selectGoodsMap = cartAdapter11.getSelectGoodsMap();
        list = cartAdapter11.getList();
        List<ShopCartData> newProductList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShopCartData prouductBan = list.get(i);
            List<ProductData> newGoodsList = new ArrayList<>();
            List<ProductData> goodsList = prouductBan.getProductDataList();
            for (int j = 0; j < goodsList.size(); j++) {
                String goodsId = goodsList.get(j).getId();
                if (!goodsId.equals(slideGoodsId)) {
                    newGoodsList.add(goodsList.get(j));
                }
            }
            if (newGoodsList.size() > 0) {
                prouductBan.setProductDataList(newGoodsList);
                newProductList.add(prouductBan);
            }
        }
        // Only that id leaves the selection, so other selected items keep their state.
        selectGoodsMap.remove(slideGoodsId);
        cartAdapter11.setList(newProductList, false);
        notifyAllAdapter();
        if (!cartAdapter11.getList().isEmpty()) {
            shopCarBottomLl.setVisibility(View.VISIBLE);
        } else {
            shopCarBottomLl.setVisibility(View.GONE);
        }
    }

    /**
     * The delete button shows while at least one item is selected.
     */
    public void showDelete() {
        int size = cartAdapter11.getSelectGoodsMap().size();
        if (size > 0) {
            ascTitleLayoutBtnDel.setVisibility(View.VISIBLE);
        } else {
            ascTitleLayoutBtnDel.setVisibility(View.GONE);
        }
    }

    public void setIsinvalid(boolean isinvalid) {
        this.isinvalid = isinvalid;
    }

    /**
     * Shows a confirmation dialog, then sends a DELETE. Type 1 uses every selected valid item,
     * type 2 uses the given productIdArr.
     */
    public void postDeleteGoods(final int type, final String productIdArr) {
        String url = null;
        switch (type) {
            case 1:// 删除有效的数据列表
                StringBuffer stringBuffer = new StringBuffer();
                List<String> idslist = new ArrayList<>();
                // Reads the field selectGoodsMap, which refreshPrice, btmDeleteGoods or
                // slideDeleteGoods must already have assigned.
                for (String str : selectGoodsMap.keySet()) {
                    idslist.add(str);
                }
                // Joins the ids with commas and adds none after the last one, so {"12","15"}
                // becomes "12,15" and a single id stays as is. Map key order sets the order.
                for (int i = 0; i < idslist.size(); i++) {
                    if (idslist.size() == 1) {
                        stringBuffer.append(idslist.get(i));
                    } else if (i == idslist.size() - 1) {
                        stringBuffer.append(idslist.get(i));
                    } else {
                        stringBuffer.append(idslist.get(i) + ",");
                    }
                }

                String ids = stringBuffer.toString();
                url = "https://api.shopcart.example//shop/cart/v1/delProductByCartId?userId=" + userId + "&productIdArr=" + ids;
                break;
            case 2:// 删除无效的数据列表
                url = "https://api.shopcart.example//shop/cart/v1/delProductByCartId?userId=" + userId + "&productIdArr=" + productIdArr;
                break;
        }

        final String finalUrl = url;
        // The "否" (no) button has an empty handler and only closes the dialog. The "是" (yes)
        // button sends the request.
        new IosAlertDialog(this).builder().setTitle(null)
                .setMsg("是否删除该商品吗？")
                .setPositiveButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }

                })
                .setNegativeButton("是", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        OkGo.delete(finalUrl)
                                .execute(new AbsCallback<NetState>() {
                                    @Override
                                    public void onSuccess(NetState addressData, Call call, Response response) {
                                        if (addressData.getCode() == 200) {
                                            // On code 200, msg holds the number of removed units,
                                            // and that number is subtracted from the global cart
                                            // count. A non-numeric msg throws here.
                                            int postCount = Integer.parseInt(addressData.getMsg());
                                            int buyCartCount = App.getBuyCartCount();
                                            App.setBuyCartCount(buyCartCount - postCount);
                                            switch (type) {
                                                case 1:
                                                    btmDeleteGoods();
                                                    RegexUtils.showToast(ShopCarActivity2.this, "删除成功");
                                                    break;
                                                case 2:
                                                    // Type 2 branches on isinvalid.
                                                    // invaildProduciItemChlickListener sets it to false,
                                                    // so rows deleted from the invalid list take the
                                                    // showdeleteinvalid path.
                                                    if (!isinvalid) {
                                                        showdeleteinvalid(POSITION);
                                                    } else {
                                                        slideDeleteGoods(productIdArr);
                                                    }

                                                    RegexUtils.showToast(ShopCarActivity2.this, "删除成功");
                                                    break;
                                            }

                                        }
                                    }

                                    @Override
                                    public NetState convertSuccess(Response response) throws Exception {
                                        String json = response.body().string();
                                        NetState bean = ConvertJson.fromJson(json, NetState.class); //自动转Bean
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
                                        request.headers("Access-Token", App.getToken());
                                    }
                                });
                    }
                }).show();

    }

    /**
     * Both click types take the same steps: they record the row and ask to delete its id as a type
     * 2 delete.
     */
    @Override
    public void invaildProduciItemChlickListener(int position, int type) {
        switch (type) {
            case 1:// 删除的记录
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

    /**
     * Removes the row straight from the adapter's list by position and points the field at that
     * same list before updating visibility.
     */
    private void showdeleteinvalid(int position) {
        invalidProductListBeen = invalidProductAdapter1.getInvalidProductListBeen();
        if (invalidProductListBeen != null) {
            invalidProductListBeen.remove(position);
            invalidProductAdapter1.notifyDataSetChanged();
            showOrhide(invalidProductListBeen.size());
        }

    }

    /**
     * Hides the invalid-list header when the list is empty. When both lists are empty, it also
     * hides the refresh layout and shows the empty view.
     */
    private void showOrhide(int size) {
        if (size == 0) {
            incalid_tvtop.setVisibility(View.GONE);
        } else {
            incalid_tvtop.setVisibility(View.VISIBLE);
        }

        if (cartAdapter11.getList().size() == 0 && invalidProductListBeen.size() == 0) {
            shopdetail_refresh.setVisibility(View.GONE);
            empty_ll.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Fetches spec data for one product and hands it to the handler on a 200 reply. The refresh
     * spinner and isLoding stay set until the handler runs or the request fails.
     */
    public void getProductAbstract(String productiId) {
        shopdetail_refresh.setRefreshing(true);
        isLoding = true;

        OkGo.post("http://api.shopcart.example//shop/prod/v2/getProductAbstract")
                .params("productid", productiId)
                .params("token", (String) SharedPreUtils.get("Token", ""))
                .execute(new AbsCallback<CartSeleteData>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token", App.getToken());
                    }

                    @Override
                    public CartSeleteData convertSuccess(Response response) throws Exception {
                        String json = response.body().string();
                        CartSeleteData seleData = ConvertJson.fromJson(json, CartSeleteData.class); //自动转Bean
                        return seleData;
                    }

                    @Override
                    public void onSuccess(CartSeleteData seleData, Call call, Response response) {

                        // A non-200 reply only stops the spinner, and no popup opens.
                        if (seleData.getCode() == 200) {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.obj = seleData;
                            Log.i("lyfs",new Gson().toJson(seleData));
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

    /**
     * Runs when the spec popup closes: it clears the popup's state and restores full window
     * opacity.
     */
    @Override
    public void onDismiss() {
        specificationsDetail.clear();
        boardAlpha(1);
    }

    /**
     * Mode 0 dims the window to alpha 0.7, and any other value restores it to 1.0.
     */
    public void boardAlpha(int mode) {
        Window window = getWindow();//得到整个Activity窗口
        WindowManager.LayoutParams params = window.getAttributes();
        if (mode == 0) {
            params.alpha = 0.7f;//设置透明度0完全透明，1不透明
        } else {
            params.alpha = 1.0f;
        }
        window.setAttributes(params);

    }


    /**
     * Adapter callback for the item the user is about to edit. It stores the item's positions,
     * count and model for the spec popup and for editItendata.
     */
    @Override
    public void childandparent(int childposition, int parentpositon, String buyCount) {
        this.childposition = childposition;
        this.parentpositon = parentpositon;
        List<ShopCartData> list = cartAdapter11.getList();
        ShopCartData parentData = list.get(parentpositon);
        ProductData childData = parentData.getProductDataList().get(childposition);
        String productModel = childData.getProductModel();
        this.buyCount = buyCount;
        this.globalModel = productModel;
        Log.e("lyf", "childandparent: 选中的商品属性\n" + productModel + "  - " + buyCount);
    }

}
