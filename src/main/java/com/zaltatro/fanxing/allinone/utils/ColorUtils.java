package com.zaltatro.fanxing.allinone.utils;

/** Colours as text. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** "#RRGGBB" of a colour (its alpha dropped), for HTML font tags. */
    public static String toHexColor(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
