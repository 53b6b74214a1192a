package com.zaltatro.fanxing.util;

/**
 * Counts for display: below 10000 as they are, above in 万 with one decimal ("1.2万").
 */
public class NumberFormatter {
    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        long tenths = count / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }
}
