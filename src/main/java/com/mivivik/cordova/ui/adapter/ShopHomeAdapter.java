/*
 * Builds the shop home list from ShophomeBean rows of three kinds, chosen by each bean's item-type
 * value. Title rows are bound through ShopTitleHolder, scene rows are built by ShopSceneHolder,
 * and product rows hold a non-scrolling grid filled by ShopProdAdapter. Product rows go through
 * the shared prodHolder field: getView stores the row's holder there, then calls refreshUI.
 * refreshUI fills that holder's grid and wires each cell to open ShopDetail with the product id.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mivivik.cordova.R;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.ui.adapter.holder.ShopSceneHolder;
import com.mivivik.cordova.ui.adapter.holder.ShopTitleHolder;
import com.mivivik.cordova.ui.bean.ShopProdBean;
import com.mivivik.cordova.ui.bean.ShophomeBean;
import com.mivivik.cordova.oldui.view.NoScrollGridView;

import java.util.List;

/**
 * 商城首页内容适配器
 */
public class ShopHomeAdapter extends BaseAdapter {
	private final Context context;
	private final List<ShophomeBean> homelists;
	/**
	 * These must equal the getValue results of the bean item types; any other value falls to the
	 * default case, which returns the recycled or null view unchanged.
	 */
	private final int TITLE = 4;
	private final int SCENE = 5;
	private final int PROD = 6;

	public ShopHomeAdapter(FragmentActivity shopHomeActivity, Context context,
			List<ShophomeBean> list) {

		this.homelists = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return homelists.size();
	}

	@Override
	public Object getItem(int position) {
		return homelists == null ? null : homelists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (homelists != null && position < homelists.size()) {
			return homelists.get(position).getItemType().getValue();
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// The list needs every type value to lie between 0 and 6, so this count must exceed the
		// largest item-type value; recycling then hands each row a view of its own type.
		return 7;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShophomeBean bean = homelists.get(position);
		LayoutInflater mInflater = LayoutInflater.from(context);
		int type = bean.getItemType().getValue();
		switch (type) {
		case TITLE:
			ShopTitleHolder titleHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_shop_title,
						null);
				titleHolder = new ShopTitleHolder(convertView);
				convertView.setTag(titleHolder);
			} else {
				titleHolder = (ShopTitleHolder) convertView.getTag();
			}
			// Title rows reuse their views and are rebound on every call.
			titleHolder.refreshUI(bean, context);
			break;
		case SCENE:
			ShopSceneHolder sceneHolder;
			// The scene holder takes its bean only when it is built, so a scene row is inflated
			// afresh for each item.
			convertView = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_shop_scene,
						null);
				sceneHolder = new ShopSceneHolder(convertView, bean, context);
				convertView.setTag(sceneHolder);
			} else {
				sceneHolder = (ShopSceneHolder) convertView.getTag();
			}
			break;
		case PROD:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_shop_prod,
						null);
				prodHolder = new ShopProdHolder();
				prodHolder.prodGrid = (NoScrollGridView) convertView
						.findViewById(R.id.shop_prod_grid);
				convertView.setTag(prodHolder);
			} else {

				prodHolder = (ShopProdHolder) convertView.getTag();
			}
			// refreshUI reads prodHolder, which the lines above have just set for this row, so it
			// is only ready right after a PROD row is bound.
			refreshUI(bean.getProdList());

			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Holder of the most recently bound product row, shared between getView and refreshUI.
	 */
	private ShopProdHolder prodHolder;

	public void refreshUI(final List<ShopProdBean> list) {
		// A new grid adapter is made on every bind, so the grid always shows the product list of
		// the bean just bound.
		ShopProdAdapter prodAdapter = new ShopProdAdapter(context, list);
		prodHolder.prodGrid.setAdapter(prodAdapter);

		prodHolder.prodGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MyLog.e("haifeng",
								"当前内容id=" + list.get(position).id);

						Intent intent = new Intent(context, ShopDetail.class);

						Bundle bundle = new Bundle();

						// The click reads the list passed to this call, so each grid opens its own
						// products.
						bundle.putString("productid", list.get(position).id);
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});

	}

	public class ShopProdHolder {
		NoScrollGridView prodGrid;
	}

}
