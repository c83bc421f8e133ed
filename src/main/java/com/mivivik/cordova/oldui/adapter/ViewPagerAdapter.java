/*
 * Feeds a ViewPager with zoomable image pages built from a list of URLs, reporting an effectively
 * endless count so paging wraps around the list. Each requested position is mapped onto a list
 * index, and a PhotoView is created and loaded through Glide. The view itself is returned as the
 * page key, which isViewFromObject compares against and destroyItem removes from the pager.
 */
package com.mivivik.cordova.oldui.adapter;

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
        // Integer.MAX_VALUE lets the pager keep swiping; the real index comes from the modulo in
        // instantiateItem.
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
        if (pagerlists.size() <= 0) {
            return null;
        }
        // Wraps the pager position onto the list, e.g. 3 URLs and position 7 give 7 % 3 = 1.
        int newPosition = position % pagerlists.size();

        // keep the index within the list bounds
        if (newPosition < 0) {
            newPosition = newPosition + pagerlists.size();
        }
        PhotoView view = new PhotoView(context);
        String url = pagerlists.get(newPosition);
        // The extension is everything from the last dot onward and is compared case-sensitively,
        // so only a lowercase .gif suffix takes the animated path.
        String end = url.substring(url.lastIndexOf('.'));
        if (end.equals(".gif")) {
            Glide.with(context)
                    .load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .override(720, 500)
                    .fitCenter()
                    .placeholder(R.drawable.kong_kongtu)
                    .error(R.drawable.kong_kongtu)
                    .into(view);
        } else {
            Glide.with(App.getAppContext()).load(url).into(view);
        }
        final PhotoView attachedView = view;
        // When the user zooms or pans the photo, the parent is asked not to intercept touches, so
        // the drag moves the image instead of flipping the page.
        view.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rectF) {
                attachedView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
        ((ViewPager) container).addView(view);
        return view;
    }

}
