package com.zaltatro.fanxing.allinone.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/** Rounded-rectangle backgrounds made in code. */
public class DrawableUtil {

    /** Corner radius and stroke in px; a stroke of 0 draws none. */
    public static GradientDrawable createRoundRect(int radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /** Corner radius in dp; an outline in the colour when {@code hollow}, else filled with it. */
    public static GradientDrawable createRoundRectDrawable(Context context, int radiusDp, boolean hollow, int color,
            int strokeWidth) {
        int radius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
        return hollow ? createRoundRect(radius, strokeWidth, color, Color.TRANSPARENT)
                : createRoundRect(radius, 0, color, color);
    }
}
