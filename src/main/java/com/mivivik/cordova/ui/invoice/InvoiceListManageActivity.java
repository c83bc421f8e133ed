/*
 * Screen started from InvoiceTitleListActivity's manage button; it only supplies
 * invoice_manage_activity_layout to BaseActivity and has an empty initView.
 */
package com.mivivik.cordova.ui.invoice;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.BaseActivity;

public class InvoiceListManageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.invoice_manage_activity_layout;
    }

    @Override
    protected void initView() {
    }
}
