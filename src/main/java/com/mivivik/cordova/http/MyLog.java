/*
 * Forwards error messages to Android's Log.e only while the static openLog switch is on.
 */
package com.mivivik.cordova.http;

import android.util.Log;

public class MyLog {
    private static boolean openLog = true;

    public MyLog() {

    }
    public static void e(String Tag,String message){
        if(openLog)
            Log.e(Tag,message);
    }
}
