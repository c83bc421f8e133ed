/*
 * Fills a ListView with shopping-cart ProductData items for the order details page, one row each
 * with "brand-name", model with buy count, the total price rounded to a whole number, and the
 * product image. Rows are recycled by keeping a view holder in the row's tag. The divider line is
 * hidden on the last row.
 */
package com.mivivik.cordova.ui.activity.shop.shoporder.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.utils.ShowImaegUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单页面  商品列表适配器
 */
public class OrderdetailsGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductData> productDataList;
    /**
     * Pattern "0" prints whole numbers with half-even rounding, so "25.4" becomes "25".
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");

    public OrderdetailsGoodsAdapter(List<ProductData> productDataList, Context context) {
        this.productDataList = productDataList;
        this.mContext = context;


    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView never dereferences it.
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
        // Inflates and tags a holder only for new rows; a reused row must already carry this
        // adapter's holder as its tag, or the cast fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.orderdetails_item2, parent, false);
            goodsHodel = new OrderdetailsGoodsHodel(convertView);
            convertView.setTag(goodsHodel);
        } else {
            goodsHodel = (OrderdetailsGoodsHodel) convertView.getTag();
        }
        // Hides the divider on the final row, for example position 3 of 4 items. Visibility is
        // reset both ways because rows are reused.
        if (position == productDataList.size() - 1) {
            goodsHodel.iamge_line.setVisibility(View.GONE);
        } else {
            goodsHodel.iamge_line.setVisibility(View.VISIBLE);
        }

        ProductData productInfoBean = productDataList.get(position);

        // 设置商品信息
        String goodsName = productInfoBean.getBrandName() + "-" + productInfoBean.getProductName();
        String goodsInfo = productInfoBean.getProductModel() + "  x" + productInfoBean.getBuyCount();
        // Uses the item's total price rather than a unit price, and adds a space after "¥", so
        // "25.4" renders as "¥ 25". A null or non-numeric value throws from parseDouble.
        String price = productInfoBean.getTotalPrice();
        String txtPrice = "¥ " + dotFormat.format(Double.parseDouble(price));

        goodsHodel.item_crl_tv_goods_name.setText(goodsName);
        goodsHodel.item_crl_tv_goods_detail.setText(goodsInfo);
        goodsHodel.item_crl_tv_price.setText(txtPrice);

        String imageUrl = productInfoBean.getProductImgUrl();
        Uri uri1 = Uri.parse(imageUrl);
        ShowImaegUtils.showThumb(uri1,goodsHodel.item_crl_iv_goods_cover,mContext);

        return convertView;
    }

    /**
     * Holds the looked-up child views so each inflated row searches its hierarchy only once.
     */
    static public class OrderdetailsGoodsHodel {
        private View root;
        private SimpleDraweeView item_crl_iv_goods_cover;
        private TextView item_crl_tv_goods_name;
        private TextView item_crl_tv_goods_detail;
        private TextView item_crl_tv_price;
        private ImageView iamge_line;

        public OrderdetailsGoodsHodel(View root) {
            this.root = root;
            this.item_crl_iv_goods_cover = (SimpleDraweeView) root.findViewById(R.id.item_crl_iv_goods_cover);
            this.iamge_line = (ImageView) root.findViewById(R.id.iamge_line);
            item_crl_tv_goods_name = (TextView) root.findViewById(R.id.item_crl_tv_goods_name);
            item_crl_tv_goods_detail = (TextView) root.findViewById(R.id.item_crl_tv_goods_detail);
            item_crl_tv_price = (TextView) root.findViewById(R.id.item_crl_tv_price);
        }
    }

}
