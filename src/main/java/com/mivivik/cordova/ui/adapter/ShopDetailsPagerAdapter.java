/*
 * Shows a product's images in a ViewPager that seems endless: the page count is Integer.MAX_VALUE
 * and each page index is wrapped onto the URL list. Each page is a new ImageView loaded by
 * Picasso. A tap on a page, told from a swipe by comparing the down and up points, opens
 * ImageBrowserActivity with the adapter's text and the wrapped image index.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivivik.cordova.App;
import com.mivivik.cordova.http.MyLog;
import com.mivivik.cordova.oldui.activity.ImageBrowserActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopDetailsPagerAdapter extends PagerAdapter {
	
	private final List<String> pagerlists;
	private final Context context;
	/**
	 * Coordinates of the last ACTION_DOWN, shared by every page's touch listener and compared on
	 * ACTION_UP to tell a tap from a swipe.
	 */
	private float mDownPosX = 0;
	private float mDownPosY = 0;
	private final String text;
	
	public ShopDetailsPagerAdapter(Context context,List<String> pagerlists,String text){
		this.pagerlists = pagerlists;
		this.context=context;
		this.text=text;
	}

	@Override
	public int getCount() {
		// The very large count lets the pager scroll far past the list; instantiateItem maps any
		// position back into it.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView img_item=null;
		if (pagerlists.size()>0) {
			// With three URLs, position 7 gives 7 % 3 = 1, the second image; the next line only
			// changes a negative remainder.
			final int p = position % pagerlists.size();
			final int newPosition = p<0?p + pagerlists.size():p;
			 img_item = new ImageView(context);
				img_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img_item.setAdjustViewBounds(true);	
				Picasso.with(App.getAppContext()).load(pagerlists.get(newPosition)).into(img_item);
			((ViewPager) container).addView(img_item);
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
					// A gesture counts as a tap when the up point is within 10 pixels of the down
					// point on both axes.
					int mTouchSlop = 10;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mDownPosX = curX;
						mDownPosY = curY;
						break;
					case MotionEvent.ACTION_UP:

						if ((Math.abs(curX - mDownPosX) < mTouchSlop) && (Math.abs(curY - mDownPosY) < mTouchSlop)) {
							Intent intent = new Intent(context,ImageBrowserActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("content", text);
							bundle.putInt("position", newPosition);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
						break;
					default:
						break;
					}
					// Returning false leaves the event unconsumed, so the pager can still swipe
					// and the click listener still fires.
					return false;
				}
			});
		}
		
		// When the list is empty no view is added and null is returned.
		return img_item;
	}
}
