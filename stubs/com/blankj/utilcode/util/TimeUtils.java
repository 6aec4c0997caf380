/*
 * Stand-in for Blankj's utilcode TimeUtils (com.blankj:utilcode 1.x for the support library, which is
 * not served): milliseconds, dates and text in a given format, and the current time.
 */
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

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

    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
