/*
 * Shows a single-column wheel picker in a bottom popup and reports the chosen position to a
 * listener. The constructor inflates the layout, feeds the list to the wheel, and wires the
 * confirm button, the cancel button and a tap-to-dismiss area. Callers register a listener, may
 * preset the position with setSelectPosition, then call show with an anchor view.
 */
package com.mivivik.cordova.custom.wheelpicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.DensityUtils;

import java.util.List;

public class AddrWheel extends PopupWindow {
    private WheelPicker wheelPicker;
    /**
     * This is optional, because each button handler checks it for null before calling.
     */
    private OnAddrPickListener listener;

    public AddrWheel(Context context, List<AddrBean> list) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View parent = mInflater.inflate(R.layout.wheelpicker_pop, null);
        wheelPicker = (WheelPicker) parent.findViewById(R.id.main_wheel_left);
        // The wheel takes its text size in pixels, so 16sp is converted for the current density.
        wheelPicker.setItemTextSize(DensityUtils.sp2px(context, 16));

        View btnOk = parent.findViewById(R.id.confirm_button);
        View btnCancel = parent.findViewById(R.id.cancel_button);

        // 设置PopupWindow View
        this.setContentView(parent);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);//最高两位为透明度
        // An alpha of 0xb0 is 176/255, which gives black at about 69% opacity behind the content.
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.timepopwindow_anim_style);// 设置动画

        // With focus and a background set, touches outside the window dismiss it.
        this.setOutsideTouchable(true);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        wheelPicker.setData(list);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed back, and the popup stays open after confirm.
                int select = wheelPicker.getCurrentItemPosition();


                if (listener != null) {
                    listener.onOk(select);
                }

            }
        });

        // 点击内容区域上方时关闭弹窗
        parent.setOnTouchListener(new View.OnTouchListener() {
            // Consumes every touch on the root and dismisses on a release above the top of
            // linearLayout. For example, with that top at 300px, a release at y 120 closes the
            // popup and one at y 400 does not.
            public boolean onTouch(View v, MotionEvent event) {
                int height = parent.findViewById(R.id.linearLayout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Toggles the popup: it shows at the bottom of the anchor's window with zero offsets, or
     * dismisses it if it is already open.
     */
    public void show(View parent) {
        if (!isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void setOnAddrPickListener(OnAddrPickListener listener) {
        this.listener = listener;
    }


    /**
     * 定义接口
     */
    public interface OnAddrPickListener {
        void onOk(int msg);

        void onCancel();
    }

    /**
     * Usable before show, because the wheel exists from construction.
     */
    public void setSelectPosition(int select) {
        wheelPicker.setSelectedItemPosition(select);
    }
}
