/*
 * Shows a full-width popup at the bottom of the screen where the user picks product specification
 * values and a quantity. It then either adds the matched SKU to the cart (type 1) or requests a
 * buy-now order and opens the order confirmation screen. setData turns the spec groups into
 * adapter rows. The adapter calls selectcallback, which finds the matching dictionaries entry to
 * set stock, price, seleteId and the OK button state. It also calls changeCallBack, which finds
 * the matching detail image set for the cover and the picture gallery. setSpecs must run before
 * any selection, because selectcallback writes into specs, and dismiss hands that array to the
 * registered listener.
 */
package com.mivivik.cordova.oldui.activity.shop.shop_detail;

import android.content.Context;
import android.content.Intent;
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
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopDetailEntity;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.adapter.SeleteAdapter;
import com.mivivik.cordova.oldui.activity.shop.shop_detail.bean.BuyNowData;
import com.mivivik.cordova.oldui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.oldui.view.NoScrollListView;
import com.mivivik.cordova.oldui.view.dialog.SweetAlertDialog;
import com.mivivik.cordova.ui.shop.ShopSpecPicActivity;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.ConvertJson;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecificationsDetail extends BasePopupWindow implements SeleteAdapter.selectCallback, View.OnClickListener
{
    private TextView numLnsBtnPlus;
    private TextView numLnsBtnReduce;
    private EditText numLnsEtNum;
    private TextView pwSdBtnOk;

    /**
     * 1 means add to cart; any other value takes the buy-now branch in onClick, but selectcallback
     * only enables the OK button for 1 or 2.
     */
    private int type;
    private SimpleDraweeView pwSdIvCover;
    private TextView pwSdTvGoodsName;
    private TextView sdgil_tv_goods_price;
    private NoScrollListView selegridview;
    private SeleteAdapter seleteAdapter;
    private SweetAlertDialog dialog;

    private Context context;
    private TextView close_tv;
    private List<ShopDetailEntity.SpecBean.DictionariesBean> dictionaries;
    private List<ShopDetailEntity.SpecBean.DetailImgsBean> detailImgs;
    /**
     * One row per spec group, in the server's order; its size (1 to 3) decides how many of
     * AttributeOne/Two/Three are compared. Stays null until setData receives non-null specs.
     */
    private List<SeleteAdapter.SelectAdapterData> selectAdaoterList = null;
    /**
     * Scratch slot for the SKU matched in selectcallback; it is reset to null after use so a later
     * call cannot reuse an old match.
     */
    private ShopDetailEntity.SpecBean.DictionariesBean dictionariesBean = null;
    /**
     * Kept between calls; changeGoodsPic reads whatever entry was last stored here.
     */
    private ShopDetailEntity.SpecBean.DetailImgsBean detailImgsBean = null;
    /**
     * Image URLs of the chosen spec; the cover click opens the gallery only when this is
     * non-empty.
     */
    private ArrayList<String> specPics = new ArrayList<>();

    /**
     * While true, the plus button ignores stock; a SKU match sets it false and sellout sets it
     * back to true.
     */
    private boolean isFistBtm = true;
    /**
     * Id of the matched SKU as a string; the OK button does nothing while it is null.
     */
    private String seleteId = null;
    private int stock;
    private String defaultPic;
    /**
     * A value of -1 blocks both OK actions.
     */
    private int userId;

    public void setDefaultPic(String defaultPic)
    {
        this.defaultPic = defaultPic;
    }


    /**
     * Must be called after construction, because pwSdBtnOk is created in initView. Only the label
     * changes here; the selected (enabled) state is set later by selectcallback.
     */
    public void setType(int type)
    {
        this.type = type;
        if (type ==  1)
        {
            pwSdBtnOk.setText("确定");
        }else
        {
            pwSdBtnOk.setText("立即支付");
        }
    }

    /**
     * aboutPrice is not shown. priceType is prefixed to price with no separator, so priceType "¥"
     * and price "99" display "¥99".
     */
    public void setHeadData(String name,String aboutPrice, String price,String priceType)
    {
        pwSdTvGoodsName.setText(name+"");
        sdgil_tv_goods_price.setText(priceType+price);
    }


    public void setHeadData(String url)
    {
        // Used both for an explicit cover URL and by changeGoodsPic and the default-picture
        // fallback in changeCallBack.
        Uri uri1 = Uri.parse(url);
        showThumb(uri1, pwSdIvCover);
    }

    public void showThumb(Uri uri, SimpleDraweeView draweeView) {
        // Decodes the image resized to a 144dp square. Passing the view's old controller lets
        // Fresco reuse it instead of starting from scratch.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DensityUtils.dp2px(context, 144), DensityUtils.dp2px(context, 144)))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }




    /**
     * Read once in the constructor and sent by addProductToCart and goBuyNow; checkStore reads the
     * preference again on each call.
     */
    private  String token;
    public SpecificationsDetail(Context context,int userid)
    {
        super(context);
        this.userId = userid;
        this.context = context;
        // initView looks views up in convertView, so it has to run after super(context) has set up
        // the popup's content.
        initView();
        token = (String)SharedPreUtils.get("Token","");
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        selegridview = (NoScrollListView) convertView.findViewById(R.id.selegridview);
        pwSdIvCover = (SimpleDraweeView) convertView.findViewById(R.id.pwSdIvCover);
        pwSdIvCover.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Empty until changeGoodsPic finds images for the current selection, so tapping
                // the cover before that does nothing.
                if (specPics.size()  > 0)
                {
                    Intent intent = new Intent(context, ShopSpecPicActivity.class);
                    intent.putStringArrayListExtra("specPics",specPics);
                    context.startActivity(intent);
                }
            }
        });
        pwSdTvGoodsName = (TextView) convertView.findViewById(R.id.pw_sd_tv_goods_name);
        sdgil_tv_goods_price = (TextView) convertView.findViewById(R.id.sdgil_tv_goods_price);


        seleteAdapter = new SeleteAdapter(context);
        // The adapter reports selection changes back through selectcallback and changeCallBack on
        // this popup.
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



    private TextView yue_ttv;
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.num_lns_btn_plus:
                // Before any SKU match, the quantity grows without a limit. Afterwards it is
                // capped at stock: with stock 3 and the field at 3, a tap only shows the low-stock
                // toast.
                int order1 = getInputNum();
                if(isFistBtm)
                {
                    order1 ++;
                    numLnsEtNum.setText(String.valueOf(order1));
                }else
                {
                    if (order1 >= stock)
                    {
                        Toast.makeText(context,"所选商品库存不足啦",Toast.LENGTH_SHORT).show();
                    }else
                    {
                        order1 ++;
                        numLnsEtNum.setText(String.valueOf(order1));
                    }
                }
                break;
            case R.id.num_lns_btn_reduce:
                // The quantity never goes below 1 through this button; a typed value is not
                // checked here.
                int order2 = getInputNum();
                if (order2 > 1)
                {
                    order2 --;
                    numLnsEtNum.setText(String.valueOf(order2));
                }
                break;
            case R.id.pw_sd_btn_ok:
                // The selected state works as the enable flag. Only selectcallback sets it, for an
                // in-stock match with type 1 or 2; sellout and clear reset it.
                if (pwSdBtnOk.isSelected())
                {
                    // Anything non-numeric in the field is read as 1 by getInputNum.
                    int odernumber = getInputNum();
                    if (type ==  1)
                    {

                        if (seleteId != null && userId != -1)
                        {

                            // Sends an analytics event with the page, SKU id and user id before
                            // the cart request.
                            Map<String, Object> tkMap = new HashMap<String, Object>();
                            tkMap.put("页面", "商品详情页");
                            tkMap.put("商品ID", seleteId);
                            tkMap.put("userId", new Integer(userId).toString());
                            TCAgent.onEvent(context, "10.点击加入购物车, 选择规格后点击确定-1.商品详情页", "", tkMap);

                            // The loading dialog is built here but shown inside addProductToCart,
                            // and only when the network is available.
                            dialogs = new SweetAlertDialog(context);
                            dialogs.setTitleText("加载...");
                            dialogs.setCanceledOnTouchOutside(true);
                            addProductToCart(seleteId,userId,odernumber);
                        }
                    }else
                    {
                        if (seleteId != null && userId != -1)
                        {
                            // The buy-now request uses the user id stored in preferences (0 if
                            // missing); the constructor's userId only decides whether this branch
                            // runs.
                            int userid = (Integer) SharedPreUtils.get("userId", 0);

                            Map<String, Object> tkMap = new HashMap<String, Object>();
                            tkMap.put("页面", "商品详情页");
                            tkMap.put("商品ID", seleteId);
                            tkMap.put("userId", new Integer(userid).toString());
                            TCAgent.onEvent(context, "11.点击立即购买, 选择规格后点击确定-1.商品详情页", "", tkMap);

                            // Shown before the request. buyNow dismisses it when there is no
                            // network; otherwise goBuyNow's onAfter does.
                            dialog = new SweetAlertDialog(context);
                            dialog.setTitleText("加载...");
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            buyNow(seleteId,userid,odernumber);
                        }
                    }

                }
                break;
            case R.id.close_tv:
                dismiss();
                break;
        }
    }
    SweetAlertDialog dialogs;

    /**
     * Posts a stock check for the SKU and count. The result sits in a one-element array so the
     * anonymous callback can write to it. It stays false unless a code-200 reply says otherwise,
     * so errors and other codes also end in the low-stock toast in onAfter.
     */
    private void checkStore(final String productDetailId, final int buyCount) {
        final boolean[] msg = new boolean[1];

        OkGo.post("https://api.shop.example//shop/prod/v1/getcontraststock")
                .params("productDetailId", productDetailId)
                .params("buyCount", buyCount)
                .params("token", (String)SharedPreUtils.get("Token",""))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Each request made in this class adds the API version header and the App
                        // access token right before it is sent.
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token",  App.getToken());
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                msg[0] = jsonObject.optBoolean("msg");
                                // Dismisses the buy-now dialog, so that dialog must already exist
                                // when this check runs.
                                dialog.dismiss();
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
                        super.onAfter(s, e);
                        if (!msg[0])
                        {
                            Toast.makeText(context,"所选商品库存不足啦",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /*
* 加入购物车
* */

    private void addProductToCart(final String productDetailId , int userId, final int buyCount)
    {
        // Without a network, only a toast appears and the loading dialog is never shown.
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            dialogs.show();
            OkGo.post("https://api.shop.example//shop/cart/v1/addProductToCart")
                    .params("productDetailId", productDetailId)
                    .params("userId", userId)
                    .params("buyCount", buyCount)
                    .params("token", token)

                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Closes the loading dialog first, whatever the reply turns out to be.
                            dialogs.dismiss();

                            try {
                                JSONObject jsonImage = new JSONObject(s);
                                int code = jsonImage.getInt("code");
                                if (code == 200) {
                                    String msg = jsonImage.optString("msg");
                                    // The outcome is picked by exact comparison of the server's
                                    // msg text: success, out of stock, or any other text.
                                    if (msg.equals("请求成功"))
                                    {
                                        Toast.makeText(context,"添加成功,在购物车等你~",Toast.LENGTH_SHORT).show();
                                        int buyCartCount = App.getBuyCartCount();
                                        // Raises the app-wide cart badge count by the quantity
                                        // added; for example, 2 already in the cart plus 3 gives
                                        // 5.
                                        App.setBuyCartCount(buyCartCount+buyCount);
                                    }else if (msg.equals("当前商品库存不足"))
                                    {
                                        Toast.makeText(context,"所选商品库存不足啦",Toast.LENGTH_SHORT).show();
                                    }else
                                    {

                                        Toast.makeText(context,"请重新操作",Toast.LENGTH_SHORT).show();

                                    }
                                    // The popup closes for any code-200 reply; for other codes it
                                    // stays open without a message.
                                    dismiss();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Also closes the loading dialog when the request fails, so it never
                            // stays on screen.
                            dialogs.dismiss();
                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            request.headers("api-version", "2.6.0");
                            request.headers("Access-Token",  App.getToken());
                        }
                    });
        }
    }

    /*
    * 购买
    * */

    private void buyNow(String productDetailId , int userId, int buyCount)
    {
        if (!CommonUtils.isNetworkAvailable()) {
            dialog.dismiss();
            ToastUtils.showToast("网络连接出错，请重试");
        } else {
            goBuyNow(productDetailId,userId,buyCount);
        }
    }
    private void goBuyNow(String productDetailId ,int userId, int buyCount)
    {
        // AbsCallback lets convertSuccess turn the response body into BuyNowData before onSuccess
        // receives it.
        OkGo.post("https://api.shop.example//shop/cart/v2/buyNow")
                .params("productDetailId", productDetailId)
                .params("userId", userId)
                .params("buyCount", buyCount)
                .params("token", token)

                .execute(new AbsCallback<BuyNowData>() {
                    @Override
                    public BuyNowData convertSuccess(Response response) throws Exception
                    {
                        // The body can be read only once, so it is read into a string and then
                        // parsed with ConvertJson.
                        String json = response.body().string();
                        BuyNowData buynowdata = ConvertJson.fromJson(json, BuyNowData.class);

                        return buynowdata;
                    }

                    @Override
                    public void onSuccess(BuyNowData buyNowData, Call call, Response response) {
                        // Non-200 codes do nothing here; onAfter still closes the dialog.
                        if (buyNowData.getCode() == 200)
                        {
                            // A null msg block is treated as the stock limit being exceeded, and a
                            // toast is shown instead of opening the order screen.
                            if (buyNowData.getMsg() != null)
                            {
                                if (buyNowData != null)
                                {
                                    Intent intent = new Intent(context, ConfirmorderActivity.class);
                                    intent.putExtra("buyNowData",buyNowData);
                                    // The promo ids from the reply are also passed as their own
                                    // list extra, next to the whole BuyNowData.
                                    intent.putParcelableArrayListExtra("buyNowPromoIds", (ArrayList) buyNowData.getMsg().getPromoIds());
                                    context.startActivity(intent);
                                }


                                dismiss();
                            }else
                            {

                                Toast.makeText(context,"已经超过 库存",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        request.headers("api-version", "2.6.0");
                        request.headers("Access-Token",  App.getToken());
                    }
                    @Override
                    public void onAfter(BuyNowData buyNowData, Exception e) {
                        super.onAfter(buyNowData, e);
                        // Runs after both success and error, so the loading dialog always closes.
                        dialog.dismiss();
                    }
                });
    }


    @Override
    public int getLayoutId()
    {
       return R.layout.textselete;
    }

    @Override
    public void preparShowPw(View parent)
    {

       // The width was set to match the parent in initView; here the popup is anchored at the
       // bottom edge.
       showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setData(ShopDetailEntity.SpecBean specs)
    {
        // Null specs leave the previous lists and adapter rows as they were.
        if (specs != null)
        {
            dictionaries = specs.getDictionaries();
            detailImgs = specs.getDetailImgs();
            List<ShopDetailEntity.SpecBean.GroupsBean> grouplist = specs.getGroups();
            selectAdaoterList = new ArrayList<>();
            if (grouplist != null && grouplist.size() >0){

                // Each group becomes a row whose title is the group name and whose object is its
                // list of values. Row order is what later maps groups to AttributeOne, Two and
                // Three.
                for (int i =0 ; i < grouplist.size(); i++){
                    SeleteAdapter.SelectAdapterData sledata = new SeleteAdapter.SelectAdapterData();
                    String GroupName =  grouplist.get(i).getGroupName();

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
    public void selectcallback(Map<String, String> cscMap,String selectTag,int position)
    {
        // Reads the chosen value for each group title from cscMap. Only 1 to 3 groups are handled;
        // with any other count, one, two and three stay null.
        if (cscMap != null)
        {

            String one = null;
            String two = null;
            String three = null;

            if (selectAdaoterList.size() == 1)
            {
                String titleOne = selectAdaoterList.get(0).title;
                one = cscMap.get(titleOne);
            }else if (selectAdaoterList.size() == 2)
            {

                String titleOne = selectAdaoterList.get(0).title;
                String titleTwo = selectAdaoterList.get(1).title;
                one = cscMap.get(titleOne);
                two = cscMap.get(titleTwo);
            }else  if (selectAdaoterList.size() == 3)
            {
                String titleOne = selectAdaoterList.get(0).title;
                String titleTwo = selectAdaoterList.get(1).title;
                String titleThree = selectAdaoterList.get(2).title;
                one = cscMap.get(titleOne);
                two = cscMap.get(titleTwo);
                three = cscMap.get(titleThree);
            }


            if (dictionaries != null && dictionaries.size() > 0)
            {
                if (dictionaries != null && dictionaries.size() > 0)
                {
                    // The first entry whose attributes equal all chosen values wins. For example,
                    // groups color and size with {color: red, size: L} match the entry whose
                    // AttributeOne is red and AttributeTwo is L.
                    for (int i = 0; i < dictionaries.size(); i++)
                    {
                        String AttributeOne = dictionaries.get(i).getAttributeOne();
                        String AttributeTwo = dictionaries.get(i).getAttributeTwo();
                        String AttributeThree = dictionaries.get(i).getAttributeThree();

                        if (selectAdaoterList.size() == 1)
                        {
                            if (one.equals(AttributeOne))
                            {
                                dictionariesBean = dictionaries.get(i);
                                break;
                            }
                        }else if (selectAdaoterList.size() == 2)
                        {
                            if (one.equals(AttributeOne)&&two.equals(AttributeTwo))
                            {
                                dictionariesBean = dictionaries.get(i);
                                break;
                            }
                        }else if (selectAdaoterList.size() == 3)
                        {
                            if (one.equals(AttributeOne)&&two.equals(AttributeTwo)&&three.equals(AttributeThree))
                            {
                                dictionariesBean = dictionaries.get(i);
                                break;
                            }
                        }
                    }
                }

                if (dictionariesBean != null)
                {
                    Log.i("toString", dictionariesBean.toString());
                    // A match sets stock, the SKU id and the price label, and turns on the stock
                    // cap for the plus button.
                    stock = dictionariesBean.getStock();
                    seleteId = "" + dictionariesBean.getId();
                    dictionariesBean.getAboutPrice();
                    String priceType = dictionariesBean.getPriceType();
                    String price = dictionariesBean.getPrice();
                    sdgil_tv_goods_price.setText(priceType+price);
                    isFistBtm = false;
                    // A quantity above the new stock goes back to 1; for example, a field at 5
                    // with stock 3 becomes 1.
                    if (stock < getInputNum())
                        numLnsEtNum.setText("1");
                    // Stock of 0 or less counts as sold out, whatever the type.
                    if (stock > 0)
                    {
                        switch (type)
                        {
                            case 1:
                                pwSdBtnOk.setSelected(true);
                                pwSdBtnOk.setText("确定");
                                break;
                            case 2:
                                pwSdBtnOk.setSelected(true);
                                pwSdBtnOk.setText("立即支付");
                                break;

                        }

                    }else
                    {
                        sellout();
                    }
                    dictionariesBean = null;
                } else
                {
                    // No matching entry, or no dictionaries at all, also counts as sold out.
                    sellout();
                }
            }else
                {
                sellout();
            }
        }

        // Stores the tag for this group position so dismiss can report it. setSpecs must have
        // created an array longer than position.
        specs[position] = selectTag;
    }


    /**
     * Chooses the detail image entry for the current selection. Entries whose first attribute
     * matches but whose later attribute is empty are kept as fallbacks while the loop continues.
     * An exact match on all chosen values calls changeGoodsPic and returns at once.
     */
    public void changeCallBackT(Map<String, String> cscMap)
    {
        if (cscMap != null)
        {


            String one = null;
            String two = null;
            String three = null;

            if (selectAdaoterList.size() == 1)
            {
                String titleOne = selectAdaoterList.get(0).title;
                one = cscMap.get(titleOne);
            }else if (selectAdaoterList.size() == 2)
            {

                String titleOne = selectAdaoterList.get(0).title;
                String titleTwo = selectAdaoterList.get(1).title;
                one = cscMap.get(titleOne);
                two = cscMap.get(titleTwo);
            }else  if (selectAdaoterList.size() == 3)
            {
                String titleOne = selectAdaoterList.get(0).title;
                String titleTwo = selectAdaoterList.get(1).title;
                String titleThree = selectAdaoterList.get(2).title;
                one = cscMap.get(titleOne);
                two = cscMap.get(titleTwo);
                three = cscMap.get(titleThree);
            }


            if (detailImgs != null && detailImgs.size() > 0)
            {
                for (int i = 0; i < detailImgs.size(); i++)
                {

                    String pic_AttributeOne = detailImgs.get(i).getAttributeOne();
                    String pic_AttributeTwo = detailImgs.get(i).getAttributeTwo();
                    String pic_AttributeThree = detailImgs.get(i).getAttributeThree();




                    // Branches on whether a second and a third value were chosen. With only one,
                    // the first entry with an empty second attribute and a matching first
                    // attribute is taken.
                    if ((two != null && !"".equals(two)))
                    {
                        if (three != null && !"".equals(three))
                        {
                            if ((three!=null||!"".equals(three))&&(pic_AttributeThree!=null||!"".equals(pic_AttributeThree))&&one.equals(pic_AttributeOne))
                            {
                                if (pic_AttributeTwo == null || "".equals(pic_AttributeTwo))
                                {
                                    detailImgsBean = detailImgs.get(i);
                                }
                                if (two.equals(pic_AttributeTwo))
                                {
                                        if (pic_AttributeThree == null || "".equals(pic_AttributeThree))
                                        {
                                            detailImgsBean = detailImgs.get(i);
                                        }
                                        if ( three.equals(pic_AttributeThree))
                                        {
                                            detailImgsBean = detailImgs.get(i);
                                            changeGoodsPic();
                                            return;
                                        }
                                }
                            }
                        }
                        else if ((pic_AttributeThree==null||"".equals(pic_AttributeThree))&&one.equals(pic_AttributeOne))
                        {
                            if (pic_AttributeTwo == null || "".equals(pic_AttributeTwo))
                            {
                                detailImgsBean = detailImgs.get(i);
                            }
                            if (two.equals(pic_AttributeTwo))
                            {
                                detailImgsBean = detailImgs.get(i);
                                changeGoodsPic();
                                return;
                            }
                        }
                    }
                    else
                        {
                            if ((pic_AttributeTwo==null||"".equals(pic_AttributeTwo))&&one.equals(pic_AttributeOne))
                            {
                                detailImgsBean = detailImgs.get(i);
                                changeGoodsPic();
                                return;
                            }
                        }
                }

                // With no exact match, the last fallback stored in detailImgsBean, or an earlier
                // one, drives the picture.
                changeGoodsPic();

            }
        }
    }

    @Override
    public void changeCallBack(Map<String, String> cscMap)
    {
        if (cscMap != null)
        {
            String[] cscs = new String[3];
            // Unfilled slots of cscs stay null, and a null choice never matches, so a partial
            // selection can only match at a shorter prefix.
            int selectSize = selectAdaoterList.size();

            if (selectSize == 1)
            {
                String titleOne = selectAdaoterList.get(0).title;
                cscs[0] = cscMap.get(titleOne);
            }else if (selectSize == 2)
            {

                String titleOne = selectAdaoterList.get(0).title;
                String titleTwo = selectAdaoterList.get(1).title;
                cscs[0] = cscMap.get(titleOne);
                cscs[1] = cscMap.get(titleTwo);
            }else  if (selectSize == 3)
            {
                String titleOne = selectAdaoterList.get(0).title;
                String titleTwo = selectAdaoterList.get(1).title;
                String titleThree = selectAdaoterList.get(2).title;
                cscs[0] = cscMap.get(titleOne);
                cscs[1] = cscMap.get(titleTwo);
                cscs[2] = cscMap.get(titleThree);
            }
            if (detailImgs != null && detailImgs.size() > 0)
            {
                for(int j = selectSize-1; j>=0; j--){
                    for (int i = 0; i < detailImgs.size(); i++) {
                        String[] attrs = {detailImgs.get(i).getAttributeOne(), detailImgs.get(i).getAttributeTwo(), detailImgs.get(i).getAttributeThree()};
                        boolean matched = true;
                        for (int jSize = 0; jSize <=j; jSize++)
                        {
                            // A null choice, a null attribute or a different value rules the entry
                            // out for this prefix length.
                            if ((cscs[jSize] == null ) || (attrs[jSize]==null) || (!attrs[jSize].equals(cscs[jSize])))
                            {
                                //为空，或者不匹配, 下一个
                                matched = false;
                                break;
                            }
                        }
                        if (!matched)
                        {
                            continue;
                        }

                        //前 j+1 个规格都匹配时, 其余规格属性必须为空
                        int dataIndex = 2;
                        // Walks down from the third attribute to just past the prefix, stopping at
                        // the first non-empty one. Reaching the prefix means every later attribute
                        // is empty.
                        while (dataIndex > j) {
                            if (attrs[dataIndex] != null && !"".equals(attrs[dataIndex])) {
                                break;
                            }
                            dataIndex--;
                        }
                        if (dataIndex <= j) {
                            detailImgsBean = detailImgs.get(i);
                            changeGoodsPic();
                            return;
                        }
                    }
                }

                // When no entry matches at any length, the cover goes back to the picture set by
                // setDefaultPic and the gallery list is emptied.
                setHeadData(defaultPic);
                specPics.clear();
            }
        }
    }

    /**
     * 商品一个的数量
     *
     * @return 商品数量
     */

    private int getInputNum()
    {
        // An empty or non-numeric field gives 1; a typed zero or negative number is returned as it
        // is.
        String trim = numLnsEtNum.getText().toString().trim();
        try {
            return Integer.parseInt(trim);
        } catch (NumberFormatException e) {
            return 1;
        }
    }


    private void changeGoodsPic() {
        // The list is cleared first, so a bean without images leaves the gallery empty while the
        // cover keeps its previous picture.
        specPics.clear();
        if (detailImgsBean != null && detailImgsBean.getImgUrls() != null && detailImgsBean.getImgUrls().size() > 0)
        {
            specPics.addAll(detailImgsBean.getImgUrls());

            // The first image of the set becomes the cover thumbnail.
            setHeadData(detailImgsBean.getImgUrls().get(0));
        }

    }
    private void sellout() {
        // Disables OK, shows the sold-out label, lifts the stock cap on the plus button and sets
        // the quantity back to 1.
        pwSdBtnOk.setSelected(false);
        pwSdBtnOk.setText("已售罄");
        isFistBtm = true;
        numLnsEtNum.setText("1");
    }

    public void clear()
    {
        // Clears only the enable flag and the adapter's selection map; the labels, seleteId and
        // stock keep their values.
        pwSdBtnOk.setSelected(false);
        if (seleteAdapter != null)
            seleteAdapter.getCscMap().clear();

    }

    /**
     * Tags chosen per group position, reported to the listener on dismiss; null until setSpecs is
     * called.
     */
    private String[] specs = null;

    public void setSpecs(int size)
    {
        this.specs = new String[size];
    }

    public void setSpecsValue(String[] value)
    {
        // Gives each row the matching entry of value as its need2Select, so value needs at least
        // as many entries as there are groups.
        if (selectAdaoterList != null)
        {
            for (int i = 0; i < selectAdaoterList.size(); i++)
            {
                SeleteAdapter.SelectAdapterData data = selectAdaoterList.get(i);
                data.need2Select = value[i];
            }
        }
        seleteAdapter.notifyDataSetChanged();

    }
    @Override
    public void dismiss()
    {
        // Every dismissal, including after a cart add or buy-now, passes specs to the listener,
        // and specs may still be null.
        super.dismiss();
        if (listener != null)
        {
            listener.onNewDismiss(specs);
        }
    }

    private  OnNewDismissListener listener;

    public void setOnNewDismissListener(OnNewDismissListener listener)
    {
        this.listener = listener;
    }

    /**
     * Receives the per-group selection tags whenever the popup is dismissed.
     */
    public interface OnNewDismissListener
    {
        void onNewDismiss(String[] specs);
    }
}
