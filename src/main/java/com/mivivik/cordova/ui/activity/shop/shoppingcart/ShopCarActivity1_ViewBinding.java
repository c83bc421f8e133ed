/*
 * Connects ShopCarActivity1's bound fields and its click handler to views inside a source view.
 * Each required view is looked up by id, cast to its field type and assigned to the target. Four
 * of these views also get a click listener that forwards to target.onClick. Those four are kept in
 * fields so that unbind can detach their listeners. unbind nulls every target field and listener
 * reference and then target itself, so a second call throws IllegalStateException.
 */
package com.mivivik.cordova.ui.activity.shop.shoppingcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivivik.cordova.R;

public class ShopCarActivity1_ViewBinding<T extends ShopCarActivity1> implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The views that carry click listeners are retained so unbind can remove those listeners.
   */
  private View view2131558588;
  private View view2131558589;
  private View view2131558956;
  private View view2131558958;

  @UiThread
  public ShopCarActivity1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack' and method 'onClick'");
    target.ascTitleLayoutBtnBack = Utils.castView(view, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack'", ImageView.class);
    view2131558588 = view;
    // Passes the clicked view to target.onClick, whose switch on the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asc_title_layout_btn_del, "field 'ascTitleLayoutBtnDel' and method 'onClick'");
    target.ascTitleLayoutBtnDel = Utils.castView(view, R.id.asc_title_layout_btn_del, "field 'ascTitleLayoutBtnDel'", TextView.class);
    view2131558589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ascTitleLayout = Utils.findRequiredViewAsType(source, R.id.asc_title_layout, "field 'ascTitleLayout'", FrameLayout.class);
    target.ascCartRecyclerView = Utils.findRequiredViewAsType(source, R.id.asc_cart_recycler_view, "field 'ascCartRecyclerView'", RecyclerView.class);
    // The select-all CheckBox also gets a click listener, but onClick ignores its id; its toggling
    // reaches the activity through the checked-change listener.
    view = Utils.findRequiredView(source, R.id.asc_bottom_cb_select_all, "field 'ascBottomCbSelectAll' and method 'onClick'");
    target.ascBottomCbSelectAll = Utils.castView(view, R.id.asc_bottom_cb_select_all, "field 'ascBottomCbSelectAll'", CheckBox.class);
    view2131558956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ascBottomCbSum = Utils.findRequiredViewAsType(source, R.id.asc_bottom_cb_sum, "field 'ascBottomCbSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.asc_bottom_btn_submit, "field 'ascBottomBtnSubmit' and method 'onClick'");
    target.ascBottomBtnSubmit = Utils.castView(view, R.id.asc_bottom_btn_submit, "field 'ascBottomBtnSubmit'", TextView.class);
    view2131558958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ascTitleLayoutBtnBack = null;
    target.ascTitleLayoutBtnDel = null;
    target.ascTitleLayout = null;
    target.ascCartRecyclerView = null;
    target.ascBottomCbSelectAll = null;
    target.ascBottomCbSum = null;
    target.ascBottomBtnSubmit = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the target.
    view2131558588.setOnClickListener(null);
    view2131558588 = null;
    view2131558589.setOnClickListener(null);
    view2131558589 = null;
    view2131558956.setOnClickListener(null);
    view2131558956 = null;
    view2131558958.setOnClickListener(null);
    view2131558958 = null;

    this.target = null;
  }
}
