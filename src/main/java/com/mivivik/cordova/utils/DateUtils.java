/*
 * Formats dates with a fresh SimpleDateFormat per call and maps a date to its Chinese weekday
 * name.
 */
package com.mivivik.cordova.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Formats a time in milliseconds.
     */
    public static String format(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    /**
     * The day of the week, e.g. "星期一".
     */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEK_DAYS
        // starting at 星期日.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
