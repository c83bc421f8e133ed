/*
 * Binds SentDetail's three annotated view fields and its back-button handler, and later undoes
 * that binding. bind looks up each view by id in the given source and casts it into the target's
 * field. It also attaches a debouncing click listener that calls target.onClick. It returns an
 * InnerUnbinder that keeps the button view so the listener can be removed. unbind may run once: it
 * clears the listener and the three fields, then drops the target.
 */
package com.mivivik.cordova.oldui.activity.shop.logistics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivivik.cordova.R;

public class SentDetail$$ViewBinder<T extends com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method and appears in the error raised when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack' and method 'onClick'");
    target.ascTitleLayoutBtnBack = finder.castView(view, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack'");
    unbinder.ascTitleLayoutBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.asd_title_order_sent_info, "field 'asdTitleOrderSentInfo'");
    target.asdTitleOrderSentInfo = finder.castView(view, R.id.asd_title_order_sent_info, "field 'asdTitleOrderSentInfo'");
    view = finder.findRequiredView(source, R.id.asd_sent_recycler_view, "field 'asdSentRecyclerView'");
    target.asdSentRecyclerView = finder.castView(view, R.id.asd_sent_recycler_view, "field 'asdSentRecyclerView'");
    return unbinder;
  }

  /**
   * Being protected, this lets a subclass binder return its own unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail> implements Unbinder {
    private T target;

    View ascTitleLayoutBtnBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails instead of touching fields
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      ascTitleLayoutBtnBackView.setOnClickListener(null);
      target.ascTitleLayoutBtnBack = null;
      target.asdTitleOrderSentInfo = null;
      target.asdSentRecyclerView = null;
    }
  }
}
