package com.zaltatro.fanxing.core.common.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats times in the default time zone. */
public final class DateFormatUtil {
    private DateFormatUtil() {
    }

    /** A time given in seconds (as text) in the pattern. */
    public static String formatTimestamp(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000L));
    }

    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
