/*
 * Colours search-keyword matches in a row's text with the current skin's highlight colour.
 */
package com.zaltatro.fanxing.allinone.watch.search;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;

public class KeywordHighlighter {
    /**
     * Colours every occurrence of keyword in content (both already lower-cased) on text, whose
     * characters start at offset within content.
     */
    public static void highlight(String keyword, String content, SpannableString text, int offset, View itemView) {
        // Returns early on an empty keyword or content; the empty-keyword guard also keeps the
        // loop below from matching "" at the same index forever.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(content) || text == null) {
            return;
        }
        int color = SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT);
        int start = content.indexOf(keyword);
        while (start >= 0) {
            // The end is clamped to the text. E.g. keyword "ab" found at 3 with offset 2, on a
            // text of length 6, gives end min(7, 6) = 6.
            int end = Math.min(start + keyword.length() + offset, text.length());
            // Skips a match that starts at or past the end of the text once the offset is added.
            if (start + offset < end) {
                text.setSpan(new ForegroundColorSpan(color), start + offset, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Searches on after the whole match, so overlaps are not coloured twice; "aa" in
            // "aaaa" is found at 0 and at 2.
            start = content.indexOf(keyword, start + keyword.length());
        }
    }
}
