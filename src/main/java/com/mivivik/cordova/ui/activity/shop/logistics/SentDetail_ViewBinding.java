/*
 * Connects SentDetail's annotated fields to views found by id in a given root view. It also routes
 * clicks on the back image to target.onClick through a debouncing listener. unbind clears those
 * fields and the listener, and can be called only once.
 */
package com.mivivik.cordova.ui.activity.shop.logistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivivik.cordova.R;

public class SentDetail_ViewBinding<T extends SentDetail> implements Unbinder {
  protected T target;

  private View ascTitleLayoutBtnBackView;

  @UiThread
  public SentDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack' and method 'onClick'");
    target.ascTitleLayoutBtnBack = Utils.castView(view, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack'", ImageView.class);
    ascTitleLayoutBtnBackView = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.asdTitleOrderSentInfo = Utils.findRequiredViewAsType(source, R.id.asd_title_order_sent_info, "field 'asdTitleOrderSentInfo'", TextView.class);
    target.asdSentRecyclerView = Utils.findRequiredViewAsType(source, R.id.asd_sent_recycler_view, "field 'asdSentRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ascTitleLayoutBtnBack = null;
    target.asdTitleOrderSentInfo = null;
    target.asdSentRecyclerView = null;

    // The listener is removed so the view no longer holds a reference to the activity through the
    // anonymous class.
    ascTitleLayoutBtnBackView.setOnClickListener(null);
    ascTitleLayoutBtnBackView = null;

    this.target = null;
  }
}
