/*
 * Connects the cart screen's layout views to the activity's fields and routes clicks on the back,
 * delete, select-all and submit views to the activity's single onClick handler. bind looks up each
 * view by id and casts it into the target's field. For each clickable view it also records the
 * view in an unbinder and installs a debounced click listener. The returned unbinder later
 * detaches those listeners and nulls the same fields, so it may be called at most once, after
 * bind.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivivik.cordova.R;

public class ShopCarActivity1$$ViewBinder<T extends com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity1> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as that
    // view is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the layout, so binding fails at once
    // instead of leaving a null field; the description string goes into that error message.
    view = finder.findRequiredView(source, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack' and method 'onClick'");
    target.ascTitleLayoutBtnBack = finder.castView(view, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack'");
    unbinder.btnBackView = view;
    // Every listener calls the same target.onClick, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.asc_title_layout_btn_del, "field 'ascTitleLayoutBtnDel' and method 'onClick'");
    target.ascTitleLayoutBtnDel = finder.castView(view, R.id.asc_title_layout_btn_del, "field 'ascTitleLayoutBtnDel'");
    unbinder.btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only assigned to the target; the unbinder keeps no
    // reference to them.
    view = finder.findRequiredView(source, R.id.asc_title_layout, "field 'ascTitleLayout'");
    target.ascTitleLayout = finder.castView(view, R.id.asc_title_layout, "field 'ascTitleLayout'");
    view = finder.findRequiredView(source, R.id.asc_cart_recycler_view, "field 'ascCartRecyclerView'");
    target.ascCartRecyclerView = finder.castView(view, R.id.asc_cart_recycler_view, "field 'ascCartRecyclerView'");
    view = finder.findRequiredView(source, R.id.asc_bottom_cb_select_all, "field 'ascBottomCbSelectAll' and method 'onClick'");
    target.ascBottomCbSelectAll = finder.castView(view, R.id.asc_bottom_cb_select_all, "field 'ascBottomCbSelectAll'");
    unbinder.cbSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.asc_bottom_cb_sum, "field 'ascBottomCbSum'");
    target.ascBottomCbSum = finder.castView(view, R.id.asc_bottom_cb_sum, "field 'ascBottomCbSum'");
    view = finder.findRequiredView(source, R.id.asc_bottom_btn_submit, "field 'ascBottomBtnSubmit' and method 'onClick'");
    target.ascBottomBtnSubmit = finder.castView(view, R.id.asc_bottom_btn_submit, "field 'ascBottomBtnSubmit'");
    unbinder.btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and each view that received a listener, because unbind has to reach those
   * views to detach their listeners.
   */
  protected static class InnerUnbinder<T extends com.mivivik.cordova.oldui.activity.shop.shoppingcart.ShopCarActivity1> implements Unbinder {
    private T target;

    View btnBackView;

    View btnDelView;

    View cbSelectAllView;

    View btnSubmitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbind that has already run, so a second call throws instead of
      // touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The listeners are detached because each one captures the target and would otherwise keep a
     * reference back into the activity.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.ascTitleLayoutBtnBack = null;
      btnDelView.setOnClickListener(null);
      target.ascTitleLayoutBtnDel = null;
      target.ascTitleLayout = null;
      target.ascCartRecyclerView = null;
      cbSelectAllView.setOnClickListener(null);
      target.ascBottomCbSelectAll = null;
      target.ascBottomCbSum = null;
      btnSubmitView.setOnClickListener(null);
      target.ascBottomBtnSubmit = null;
    }
  }
}
