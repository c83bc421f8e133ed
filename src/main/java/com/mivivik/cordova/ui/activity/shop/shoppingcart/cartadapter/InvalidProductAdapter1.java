/*
 * Shows a list of product entries, each with name, model and buy count, a price rounded to a whole
 * number and an image loaded with Glide. Each row also has a delete button and a second text view,
 * and both report the row position to a DeleteInvaild listener, with type 2 for delete and 1 for
 * the text view. The list comes from setInvalidProductListBeen. setDeleteInvaild must be called
 * before any row can be tapped, because both handlers call the listener directly.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart.cartadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.shoppingcart.bean.InvalidProductListBean;
import com.mivivik.cordova.ui.view.SlideView;
import com.mivivik.cordova.ui.view.SwipeMenuLayout;

import java.text.DecimalFormat;
import java.util.List;

public class InvalidProductAdapter1 extends BaseAdapter {

    private Context context;

    private List<InvalidProductListBean> invalidProductListBeen = null;
    /**
     * The pattern "0" prints no decimals and uses half-even rounding, so 12.5 shows as 12, 13.5 as
     * 14 and 99.50 as 100.
     */
    private DecimalFormat dotFormat = new DecimalFormat("0");
    private SlideView mLastSlideview;

    private DeleteInvaild deleteInvaild;


    public InvalidProductAdapter1(Context context) {
        this.context = context;
    }



    public void setInvalidProductListBeen(List<InvalidProductListBean> invalidProductListBeen) {
        this.invalidProductListBeen = invalidProductListBeen;

    }


    public void setDeleteInvaild(DeleteInvaild deleteInvaild) {
        this.deleteInvaild = deleteInvaild;
    }


    public interface DeleteInvaild {

        /**
         * Type is 1 when invalidproduct_tv is tapped and 2 when the delete button is tapped;
         * position is the row index at bind time.
         */
        void invaildProduciItemChlickListener(int position, int type);

    }

    public List<InvalidProductListBean> getInvalidProductListBeen() {
        return invalidProductListBeen;
    }

    @Override
    public int getCount() {
        // An unset list counts as zero rows.
        return invalidProductListBeen == null ? 0 : invalidProductListBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return invalidProductListBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        InvalidProductHodel invalidProductHodel = null;

        if (view == null) {
            // Passing the parent with attachToRoot false gives the row its layout params without
            // adding it to the list twice.
            view =  LayoutInflater.from(context).inflate(R.layout.invalidproduct_item1, viewGroup, false);
            invalidProductHodel = new InvalidProductHodel(view);
            view.setTag(invalidProductHodel);

        } else {
            invalidProductHodel = (InvalidProductHodel) view.getTag();

        }

        final InvalidProductListBean productListBean = invalidProductListBeen.get(position);

        String goodsName = productListBean.getProductName();
        // Example: model "Red" with buy count 2 gives "Red   x2".
        String goodsInfo = productListBean.getProductModel() + "   x" + productListBean.getBuyCount();
        String price = productListBean.getPrice();
        // The price string must parse as a number: a null price throws NullPointerException and
        // non-numeric text throws NumberFormatException, and either stops the bind.
        String txtPrice = "¥ " + dotFormat.format(Double.parseDouble(price));

        invalidProductHodel.tvGoodsName.setText(goodsName);
        invalidProductHodel.tvGoodsDetail.setText(goodsInfo);
        invalidProductHodel.tvGoodsPrice.setText(txtPrice);

        String imageUrl = productListBean.getProductImgUrl();

        Glide.with(context).load(imageUrl).into(invalidProductHodel.ivGoodsCover);


        // Hides the divider on the last row only; the else branch matters because a recycled row
        // that was last may now sit in the middle.
        if (position == (invalidProductListBeen.size() - 1))
            invalidProductHodel.iamge_line.setVisibility(View.GONE);
        else
            invalidProductHodel.iamge_line.setVisibility(View.VISIBLE);

        // The row root is cast to SwipeMenuLayout on delete, so the item layout's root must be
        // that type.
        final View finalView = view;

        // 删除按钮
        invalidProductHodel.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwipeMenuLayout) finalView).quickClose();
                String shopId = productListBean.getId();


                // Each bind installs a fresh listener, so the captured position always matches the
                // row that is currently shown.
                deleteInvaild.invaildProduciItemChlickListener(position, 2);


            }
        });


        invalidProductHodel.invalidproduct_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteInvaild.invaildProduciItemChlickListener(position, 1);

            }
        });


        return view;
    }


    /**
     * Extends RecyclerView.ViewHolder but is used with a BaseAdapter and stored in the row tag;
     * its fields are filled once per inflated row.
     */
    public static class InvalidProductHodel extends RecyclerView.ViewHolder {

        private ImageView iamge_line;
        private TextView invalidproduct_tv;
        private TextView btnDelete, tvGoodsName, tvGoodsDetail, tvGoodsPrice;
        private ImageView ivGoodsCover;


        private TextView btnSlideDel;

        public InvalidProductHodel(View itemView) {
            super(itemView);
            invalidproduct_tv = (TextView) itemView.findViewById(R.id.invalidproduct_tv);

            ivGoodsCover = (ImageView) itemView.findViewById(R.id.item_crl_iv_goods_cover);
            tvGoodsName = (TextView) itemView.findViewById(R.id.item_crl_tv_goods_name);
            tvGoodsDetail = (TextView) itemView.findViewById(R.id.item_crl_tv_goods_detail);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.item_crl_tv_price);
            iamge_line = (ImageView) itemView.findViewById(R.id.iamge_line);
            btnDelete = (TextView) itemView.findViewById(R.id.delete);

        }


    }

}
