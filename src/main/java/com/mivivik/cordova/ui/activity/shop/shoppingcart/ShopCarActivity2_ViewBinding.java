/*
 * Connects ShopCarActivity2's view fields to the views of its inflated layout and routes taps on
 * four of them to the activity's onClick. The constructor finds each view by resource id, casts it
 * to the field's type and stores it on the target. It also keeps the four clickable views so that
 * unbind can detach their listeners. unbind may run once, and after it the target's view fields
 * are null.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.oldui.view.NoScrollListView;

public class ShopCarActivity2_ViewBinding<T extends ShopCarActivity2> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value means the bindings were already
   * released, and unbind relies on that to refuse a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the back button's listener; the three view fields below serve
   * the same purpose for their buttons.
   */
  private View viewBackButton;

  private View viewDelButton;

  private View viewSelectAllCheckBox;

  private View viewSubmitButton;

  @UiThread
  public ShopCarActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method in the message,
    // if the layout lacks this id. A layout change that drops the view therefore fails here rather
    // than later with a null field.
    view = Utils.findRequiredView(source, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack' and method 'onClick'");
    target.ascTitleLayoutBtnBack = Utils.castView(view, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack'", ImageView.class);
    viewBackButton = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a rapid double tap reaches onClick once. The activity tells the four buttons
    // apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asc_title_layout_btn_del, "field 'ascTitleLayoutBtnDel' and method 'onClick'");
    target.ascTitleLayoutBtnDel = Utils.castView(view, R.id.asc_title_layout_btn_del, "field 'ascTitleLayoutBtnDel'", TextView.class);
    viewDelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one step.
    target.ascCartRecyclerView = Utils.findRequiredViewAsType(source, R.id.asc_cart_recycler_view, "field 'ascCartRecyclerView'", NoScrollListView.class);
    view = Utils.findRequiredView(source, R.id.asc_bottom_cb_select_all, "field 'ascBottomCbSelectAll' and method 'onClick'");
    target.ascBottomCbSelectAll = Utils.castView(view, R.id.asc_bottom_cb_select_all, "field 'ascBottomCbSelectAll'", CheckBox.class);
    viewSelectAllCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ascBottomCbSum = Utils.findRequiredViewAsType(source, R.id.asc_bottom_cb_sum, "field 'ascBottomCbSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.asc_bottom_btn_submit, "field 'ascBottomBtnSubmit' and method 'onClick'");
    target.ascBottomBtnSubmit = Utils.castView(view, R.id.asc_bottom_btn_submit, "field 'ascBottomBtnSubmit'", TextView.class);
    viewSubmitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopdetail_refresh = Utils.findRequiredViewAsType(source, R.id.shopdetail_refresh, "field 'shopdetail_refresh'", MySwipeRefreshLayout.class);
    target.relative_rl = Utils.findRequiredViewAsType(source, R.id.relative_rl, "field 'relative_rl'", RelativeLayout.class);
    target.empty_ll = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'empty_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here instead of failing on the view fields
    // already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ascTitleLayoutBtnBack = null;
    target.ascTitleLayoutBtnDel = null;
    target.ascCartRecyclerView = null;
    target.ascBottomCbSelectAll = null;
    target.ascBottomCbSum = null;
    target.ascBottomBtnSubmit = null;
    target.shopdetail_refresh = null;
    target.relative_rl = null;
    target.empty_ll = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture the activity.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewDelButton.setOnClickListener(null);
    viewDelButton = null;
    viewSelectAllCheckBox.setOnClickListener(null);
    viewSelectAllCheckBox = null;
    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;

    this.target = null;
  }
}
