/*
 * Builds and shows a centred confirm dialog. builder() must run first, because it inflates the
 * layout, finds every view, hides them all and creates the Dialog. The setters and show() all use
 * those views. The setters reveal only the parts they are given text for. show() then decides
 * whether the divider between the buttons appears and opens the dialog.
 */
package com.mivivik.cordova.oldui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivivik.cordova.R;

/**
 * Centred confirm dialog built fluently: new IosAlertDialog(context).builder().setTitle(..)
 * .setMsg(..).setPositiveButton(..).setNegativeButton(..).show(). A null or empty title is not
 * shown. Each button runs its listener and then closes the dialog; a button without text stays
 * hidden.
 */
public class IosAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View buttonLine;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    public IosAlertDialog builder() {
        // Inflated with no parent, so root layout params are not applied; the window size is set
        // explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_ios_alert_dialog, null);
        titleView = (TextView) view.findViewById(R.id.ios_dialog_title);
        msgView = (TextView) view.findViewById(R.id.ios_dialog_msg);
        negativeButton = (TextView) view.findViewById(R.id.ios_dialog_negative);
        positiveButton = (TextView) view.findViewById(R.id.ios_dialog_positive);
        buttonLine = view.findViewById(R.id.ios_dialog_button_line);
        // Everything starts hidden, and each setter reveals its part only when given non-empty
        // text.
        titleView.setVisibility(View.GONE);
        msgView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        buttonLine.setVisibility(View.GONE);

        dialog = new Dialog(context);
        // Must be called before setContentView, as Dialog requires window features to be requested
        // before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Transparent window background, so only the inflated layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 85% of the screen width.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        // On a screen 1080 px wide this gives 918 px. The height follows the content.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        titleView.setText(title);
        // TextUtils.isEmpty is true for both null and "", so either hides the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        msgView.setText(msg);
        msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Calling this again for the same button replaces its earlier listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the caller's listener, and also when no listener was given, so every
                // visible button closes the dialog.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        // The line between the buttons shows only when both buttons do.
        boolean both = negativeButton.getVisibility() == View.VISIBLE
                && positiveButton.getVisibility() == View.VISIBLE;
        // Visibility is read when show() runs, so the setters can be called in any order before
        // it.
        buttonLine.setVisibility(both ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
