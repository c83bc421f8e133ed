/*
 * Shows a bottom popup where the user picks product specification values and a quantity, then
 * either adds the chosen variant to the cart or starts an immediate purchase. setData turns spec
 * groups into rows for SeleteAdapter. Each tap in the adapter calls selectcallback, which matches
 * the chosen values against the dictionaries list to find a variant, stores its stock and id, and
 * enables or disables the OK button. onClick reads the quantity, capped by that stock, and posts
 * either addProductToCart or buyNow with the stored id, user id and token; on success the popup
 * closes, and dismiss hands the specs array to the registered listener. setSpecs must be called
 * before any selection, because selectcallback writes into that array.
 */
package com.mivivik.cordova.ui.activity.shop.shop_detail;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.common.SharedPreUtils;
import com.mivivik.cordova.common.TempSingleToast;
import com.mivivik.cordova.ui.activity.shop.shop_detail.adapter.SeleteAdapter;
import com.mivivik.cordova.ui.activity.shop.shop_detail.bean.BuyNowData;
import com.mivivik.cordova.ui.activity.shop.shop_detail.bean.SeleData;
import com.mivivik.cordova.ui.view.NoScrollListView;
import com.mivivik.cordova.ui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BasePopupWindow, supplying the layout through getLayoutId and using the inherited
 * convertView and context; it also serves as the adapter's selection callback and as the click
 * listener for its own buttons.
 */
public class SpecificationsDetail extends BasePopupWindow implements SeleteAdapter.selectCallback, View.OnClickListener {

    private NoScrollListView selegridview;
    private SimpleDraweeView pwSdIvCover;
    private TextView pwSdTvGoodsName;
    private TextView sdgil_tv_goods_price;
    private SeleteAdapter seleteAdapter;
    private TextView close_tv;
    /**
     * One entry per spec group, in the order given to setData; its size (1 to 3) decides how many
     * attributes selectcallback compares.
     */
    private List<SeleteAdapter.SelectAdapterData> selectAdaoterList = null;
    /**
     * Holds the matched variant only for the duration of a selectcallback call, and is reset to
     * null at the end, so a match never carries over to the next selection.
     */
    private SeleData.SpecBean.DictionariesBean dictionariesBean = null;
    /**
     * All purchasable variants, each with up to three attribute values plus stock, id and prices.
     */
    private List<SeleData.SpecBean.DictionariesBean> dictionaries;
    /**
     * True until an in-stock variant is matched, and again after sellout; while true, the plus
     * button ignores the stock limit.
     */
    private boolean isFistBtm = true;
    private EditText numLnsEtNum;
    private TextView numLnsBtnPlus;
    private TextView numLnsBtnReduce;
    /**
     * Id of the last matched variant as a string; while it is null, both submit paths do nothing.
     */
    private String seleteId = null;
    private TextView pwSdBtnOk;
    /**
     * Stock of the last matched variant; it is the upper bound for the plus button once isFistBtm
     * is false.
     */
    private int stock;

    private int type;//1 加入购物车  其他 立即购买
    /**
     * Chosen tag per spec position, sized by setSpecs and passed to the dismiss listener.
     */
    private String[] specs = null;
    /**
     * Loading dialog for the cart request; buyNow uses the separate dialog field below, so each
     * callback closes its own dialog.
     */
    SweetAlertDialog dialogs;
    private SweetAlertDialog dialog;
    private ShopDetail shopDetail;
    /**
     * A value of -1 counts as no user, and submitting then does nothing.
     */
    private int userId;
    private String token;

    /**
     * @param type 1 表示加入到购物车    其他 表示立即购买
     */
    public void setType(int type) {
        this.type = type;
        // Only the label changes here; the button is enabled later, in selectcallback.
        if (type == 1) {
            pwSdBtnOk.setText("确定");
        } else {
            pwSdBtnOk.setText("立即支付");

        }
    }

    private TextView yue_ttv;
    private TextView price_value_tv;

    /**
     * The shown price is always aboutPrice with a yen sign. For any price type other than the RMB
     * one, the extra label becomes visible and the original price is shown beside it: type X with
     * price 5 gives "(X:5)". A null priceType takes that branch and prints "(null:5)".
     */
    public void setHeadData(String name, String aboutPrice, String price, String priceType) {
        pwSdTvGoodsName.setText("" + name);
        if (priceType != null && "人民币".equals(priceType)) {
            yue_ttv.setVisibility(View.GONE);
            sdgil_tv_goods_price.setText("¥" + aboutPrice);
        } else {
            sdgil_tv_goods_price.setText("¥" + aboutPrice);
            yue_ttv.setVisibility(View.VISIBLE);
            price_value_tv.setText("(" + priceType + ":" + price + ")");
        }
    }


    /**
     * Loads the cover image from a URL string into the header thumbnail.
     */
    public void setHeadData(String url) {
        Uri uri1 = Uri.parse(url);
        showThumb(uri1, pwSdIvCover);
    }

    /**
     * 显示缩略图。
     */
    public void showThumb(Uri uri, SimpleDraweeView mSdView) {
        // Decodes to at most 144dp square in pixels, so large source images are downsampled for
        // the small thumbnail.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(WindowUtils.dp2px(context, 144), WindowUtils.dp2px(context, 144))) //图片大小
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the view's current controller lets Fresco reuse it rather than start from
        // scratch.
        DraweeController controller = builder.setImageRequest(request)
                .setOldController(mSdView.getController())
                .setControllerListener(new BaseControllerListener<>())
                .build();
        mSdView.setController(controller);
    }

    /**
     * Receives the specs array each time the popup is dismissed.
     */
    public interface OnNewDismissListener {
        void onNewDismiss(String[] specs);
    }

    private OnNewDismissListener listener;


    /**
     * The activity must be a ShopDetail or the cast throws; buyNow later calls it to open order
     * confirmation. The token is read from shared preferences and defaults to empty.
     */
    public SpecificationsDetail(Activity context, int userid) {
        super(context);
        initView();
        this.userId = userid;
        this.shopDetail = (ShopDetail) context;
        token = (String) SharedPreUtils.get(App.getAppContext(), "Token", "");
    }

    /**
     * Binds views from convertView, connects the adapter with this object as its selection
     * callback, and registers this object as the click listener for plus, minus, OK and close.
     */
    private void initView() {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        selegridview = (NoScrollListView) convertView.findViewById(R.id.selegridview);
        pwSdIvCover = (SimpleDraweeView) convertView.findViewById(R.id.pwSdIvCover);
        pwSdTvGoodsName = (TextView) convertView.findViewById(R.id.pw_sd_tv_goods_name);
        sdgil_tv_goods_price = (TextView) convertView.findViewById(R.id.sdgil_tv_goods_price);
        price_value_tv = (TextView) convertView.findViewById(R.id.price_value_tv);
        seleteAdapter = new SeleteAdapter(context);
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
        int order;
        switch (view.getId()) {
            case R.id.num_lns_btn_reduce:
                // Minus never goes below 1: at 1, or with an unparsable field (read as 1), nothing
                // changes.
                order = getInputNum();
                if (order > 1) {
                    --order;
                    numLnsEtNum.setText(String.valueOf(order));
                }
                break;
            case R.id.num_lns_btn_plus:
                order = getInputNum();
                // Before a variant is matched there is no stock to check, so plus always
                // increments.
                if (isFistBtm) {
                    ++order;
                    numLnsEtNum.setText(String.valueOf(order));
                } else if (order >= stock) {
                    Toast.makeText(context, "已经超过库存", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    ++order;
                    numLnsEtNum.setText(String.valueOf(order));
                }
                break;
            case R.id.pw_sd_btn_ok:
                int odernumber;
                // In this class the OK button is selected only after selectcallback matches a
                // variant with stock above zero while type is 1 or 2; otherwise taps do nothing.
                if (pwSdBtnOk.isSelected()) {
                    odernumber = getInputNum();
                    if (type == 1) {
                        // Both paths need a matched variant id and a real user id. A fresh loading
                        // dialog is shown each time and is closed by the request callbacks.
                        if (seleteId != null && userId != -1) {
                            dialogs = new SweetAlertDialog(this.context);
                            dialogs.setTitleText("加载...");
                            dialogs.setCanceledOnTouchOutside(true);
                            dialogs.show();
                            addProductToCart(seleteId, userId, odernumber);
                        }
                    } else {
                        if (seleteId != null && userId != -1) {
                            dialog = new SweetAlertDialog(this.context);
                            dialog.setTitleText("加载...");
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            buyNow(seleteId, userId, odernumber);
                        }
                    }
                }

                break;
            case R.id.close_tv:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * 添加到购物车
     */

    private void addProductToCart(String productDetailId, int userId, int buyCount) {
        // Without a network, the loading dialog closes at once and a toast is shown; no request is
        // sent.
        if (!CommonUtils.isNetworkAvailable()) {
            dialogs.dismiss();
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {
            // Form-posts the variant id, user id, count and token.
            PostRequest post = OkGo.post("https://api.shop.example//shop/cart/v1/addProductToCart");

            PostRequest postRequest = post.params("productDetailId", productDetailId);
            PostRequest postRequest2 = postRequest.params("userId", userId);
            PostRequest postRequest3 = postRequest2.params("buyCount", buyCount);
            PostRequest postRequest4 = postRequest3.params("token", token);
            postRequest4.execute(new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    dialogs.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        // Only code 200 counts as success: it toasts, adds one to the app-wide
                        // cart counter and closes the popup. For other codes the popup stays open
                        // with the dialog already closed; a body that is not JSON only prints the
                        // stack trace.
                        if (jsonObject.getInt("code") == 200) {
                            Toast.makeText(context, "添加成功,在购物车等你~", Toast.LENGTH_SHORT).show();
                           int  buyCount =  App.getAppInstance().getBuyCartCount();
                            App.getAppInstance().setBuyCartCount(++buyCount);
                            dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    dialogs.dismiss();
                }

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    request.headers("api-version", "2.6.0");
                    request.headers("Access-Token", App.getAppInstance().getToken());
                }
            });
        }
    }

    /**
     * 立即购买
     */
    private void buyNow(String productDetailId, int userId, int buyCount) {

        if (!CommonUtils.isNetworkAvailable()) {
            dialog.dismiss();
            TempSingleToast.showToast(App.getAppContext(), "网络连接出错，请重试");
        } else {

            PostRequest post = OkGo.post("https://api.shop.example//shop/cart/v1/buyNow");

            PostRequest postRequest = post.params("productDetailId", productDetailId);
            PostRequest postRequest2 = postRequest.params("userId", userId);
            PostRequest postRequest3 = postRequest2.params("buyCount", buyCount);
            PostRequest postRequest4 = postRequest3.params("token", token);
            postRequest4.execute(new AbsCallback<BuyNowData>() {

                @Override
                public BuyNowData convertSuccess(Response response) throws Exception {
                    // Reads the body once, logs it, and maps it with ConvertJson; the result goes
                    // to onSuccess.
                    String json = response.body().string();
                    Log.i("json", json);
                    BuyNowData buynowdata = ConvertJson.fromJson(json, BuyNowData.class);
                    return buynowdata;
                }

                @Override
                public void onSuccess(BuyNowData buyNowData, Call call, Response response) {
                    // On code 200, the loading dialog closes, ShopDetail opens order confirmation
                    // with the data, and the popup closes. Here the dialog is closed only in this
                    // branch and in onError.
                    if (buyNowData != null) {
                        if (buyNowData.getCode() == 200) {
                            dialog.dismiss();
                            shopDetail.jompConfirmorderActiviy(buyNowData);
                            dismiss();
                        }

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
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Rebuilds the adapter rows: one row per group, titled with the group name and offering the
     * group's values as choices. A null obj leaves everything unchanged, and a spec with no groups
     * gives an empty list. dictionaries is replaced even when null, and then every later selection
     * ends in sellout.
     */
    public void setData(SeleData.SpecBean obj) {
        if (obj != null) {
            dictionaries = obj.getDictionaries();
            List<SeleData.SpecBean.GroupsBean> grouplist = obj.getGroups();
            selectAdaoterList = new ArrayList<SeleteAdapter.SelectAdapterData>();
            if (grouplist != null && grouplist.size() > 0) {
                for (int i = 0; i < grouplist.size(); i++) {
                    SeleteAdapter.SelectAdapterData sledata = new SeleteAdapter.SelectAdapterData();
                    String GroupName = grouplist.get(i).getGroupName();
                    sledata.title = GroupName;
                    List<String> groupValue = grouplist.get(i).getGroupValue();
                    sledata.object = groupValue;
                    selectAdaoterList.add(sledata);
                }
            }
            seleteAdapter.setSelectAdapterDataList(selectAdaoterList);
            seleteAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void selectcallback(Map<String, String> cscMap, String selectTag, int position) {


        if (cscMap != null) {
            String one = null;
            String two = null;
            String three = null;
            // Looks up the chosen value for each group by its title, for up to three groups; with
            // more than three groups none are read, no variant can match, and sellout follows.
            if (selectAdaoterList.size() == 1) {
                String titleOne = selectAdaoterList.get(0).title;
                one = cscMap.get(titleOne);
            } else if (selectAdaoterList.size() == 2) {
                String titleOne = selectAdaoterList.get(0).title;
                String titleTwo = selectAdaoterList.get(1).title;
                one = cscMap.get(titleOne);
                two = cscMap.get(titleTwo);
            } else if (selectAdaoterList.size() == 3) {
                String titleOne = selectAdaoterList.get(0).title;
                String titleTwo = selectAdaoterList.get(1).title;
                String titleThree = selectAdaoterList.get(2).title;
                one = cscMap.get(titleOne);
                two = cscMap.get(titleTwo);
                three = cscMap.get(titleThree);
            }

            if (dictionaries != null && dictionaries.size() > 0) {
                if (dictionaries != null && dictionaries.size() > 0) {
                    // Linear scan for the first variant whose attributes equal the chosen values
                    // position by position. With two groups, choices Red and L match a variant
                    // whose first attribute is Red and second is L; the third attribute is
                    // ignored.
                    for (int i = 0; i < dictionaries.size(); ++i) {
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
                    Log.i("toString", dictionariesBean.toString());

                    // Stores stock and id for onClick, then shows the price the same way
                    // setHeadData does.
                    stock = dictionariesBean.getStock();
                    seleteId = dictionariesBean.getId() + "";
                    String aboutPrice = dictionariesBean.getAboutPrice();
                    String priceType = dictionariesBean.getPriceType();
                    String price = dictionariesBean.getPrice();
                    if (priceType != null && "人民币".equals(priceType)) {
                        yue_ttv.setVisibility(View.GONE);
                        sdgil_tv_goods_price.setText("¥" + aboutPrice);
                    } else {
                        sdgil_tv_goods_price.setText("¥" + aboutPrice);
                        yue_ttv.setVisibility(View.VISIBLE);
                        price_value_tv.setText("(" + priceType + ":" + price + ")");
                    }
                    // From here on, plus is capped by stock.
                    isFistBtm = false;
                    // A quantity above the new stock resets to 1: a field of 5 with stock 3
                    // becomes 1.
                    if (stock < getInputNum()) {
                        numLnsEtNum.setText("1");
                    }
                    // Stock of zero or less disables the button through sellout. For types other
                    // than 1 and 2, the button keeps its current state and label.
                    if (stock > 0) {
                        switch (type) {
                            case 1:
                                pwSdBtnOk.setSelected(true);
                                pwSdBtnOk.setText("确定");
                                break;
                            case 2:
                                pwSdBtnOk.setSelected(true);
                                pwSdBtnOk.setText("立即支付");
                                break;
                        }

                    } else {
                        sellout();
                    }
                    dictionariesBean = null;
                } else {
                    sellout();
                }
            } else {
                sellout();
            }

        }
        Log.e("SpecificationsDetail", "selectcallback: \n选择的属性Tag-" + selectTag + "  属性position-" + position);
        // Runs even when cscMap is null. specs must already be sized by setSpecs and must cover
        // the adapter's position, or this line throws.
        specs[position] = selectTag;
    }

    private int getInputNum() {
        String trim = numLnsEtNum.getText().toString().trim();
        // This returns 1 when the field is empty or not an integer. Whitespace
        // around the digits is ignored.
        int parseInt;
        try {
            // A zero or negative entry is returned as typed, so minus leaves it unchanged and plus
            // adds one.
            parseInt = Integer.parseInt(trim);
        } catch (NumberFormatException e) {
            parseInt = 1;
        }
        return parseInt;
    }

    /**
     * Marks the current choice as unavailable: disables and relabels the OK button, lifts the
     * stock cap on plus, and resets the quantity to 1. seleteId and stock keep their last values,
     * but the unselected button stops onClick from using them.
     */
    private void sellout() {
        Log.i("toString", "没有发现该商品");
        pwSdBtnOk.setSelected(false);
        pwSdBtnOk.setText("已售罄");
        isFistBtm = true;
        numLnsEtNum.setText("1");

    }

    /**
     * Disables the OK button and clears the adapter's chosen values; the quantity, seleteId and
     * specs are left as they are.
     */
    public void clear() {
        pwSdBtnOk.setSelected(false);
        if (seleteAdapter != null) {
            seleteAdapter.getCscMap().clear();
        }
    }


    /**
     * Must be called before the first selection, with a size that covers every position the
     * adapter reports.
     */
    public void setSpecs(int size) {
        specs = new String[size];
    }

    /**
     * Presets which value each group row should mark. value needs at least as many entries as
     * there are groups, and the adapter is refreshed even if setData has not run.
     */
    public void setSpecsValue(String[] value) {
        if (selectAdaoterList != null) {
            for (int i = 0; i < selectAdaoterList.size(); i++) {
                SeleteAdapter.SelectAdapterData data = selectAdaoterList.get(i);
                data.need2Select = (value[i]);
            }
        }
        seleteAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null)
            listener.onNewDismiss(specs);
    }

    public void setOnNewDismissListener(OnNewDismissListener listener) {
        this.listener = listener;
    }
}
