/*
 * Stand-in for Blankj's utilcode TimeUtils (com.blankj:utilcode 1.x for the support library, which is
 * not served): milliseconds, dates and text in a given format, and the current time.
 */
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    /** -1 when the text does not parse. */
    public static long string2Millis(String time, DateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Text in the pattern "yyyy-MM-dd HH:mm:ss"; -1 when it does not parse. */
    public static long string2Millis(String time) {
        return string2Millis(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
