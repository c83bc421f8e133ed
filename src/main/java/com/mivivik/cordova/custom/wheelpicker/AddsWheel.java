/*
 * Bottom popup with three WheelPicker columns, each a third of the screen wide, for picking a
 * triple from lists of AddrBean. The constructor inflates the layout, sizes and fills the wheels,
 * and wires cancel, confirm and outside-tap handling. Callers link the columns: setItemListener
 * receives changes from the left and middle wheels, and setUData or setAData reload the middle or
 * right wheel and reset it to index 0. Confirm reports only the three selected positions, so the
 * listener must index into the lists it supplied.
 */
package com.mivivik.cordova.custom.wheelpicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.CommonUtils;
import com.mivivik.cordova.utils.DensityUtils;

import java.util.List;

public class AddsWheel extends PopupWindow{
    private WheelPicker wheelPickerL;
    private WheelPicker wheelPickerM;
    private WheelPicker wheelPickerR;
    /**
     * Optional; both buttons check it for null, so the popup still works when none is set.
     */
    private OnAddrPickListener listener;

    public AddsWheel(Context context, final List<AddrBean> listL , final List<AddrBean> listM, final List<AddrBean> listR) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View parent = inflater.inflate(R.layout.wheelpicker_pua, null);
        wheelPickerL = (WheelPicker) parent.findViewById(R.id.main_wheel_left);
        // Each wheel's text size is 16sp converted to pixels for this device's density.
        wheelPickerL.setItemTextSize(DensityUtils.sp2px(context,16));
        wheelPickerM = (WheelPicker) parent.findViewById(R.id.main_wheel_mid);
        wheelPickerM.setItemTextSize(DensityUtils.sp2px(context,16));
        wheelPickerR = (WheelPicker) parent.findViewById(R.id.main_wheel_right);
        wheelPickerR.setItemTextSize(DensityUtils.sp2px(context,16));
        View btnOk = parent.findViewById(R.id.confirm_button);
        View btnCancel = parent.findViewById(R.id.cancel_button);

        // Integer division: a 1080-pixel screen gives each wheel 360; a 1081-pixel screen also
        // gives 360 and leaves the extra pixel unused.
        int screenWith = CommonUtils.getScreenWidth(context);
        ViewGroup.LayoutParams paramsL = wheelPickerL.getLayoutParams();
        paramsL.width = screenWith /3;
        wheelPickerL.setLayoutParams(paramsL);

        ViewGroup.LayoutParams paramsM = wheelPickerM.getLayoutParams();
        paramsM.width = screenWith /3;
        wheelPickerM.setLayoutParams(paramsM);

        ViewGroup.LayoutParams paramsR = wheelPickerR.getLayoutParams();
        paramsR.width = screenWith /3;
        wheelPickerR.setLayoutParams(paramsR);

        setContentView(parent);
        // MATCH_PARENT width and WRAP_CONTENT height make the popup span the screen while its
        // height comes from the layout.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // The animation style resource is applied when the popup shows and when it hides.
        setAnimationStyle(R.style.timepopwindow_anim_style);
        //设置可以取消
        setOutsideTouchable(true);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // Cancel notifies the listener first and then dismisses, whether or not a listener
                // is set.
                dismiss();
            }
        });
        wheelPickerL.setData(listL);
        wheelPickerM.setData(listM);
        wheelPickerR.setData(listR);
        // Reads the positions at tap time; confirm does not dismiss, so closing after a confirm is
        // left to the listener or the caller.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int currentItemPositionP = wheelPickerL.getCurrentItemPosition();
                int currentItemPositionU = wheelPickerM.getCurrentItemPosition();
                int currentItemPositionA = wheelPickerR.getCurrentItemPosition();

                if (listener != null) {
                    listener.onOk(currentItemPositionP, currentItemPositionU,currentItemPositionA);
                }
            }
        });

        // Outside-tap handling: the touch y is compared with the top of the inner linearLayout,
        // and a release above it dismisses. Example: with that top at 800, a release at y 500
        // dismisses and a release at y 900 does not. Returning true consumes every event the root
        // view receives.
        parent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = parent.findViewById(R.id.linearLayout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }

        });
    }

    /**
     * Show when Show,hide when dismiss
     *
     * @param parent
     */
    public void show(View parent) {
        // A second call while the popup is showing closes it instead.
        if (!isShowing())
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        else
            dismiss();
    }

    public void setOnAddrPickListener(OnAddrPickListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化选择：省
     * @param position
     */
    public void setPSelectPosition(int position){
        // The position indexes into the list most recently given to the left wheel.
        wheelPickerL.setSelectedItemPosition(position);
    }

    /**
     * 初始化选择：中间列
     * @param position
     */
    public void setUSelectPosition(int position){
        wheelPickerM.setSelectedItemPosition(position);
    }

    /**
     * 初始化选择：地
     * @param position
     */
    public void setASelectPosition(int position){
        wheelPickerR.setSelectedItemPosition(position);
    }

    /**
     * Only the left and middle wheels get listeners; the right wheel has none set here.
     */
    public void setItemListener(WheelPicker.OnItemSelectedListener lListener, WheelPicker.OnItemSelectedListener mListener){
        wheelPickerL.setOnItemSelectedListener(lListener);
        wheelPickerM.setOnItemSelectedListener(mListener);
    }

    /**
     * Replaces the middle wheel's data and selects index 0, so the selection never points into the
     * previous list.
     */
    public void setUData(List<AddrBean> list){
        wheelPickerM.setData(list);
        wheelPickerM.setSelectedItemPosition(0);
    }

    /**
     * Same as setUData, but for the right wheel.
     */
    public void setAData(List<AddrBean> list){
        wheelPickerR.setData(list);
        wheelPickerR.setSelectedItemPosition(0);
    }

    public interface OnAddrPickListener {
        /**
         * The three positions index into the left, middle and right lists, in that order.
         */
        void onOk(int currentItemPositionP,int currentItemPositionU,int currentItemPositionA);

        void onCancel();
    }
}
