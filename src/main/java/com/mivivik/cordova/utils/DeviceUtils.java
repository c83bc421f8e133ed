package com.mivivik.cordova.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mivivik.cordova.http.MyLog;

public class DeviceUtils {

    public static int getWindowWidth(Context context) {
        return CommonUtils.getScreenWidth(context);
    }

    /**
     * The phone's device id, or null where the system does not give it out.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (SecurityException e) {
            MyLog.e("DeviceUtils", "getIMEI " + e.getMessage());
            return null;
        }
    }
}
