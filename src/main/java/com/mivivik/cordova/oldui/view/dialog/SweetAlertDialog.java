/*
 * Builds the dialog from view_sweet_alert_dialog with no window title and a clear window
 * background.
 */
package com.mivivik.cordova.oldui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.mivivik.cordova.R;

/**
 * Small loading dialog: a spinning progress circle over a title text (for example "加载中...").
 */
public class SweetAlertDialog extends Dialog {

    private final TextView titleView;

    public SweetAlertDialog(Context context) {
        super(context);
        // The feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_sweet_alert_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Looked up after setContentView; setTitleText relies on it.
        titleView = (TextView) findViewById(R.id.sweet_dialog_title);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }
}
