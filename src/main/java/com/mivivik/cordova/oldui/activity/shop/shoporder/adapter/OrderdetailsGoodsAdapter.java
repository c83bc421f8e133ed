/*
 * Binds one row per product in a store's order section: brand and product name, model with
 * quantity, a whole-number price with a yen sign, an optional struck-through label price and a
 * thumbnail. OrderdetailsStoreAdapter creates one instance per store row and passes it that
 * store's product list. getView inflates orderdetails_item2 only when no recycled view is given.
 * It keeps the child views in OrderdetailsGoodsHodel through the view tag, so later calls only
 * rebind data.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.utils.ShowImaegUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderdetailsGoodsAdapter extends BaseAdapter {
    private List<ProductData> productDataList;
    private Context mContext;
    /**
     * Pattern "0" keeps no decimals and rounds half to even, so a price of "99.90" shows as 100
     * and "12.5" as 12.
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");

    public OrderdetailsGoodsAdapter(List<ProductData> productDataList, Context mContext) {
        this.productDataList = productDataList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows before data is present.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.orderdetails_item2, parent, false);
            goodsHodel = new OrderdetailsGoodsHodel(convertView);
            convertView.setTag(goodsHodel);
        } else {
            goodsHodel = (OrderdetailsGoodsHodel) convertView.getTag();
        }
        // Hides the divider under the last row only; with three products, only position 2 hides
        // it. Both branches set visibility because a recycled view keeps whatever state it last
        // had.
        if (position == productDataList.size() - 1) {
            goodsHodel.iamge_line.setVisibility(View.GONE);
        } else {
            goodsHodel.iamge_line.setVisibility(View.VISIBLE);
        }

        ProductData productData = productDataList.get(position);

        String goodsName = productData.getBrandName() + "-" + productData.getProductName();
        String goodsInfo = productData.getProductModel() + "  x" + productData.getBuyCount();
        // Double.parseDouble throws NumberFormatException for a non-numeric price and
        // NullPointerException for null, which aborts binding of the row.
        String price = dotFormat.format(Double.parseDouble(productData.getPrice()));
        String txtPrice = "¥ " + price;

        goodsHodel.item_crl_tv_goods_name.setText(goodsName);
        goodsHodel.item_crl_tv_goods_detail.setText(goodsInfo);
        goodsHodel.item_crl_tv_price.setText(txtPrice);

        //判断是否有价签
        if (productDataList.get(position).getPromoIds().size() > 0) {
            //设置中划线
            goodsHodel.item_crl_tv_price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // setFlags replaces the text paint's flags with strike-through plus anti-aliasing. The
            // label shows only when the product has at least one promo id; otherwise it is hidden,
            // so a recycled row doesn't keep another product's label.
            goodsHodel.item_crl_tv_price_line.setText(productData.getPriceLabel());
            goodsHodel.item_crl_tv_price_line.setVisibility(View.VISIBLE);

        } else {
            goodsHodel.item_crl_tv_price_line.setVisibility(View.GONE);
        }

        String imageUrl = productData.getProductImgUrl();
        Uri uri= Uri.parse(imageUrl);
        ShowImaegUtils.showThumb(uri,goodsHodel.item_crl_iv_goods_cover,mContext);
        return convertView;
    }
    /**
     * Holds the child views that are looked up once per inflated row. It is stored as the row's
     * tag so getView skips findViewById on reuse.
     */
    public static class OrderdetailsGoodsHodel {
        private TextView item_crl_tv_goods_name, item_crl_tv_goods_detail, item_crl_tv_price, item_crl_tv_price_line;
        private SimpleDraweeView item_crl_iv_goods_cover;
        private ImageView iamge_line;
        private View root;
        public OrderdetailsGoodsHodel(View root) {
            this.root = root;
            item_crl_iv_goods_cover = (SimpleDraweeView) root.findViewById(R.id.item_crl_iv_goods_cover);
            iamge_line = (ImageView) root.findViewById(R.id.iamge_line);
            item_crl_tv_goods_name = (TextView) root.findViewById(R.id.item_crl_tv_goods_name);
            item_crl_tv_goods_detail = (TextView) root.findViewById(R.id.item_crl_tv_goods_detail);
            item_crl_tv_price = (TextView) root.findViewById(R.id.item_crl_tv_price);
            item_crl_tv_price_line = (TextView) root.findViewById(R.id.item_crl_tv_price_line);

        }
    }
}
