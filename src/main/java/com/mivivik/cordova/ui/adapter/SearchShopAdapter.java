/*
 * Binds product search results to list rows that show a cover image, a brand name, a "movie-title"
 * description and a price with a currency sign. During each bind the row layout's width is set
 * from the screen width, and the ViewHolder is stored as the view's tag so a recycled row can
 * reuse its looked-up views.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.ui.bean.SearchTimeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 搜索 -有手图时 适配器
 */
public class SearchShopAdapter extends BaseAdapter {
	private final Context context;
	private final List<SearchTimeBean> lists;

	public SearchShopAdapter(Context context, List<SearchTimeBean> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_view_searchshop_item, null);
			holder = new ViewHolder();
			holder.search_all_shop1_layout = (LinearLayout) convertView.findViewById(R.id.search_all_shop_layout);
			holder.search_all_shop1_img = (ImageView) convertView.findViewById(R.id.search_all_shop1_img);
			holder.search_all_shop1_sorry = (ImageView) convertView.findViewById(R.id.search_all_shop1_sorry);
			holder.search_all_shop1_brand = (TextView) convertView.findViewById(R.id.search_all_shop1_brand);
			holder.search_all_shop1_desc = (TextView) convertView.findViewById(R.id.search_all_shop1_desc);
			holder.search_all_shop1_price = (TextView) convertView.findViewById(R.id.search_all_shop1_price);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyLog.e("devtag", "出镜 lists.size()=" + lists.size());
		if (lists.size() > 0) {
			int w_screen = CommonUtils.getScreenWidth(context);
			android.view.ViewGroup.LayoutParams ll = holder.search_all_shop1_layout.getLayoutParams();

			// For example, a screen 1080 pixels wide gives 1080 / 2 + 10 = 550. The LayoutParams
			// object is changed in place and is not set on the view again.
			ll.width = w_screen / 2 + 10;
			convertView.setTag(holder);
			Picasso.with(App.getAppContext()).load(lists.get(position).getCoverUrl()).placeholder(R.drawable.kong_dep_small).error(R.drawable.kong_dep_small)
					.into(holder.search_all_shop1_img);

			holder.search_all_shop1_brand.setText(lists.get(position).getBrandName());
			// Joins the movie name and the title with a hyphen, so "Film" and "Coat" give
			// "Film-Coat".
			holder.search_all_shop1_desc.setText(lists.get(position).getMovieName() + "-" + lists.get(position).getTitle());
			// Only a price type exactly equal to the full-width yuan sign shows yuan. Null or any
			// other value falls through to a dollar sign.
			if (null != lists.get(position).getPriceType() && lists.get(position).getPriceType().equals("￥")) {// 人民币
				holder.search_all_shop1_price.setText("￥" + lists.get(position).getPrice().toString());
			} else {// 美元
				holder.search_all_shop1_price.setText("$" + lists.get(position).getPrice().toString());
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView search_all_shop1_img, search_all_shop1_sorry;
		TextView search_all_shop1_brand;
		TextView search_all_shop1_desc;
		TextView search_all_shop1_price;
		LinearLayout search_all_shop1_layout;

	}
}
