/*
 * Turns milliseconds into clock-style play positions, and turns a past timestamp into a relative
 * label measured against the device clock.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Play positions ("03:25", "1:02:03") and past times ("刚刚", "5分钟前", "2天前", a date). */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatDuration(long millis, boolean withHours) {
        // Negative input counts as zero and leftover milliseconds are dropped, so 3,725,400 ms
        // gives 3725 seconds.
        long seconds = Math.max(0, millis) / 1000;
        if (withHours) {
            // 3725 seconds gives "1:02:05"; the hours are not zero-padded.
            return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Without hours the minutes keep counting past 59, so 3725 seconds gives "62:05".
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** How long ago the time was: under a minute, minutes, hours, days (under 30), else its date. */
    public static String formatTime(long timeMillis) {
        // A time in the future gives a negative difference, which falls into the first branch.
        long ago = System.currentTimeMillis() - timeMillis;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        if (ago < 30 * DAY) {
            // Days come from integer division, so 45 hours ago shows "1天前". From 30 days on, the
            // date is formatted in the device's default time zone.
            return ago / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(timeMillis));
    }

    public static String formatLiveTime(long timeMillis) {
        return formatTime(timeMillis);
    }
}
