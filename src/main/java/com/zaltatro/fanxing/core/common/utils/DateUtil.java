/*
 * Tells whether a date string falls in the current month or year by matching the start of the
 * string against the current time.
 */
package com.zaltatro.fanxing.core.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Checks on dates written "yyyy-MM-dd ...". */
public class DateUtil {

    public static boolean isCurrentMonth(String date) {
        return startsWithNow(date, "yyyy-MM");
    }

    public static boolean isCurrentYear(String date) {
        return startsWithNow(date, "yyyy");
    }

    private static boolean startsWithNow(String date, String pattern) {
        // Compares text prefixes against now in the default zone with ASCII digits; a null date is
        // false, and a month written without a leading zero never matches.
        return date != null && date.startsWith(new SimpleDateFormat(pattern, Locale.US).format(new Date()));
    }
}
