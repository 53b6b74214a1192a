/*
 * Builds a one-character SpannableString carrying an ImageSpan so an icon can sit inline in text.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public final class ImageSpanUtils {
    private ImageSpanUtils() {
    }

    /** One-character text showing the drawable at sizeDp square. */
    public static SpannableString createIconSpan(Context context, int drawableRes, int sizeDp) {
        Drawable d = context.getResources().getDrawable(drawableRes);
        // Rounded dp to px: 16 dp at density 2.75 is 44 px; bounds must be set or the span draws
        // at zero size.
        int px = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        d.setBounds(0, 0, px, px);
        SpannableString s = new SpannableString(" ");
        s.setSpan(new ImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
