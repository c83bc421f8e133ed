/*
 * Ties an OrderGrops instance to three views in its layout and later releases them. bind looks up
 * each view by id through the Finder, casts it and stores it in the matching target field, then
 * returns an InnerUnbinder that holds the target; calling unbind on that object clears the same
 * three fields.
 */
package com.mivivik.cordova.oldui.activity.shop.shoporder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.view.magicindicator.MagicIndicator;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class OrderGrops$$ViewBinder<T extends OrderGrops> implements ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids throws here
   * instead of leaving a null field; the quoted string names the field in that error.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magic_indicator, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.asc_title_layout_btn_back, "field 'asc_title_layout_btn_back'");
    target.asc_title_layout_btn_back = finder.castView(view, R.id.asc_title_layout_btn_back, "field 'asc_title_layout_btn_back'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OrderGrops> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target already null and throws rather than silently clearing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.magicIndicator = null;
      target.viewPager = null;
      target.asc_title_layout_btn_back = null;
    }
  }
}
