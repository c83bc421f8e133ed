/*
 * Binds cart goods entries into swipeable RecyclerView rows that show the name, the model and
 * count, the price and a cover image loaded with Glide. Selection lives in a map of goods ids
 * passed in through setSelectGoodsMap, and that map must be set before any row binds. Toggling a
 * checkbox updates the map, reports to the optional GoodsItenListener and asks the owning
 * ShopCarActivity1 to refresh all adapters. Swipe-delete hands off to that activity and row taps
 * open ShopDetailActivity. A slide on one row collapses the menu last recorded as open on another
 * row.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart.cartadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity1;
import com.mivivik.cordova.oldui.activity.shop.shoppingcart.bean.CartBean;
import com.mivivik.cordova.oldui.view.SlideView;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;

import java.util.List;
import java.util.Map;

public class CartGoodsListAdapter1 extends RecyclerView.Adapter<CartGoodsListAdapter1.GoodsViewHodel> {

    private List<CartBean.ProductListBean.StoreListBean> data;
    private Context context;
    private LayoutInflater inflater;
    private GoodsItenListener goodsItenListener;
    private boolean onBind;
    private Map<String, String> selectGoodsMap;
    private ShopCarActivity1 shopCart1;
    /**
     * Row whose slide menu was last recorded as open; a slide on any other row shrinks it first.
     */
    private SlideView mLastSlideview;


    public CartGoodsListAdapter1(Context context, List<CartBean.ProductListBean.StoreListBean> data, CartAdapter1 cartAdapter1) {
        this.context = context;
        this.data = data;
        // The context must be a ShopCarActivity1, otherwise this cast throws ClassCastException at
        // construction; the activity is later called back for refreshes and deletions.
        shopCart1 = (ShopCarActivity1) context;
        inflater = LayoutInflater.from(context);
    }

    public Map<String, String> getSelectGoodsMap() {
        return selectGoodsMap;
    }

    public void setSelectGoodsMap(Map<String, String> selectGoodsMap) {
        this.selectGoodsMap = selectGoodsMap;
    }


    @Override
    public GoodsViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a SlideView, as this cast requires.
        SlideView view = (SlideView) inflater.inflate(R.layout.item_cart_goods_list_layout, parent, false);
        return new GoodsViewHodel(view);
    }

    @Override
    public void onBindViewHolder(GoodsViewHodel holder, @SuppressLint("RecyclerView") final int position) {
        final CartBean.ProductListBean.StoreListBean storeListBean = data.get(position);
        String goodsName = storeListBean.getSourceName();
        // Model and quantity share one line, e.g. model "Red" with buy count 2 gives "Red     x2".
        String goodsInfo = storeListBean.getProductModel() + "     x" + storeListBean.getBuyCount();
        String price = storeListBean.getPrice();
        String txtPrice = "￥: " + price;
        holder.tvGoodsName.setText(goodsName);
        holder.tvGoodsDetail.setText(goodsInfo);
        holder.tvGoodsPrice.setText(txtPrice);
        Glide.with(context).load(storeListBean.getSourceIconUrl()).into(holder.ivGoodsCover);

        // The old listener is detached before setChecked because a recycled holder still carries
        // the listener of the row it showed before; without this, restoring the checked state
        // would edit the selection map and trigger a full refresh for the wrong goods.
        holder.cbGoods_CheckBox.setOnCheckedChangeListener(null);
        holder.cbGoods_CheckBox.setChecked(isSeletedGoods(data.get(position).getId()));
        holder.cbGoods_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                String goodsId = storeListBean.getId();
                if (!ischeck) {
                    selectGoodsMap.remove(goodsId);
                } else {
                    selectGoodsMap.put(goodsId, goodsId);
                }
                if (goodsItenListener != null) {
                    goodsItenListener.goodsItenListener(position, 2);
                }
                shopCart1.notifyAllAdapter();
            }
        });


        holder.btnSlideDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action 1 reports the deletion to the listener before the activity removes the
                // goods by id.
                if (goodsItenListener != null) {
                    goodsItenListener.goodsItenListener(position, 1);
                }
                String slideGoodsId = storeListBean.getId();
                shopCart1.slideDeleteGoods(slideGoodsId);
            }
        });

        holder.rvGoodsList.setOnSlideListener(new SlideView.OnSlideListener() {
            @Override
            public void onSlide(View view, int status) {
                // A slide on a different row collapses the one recorded earlier; only status 2
                // records this view as the one to collapse next time.
                if (mLastSlideview != null && mLastSlideview != view) {
                    mLastSlideview.shrink();
                }
                if (status == 2) {
                    mLastSlideview = (SlideView) view;
                }
            }
        });

        holder.rvGoodsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetailActivity.class);
                // The product id is looked up with the position captured when this row was bound.
                intent.putExtra("productid", data.get(position).getProductId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Reads the shared selection map directly, so it throws NullPointerException if
     * setSelectGoodsMap has not been called yet.
     */
    public boolean isSeletedGoods(String goodsId) {
        return selectGoodsMap.containsKey(goodsId);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setGoodsItenListener(GoodsItenListener goodsItenListener) {
        this.goodsItenListener = goodsItenListener;
    }

    /**
     * Callback for row actions with the bound position: action 1 comes from the slide delete
     * button, action 2 from a checkbox change.
     */
    public interface GoodsItenListener {
        void goodsItenListener(int position, int action);
    }

    public class GoodsViewHodel extends RecyclerView.ViewHolder {
        CheckBox cbGoods_CheckBox;
        ImageView ivGoodsCover;
        TextView tvGoodsName;
        TextView tvGoodsDetail;
        TextView tvGoodsPrice;
        TextView btnGoodsEdit;
        TextView btnSlideDel;
        SlideView rvGoodsList;

        public GoodsViewHodel(View itemView) {
            super(itemView);
            cbGoods_CheckBox = (CheckBox) itemView.findViewById(R.id.item_crl_cb_goods);
            ivGoodsCover = (ImageView) itemView.findViewById(R.id.item_crl_iv_goods_cover);
            tvGoodsName = (TextView) itemView.findViewById(R.id.item_crl_tv_goods_name);
            tvGoodsDetail = (TextView) itemView.findViewById(R.id.item_crl_tv_goods_detail);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.item_crl_tv_price);
            btnGoodsEdit = (TextView) itemView.findViewById(R.id.item_crl_btn_edit);
            rvGoodsList = (SlideView) itemView.findViewById(R.id.item_crl_goods_slide_view);
            btnSlideDel = (TextView) itemView.findViewById(R.id.delete);

        }
    }


}
