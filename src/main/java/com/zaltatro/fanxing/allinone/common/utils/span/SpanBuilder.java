/*
 * Builds text in one SpannableStringBuilder and records where the latest piece began, so setColor
 * can span from there to the current end. appendIcon adds a one-space placeholder carrying an
 * ImageSpan and moves that start as well.
 */
package com.zaltatro.fanxing.allinone.common.utils.span;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/** Builds styled text piece by piece: setColor colours the piece appended last. */
public class SpanBuilder {
    private final SpannableStringBuilder mText = new SpannableStringBuilder();
    private int mLastStart;

    private SpanBuilder(CharSequence text) {
        append(text);
    }

    public static SpanBuilder create(CharSequence text) {
        return new SpanBuilder(text);
    }

    public static SpanBuilder from(CharSequence text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder append(CharSequence text) {
        // The start moves even for null text, so a setColor right after covers an empty range.
        mLastStart = mText.length();
        if (text != null) {
            mText.append(text);
        }
        return this;
    }

    public SpanBuilder setColor(int color) {
        // create("Hi ").append("Bob").setColor(c) colours only "Bob", from index 3 to 6.
        mText.setSpan(new ForegroundColorSpan(color), mLastStart, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Appends the drawable as an inline icon (at its own bounds, or its intrinsic size). */
    public SpanBuilder appendIcon(Drawable icon) {
        if (icon == null) {
            return this;
        }
        // An icon with empty bounds would draw nothing, so it is given its intrinsic size.
        if (icon.getBounds().isEmpty()) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        mLastStart = mText.length();
        // The space is the character the ImageSpan is drawn in place of.
        mText.append(" ");
        mText.setSpan(new ImageSpan(icon), mLastStart, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        // Returns the builder's own text, so later calls on this SpanBuilder change it too.
        return mText;
    }
}
