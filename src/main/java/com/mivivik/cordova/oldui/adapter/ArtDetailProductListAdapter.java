/*
 * Lists the products attached to an article detail page. Each row shows an image, brand, name and
 * price, a second price line when the product has promotions, and a button whose text and colours
 * reflect availability. Tapping the button records an analytics event through TCAgent and opens
 * ShopDetailActivity with the product id. Rows are inflated once, given a font from the app
 * assets, cached in a ViewHolder and rebound on every getView call.
 */
package com.mivivik.cordova.oldui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.bean.ArtDetailProductListBean;
import com.mivivik.cordova.ui.shop.activity.ShopDetailActivity;
import com.mivivik.cordova.utils.SharedPreUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtDetailProductListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ArtDetailProductListBean> productList;

    public ArtDetailProductListAdapter(Context context, List<ArtDetailProductListBean> productList) {
        this.context = context;
        this.productList = productList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is held as given, so changes to it show after
        // notifyDataSetChanged.
        return productList.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_timedetails_product_listitem, null);
            viewHolder = new ViewHolder();
            viewHolder.timedetail_product_img = (ImageView) convertView.findViewById(R.id.timedetail_product_img);
            viewHolder.timedetail_product_brand = (TextView) convertView.findViewById(R.id.timedetail_product_brand);
            viewHolder.timedetail_product_name = (TextView) convertView.findViewById(R.id.timedetail_product_name);
            viewHolder.timedetail_product_pric = (TextView) convertView.findViewById(R.id.timedetail_product_pric);
            viewHolder.timedetail_product_pric_line = (TextView) convertView.findViewById(R.id.timedetail_product_pric_line);
            viewHolder.timedetail_product_look = (TextView) convertView.findViewById(R.id.timedetail_product_look);
            // The font file is loaded from assets each time a new row is inflated, and it is
            // applied to every text view except the brand.
            Typeface typeface = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/LanTingHeiS.ttf");
            viewHolder.timedetail_product_look.setTypeface(typeface);
            viewHolder.timedetail_product_pric.setTypeface(typeface);
            viewHolder.timedetail_product_pric_line.setTypeface(typeface);
            viewHolder.timedetail_product_name.setTypeface(typeface);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (productList.size() > 0) {
            // Glide is tied to the application context, not the hosting screen; the same drawable
            // stands in while loading and on failure.
            Glide.with(App.getAppContext()).load(productList.get(position).getImgUrl()).placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu).into(viewHolder.timedetail_product_img);
            viewHolder.timedetail_product_brand.setText(productList.get(position).getBrand());
            viewHolder.timedetail_product_name.setText(productList.get(position).getName());
            // The price text is the price type, a space, then the price.
            viewHolder.timedetail_product_pric.setText(productList.get(position).getPriceType()+" "+ productList.get(position).getPrice());
            // getPromoIds must be non-null. With one or more promotion ids, the second price line
            // repeats the same text; with none, it is hidden.
            if (productList.get(position).getPromoIds().size() > 0) {
                viewHolder.timedetail_product_pric_line.setVisibility(View.VISIBLE);
                viewHolder.timedetail_product_pric_line.setText(productList.get(position).getPriceType()+" "+productList.get(position).getPrice());
            } else {
                viewHolder.timedetail_product_pric_line.setVisibility(View.GONE);
            }
            // A status of 0 or a stock of 0 both show 已售罄 in white on gray; only when both are
            // non-zero does the button show 查看 in orange on the yellow background. Each branch
            // sets text, text colour and background, so recycled rows carry nothing over.
            if (productList.get(position).getStatus() == 0) {
                viewHolder.timedetail_product_look.setText("已售罄");
                viewHolder.timedetail_product_look.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.timedetail_product_look.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else if (productList.get(position).getStock() == 0) {
                viewHolder.timedetail_product_look.setText("已售罄");
                viewHolder.timedetail_product_look.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.timedetail_product_look.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else {
                viewHolder.timedetail_product_look.setText("查看");
                viewHolder.timedetail_product_look.setTextColor(context.getResources().getColor(R.color.orange));
                viewHolder.timedetail_product_look.setBackgroundResource(R.drawable.img_background_yellow_transparency);
            }
            // Set whatever the availability, so sold-out products can still be opened; it is
            // rebuilt on each bind because it captures position.
            viewHolder.timedetail_product_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read at click time, so it reflects the login state at that moment; an id of
                    // 0 is recorded as 未登录 rather than as a number.
                    int userID = (Integer) SharedPreUtils.get("userId", 0);
                    Map mapb = new HashMap();
                    mapb.put("页面", "文章详情，文章专题详情");
                    mapb.put("来源", "文章详情，文章专题详情");
                    mapb.put("商品ID", productList.get(position).getId());
                    mapb.put("userId", userID == 0 ? "未登录" : String.valueOf(userID));
                    TCAgent.onEvent(context, "5-6文章详情页商品", "", mapb);

                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("productid", productList.get(position).getId());
                    context.startActivity(intent);

                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView timedetail_product_img;
        TextView timedetail_product_brand;
        TextView timedetail_product_name;
        TextView timedetail_product_pric;
        TextView timedetail_product_pric_line;
        TextView timedetail_product_look;
    }

}
