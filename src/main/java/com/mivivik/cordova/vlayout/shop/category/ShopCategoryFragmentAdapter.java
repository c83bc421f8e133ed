/*
 * Binds a grid of shop products inside a vlayout DelegateAdapter. Each cell shows the image, name,
 * brand and price, plus optional promotion texts and a sold-out overlay, and tapping the cell
 * opens ShopDetailActivity with the product id. The list given to the constructor is kept by
 * reference and read on every bind and count, so the caller owns it and must notify the adapter
 * after changing it.
 */
package com.mivivik.cordova.vlayout.shop.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.entity.ShopCategoryEntity;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.vlayout.MainViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryFragmentAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * The empty list is only a placeholder; the constructor replaces it with the caller's list,
     * which must not be null because getItemCount calls size() on it.
     */
    private List<ShopCategoryEntity.MsgBean> list = new ArrayList<>();

    public ShopCategoryFragmentAdapter(Context context, GridLayoutHelper layoutHelper,List<ShopCategoryEntity.MsgBean> msg) {
        this.list=msg;
        this.layoutHelper = layoutHelper;
        this.context = context;
    }

    /**
     * The caller's helper is returned as is, after auto-expand is turned off so a short last row
     * keeps normal column widths instead of stretching.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        ((GridLayoutHelper) layoutHelper).setAutoExpand(false);
        return layoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_category_fragment_item, parent, false));
    }

    /**
     * Every view is looked up and reset on each bind because recycled holders keep the text,
     * visibility and listener of the product they last showed.
     */
    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.img_view);
        Glide.with(context).load(list.get(position).getImgUrl()).placeholder(R.drawable.kong_all_timelone).into(imageView);
        TextView title = holder.itemView.findViewById(R.id.title);
        title.setText(list.get(position).getMovieName());
        TextView source = holder.itemView.findViewById(R.id.source);
        source.setText(list.get(position).getBrandName());
        TextView price_line = holder.itemView.findViewById(R.id.price_line);
        // setFlags replaces all of the paint's flags, so this line sets both strike-through and
        // anti-aliasing for the crossed-out original price.
        price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView price_name = holder.itemView.findViewById(R.id.price_name);


        // Promotion texts appear only when the product has at least one promo id, and each one
        // needs a non-null, non-empty string. getPromoIds() is dereferenced directly, so it must
        // not return null.
        if (list.get(position).getPromoIds().size()>0){

            if (list.get(position).getPriceLabel()!=null&&!list.get(position).getPriceLabel().equals("")){
                price_line.setVisibility(View.VISIBLE);
                price_line.setText(list.get(position).getPriceLabel());
            }else {
                price_line.setVisibility(View.GONE);

            }

            if (list.get(position).getPromoTag()!=null&&!list.get(position).getPromoTag().equals("")){
                price_name.setVisibility(View.VISIBLE);
                price_name.setText(list.get(position).getPromoTag());
            }else {
                price_name.setVisibility(View.GONE);
            }

        }else {
            // Both promotion views are hidden explicitly so a recycled cell does not keep a label
            // from a promoted product.
            price_line.setVisibility(View.GONE);
            price_name.setVisibility(View.GONE);
        }



        TextView price = holder.itemView.findViewById(R.id.price);
        // The price type and value are joined as strings, so a type of "¥" with a value of 39
        // shows "¥39".
        price.setText(list.get(position).getPriceType() + list.get(position).getPriceValue());

        View rootView = holder.itemView.findViewById(R.id.root_view);

        // The listener reads the product id from the position captured at bind time and passes it
        // under the "productid" extra.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productid", list.get(position).getId());
                context.startActivity(intent);

            }
        });

        ImageView shouqing = holder.itemView.findViewById(R.id.shouqing);
        // A stock size of exactly zero shows the sold-out image, and any other value hides it.
        if (list.get(position).getStockSize()==0){
            shouqing.setVisibility(View.VISIBLE);
            shouqing.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sorry));
        }else {
            shouqing.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
