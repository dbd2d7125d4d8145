package com.bridarel.app.yiqifu.utils;

import java.util.Locale;

/**
 * Splits a count-down in milliseconds into whole hours, the minutes of the hour and the seconds of
 * the minute, each as at least two digits (3661000 gives "01", "01", "01").
 */
public class TimeTools {

    public static String getHourTimeByLong(long millis) {
        return twoDigits(millis / 3600000L);
    }

    public static String getMinuteTimeByLong(long millis) {
        return twoDigits(millis % 3600000L / 60000L);
    }

    public static String getSecondTimeByLong(long millis) {
        return twoDigits(millis % 60000L / 1000L);
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", Math.max(value, 0));
    }
}
