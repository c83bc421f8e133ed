/*
 * Shows a bottom-anchored popup built from the customerservice layout with three actions: copy
 * text taken from one label to the clipboard, call onCall on whichever screen opened the popup, or
 * close. The constructor's tag decides which of four caller fields gets filled: 1 and 2 take the
 * fragment argument, and 3 and 4 take the activity argument. The call button's listener switches
 * on the same tag, so the two switches must stay in step. A touch released on the dimmed area
 * above the pop_layout panel also dismisses the window.
 */
package com.mivivik.cordova.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.mivivik.cordova.ui.activity.shop.shoporder.ConfirmorderActivity;
import com.mivivik.cordova.ui.activity.shop.shoporder.OrderdetailsActivity;
import com.mivivik.cordova.ui.activity.shop.shoporder.orderfragment.AllOrderFragemnt;
import com.mivivik.cordova.utils.RegexUtils;

public class ServicePopupWindow extends PopupWindow {
    /**
     * Each instance sets at most one of these four caller fields, chosen by tag, and the rest stay
     * null.
     */
    private MeFragment1 meFragment;
    private AllOrderFragemnt allOrderFragemnt;
    private ConfirmorderActivity confirmorderActivity;
    private OrderdetailsActivity orderdetailsActivity;

    @SuppressWarnings("deprecation")
    public ServicePopupWindow(final Context context, Fragment fragment, int tag, Activity activity) {
        super(context);
        // A cast throws ClassCastException if the fragment or activity passed in is not the type
        // this tag expects. An unknown tag leaves every field null, so the call button then
        // neither calls anything nor dismisses.
        switch (tag) {
            case 1:
                meFragment = (MeFragment1) fragment;
                break;
            case 2:
                allOrderFragemnt = (AllOrderFragemnt) fragment;
                break;
            case 3:
                confirmorderActivity = (ConfirmorderActivity) activity;
                break;
            case 4:
                orderdetailsActivity = (OrderdetailsActivity) activity;
                break;
        }


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mMenuView = inflater.inflate(R.layout.customerservice, null);
        TextView btn_take_photo = (TextView) mMenuView.findViewById(R.id.btn_take_photo);
        TextView btn_pick_photo = (TextView) mMenuView.findViewById(R.id.btn_pick_photo);
        Button cancel_addhead = (Button) mMenuView.findViewById(R.id.cancel_addhead);
        TextView view = (TextView) mMenuView.findViewById(R.id.btn_take_tv);
        btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag is the constructor parameter captured by this anonymous class, so it must
                // stay effectively final.
                switch (tag) {
                    case 1:
                        meFragment.onCall();
                        dismiss();
                        break;
                    case 2:
                        allOrderFragemnt.onCall();
                        dismiss();
                        break;
                    case 3:
                        confirmorderActivity.onCall();
                        dismiss();
                        break;
                    case 4:
                        orderdetailsActivity.onCall();
                        dismiss();
                        break;
                }
            }
        });

        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is split on the full-width colon and the second piece goes to the
                // clipboard; for "A：B" the pieces are "A" and "B", so "B" is copied.
                String[] str = btn_take_photo.getText().toString().split("：");
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(str[1]);
                RegexUtils.showToast(context,"微信号已复制");
                dismiss();
            }
        });
        cancel_addhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // The width matches the parent and the height wraps the content, so the panel spans the
        // screen horizontally.
        this.setAnimationStyle(R.style.AnimBottom);
        // The ARGB value is black with alpha 0xb0 (176 of 255), which gives the area around the
        // panel its dimmed, semi-transparent look.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top, measured within the content view, marks where the visible
                // panel begins. For example, with the panel top at 400, a release at y=120 counts
                // as a tap on the backdrop and closes the popup.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches this listener, whether or not
                // it led to a dismiss.
                return true;
            }
        });

    }

}
