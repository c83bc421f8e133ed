/*
 * Supplies ListView rows for cart products, recycling each row through a holder kept in the view's
 * tag. A row shows brand and product name, model and count, a whole-number price, an optional
 * struck-through label price, an add-on marker and a Fresco thumbnail resized to 144 dp. Selection
 * is shared with the owning ShopCarActivity2 through a map of cart ids set by setSelectGoodsMap
 * before binding, and checking a row edits that map and asks the activity to refresh every
 * adapter. The edit button, swipe delete and row tap call back into that activity, a ChildPostion
 * listener or ShopDetailActivity, and a row tap also logs two TCAgent analytics events.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity2;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.oldui.view.SlideView;
import com.mivivik.cordova.oldui.view.SwipeMenuLayout;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.DensityUtils;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartGoodsListAdapter11 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ProductData> data;
    private Context context;
    private Map<String, String> selectGoodsMap;
    private ShopCarActivity2 shopCart1;
    private SlideView mLastSlideview;
    private boolean onBind;
    /**
     * Pattern "0" formats prices with no decimal places, rounding to a whole number.
     */
    private DecimalFormat dotFormat;
    /**
     * Optional listener told the position and buy count of the row whose edit button was pressed;
     * set through setChildPostion.
     */
    public ChildPostion childPostion;
    public CartGoodsListAdapter11(Context context, List<ProductData> data) {
        this.context=context;
        this.data=data;
        // The context must be a ShopCarActivity2 or this cast throws at construction.
        shopCart1 = (ShopCarActivity2) context;
        dotFormat = new DecimalFormat("0");
        inflater = LayoutInflater.from(context);
    }

    public Map<String, String> getSelectGoodsMap() {
        return selectGoodsMap;
    }

    public void setSelectGoodsMap(Map<String, String> selectGoodsMap) {
        this.selectGoodsMap = selectGoodsMap;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        GoodsViewHodel holder;
        // A null view means no recycled row is available, so one is inflated and its holder stored
        // in the tag; otherwise the holder saved there is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.item_cart_goods_list_layout1, viewGroup, false);
            holder = new GoodsViewHodel(view);
            view.setTag(holder);
        } else {
            holder = (GoodsViewHodel) view.getTag();
        }
        final ProductData storeListBean = data.get(position);
        String goodsName = storeListBean.getBrandName()+"-"+storeListBean.getProductName();
        String goodsInfo = storeListBean.getProductModel() + "   x" + storeListBean.getBuyCount();
        // The price goes through parseDouble, so a null or non-numeric price throws while binding;
        // e.g. "19.99" is shown as "¥ 20".
        String txtPrice = "¥ " +(dotFormat.format(Double.parseDouble(storeListBean.getPrice())));
        holder.tvGoodsName.setText(goodsName);
        holder.tvGoodsDetail.setText(goodsInfo);
        holder.tvGoodsPrice.setText(txtPrice);

        // Value 0 shows the add-on marker and 1 hides it; any other value leaves whatever
        // visibility the recycled row already had.
        if(storeListBean.getIsAddonitem() == 0){
            holder.telipin.setVisibility(View.VISIBLE);
        }else if(storeListBean.getIsAddonitem() == 1){
            holder.telipin.setVisibility(View.GONE);
        }

        // The label price is shown struck through only when the product has at least one promotion
        // id and a non-empty label; every other case hides it so a recycled row does not keep a
        // previous label.
        if(storeListBean.getPromoIds().size() > 0){
            if(storeListBean.getPriceLabel() != null && !storeListBean.getPriceLabel().equals("")){
                holder.item_crl_tv_price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.item_crl_tv_price_line.setVisibility(View.VISIBLE);
                holder.item_crl_tv_price_line.setText(storeListBean.getPriceLabel());
            }else{
                holder.item_crl_tv_price_line.setVisibility(View.GONE);
            }

        }else{
            holder.item_crl_tv_price_line.setVisibility(View.GONE);
        }

        // Without an image URL no request is made, so the drawee keeps whatever image it was last
        // given.
        if (storeListBean.getProductImgUrl() != null) {
            Uri uri = Uri.parse(storeListBean.getProductImgUrl());
            showThumb(uri, holder.ivGoodsCover);
        }
        // Detaching the listener before restoring the checked state stops a recycled row's old
        // listener from editing the selection map for a different product.
        holder.cbGoods_CheckBox.setOnCheckedChangeListener(null);
        holder.cbGoods_CheckBox.setChecked(isSeletedGoods(data.get(position).getId()));
        // The divider under the row is hidden only on the last row.
        if (position==(data.size()-1)){
            holder.iamge_line.setVisibility(View.GONE);
        }else{
            holder.iamge_line.setVisibility(View.VISIBLE);

        }


        holder.btnGoodsEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while the activity's static loading flag is set; otherwise the cart id
                // is stored in App.cartId when present, the ChildPostion listener gets the
                // position and buy count, and getProductAbstract is then called with the product
                // id.
                if(!ShopCarActivity2.isLoding){
                    String goodsId = storeListBean.getProductId();//得到商品id
                    String cartId = storeListBean.getId();//得到购物车id
                    if(cartId != null){
                        App.cartId = cartId;
                    }
                    if(childPostion!=null){
                        childPostion.childandparent(position,storeListBean.getBuyCount());

                    }

                    shopCart1.getProductAbstract(goodsId);
                }

            }
        });
        holder.cbGoods_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                // Selection is keyed by cart entry id, not product id, and the map acts as a set
                // with each id as its own value.
                String goodsId = storeListBean.getId();
                if (!ischeck) {
                    selectGoodsMap.remove(goodsId);
                } else {
                    selectGoodsMap.put(goodsId, goodsId);
                }
                shopCart1.notifyAllAdapter();
            }
        });

        final View finalView = view;
        // Delete first closes this row's swipe menu, which requires the inflated root to be a
        // SwipeMenuLayout, then calls setIsinvalid(true) on the activity and posts the deletion of
        // this cart id with first argument 2.
        holder.btnSlideDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwipeMenuLayout) finalView).quickClose();
                String slideGoodsId = storeListBean.getId();
                shopCart1.setIsinvalid(true);
                shopCart1.postDeleteGoods(2, slideGoodsId);
            }
        });


        holder.relative_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored userId of 0 is sent as the not-logged-in placeholder in both analytics
                // events.
                int userId = (int) SharedPreUtils.get("userId", 0);
                HashMap<String, String> map = new HashMap<>();
                map.put("页面", "购物车页面");
                map.put("来源", "购物车页面");
                map.put("商品ID", storeListBean.getProductId());
                map.put("userId", String.valueOf(Integer.valueOf(userId).toString()));
                Map mapb = new HashMap();
                mapb.put("来源","购物车点击");
                mapb.put("商品ID",storeListBean.getProductId());
                mapb.put("userId",userId==0?"未登录":String.valueOf(userId));
                // Both events carry an empty label along with the source, product id and user; the
                // second event also adds the page name.
                TCAgent.onEvent(context,"2-6点击购物车", String.valueOf(""), mapb);

                String productid = storeListBean.getProductId();
                Map mapv = new HashMap();
                mapv.put("页面","购物车页面");
                mapv.put("来源","购物车页面");
                mapv.put("商品ID",productid);
                mapv.put("userId",userId==0?"未登录":String.valueOf(userId));
                TCAgent.onEvent(context,"5-15购物车页面商品", String.valueOf(""), mapv);
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", productid);
                context.startActivity(intent);
            }
        });





        return view;
    }

    public boolean isSeletedGoods(String goodsId) {
        return selectGoodsMap.containsKey(goodsId);
    }
    /**
     * Requests the image decoded at 144 dp square, and passes the drawee's current controller as
     * the old one so Fresco can reuse it when the row is recycled.
     */
    public void showThumb(Uri uri, SimpleDraweeView sdvThumb) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DensityUtils.dp2px(context, 144), DensityUtils
                        .dp2px(context, 144))).build();
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(sdvThumb.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>());
        DraweeController draweeController = controller.build();
        sdvThumb.setController(draweeController);
    }

    /**
     * Holds the row's child views for reuse; it is kept in the view tag rather than handed to a
     * RecyclerView.
     */
    public class GoodsViewHodel extends RecyclerView.ViewHolder {
        private CheckBox cbGoods_CheckBox;
        private SimpleDraweeView ivGoodsCover;
        private TextView tvGoodsName;
        private TextView tvGoodsDetail;
        private TextView tvGoodsPrice;
        private LinearLayout btnGoodsEdit;
        private TextView btnSlideDel;
        private ImageView iamge_line;
        private RelativeLayout relative_rl;
        private TextView item_crl_tv_price_line;
        private ImageView telipin;

        public GoodsViewHodel(View itemView) {
            super(itemView);
            cbGoods_CheckBox = (CheckBox) itemView.findViewById(R.id.item_crl_cb_goods);
            ivGoodsCover = (SimpleDraweeView) itemView.findViewById(R.id.item_crl_iv_goods_cover);
            tvGoodsName = (TextView) itemView.findViewById(R.id.item_crl_tv_goods_name);
            tvGoodsDetail = (TextView) itemView.findViewById(R.id.item_crl_tv_goods_detail);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.item_crl_tv_price);
            btnGoodsEdit = (LinearLayout) itemView.findViewById(R.id.item_crl_btn_edit);

            btnSlideDel = (TextView) itemView.findViewById(R.id.delete);
            iamge_line=(ImageView)itemView.findViewById(R.id.iamge_line);
            relative_rl= (RelativeLayout) itemView.findViewById(R.id.relative_rl);
            item_crl_tv_price_line=(TextView)itemView.findViewById(R.id.item_crl_tv_price_line);
            telipin = (ImageView) itemView.findViewById(R.id.telipin);
        }
    }
    public void setChildPostion(ChildPostion childPostion){
        this.childPostion = childPostion;
    }
    /**
     * Callback for the edit button, receiving the row position and its buy count string.
     */
    public interface  ChildPostion{
        void childandparent(int childPostion ,String buycount);

    }
}
