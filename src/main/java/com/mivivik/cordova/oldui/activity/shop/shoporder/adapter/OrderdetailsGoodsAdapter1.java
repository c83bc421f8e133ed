/*
 * Binds each product row of an order detail screen from the order response beans. It follows the
 * plain goods adapter but adds refund styling and a tap that opens the product's detail page.
 * OrderdetailsStoreAdapter1 builds one instance per source row and passes that source's product
 * list. getView reuses recycled rows through OrderdetailsGoodsHodel, which also keeps the layout's
 * original text colours so a row can be restored after showing a refunded product. Tapping a row
 * first sends an analytics event through TCAgent and then starts ShopDetailActivity with the
 * product id.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.OrderdetailsData;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.mivivik.cordova.utils.ShowImaegUtils;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderdetailsGoodsAdapter1 extends BaseAdapter {
    private List<OrderdetailsData.MsgBean.ProductListBeanX.ProductListBean> productList;
    private Context mContext;
    private DecimalFormat dotFormat = new DecimalFormat("0");
    /**
     * Read once, when the adapter is created; 0 is the default and is logged as a not-logged-in
     * label in the click event. A login after construction isn't seen by this instance.
     */
    private int userId = (int) SharedPreUtils.get("userId",0);
    private List<OrderdetailsData.MsgBean.OrderInfoBean> productListlist;


    public OrderdetailsGoodsAdapter1(List<OrderdetailsData.MsgBean.ProductListBeanX.ProductListBean> productList, Context mContext) {
        this.productList = productList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return productList == null ? 0 : productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderdetailsGoodsHodel goodsHodel = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.orderdetails_item2, parent, false);
            goodsHodel = new OrderdetailsGoodsHodel(convertView);
            convertView.setTag(goodsHodel);
        } else {
            goodsHodel = (OrderdetailsGoodsHodel) convertView.getTag();
        }
        // The last row hides its divider; with two products, only position 1 hides it.
        if (position == productList.size() - 1) {
            goodsHodel.iamge_line.setVisibility(View.GONE);

        } else {
            goodsHodel.iamge_line.setVisibility(View.VISIBLE);
        }

        OrderdetailsData.MsgBean.ProductListBeanX.ProductListBean godds = productList.get(position);
        int isrefund = godds.getIsRefund();
        // An isRefund of 0 restores the white background and the colours captured in the holder.
        // Any other value shows the refund mark, sets a translucent white background and greys the
        // texts with alpha 0x50, about 31% opacity. Both branches set every property because a
        // recycled view may have shown the other state.
        if(isrefund==0){
            goodsHodel.refund_iamge.setVisibility(View.GONE);
            goodsHodel.fragment_refund.setBackgroundColor(0xFFFFFFFF);
            goodsHodel.item_crl_tv_price.setTextColor(goodsHodel.priceColors);
            goodsHodel.item_crl_tv_goods_detail.setTextColor(goodsHodel.detailColors);
            goodsHodel.item_crl_tv_goods_name.setTextColor(goodsHodel.nameColors);

        }else{
            goodsHodel.refund_iamge.setVisibility(View.VISIBLE);
            goodsHodel.fragment_refund.setBackgroundColor(0x50ffffff);
            goodsHodel.item_crl_tv_price.setTextColor(0x50a3a3a3);
            goodsHodel.item_crl_tv_goods_detail.setTextColor(0x50727272);
            goodsHodel.item_crl_tv_goods_name.setTextColor(0x502a2a2a);

        }

        String goodsName = godds.getBrandName() + "-" + godds.getProductName();
        String goodsInfo = godds.getProductModel() + "  x" + godds.getBuyCount();
        // DecimalFormat("0") drops decimals with half-even rounding, so "59.5" becomes 60 and
        // "58.5" becomes 58. A null or non-numeric price throws from parseDouble.
        String price = dotFormat.format(Double.parseDouble(godds.getPrice()));
        String txtPrice = "¥ " + price;

        goodsHodel.item_crl_tv_goods_name.setText(goodsName);
        goodsHodel.item_crl_tv_goods_detail.setText(goodsInfo);
        goodsHodel.item_crl_tv_price.setText(txtPrice);

        //判断是否有价签
        if (godds.getPromoIds().size() > 0) {
            // The struck-through label needs both a promo id and a non-empty price label.
            // Otherwise it is hidden, so recycled rows don't keep a stale label.
            if(godds.getPriceLabel()!=null&& !godds.getPriceLabel().equals("")){
                //设置中划线
                goodsHodel.item_crl_tv_price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                goodsHodel.item_crl_tv_price_line.setVisibility(View.VISIBLE);
                goodsHodel.item_crl_tv_price_line.setText(godds.getPriceLabel());
            }else{
                goodsHodel.item_crl_tv_price_line.setVisibility(View.GONE);
            }


        } else {
            goodsHodel.item_crl_tv_price_line.setVisibility(View.GONE);
            goodsHodel.item_crl_tv_price_line.setVisibility(View.GONE);
        }

        String imageUrl = godds.getCoverImgUrl();
        Uri uri= Uri.parse(imageUrl);
        ShowImaegUtils.showThumb(uri,goodsHodel.item_crl_iv_goods_cover,mContext);

        // The listener is replaced on every bind and captures this call's position. The product id
        // is read from the list when the row is tapped, so it reflects the list's contents at
        // click time.
        goodsHodel.fragment_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String sid = productList.get(position).getId();

                Map mapb = new HashMap();
                mapb.put("页面","订单详情页");
                mapb.put("来源","订单详情页");
                mapb.put("商品ID",sid);
                mapb.put("userId",userId == 0?"未登录":String.valueOf(userId));

                // The event is sent before the activity starts. Its map carries the page, the
                // source, the product id and the user id.
                TCAgent.onEvent(mContext,"5-16订单详情页","",mapb);
                //跳转商店详情
                Intent intent = new Intent();
                intent.setClass(mContext, ShopDetailActivity.class);
                // ShopDetailActivity receives the product id under the "productid" extra.
                intent.putExtra("productid",sid);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    public static class OrderdetailsGoodsHodel {
        private TextView item_crl_tv_goods_name, item_crl_tv_goods_detail, item_crl_tv_price, item_crl_tv_price_line;
        private SimpleDraweeView item_crl_iv_goods_cover;
        private ImageView iamge_line,refund_iamge;
        private View root;
        private FrameLayout fragment_refund;
        private ColorStateList priceColors, detailColors, nameColors;
        public OrderdetailsGoodsHodel(View root) {
            this.root = root;
            item_crl_iv_goods_cover = (SimpleDraweeView) root.findViewById(R.id.item_crl_iv_goods_cover);
            iamge_line = (ImageView) root.findViewById(R.id.iamge_line);
            item_crl_tv_goods_name = (TextView) root.findViewById(R.id.item_crl_tv_goods_name);
            item_crl_tv_goods_detail = (TextView) root.findViewById(R.id.item_crl_tv_goods_detail);
            item_crl_tv_price = (TextView) root.findViewById(R.id.item_crl_tv_price);
            fragment_refund = (FrameLayout) root.findViewById(R.id.fragment_refund);  // 背影灰色
            refund_iamge = (ImageView) root.findViewById(R.id.refund_iamge);
            item_crl_tv_price_line = (TextView) root.findViewById(R.id.item_crl_tv_price_line);
            // These are captured right after lookup, before any bind changes them. They therefore
            // hold the layout's own colours, which are used to undo the refund dimming.
            priceColors = item_crl_tv_price.getTextColors();
            detailColors = item_crl_tv_goods_detail.getTextColors();
            nameColors = item_crl_tv_goods_name.getTextColors();

        }
    }
}
