/*
 * One factory for a rounded-rectangle GradientDrawable; radius and stroke width are pixels and are
 * used as given, with no density scaling.
 */
package com.zaltatro.fanxing.allinone.utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /** A rounded rectangle filled with fillColor; a stroke only when strokeWidth > 0. */
    public static GradientDrawable createRoundedDrawable(float radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        // A radius of 0 gives square corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
