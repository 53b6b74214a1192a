/*
 * Checks that highlighting colours every case-insensitive match of the keyword in the text.
 */
package com.zaltatro.fanxing.songsquare.songchoose.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongKeywordUtilsTest {
    @Test
    public void everyOccurrenceIsColouredIgnoringCase() {
        SpannableString span = new SpannableString("Love me, love");
        // Offset 0 and an opaque red ARGB colour.
        SongKeywordUtils.highlightKeyword("LOVE", "Love me, love", span, 0, 0xFFFF0000);
        ForegroundColorSpan[] spans = span.getSpans(0, span.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // Matches start at 0 and at 9, after the nine characters "Love me, ".
        assertEquals(9, span.getSpanStart(spans[1]));
    }
}
