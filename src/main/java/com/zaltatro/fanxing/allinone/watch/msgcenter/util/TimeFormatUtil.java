/*
 * Formats message timestamps by comparing their calendar day and year with the current time in the
 * default time zone. formatTime builds on formatMsgTime.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Message times: today as HH:mm, this year as MM-dd, else yyyy-MM-dd. */
public class TimeFormatUtil {

    /** seconds: addtime in seconds; withTime adds HH:mm to dates not of today. */
    public static String formatTime(long seconds, boolean withTime, boolean seconds2Millis) {
        // With seconds2Millis false, the value is taken as milliseconds already.
        long ms = seconds2Millis ? seconds * 1000L : seconds;
        String day = formatMsgTime(ms);
        boolean today = isSameDay(ms, System.currentTimeMillis());
        // A time from today stays as HH:mm alone. An older date gets HH:mm appended when withTime
        // is set, for example MM-dd HH:mm for an earlier day this year.
        return today || !withTime ? day : day + " " + format("HH:mm", ms);
    }

    public static String formatMsgTime(long ms) {
        long now = System.currentTimeMillis();
        if (isSameDay(ms, now)) {
            return format("HH:mm", ms);
        }
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(ms);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(now);
        return format(a.get(Calendar.YEAR) == b.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd", ms);
    }

    private static boolean isSameDay(long a, long b) {
        // Two instants count as the same day when their yyyyMMdd strings match.
        return format("yyyyMMdd", a).equals(format("yyyyMMdd", b));
    }

    private static String format(String pattern, long ms) {
        // A new formatter is built on each call, because SimpleDateFormat keeps mutable state
        // between uses.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }
}
