/*
 * Supplies invoice_detail_activity_layout to BaseActivity as this screen's layout, and does no
 * view setup of its own in initView.
 */
package com.mivivik.cordova.ui.invoice;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.BaseActivity;

public class InvoiceDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.invoice_detail_activity_layout;
    }

    @Override
    protected void initView() {

    }
}
