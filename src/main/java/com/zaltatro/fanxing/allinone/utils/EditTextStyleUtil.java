/*
 * Replaces an EditText's background with an unfilled rounded outline; the radius is used as
 * pixels.
 */
package com.zaltatro.fanxing.allinone.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

/** A rounded one-pixel border around an input. */
public class EditTextStyleUtil {
    public static void setRoundBorder(EditText editText, Context context, int color, int radius) {
        GradientDrawable border = new GradientDrawable();
        // The stroke is one dp cut down to whole pixels and never below 1: density 2.75 gives 2
        // px, density 0.75 gives 1 px.
        border.setStroke(Math.max(1, (int) context.getResources().getDisplayMetrics().density), color);
        border.setCornerRadius(radius);
        editText.setBackground(border);
    }
}
