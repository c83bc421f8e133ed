package com.mivivik.cordova.utils;

public class DateUtilsl {

    /**
     * An order time in milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getStartandendate2(long time) {
        return DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");
    }
}
