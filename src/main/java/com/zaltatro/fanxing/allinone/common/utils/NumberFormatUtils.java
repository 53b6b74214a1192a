package com.zaltatro.fanxing.allinone.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Counts and amounts as the screens show them: a count below 10,000 as it is, then in units of
 * 万 (10^4) and 亿 (10^8) with one decimal ("1.2万", "3.0亿"); amounts without trailing zeros.
 * NumberFormatUtil and NumberFormatUtils2 are this class under other names.
 */
public class NumberFormatUtils {
    private static final long WAN = 10000L;
    private static final long YI = 100000000L;

    public static String formatCount(long count) {
        if (Math.abs(count) < WAN) {
            return String.valueOf(count);
        }
        if (Math.abs(count) < YI) {
            return oneDecimal(count / (double) WAN) + "万";
        }
        return oneDecimal(count / (double) YI) + "亿";
    }

    private static String oneDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_DOWN).toPlainString();
    }

    public static String formatFansCount(long count) {
        return formatCount(count);
    }

    public static String formatHeat(long heat) {
        return formatCount(heat);
    }

    /** A count as formatCount, a fractional amount below 10,000 without trailing zeros. */
    public static String formatNumber(double value) {
        if (Math.abs(value) >= WAN) {
            return formatCount((long) value);
        }
        return formatDecimal(value);
    }

    /** The amount with at most two decimals and no trailing zeros ("12", "12.5", "0.99"). */
    public static String formatDecimal(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros();
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }

    public static String formatCoin(double coin) {
        return formatDecimal(coin);
    }

    /** The text, or "" for null. */
    public static String format(String text) {
        return text == null ? "" : text;
    }

    public static String formatString(String text) {
        return format(text);
    }

    public static String formatText(String text) {
        return format(text);
    }

    /** At most {@code max} characters of the text, with "..." after a cut when {@code dots}. */
    public static String ellipsize(String text, int max, boolean dots) {
        if (text == null) {
            return "";
        }
        if (text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + (dots ? "..." : "");
    }

    public static String truncate(String text, int max, boolean dots) {
        return ellipsize(text, max, dots);
    }

    public static long parseLong(String text, long defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The whole part of a number text ("12.5" -> 12), or 0 when it is not a number. */
    public static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }
}
