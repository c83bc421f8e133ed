/*
 * A bottom popup for changing the variant and quantity of a cart line: setData turns the spec
 * groups into selector rows, each preselected from the current attribute string, and the adapter
 * reports picks through selectcallback. That callback finds the matching variant entry, stores its
 * stock, id and price, and enables the OK button only when stock is above zero. OK posts the edit
 * to the cart API, and on a 200 code hands the chosen attributes, quantity and price back to the
 * hosting ShopCarActivity2 and closes. Call setSelectedProductAttr before setData, because setData
 * splits that string.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart;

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
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.BasePopupWindow;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.CartSeleteData;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter.CartSeleteAdapter;
import com.mivivik.cordova.oldui.view.NoScrollListView;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CartSpecifications extends BasePopupWindow implements CartSeleteAdapter.selectCallback, View.OnClickListener {


    private SimpleDraweeView pwSdIvCover;
    private TextView pwSdTvGoodsName;
    private TextView sdgil_tv_goods_price;
    private TextView pwSdBtnOk;
    private CartSeleteAdapter seleteAdapter;
    private NoScrollListView selegridview;
    /**
     * One row per spec group, in server order; its size (1 to 3) decides how many of one/two/three
     * are filled and compared.
     */
    private List<CartSeleteAdapter.CartSelectAdapterData> selectAdaoterList = null;
    private TextView numLnsBtnReduce;
    private TextView numLnsBtnPlus;
    private EditText numLnsEtNum;
    /**
     * Values picked in the first, second and third groups, set in selectcallback and passed back
     * to the activity after a successful save.
     */
    private String one;
    private String two;
    private String three;
    private String price;
    private List<CartSeleteData.SpecBean.DictionariesBean> dictionaries;
    /**
     * Scratch slot for the variant found by one selectcallback pass; it is reset to null at the
     * end so a later failed match cannot reuse an old result.
     */
    private CartSeleteData.SpecBean.DictionariesBean dictionariesBean = null;
    private TextView close_tv;
    private TextView yue_ttv;
    /**
     * True while no variant is matched; the plus button then ignores stock, because stock still
     * holds nothing valid.
     */
    private boolean isFistBtm = true;
    private int stock;
    /**
     * Id of the last matched variant, sent as productDetailId; OK does nothing while it is null.
     */
    private String seleteId = null;
    private String token;
    private int userId;
    private String selectedProductAttr;
    private String buyCount;
    private ShopCarActivity2 shopCarActivity2;

    public CartSpecifications(Activity context, int userid) {
        super(context);
        initView();
        token = (String) SharedPreUtils.get("Token", "");
        userId = userid;
        // The cast means only ShopCarActivity2 can host this popup; any other Activity throws
        // ClassCastException here.
        shopCarActivity2 = (ShopCarActivity2) context;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public void setHeadData(String name, String price, String priceType) {
        pwSdTvGoodsName.setText("" + name);
        // Shows type and price separated by a space; a matched variant later overwrites this text
        // without the space.
        sdgil_tv_goods_price.setText(priceType + " " + price);
    }
    public  void  setHeadData(String url) {
        Uri uri1 = Uri.parse(url);
        showThumb(uri1,pwSdIvCover);
    }
    public void setSelectedProductAttr(String selectedProductAttr) {
        this.selectedProductAttr = selectedProductAttr;
    }

    /**
     * Fresco decodes the image at a 144dp square rather than full size, and passing the old
     * controller lets the view reuse it across calls.
     */
    public void showThumb(Uri uri, SimpleDraweeView draweeView) {
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(DensityUtils.dp2px(context, 144), DensityUtils.dp2px(context, 144)))
                        .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        selegridview = (NoScrollListView) convertView.findViewById(R.id.selegridview);
        pwSdIvCover = (SimpleDraweeView) convertView.findViewById(R.id.pwSdIvCover);
        pwSdTvGoodsName = (TextView) convertView.findViewById(R.id.pw_sd_tv_goods_name);
        sdgil_tv_goods_price = (TextView) convertView.findViewById(R.id.sdgil_tv_goods_price);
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
                // Quantity never drops below 1: at 1 the press is ignored.
                int order2 = getInputNum();
                if (order2 > 1) {
                    order2--;
                    numLnsEtNum.setText(String.valueOf(order2));
                }

                break;
            case R.id.num_lns_btn_plus:
                int order1 = getInputNum();
                // Before a variant is matched the count rises with no limit; once matched it is
                // capped at stock, so with stock 3 and quantity 3 a press shows a short-stock
                // toast instead.
                if (isFistBtm) {
                    order1++;
                    numLnsEtNum.setText(String.valueOf(order1));
                } else if (order1 < stock) {
                        order1++;
                        numLnsEtNum.setText(String.valueOf(order1));
                    } else {
                    Toast.makeText(context, "所选商品库存不足啦", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.close_tv:
                dismiss();
                break;
            case R.id.pw_sd_btn_ok:
                // Selected state doubles as the enabled flag; only selectcallback sets it, and
                // only for a matched variant with stock above zero.
                if (pwSdBtnOk.isSelected()) {
                    int odernumber = getInputNum();
                    // A userId of -1 means no logged-in user, so nothing is sent.
                    if (seleteId != null && userId != -1) {
                        addProductToCart(seleteId, userId, odernumber);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the variant id, quantity, token and the app's current cart id; success is judged by
     * the JSON code field, not the HTTP status alone.
     */
    private void addProductToCart(String productDetailId, int userId, int buyCount) {
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            PostRequest postRequest = OkGo.post("http://api.shop.example//shop/cart/v1/editCartProduct")
                    .params("productDetailId", productDetailId)
                    .params("userId", userId)
                    .params("buyCount", buyCount)
                    .params("token", token)
                    .params("cartId", App.getCartId() + "");
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(s);

                        if (jsonObject1.getInt("code") == 200) {
                            // Rereads the quantity from the field when the response arrives rather
                            // than using the value that was sent.
                            int order = getInputNum();
                            shopCarActivity2.editItendata(one,two,three,order,price);

                            dismiss();
                        } else {
                            ToastUtils.showToast("网络连接出错，请重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("网络连接出错，请重试");
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ToastUtils.showToast("网络连接出错，请重试");
                }

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // Every request carries an API version header and the app's access token,
                    // added just before sending.
                    request.headers("api-version", "2.6.0");
                    request.headers("Access-Token", App.getToken());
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
        // Anchored to the bottom of the parent with no offset; the window width is match-parent
        // from initView.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setData(CartSeleteData.SpecBean specs) {
        // Null specs leave the adapter unchanged.
        if (specs == null) {

        } else {
            // String.split drops trailing empty strings, so "Red" becomes "Red/" and splits to
            // ["Red"], while "Red/L" splits to ["Red", "L"].
            if (selectedProductAttr.indexOf("/") == -1) {
                selectedProductAttr += "/";
            }
            String selectedProductAttrs[] = selectedProductAttr.split("/");

            // Kept for selectcallback, which searches it for the variant that matches the picked
            // values.
            dictionaries = specs.getDictionaries();
            List<CartSeleteData.SpecBean.GroupsBean> grouplist = specs.getGroups();
            selectAdaoterList = new ArrayList<>();

            if (grouplist.size() > 0 && grouplist != null) {

                for (int i = 0; i < grouplist.size(); i++) {

                    CartSeleteAdapter.CartSelectAdapterData sledata = new CartSeleteAdapter.CartSelectAdapterData();

                    String GroupName = grouplist.get(i).getGroupName();
                    sledata.title = GroupName;
                    List<String> groupValue = grouplist.get(i).getGroupValue();
                    sledata.object = groupValue;
                    // Element i of the current attribute string preselects the value in group i,
                    // so both must be in the same order.
                    sledata.needSelect = selectedProductAttrs[i];
                    selectAdaoterList.add(sledata);
                }
            }

            seleteAdapter.setSelectAdapterDataList(selectAdaoterList);
            seleteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectcallback(Map<String, String> cscMap) {

        // Maps the picks to one/two/three by group position, using each row's title as the key
        // into the adapter's map; more than three groups leaves the old values in place.
        if (selectAdaoterList.size() == 1) {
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
        } else {

        }
        // With no variant list there is nothing to match, so the popup shows as sold out.
        if (dictionaries == null || dictionaries.size() <= 0) {
            sellout();
        } else {
            if (dictionaries != null && dictionaries.size() > 0) {
                // Takes the first entry whose attributes equal the picks in all active groups; for
                // example two groups with picks Red and L match only an entry with attributeOne
                // Red and attributeTwo L.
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
            if (dictionariesBean != null) {
                stock = dictionariesBean.getStock();
                seleteId = "" + dictionariesBean.getId();
                String priceType = dictionariesBean.getPriceType();
                price = dictionariesBean.getPrice();
                sdgil_tv_goods_price.setText(priceType + price);
                isFistBtm = false;

                // A quantity above the new variant's stock goes back to 1; for example stock 2 and
                // quantity 5 gives 1.
                if (stock < getInputNum()) {
                    numLnsEtNum.setText("1");
                }

                if (stock > 0) {
                    pwSdBtnOk.setSelected(true);
                    pwSdBtnOk.setText("确定");
                } else {
                    sellout();
                }


                dictionariesBean = null;

            } else {
                sellout();
            }
        }
    }

    /**
     * An empty or non-numeric field counts as 1, so the buttons and the request always get a
     * number.
     */
    private int getInputNum() {
        String trim = numLnsEtNum.getText().toString().trim();
        try {
            return Integer.parseInt(trim);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Resets the popup for the next cart line: disables OK, sets quantity to 1 and empties the
     * adapter's picks map.
     */
    public void clear() {
        pwSdBtnOk.setSelected(false);
        numLnsEtNum.setText("1");
        if (seleteAdapter != null) {
            seleteAdapter.getCscMap().clear();
        }
    }

    /**
     * Used for no variant list, no match, or zero stock: disables OK, switches its label to the
     * sold-out text, and sets isFistBtm back so plus is no longer capped by the old stock.
     */
    private void sellout() {
        Log.i("toString", "没有发现该商品");
        pwSdBtnOk.setSelected(false);
        pwSdBtnOk.setText("已售罄");
        isFistBtm = true;
        numLnsEtNum.setText("1");
    }
}
