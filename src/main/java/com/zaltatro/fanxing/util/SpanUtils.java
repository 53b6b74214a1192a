/*
 * Appends text to a SpannableStringBuilder with one span covering exactly the appended part.
 * appendWithSpan only forwards to appendSpan.
 */
package com.zaltatro.fanxing.util;

import android.text.SpannableStringBuilder;

public final class SpanUtils {
    private SpanUtils() {
    }

    /** Appends text carrying span (with flags) and returns the builder for chaining. */
    public static SpannableStringBuilder appendSpan(SpannableStringBuilder builder, CharSequence text, Object span, int flags) {
        int start = builder.length();
        // Null text appends nothing, so the span is set on the empty range start..start.
        builder.append(text == null ? "" : text);
        builder.setSpan(span, start, builder.length(), flags);
        return builder;
    }

    public static SpannableStringBuilder appendWithSpan(SpannableStringBuilder builder, CharSequence text, Object span, int flags) {
        return appendSpan(builder, text, span, flags);
    }
}
