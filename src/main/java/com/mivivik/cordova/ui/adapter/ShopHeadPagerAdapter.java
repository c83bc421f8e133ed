/*
 * Drives the shop's banner ViewPager from HeadPagerBean entries, wrapping an Integer.MAX_VALUE
 * page count onto the list so it seems endless. Each page is a fresh ImageView loaded by Picasso
 * from imgUrl. A tap, told from a swipe by comparing the down and up points, reads the bean's type
 * and opens the matching screen with the bean's typeId. "SUK" opens product detail, "WURL" a web
 * page and "SEN" a scene; any other type does nothing.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.scene.SceneDetailActivity;
import com.mivivik.cordova.ui.activity.shop.ShopWebActivity;
import com.mivivik.cordova.ui.activity.shop.shop_detail.ShopDetail;
import com.mivivik.cordova.oldui.bean.HeadPagerBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopHeadPagerAdapter extends PagerAdapter {

	private final List<HeadPagerBean> pagerlists;
	private final Context context;
	/**
	 * Down-event coordinates shared by all pages' listeners; only the latest down is kept, so tap
	 * detection assumes one touch at a time.
	 */
	private float mDownPosX = 0;
	private float mDownPosY = 0;

	public ShopHeadPagerAdapter(Context context,
			List<HeadPagerBean> pagerlists) {
		this.pagerlists = pagerlists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView img_item = null;
		if (pagerlists.size() > 0) {
			final int p = position % pagerlists.size();
			// Uses the same wrap as the details pager: five banners and position 12 give 12 % 5 =
			// 2, the third banner.
			final int newPosition = p < 0 ? p + pagerlists.size() : p;
			img_item = new ImageView(context);
			img_item.setScaleType(ImageView.ScaleType.CENTER_CROP);

			Picasso.with(App.getAppContext())
					.load(pagerlists.get(newPosition).imgUrl).into(img_item);
			ViewParent vp = img_item.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(img_item);
			}

			container.addView(img_item);
			img_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyLog.e("haifeng", "view 响应点击事件");
				}
			});
			img_item.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float curX = event.getX();
					float curY = event.getY();
					int mTouchSlop = 10;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mDownPosX = curX;
						mDownPosY = curY;
						break;
					case MotionEvent.ACTION_UP:

						// The move must be under 10 pixels on both axes for the gesture to count
						// as a tap; a larger move is left to the pager as a swipe.
						if ((Math.abs(curX - mDownPosX) < mTouchSlop)
								&& (Math.abs(curY - mDownPosY) < mTouchSlop)) {
							// The type is compared with equals, so each banner bean needs a
							// non-null type.
							final String type = pagerlists.get(newPosition).type;
							MyLog.e("haifeng", "当前type=" + type);
							if (type.equals("SUK")) {
								MyLog.e("haifeng", "当前内容id="
										+ pagerlists.get(newPosition).id);

								Intent intent = new Intent(context,
										ShopDetail.class);

								Bundle bundle = new Bundle();

								// typeId means something different per type: a product id here, a
								// URL for WURL and a scene id for SEN, each under its own extra
								// key.
								bundle.putString("productid",
										pagerlists.get(newPosition).typeId);
								intent.putExtras(bundle);

								context.startActivity(intent);
							} else if (type.equals("WURL")) {
								Intent intent = new Intent(context,
										ShopWebActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("url",
										pagerlists.get(newPosition).typeId);
								intent.putExtras(bundle);

								context.startActivity(intent);
							} else if (type.equals("SEN")) {
								Intent intent = new Intent(context,
										SceneDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("seceneId",
										pagerlists.get(newPosition).typeId);
								intent.putExtras(bundle);

								context.startActivity(intent);
							}
						}
						break;
					default:
						break;
					}
					// Returning false keeps the event unconsumed, so the ViewPager still gets the
					// drag and the click listener still runs.
					return false;
				}
			});
		}

		return img_item;
	}
}
