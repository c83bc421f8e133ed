/*
 * Bottom popup for changing the specification and quantity of an item already in the shopping
 * cart. The caller sets the current attribute string with setSelectedProductAttr and then passes
 * the spec groups to setData. setData builds one adapter row per group, with the current value
 * preselected. Selections reported by the adapter arrive in selectcallback, which looks up the
 * matching spec entry and updates the price, stock, chosen id and confirm button. Confirming posts
 * the spec id and quantity to the cart edit endpoint; on a 200 code it hands the chosen values and
 * quantity to the ShopCarActivity2 that opened the popup.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.ui.activity.shop.shop_detail.BasePopupWindow;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.CartSeleteData;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.cartadapter.CartSeleteAdapter;
import com.mivivik.cordova.ui.view.NoScrollListView;
import com.mivivik.cordova.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车选择规格
 */
public class CartSpecifications extends BasePopupWindow implements CartSeleteAdapter.selectCallback, View.OnClickListener {

    private TextView numLnsBtnPlus;
    private TextView numLnsBtnReduce;
    private EditText numLnsEtNum;
    private TextView pwSdBtnOk;
    private TextView close_tv;
    private CartSeleteAdapter seleteAdapter;
    private NoScrollListView selegridview;
    private SimpleDraweeView pwSdIvCover;
    private TextView pwSdTvGoodsName;
    private TextView sdgil_tv_goods_price;

    /**
     * One entry per spec group, in group order, built by setData. Its size of 1, 2 or 3 decides
     * how many of one, two and three are filled and compared in selectcallback.
     */
    private List<CartSeleteAdapter.CartSelectAdapterData> selectAdaoterList = null;
    /**
     * Holds the spec entry matched by selectcallback only during that call. It is reset to null
     * afterwards so a later failed match cannot fall back on an earlier one.
     */
    private CartSeleteData.SpecBean.DictionariesBean dictionariesBean = null;
    private boolean isFistBtm = true;//是否是第一次按没有弹窗提示
    private TextView yue_ttv;
    private TextView price_value_tv;

    /**
     * Selected values of the first, second and third spec group, passed unchanged to editItendata
     * after a successful save; unused positions are null.
     */
    private String one, two, three;
    private String token;
    /**
     * Id of the last matched spec entry, sent as productDetailId. It stays null until a match is
     * found, and the confirm button does nothing while it is null.
     */
    private String seleteId = null;
    private String selectedProductAttr;
    private int userId;
    private String buyCount;
    private List<CartSeleteData.SpecBean.DictionariesBean> dictionaries;
    /**
     * Stock of the last matched spec; the plus button caps the quantity at it only while isFistBtm
     * is false.
     */
    private int stock;
    private ShopCarActivity2 shopCarActivity2;


    /**
     * The context must be a ShopCarActivity2 because it is cast to one and called back after a
     * save. The token is read once here, while the Access-Token header is read from App on each
     * request.
     */
    public CartSpecifications(Activity context, int userid) {
        super(context);
        initView();
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
        userId = userid;
        shopCarActivity2 = (ShopCarActivity2) context;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    //设置头部数据
    public void setHeadData(String name, String price, String priceType, String price_vice_price) {//价格如果是假的要显示两个价
        pwSdTvGoodsName.setText(name + "");//商品标题
        if (priceType != null && "人民币".equals(priceType)) {//如果是人民币
            yue_ttv.setVisibility(View.GONE);
            sdgil_tv_goods_price.setText("¥" + price_vice_price);//可转换的数字
        } else {//如果是余额就显示两个
            sdgil_tv_goods_price.setText("¥" + price_vice_price);//可转换的数字
            yue_ttv.setVisibility(View.VISIBLE);
            price_value_tv.setText("(" + priceType + ":" + price + ")");//商品的余额
        }
    }

    /**
     * Loads the product image into the cover view through showThumb.
     */
    public void setHeadData(String url) {//商品图片
        Uri uri1 = Uri.parse(url);

        showThumb(uri1, pwSdIvCover);
    }

    public void setSelectedProductAttr(String attr) {
        selectedProductAttr = attr;
    }

    /**
     * 加载缩略图
     */
    public void showThumb(Uri uri, SimpleDraweeView draweeView) {
        // Asks Fresco to decode at about 144dp square, converted to pixels for this screen, so a
        // large source image is downscaled in memory.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(
                        WindowUtils.dp2px(context, 144),
                        WindowUtils.dp2px(context, 144)))
                .build();

        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one each time the popup is refilled.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>()).build();

        draweeView.setController(controller);
    }

    /**
     * Runs from the constructor right after super(context), so convertView and context must
     * already be set by BasePopupWindow. This class listens for plus, minus, confirm and close
     * clicks, and for adapter selections.
     */
    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        selegridview = (NoScrollListView) convertView.findViewById(R.id.selegridview);
        pwSdIvCover = (SimpleDraweeView) convertView.findViewById(R.id.pwSdIvCover);
        pwSdTvGoodsName = (TextView) convertView.findViewById(R.id.pw_sd_tv_goods_name);
        sdgil_tv_goods_price = (TextView) convertView.findViewById(R.id.sdgil_tv_goods_price);
        price_value_tv = (TextView) convertView.findViewById(R.id.price_value_tv);

        seleteAdapter = new CartSeleteAdapter(context);
        seleteAdapter.setSelectCallback(this);
        selegridview.setAdapter(seleteAdapter);
        numLnsBtnPlus = (TextView) convertView.findViewById(R.id.num_lns_btn_plus);
        numLnsBtnPlus.setOnClickListener(this);
        numLnsBtnReduce = (TextView) convertView.findViewById(R.id.num_lns_btn_reduce);
        numLnsBtnReduce.setOnClickListener(this);
        numLnsEtNum = (EditText) convertView.findViewById(R.id.num_lns_et_num);
        pwSdBtnOk = (TextView) convertView.findViewById(R.id.pw_sd_btn_ok);
        pwSdBtnOk.setOnClickListener(this);
        close_tv = (TextView) convertView.findViewById(R.id.close_tv);
        close_tv.setOnClickListener(this);
        yue_ttv = (TextView) convertView.findViewById(R.id.yue_ttv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.num_lns_btn_reduce:
                //点了减号
                int order2 = getInputNum();
                // The quantity never goes below 1; at 1 the tap is ignored.
                if (order2 > 1) {
                    order2--;
                    numLnsEtNum.setText(String.valueOf(order2));
                }
                break;
            case R.id.num_lns_btn_plus:
                //点了加号
                int order1 = getInputNum();
                // While no in-stock spec is matched (at first and after sellout), the count grows
                // without a stock check. After a match it stops at stock: with stock 3 and the
                // field showing 3, the toast appears and the value stays 3.
                if (isFistBtm) {//第一次点击了加号
                    order1++;
                    numLnsEtNum.setText(String.valueOf(order1));
                } else {
                    if (order1 >= stock) {
                        Toast.makeText(context, "已经超过库存", Toast.LENGTH_SHORT).show();
                    } else {//另一种也直接加
                        order1++;
                        numLnsEtNum.setText(String.valueOf(order1));
                    }
                }
                break;
            case R.id.pw_sd_btn_ok://点了确定按钮
                // The button is selected only after selectcallback matched a spec with stock above
                // zero, so otherwise confirming does nothing. A userId of -1 also blocks the
                // request.
                if (pwSdBtnOk.isSelected()) {
                    int odernumber = getInputNum();

                    if (seleteId != null && userId != -1) {
                        addProductToCart(seleteId + "", userId, odernumber);//seleteId
                    }

                }
                break;
            case R.id.close_tv:

                this.dismiss();
                break;
        }

    }

    /**
     * Sends the edit as form params, plus the cartId held by App. The reply must be JSON with an
     * integer code field; a code other than 200, a parse failure and a transport error all show
     * the same retry toast.
     */
    private void addProductToCart(String productDetailId, int userId, int buyCount) {

        if (!CommonUtils.isNetworkAvailable()) {
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            String url = "http://api.shop.example/" + "/shop/cart/v1/editCartProduct";
            OkGo.post(url)
                    .params("productDetailId", productDetailId)
                    .params("userId", userId)
                    .params("buyCount", buyCount)
                    .params("token", token)
                    .params("cartId", App.getAppInstance().getCartId() + "")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {//修改成功

                                    // The count is re-read from the field when the reply arrives
                                    // rather than taken from the buyCount argument, so the
                                    // activity receives whatever the field shows at that moment.
                                    int order = getInputNum();
                                    shopCarActivity2.editItendata(one, two, three, order);
                                    CartSpecifications.this.dismiss();
                                } else {
                                    TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                            }


                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // Headers are attached in onBefore, just before the request goes out,
                            // so the Access-Token is read from App at send time.
                            request.headers("api-version", "2.6.0");
                            request.headers("Access-Token", App.getAppInstance().getToken());


                        }
                    });
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.textselete;
    }

    @Override
    public void preparShowPw(View parent) {
        // Anchored at the bottom of the parent's window with no offset, at the full width set in
        // initView.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Requires setSelectedProductAttr first. The attribute string is split on "/" and part i
     * becomes the preselected value of group i. A value without "/" gets one appended; since split
     * drops trailing empty strings, "Red/" yields just ["Red"]. A null specs leaves everything
     * unchanged.
     */
    public void setData(CartSeleteData.SpecBean specs) {
        if (specs != null) {

            if (selectedProductAttr.indexOf("/") == -1) {
                selectedProductAttr = selectedProductAttr + "/";
            }
            String[] split = selectedProductAttr.split("/");

            dictionaries = specs.getDictionaries();
            List<CartSeleteData.SpecBean.GroupsBean> grouplist = specs.getGroups();//遍历组织数据来适配器

            selectAdaoterList = new ArrayList<>();
            if (grouplist != null && grouplist.size() > 0)
                for (int i = 0; i < grouplist.size(); i++) {
                    CartSeleteAdapter.CartSelectAdapterData sledata = new CartSeleteAdapter.CartSelectAdapterData();
                    String GroupName = grouplist.get(i).getGroupName();
                    sledata.title = GroupName;
                    List<String> groupValue = grouplist.get(i).getGroupValue();
                    sledata.object = groupValue;
                    sledata.needSelect = split[i];
                    selectAdaoterList.add(sledata);
                }
            seleteAdapter.setSelectAdapterDataList(selectAdaoterList);
            seleteAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void selectcallback(Map<String, String> cscMap) {
        if (selectAdaoterList.size() == 1) {//如果等于1
            String titleOne = selectAdaoterList.get(0).title;
            one = cscMap.get(titleOne);
            two = null;
            three = null;

        } else if (selectAdaoterList.size() == 2) {
            String titleOne = selectAdaoterList.get(0).title;
            String titleTwo = selectAdaoterList.get(1).title;
            one = cscMap.get(titleOne);
            two = cscMap.get(titleTwo);
            three = null;

        } else if (selectAdaoterList.size() == 3) {
            String titleOne = selectAdaoterList.get(0).title;
            String titleTwo = selectAdaoterList.get(1).title;
            String titleThree = selectAdaoterList.get(2).title;
            one = cscMap.get(titleOne);
            two = cscMap.get(titleTwo);
            three = cscMap.get(titleThree);

        }
        //集合有数据话
        if (dictionaries != null && dictionaries.size() > 0) {
            if (dictionaries != null && dictionaries.size() > 0) {
                for (int i = 0; i < dictionaries.size(); i++) {

                    String AttributeOne = dictionaries.get(i).getAttributeOne();
                    String AttributeTwo = dictionaries.get(i).getAttributeTwo();
                    String AttributeThree = dictionaries.get(i).getAttributeThree();
                    if (selectAdaoterList.size() == 1) {
                        if (one.equals(AttributeOne)) {
                            dictionariesBean = dictionaries.get(i);
                            break;
                        }
                    } else if (selectAdaoterList.size() == 2) {
                        if (one.equals(AttributeOne) && two.equals(AttributeTwo)) {
                            dictionariesBean = dictionaries.get(i);
                            break;
                        }
                    } else if (selectAdaoterList.size() == 3) {
                        if (one.equals(AttributeOne) && two.equals(AttributeTwo) && three.equals(AttributeThree)) {
                            dictionariesBean = dictionaries.get(i);
                            break;
                        }
                    }
                }
            }
            //判断找的对象是否存在
            if (dictionariesBean != null) {
                Log.i("toString", dictionariesBean.toString());
                stock = dictionariesBean.getStock();//取到了库存
                //取到id号
                seleteId = dictionariesBean.getId() + "";
                String aboutPrice = dictionariesBean.getAboutPrice();//大致价格
                String priceType = dictionariesBean.getPriceType();//所有的价格类型
                String price = dictionariesBean.getPrice();//余额

                Log.i("-----", "aboutPrice" + aboutPrice + "--priceType" + priceType + "-price" + price);
                if (priceType != null && "人民币".equals(priceType)) {//如果是人民币
                    yue_ttv.setVisibility(View.GONE);
                    sdgil_tv_goods_price.setText("¥" + aboutPrice);//可转换的数字
                } else {//如果是余额就显示两个
                    sdgil_tv_goods_price.setText("¥" + aboutPrice);//可转换的数字
                    yue_ttv.setVisibility(View.VISIBLE);
                    price_value_tv.setText("(" + priceType + ":" + price + ")");//商品的余额
                }


                // Turns on the stock cap for the plus button.
                isFistBtm = false;


                //输入框的数量
                int num = getInputNum();
                // If the new spec has less stock than the current count, the count drops to 1
                // rather than to the stock; count 5 with stock 2 becomes 1.
                if (stock < num) {//如果库存小于已经选择的数量，数量改为1
                    numLnsEtNum.setText("1");
                }

                if (stock > 0) {//表示有货，准备加入购物车
                    pwSdBtnOk.setSelected(true);
                    //有货的购物车按钮
                    pwSdBtnOk.setText("确定");

                } else {//表示没有存货
                    sellout();
                }
                // Cleared so the next selection cannot reuse this match when its own search finds
                // nothing.
                dictionariesBean = null;
            } else {//found==null
                sellout();
            }
        } else {//dictionaries==null || dictionaries.size()<=0
            sellout();
        }

    }

    /**
     * An empty or blank field counts as 1; otherwise the trimmed text is parsed as a decimal int.
     */
    private int getInputNum() {
        String trim = numLnsEtNum.getText().toString().trim();
        if (trim.isEmpty()) {
            return 1;
        }
        int i = Integer.parseInt(trim);
        return i;
    }

    /**
     * 选择规格界面消失,需要把接口重新初始化
     */
    public void clear() {
        pwSdBtnOk.setSelected(false);
        numLnsEtNum.setText("1");
        if (seleteAdapter != null) {
            seleteAdapter.getCscMap().clear();
        }
    }

    /**
     * Marks the current choice as unavailable: confirm is deselected and relabelled, the stock cap
     * is switched off and the count goes back to 1.
     */
    private void sellout() {
        Log.i("toString", "没有发现该商品");
        pwSdBtnOk.setSelected(false);
        pwSdBtnOk.setText("已售罄");
        isFistBtm = true;
        numLnsEtNum.setText("1");
    }

}
