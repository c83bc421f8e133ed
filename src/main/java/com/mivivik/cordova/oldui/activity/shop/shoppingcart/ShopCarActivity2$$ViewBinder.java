/*
 * Binds the cart screen's views to the fields of a ShopCarActivity2 instance and routes clicks on
 * four of them to its onClick method. bind looks up each required view by id, casts it to the
 * field's type and assigns it. The four clickable views are also kept in an InnerUnbinder, so that
 * unbind can later detach their listeners and null every bound field. The unbinder allows exactly
 * one unbind call.
 */
package com.mivivik.cordova.oldui.activity.shop.shoppingcart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.view.MySwipeRefreshLayout;
import com.mivivik.cordova.oldui.view.NoScrollListView;

public class ShopCarActivity2$$ViewBinder<T extends ShopCarActivity2> implements ViewBinder<T> {
    /**
     * Each view here is required: Butter Knife's findRequiredView throws if the id is missing from
     * the layout, and the description string names the field in that error.
     */
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack' and method 'onClick'");
        target.ascTitleLayoutBtnBack = (ImageView) finder.castView(view, R.id.asc_title_layout_btn_back, "field 'ascTitleLayoutBtnBack'");
        // The unbinder keeps the clicked view itself so that unbind can remove the listener even
        // after the target field has been nulled.
        unbinder.ascTitleLayoutBtnBackView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one has
        // finished posting, so a double tap produces one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.asc_title_layout_btn_del, "field 'ascTitleLayoutBtnDel' and method 'onClick'");
        target.ascTitleLayoutBtnDel = (TextView) finder.castView(view, R.id.asc_title_layout_btn_del, "field 'ascTitleLayoutBtnDel'");
        unbinder.ascTitleLayoutBtnDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list, sum, refresh, container and empty views only get field assignment and no click
        // handling, so the unbinder does not keep them.
        view = finder.findRequiredView(source, R.id.asc_cart_recycler_view, "field 'ascCartRecyclerView'");
        target.ascCartRecyclerView = (NoScrollListView) finder.castView(view, R.id.asc_cart_recycler_view, "field 'ascCartRecyclerView'");
        view = finder.findRequiredView(source, R.id.asc_bottom_cb_select_all, "field 'ascBottomCbSelectAll' and method 'onClick'");
        target.ascBottomCbSelectAll = (CheckBox) finder.castView(view, R.id.asc_bottom_cb_select_all, "field 'ascBottomCbSelectAll'");
        unbinder.ascBottomCbSelectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.asc_bottom_cb_sum, "field 'ascBottomCbSum'");
        target.ascBottomCbSum = (TextView) finder.castView(view, R.id.asc_bottom_cb_sum, "field 'ascBottomCbSum'");
        view = finder.findRequiredView(source, R.id.asc_bottom_btn_submit, "field 'ascBottomBtnSubmit' and method 'onClick'");
        target.ascBottomBtnSubmit = (TextView) finder.castView(view, R.id.asc_bottom_btn_submit, "field 'ascBottomBtnSubmit'");
        unbinder.ascBottomBtnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.shopdetail_refresh, "field 'shopdetail_refresh'");
        target.shopdetail_refresh = (MySwipeRefreshLayout) finder.castView(view, R.id.shopdetail_refresh, "field 'shopdetail_refresh'");
        view = finder.findRequiredView(source, R.id.relative_rl, "field 'relative_rl'");
        target.relative_rl = (RelativeLayout) finder.castView(view, R.id.relative_rl, "field 'relative_rl'");
        view = finder.findRequiredView(source, R.id.empty_ll, "field 'empty_ll'");
        target.empty_ll = (LinearLayout) finder.castView(view, R.id.empty_ll, "field 'empty_ll'");
        return unbinder;
    }

    /**
     * A protected hook, so a subclass binder can supply its own InnerUnbinder subclass with extra
     * cleanup.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the four views that received click listeners. A null target marks the
     * bindings as already cleared.
     */
    protected static class InnerUnbinder<T extends ShopCarActivity2> implements Unbinder {
        private T target;

        View ascTitleLayoutBtnBackView;
        View ascTitleLayoutBtnDelView;
        View ascBottomCbSelectAllView;
        View ascBottomBtnSubmitView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call hits this guard and throws instead of touching the fields
            // again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Listeners are removed from the stored views before the matching fields are nulled, which
         * lets the activity's views be collected without a dangling click path into the target.
         */
        protected void unbind(T target) {
            ascTitleLayoutBtnBackView.setOnClickListener(null);
            target.ascTitleLayoutBtnBack = null;
            ascTitleLayoutBtnDelView.setOnClickListener(null);
            target.ascTitleLayoutBtnDel = null;
            target.ascCartRecyclerView = null;
            ascBottomCbSelectAllView.setOnClickListener(null);
            target.ascBottomCbSelectAll = null;
            target.ascBottomCbSum = null;
            ascBottomBtnSubmitView.setOnClickListener(null);
            target.ascBottomBtnSubmit = null;
            target.shopdetail_refresh = null;
            target.relative_rl = null;
            target.empty_ll = null;
        }
    }
}
