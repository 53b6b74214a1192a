package com.zaltatro.fanxing.songsquare.songchoose.util;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Colours a search keyword inside a song's name.
 */
public final class SongKeywordUtils {
    private SongKeywordUtils() {
    }

    /**
     * Colours every occurrence of keyword in text, ignoring case; text starts at offset in span.
     */
    public static void highlightKeyword(String keyword, String text, Spannable span, int offset, int color) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text) || span == null) {
            return;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int from = lowerText.indexOf(lowerKey);
        while (from >= 0 && offset + from + lowerKey.length() <= span.length()) {
            span.setSpan(new ForegroundColorSpan(color), offset + from, offset + from + lowerKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = lowerText.indexOf(lowerKey, from + lowerKey.length());
        }
    }
}
