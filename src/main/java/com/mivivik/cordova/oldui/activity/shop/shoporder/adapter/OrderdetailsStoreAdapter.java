/*
 * Binds one row per store in an order summary built from shopping cart data: store name, logo
 * thumbnail and a nested list of that store's products. Data is supplied through setShopCartDatas
 * after construction. Each getView creates a fresh OrderdetailsGoodsAdapter for the store's
 * product list and sets it on the row's NoScrollListView. The divider under each store is hidden
 * for the last store.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ProductData;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.ShopCartData;
import com.mivivik.cordova.oldui.view.NoScrollListView;
import com.mivivik.cordova.utils.ShowImaegUtils;

import java.util.List;

public class OrderdetailsStoreAdapter extends BaseAdapter {
    private java.util.List<ShopCartData> shopCartDatas;
    private Context mContext;

    public OrderdetailsStoreAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<ShopCartData> getShopCartDatas() {
        return shopCartDatas;
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards so a list already showing
     * this adapter redraws.
     */
    public void setShopCartDatas(List<ShopCartData> shopCartDatas) {
        this.shopCartDatas = shopCartDatas;
    }

    @Override
    public int getCount() {
        // Stays 0 until setShopCartDatas is given a non-null list.
        return shopCartDatas == null ? 0 : shopCartDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return shopCartDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderdetailsHodel orderdetailsHodel = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.orderdetails_item1, parent, false);
            orderdetailsHodel = new OrderdetailsHodel(convertView);
            convertView.setTag(orderdetailsHodel);
        } else {
            orderdetailsHodel = (OrderdetailsHodel) convertView.getTag();
        }
        ShopCartData shopCartData = shopCartDatas.get(position);
        orderdetailsHodel.storeName_tv.setText(shopCartData.getShopName());
        //加载商店头像
        Uri uri= Uri.parse(shopCartData.getShopLogo());
        ShowImaegUtils.showThumb(uri,orderdetailsHodel.item_crl_iv_store_avatar,mContext);

        List<ProductData> productDataList = shopCartDatas.get(position).getProductDataList();
        // A new inner adapter is built on every bind, recycled rows included, so the nested list
        // always shows the current store's products.
        OrderdetailsGoodsAdapter goodsOrderdetaildsAdapter = new OrderdetailsGoodsAdapter(productDataList, mContext);
        orderdetailsHodel.orderdetailsListview.setAdapter(goodsOrderdetaildsAdapter);
        // The store divider is hidden only under the last store, for example position 4 of 5. Both
        // branches run because the view may be recycled.
        if (position == shopCartDatas.size() - 1) {
            orderdetailsHodel.xian.setVisibility(View.GONE);
        } else {
            orderdetailsHodel.xian.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views; it is stored as the view tag so reuse skips the lookups.
     */
    public static class OrderdetailsHodel {
        private TextView storeName_tv;
        private com.mivivik.cordova.oldui.view.NoScrollListView orderdetailsListview;
        private View root, xian;
        private SimpleDraweeView item_crl_iv_store_avatar;

        public OrderdetailsHodel(View root) {
            this.root = root;
            storeName_tv = (TextView) root.findViewById(R.id.storeName_tv);
            orderdetailsListview = (NoScrollListView) root.findViewById(R.id.orderdetailsListview);
            xian = root.findViewById(R.id.xian);
            item_crl_iv_store_avatar = (SimpleDraweeView) root.findViewById(R.id.item_crl_iv_store_avatar);

        }


    }
}
