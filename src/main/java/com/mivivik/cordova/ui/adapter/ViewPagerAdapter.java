/*
 * Pages zoomable images from a list of URLs in what looks like an endless loop. getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps any position back onto the list by modulo. URLs
 * ending in .gif are loaded as animations through Glide, and all others through Picasso. A zoom or
 * pan on a page asks the parent not to intercept touches, so the pager does not swipe while the
 * image moves.
 */
package com.mivivik.cordova.ui.adapter;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivivik.cordova.App;
import com.mivivik.cordova.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPagerAdapter extends PagerAdapter {

	private final List<String> pagerlists;
	private final Context context;

	public ViewPagerAdapter(Context context, List<String> pagerlists) {

		this.pagerlists = pagerlists;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The huge count makes the pager scroll for a very long way, and the modulo in
		// instantiateItem repeats the images across it.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		PhotoView view;
		int index;
		if (pagerlists.size() > 0) {
			// With three URLs, position 7 maps to index 1; any negative remainder is shifted back
			// into range.
			index = position % pagerlists.size();
			if (index < 0) {
				index = pagerlists.size() + index;
			}

			view = new PhotoView(context);
			final String url = pagerlists.get(index);
			// The extension is the text from the last dot onward, so "x/y.gif" gives ".gif"; the
			// comparison is case-sensitive.
			String end = url.substring(url.lastIndexOf('.'));
			if (end.equals(".gif")) {
				// GIF frames are resized to fit within 720 by 500, and the decoded result is
				// cached on disk.
				Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).override(720, 500).fitCenter().placeholder(R.drawable.kong_kongtu).error(R.drawable.kong_kongtu).into(view);

			} else {
				Picasso.with(App.getAppContext()).load(url).into(view);
			}

			final PhotoView pagerView = view;
			view.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {

				@Override
				public void onMatrixChanged(RectF rectF) {
					// Each matrix change stops the ViewPager from taking the gesture while the
					// user zooms or drags.
					pagerView.getParent().requestDisallowInterceptTouchEvent(true);
				}
			});

			((ViewPager) container).addView(view);
		} else {
			// With an empty list nothing is added to the container, and null is returned as the
			// page key.
			view = null;
		}
		return view;
	}
}
