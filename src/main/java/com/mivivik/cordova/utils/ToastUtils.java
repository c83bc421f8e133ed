package com.mivivik.cordova.utils;

import android.content.Context;
import android.widget.Toast;

import com.mivivik.cordova.App;

/**
 * One Toast reused for every message, so a new message replaces the one on screen.
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(String msg) {
        showToast(App.getAppContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
