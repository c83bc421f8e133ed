/*
 * A full-width popup anchored to the bottom of a window, showing one guide image. Tapping the
 * image stores "isguide" as true and "AlreadyLogin" as false through SharedPreUtils, then invokes
 * the GuidePopupResult callback and dismisses the popup. setGuidePopupResult must be called before
 * the image can be tapped.
 */
package com.mivivik.cordova.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mivivik.cordova.R;
import com.mivivik.cordova.common.SharedPreUtils;

/**
 * 引导页
 */
public class GuidePopup extends PopupWindow {

    /**保存SharedPreferences的工具类*/
    private SharedPreUtils sharedPreUtils=new SharedPreUtils();


    private GuidePopupResult guidePopupResult;
    public GuidePopup(Context context) {

        super(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.guidepopup, null);
        ImageView guidepopup_iamge = (ImageView) parent.findViewById(R.id.guidepopup_iamge);
        guidepopup_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreUtils.put(context, "isguide", true);//保存已显示过引导页
                sharedPreUtils.put(context,"AlreadyLogin",false);//是否已经登录
                // If no callback was set, this throws NullPointerException, and the popup is not
                // dismissed.
                guidePopupResult.guidepopupResult();//通知引导页已关闭
                dismiss();
            }
        });

        setContentView(parent);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable PopupWindow receives key events, so the back key dismisses it.
        setFocusable(true);

        // Translucent black: alpha 0xb0 is 176 of 255, about 69% opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // Together with the background drawable, this lets a touch outside the popup dismiss it.
        setOutsideTouchable(true);
    }

    public void setGuidePopupResult(GuidePopupResult guidePopupResult){
        this.guidePopupResult=guidePopupResult;
    }
    /**
     * Toggles visibility: it shows at the bottom of the window that contains parent when hidden,
     * and dismisses otherwise, so a second call closes it.
     */
    public void show(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public interface GuidePopupResult{
        void guidepopupResult();
    }
}
