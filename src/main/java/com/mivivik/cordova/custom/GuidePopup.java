/*
 * Full-width popup that shows a guide image over a dark translucent background. Tapping the image
 * records that the guide was seen, calls the registered callback and dismisses the popup. show
 * toggles: it opens the popup at the bottom of the given view's window, or closes it if it is
 * already open.
 */
package com.mivivik.cordova.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mivivik.cordova.R;
import com.mivivik.cordova.utils.SharedPreUtils;

public class GuidePopup extends PopupWindow{

    /**
     * Must be set through setGuidePopupResult before the image is tapped, because the click
     * handler calls it without a null check.
     */
    private GuidePopupResult guidePopupResult;

    public void setGuidePopupResult(GuidePopupResult guidePopupResult) {
        this.guidePopupResult = guidePopupResult;
    }

    public interface GuidePopupResult {
        void guidepopupResult();
    }


    public GuidePopup(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.guidepopup, null);
        ImageView guidepopup_iamge = (ImageView) parent.findViewById(R.id.guidepopup_iamge);
        guidepopup_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the callback runs, so any read of this key inside the callback
                // already sees false.
                SharedPreUtils.put("isShowMainGuideUI", false);
                guidePopupResult.guidepopupResult();
                GuidePopup.this.dismiss();
            }
        });
        setContentView(parent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key input while it is shown.
        setFocusable(true);
        // ARGB value: alpha 0xb0 (176 of 255) over black, a mostly opaque dark backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        //设置可以取消
        setOutsideTouchable(true);
    }
    /**
     * A second call while the popup is showing closes it instead of opening it again.
     */
    public void show(View parent) {
        if (!isShowing())
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        else
            dismiss();
    }
}
