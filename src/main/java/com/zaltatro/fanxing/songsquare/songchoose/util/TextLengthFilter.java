/*
 * An InputFilter that trims typed or pasted text to the space left under maxLength.
 */
package com.zaltatro.fanxing.songsquare.songchoose.util;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps the text at most maxLength characters; singleLine also drops line breaks. */
public class TextLengthFilter implements InputFilter {
    private final int maxLength;
    private final boolean singleLine;

    public TextLengthFilter(int maxLength, boolean singleLine) {
        this.maxLength = maxLength;
        this.singleLine = singleLine;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String in = source.subSequence(start, end).toString();
        if (singleLine) {
            in = in.replace("\n", "").replace("\r", "");
        }
        // Space left once the replaced span is removed: with maxLength 10, eight characters
        // present and two being replaced, keep is 4, so pasting abcdef inserts abcd.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (in.length() > keep) {
            return in.substring(0, keep);
        }
        // null accepts the source as it is; a changed string, such as one with line breaks
        // stripped, replaces it.
        return in.length() == end - start ? null : in;
    }
}
