/*
 * Fills the nested product list inside one order row. Each product line shows brand and product
 * name, the model with the bought quantity, a whole-unit price and a cover image, plus a
 * struck-through price label only for promoted products. OrderFragemntAdapter creates one instance
 * per order-row bind and hands it that order's product list, which this adapter only reads.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.ALLOrderBean.ALLOrder.ProductInfoBean;
import com.mivivik.cordova.utils.ShowImaegUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderGoodsFragemntAdapter extends BaseAdapter {

    private List<ProductInfoBean> productDataList;
    private Context mContext;
    /**
     * Pattern "0" rounds prices to whole units, e.g. "19.9" is shown as ¥20.
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");

    public OrderGoodsFragemntAdapter(List<ProductInfoBean> productDataList, Context mContext) {
        this.productDataList = productDataList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return productDataList == null ? 0 : productDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return productDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderdetailsGoodsHodel goodsHodel = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.orderdetails_item2,parent,false);
            goodsHodel = new OrderdetailsGoodsHodel(convertView);
            convertView.setTag(goodsHodel);

        }else{
            goodsHodel = (OrderdetailsGoodsHodel) convertView.getTag();
        }
        // The divider is hidden on the last product so the list ends without a trailing separator;
        // with three products, only positions 0 and 1 show it.
        if (position == productDataList.size() - 1) {
            goodsHodel.iamge_line.setVisibility(View.GONE);
        } else {
            goodsHodel.iamge_line.setVisibility(View.VISIBLE);
        }
        ProductInfoBean productInfoBean = productDataList.get(position);
        String goodsName = productInfoBean.getBrandName() + "-" + productInfoBean.getProductName();
        // Model, two spaces, then x and the count, e.g. model M with buyCount 2 gives "M  x2".
        String goodsInfo = productInfoBean.getProductModel() + "  x" + productInfoBean.getBuyCount();
        String price = productInfoBean.getPrice();
        // The price string must parse as a number.
        String txtPrice = "¥" + dotFormat.format(Double.parseDouble(price));


        goodsHodel.item_crl_tv_goods_name.setText(goodsName);
        goodsHodel.item_crl_tv_goods_detail.setText(goodsInfo);
        goodsHodel.item_crl_tv_price.setText(txtPrice);

        // The old-price line appears only when the product has at least one promo id and a
        // non-empty price label. Otherwise it is hidden, so a recycled row does not keep an
        // earlier product's label.
        if (productInfoBean.getPromoIds().size() > 0) {
            if (productInfoBean.getPriceLabel() != null && !productInfoBean.getPriceLabel().equals("")) {
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing
                // rather than adding to them.
                goodsHodel.item_crl_tv_price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                goodsHodel.item_crl_tv_price_line.setVisibility(View.VISIBLE);
                goodsHodel.item_crl_tv_price_line.setText(productInfoBean.getPriceLabel());
            }else{
                goodsHodel.item_crl_tv_price_line.setVisibility(View.GONE);
            }
        }else {
            goodsHodel.item_crl_tv_price_line.setVisibility(View.GONE);
        }
        String imageUrl = productInfoBean.getCoverImgUrl();
        // The cover URL goes straight to Uri.parse and the thumbnail loader.
        Uri uri1 = Uri.parse(imageUrl);
        ShowImaegUtils.showThumb(uri1,goodsHodel.item_crl_iv_goods_cover,mContext);

        return convertView;
    }

    /**
     * Caches a product row's child views; it is kept as the row view's tag.
     */
    public static class OrderdetailsGoodsHodel{

        private View root;
        private SimpleDraweeView item_crl_iv_goods_cover;
        private ImageView iamge_line;
        private TextView item_crl_tv_goods_name;
        private TextView item_crl_tv_goods_detail;
        private TextView item_crl_tv_price;
        private LinearLayout item_crl_goods_slide_view;
        private TextView item_crl_tv_price_line;

        public OrderdetailsGoodsHodel(View root) {
            this.root =root;
            item_crl_iv_goods_cover = (SimpleDraweeView) root.findViewById(R.id.item_crl_iv_goods_cover);
            iamge_line = (ImageView) root.findViewById(R.id.iamge_line);
            item_crl_tv_goods_name = (TextView) root.findViewById(R.id.item_crl_tv_goods_name);
            item_crl_tv_goods_detail = (TextView) root.findViewById(R.id.item_crl_tv_goods_detail);
            item_crl_tv_price = (TextView) root.findViewById(R.id.item_crl_tv_price);
            item_crl_goods_slide_view = (LinearLayout) root.findViewById(R.id.item_crl_goods_slide_view);
            item_crl_tv_price_line = (TextView) root.findViewById(R.id.item_crl_tv_price_line);
        }
    }
}
