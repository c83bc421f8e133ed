/*
 * Lays out the KOL list of the discovery page as square cells, each with an avatar, name,
 * description and a certification badge. Cells are half the screen width on each side, sized once
 * when a cell is inflated. Avatars load through Picasso, with head_kong shown while loading and on
 * failure.
 */
package com.mivivik.cordova.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.CommonUtils;
import com.mivivik.cordova.ui.activity.love.AllKolActivity;
import com.mivivik.cordova.ui.bean.AllKolBean;
import com.mivivik.cordova.ui.view.myroundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 发现-红人认证二级页面 KOL列表数据适配器
 * 
 */
public class AllKOLAdapter extends BaseAdapter {
	//发现-红人认证二级页面数据源
	private final List<AllKolBean> kolLists;
	/**
	 * Used to inflate cells; the screen width is read through the application context instead.
	 */
	private final AllKolActivity content;
	public AllKOLAdapter(AllKolActivity content, List<AllKolBean> kolLists) {
		this.content = content;
		this.kolLists = kolLists;
	}

	@Override
	public int getCount() {
		return kolLists.size();
	}

	@Override
	public Object getItem(int position) {
		return kolLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(content, R.layout.layout_view_kol_item, null); //KOL 列表的ITEM控件
			holder = new ViewHolder();
			holder.kol_item_layout = (RelativeLayout) convertView.findViewById(R.id.kol_item_layout);
			holder.approve1_img =  (RoundedImageView) convertView.findViewById(R.id.approve1_img); //用户头像
			holder.approve1_type =  (ImageView) convertView.findViewById(R.id.approve1_type); //平台认证还是个人认证
			holder.approve1_name =  (TextView) convertView.findViewById(R.id.approve1_name); //用户名字
			holder.approve1_desc =  (TextView) convertView.findViewById(R.id.approve1_desc); //用户描述
			//item的宽度和高度设为屏幕宽度的一半
			ViewGroup.LayoutParams layout = holder.kol_item_layout.getLayoutParams();
			int screenWidth = CommonUtils.getScreenWidth(App.getAppContext());

			// Integer halving: a 1080 px screen gives 540 by 540 cells, and an odd width such as
			// 1081 also gives 540.
			layout.height = screenWidth / 2;
			layout.width = screenWidth / 2;
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every bind, since a recycled cell still carries the previous KOL's
		// values.
		holder.approve1_name.setText((kolLists.get(position).getName()).toString());
		holder.approve1_desc.setText((kolLists.get(position).getUserDesc()).toString());
		//用户头像
		Picasso.with(App.getAppContext()).load( kolLists.get(position).getAvatar())
				.placeholder(R.drawable.head_kong)
				.error(R.drawable.head_kong)
				.into(holder.approve1_img);

		int kolType = kolLists.get(position).getKolType();
		// kolType 2 shows the platform badge and 1 shows the personal badge. Any other value clears
		// the badge.
		if(kolType == 2){
			//平台认证
			holder.approve1_type.setImageResource(R.drawable.platform_approve);
		}else if(kolType == 1){
			//个人认证
			holder.approve1_type.setImageResource(R.drawable.personal_approve);
		}else{
			// Clearing the drawable keeps a recycled cell from showing the previous KOL's badge.
			holder.approve1_type.setImageDrawable(null);
		}
		return convertView;
	}
	/**
	 * Caches the cell layout and its four content views.
	 */
	class ViewHolder {
		RelativeLayout kol_item_layout;
		RoundedImageView approve1_img;
		ImageView approve1_type;
		TextView approve1_name,approve1_desc;

	}
}
