/*
 * Binds one row per product source of an order detail response: source name, icon thumbnail and a
 * nested list of that source's products. The nested list is shown through
 * OrderdetailsGoodsAdapter1. The list is given in the constructor and can be replaced with
 * setProductList. getView reuses recycled rows via OrderdetailsHodel and builds a new goods
 * adapter on each bind.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoporder.bean.OrderdetailsData;
import com.mivivik.cordova.oldui.view.NoScrollListView;
import com.mivivik.cordova.utils.ShowImaegUtils;

import java.util.List;

public class OrderdetailsStoreAdapter1 extends BaseAdapter {
    private List<OrderdetailsData.MsgBean.ProductListBeanX> productList;
    private Context mContext;
    private List<OrderdetailsData.MsgBean.OrderInfoBean> productListlist;

    public OrderdetailsStoreAdapter1(List<OrderdetailsData.MsgBean.ProductListBeanX> productList, Context mContext) {
        this.productList = productList;
        this.mContext = mContext;
    }

    public List<OrderdetailsData.MsgBean.ProductListBeanX> getProductList() {
        return productList;
    }

    /**
     * Replaces the list reference without notifying; call notifyDataSetChanged so the list view
     * redraws with the new data.
     */
    public void setProductList(List<OrderdetailsData.MsgBean.ProductListBeanX> productList) {
        this.productList = productList;
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so the list view asks for no items or views.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderdetailsHodel orderdetailsHodel = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.orderdetails_item1, parent, false);
            orderdetailsHodel = new OrderdetailsHodel(convertView);
            convertView.setTag(orderdetailsHodel);
        } else {
            orderdetailsHodel = (OrderdetailsHodel) convertView.getTag();
        }
        OrderdetailsData.MsgBean.ProductListBeanX productListBeanX = productList.get(position);

        orderdetailsHodel.storeName_tv.setText(productListBeanX.getSourceName());
        //加载商店头像
        Uri uri= Uri.parse(productListBeanX.getSourceIcoUrl());
        ShowImaegUtils.showThumb(uri,orderdetailsHodel.item_crl_iv_store_avatar,mContext);

        List<OrderdetailsData.MsgBean.ProductListBeanX.ProductListBean> goodlist = productList.get(position).getProductList();
        // Each bind creates a fresh inner adapter over this source's products. Refund styling and
        // click targets in the nested rows therefore come from the current source, even when the
        // row view is recycled.
        OrderdetailsGoodsAdapter1 goodsOrderdetaildsAdapter = new OrderdetailsGoodsAdapter1(goodlist, mContext);
        orderdetailsHodel.orderdetailsListview.setAdapter(goodsOrderdetaildsAdapter);
        // Hides the divider under the last source only; with a single source, position 0 hides it.
        if (position == productList.size() - 1) {
            orderdetailsHodel.xian.setVisibility(View.GONE);
        } else {
            orderdetailsHodel.xian.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

   /**
    * Caches the child views of an inflated orderdetails_item1 row, kept as its tag so reuse skips
    * findViewById.
    */
   public static  class OrderdetailsHodel {
        private TextView storeName_tv;
        private com.mivivik.cordova.oldui.view.NoScrollListView orderdetailsListview;
        private View root, xian;
        private SimpleDraweeView item_crl_iv_store_avatar;
        private LinearLayout yi;

        public OrderdetailsHodel(View root) {
            this.root = root;
            storeName_tv = (TextView) root.findViewById(R.id.storeName_tv);
            orderdetailsListview = (NoScrollListView) root.findViewById(R.id.orderdetailsListview);
            xian = root.findViewById(R.id.xian);
            item_crl_iv_store_avatar = (SimpleDraweeView) root.findViewById(R.id.item_crl_iv_store_avatar);
            yi = (LinearLayout) root.findViewById(R.id.yi);
        }

   }
}
