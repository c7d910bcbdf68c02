/*
 * Forwards time formatting and the current day number to DateUtils, returning its results
 * unchanged under these names.
 */
package com.valrira.student.util;

public class TimeFormatUtil {

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on (DateUtils.generateTime).
     */
    public static String formatTime(int seconds) {
        return DateUtils.generateTime(seconds);
    }

    /**
     * Today as its day of the year (DateUtils.getCurrentDays).
     */
    public static long getToday() {
        return DateUtils.getCurrentDays();
    }
}
