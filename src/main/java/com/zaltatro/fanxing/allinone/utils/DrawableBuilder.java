/*
 * Keeps radius, colour and type from chained setters, and build makes a new GradientDrawable on
 * each call. Unset fields stay 0, which means type 0 and a fully transparent colour.
 */
package com.zaltatro.fanxing.allinone.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Builds a solid shape drawable: type 0 rectangle, 1 rounded rectangle. */
public class DrawableBuilder {
    private int radius;
    private int color;
    private int type;

    public DrawableBuilder setRadiusAndColor(int radius, int color) {
        this.radius = radius;
        this.color = color;
        return this;
    }

    public DrawableBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public Drawable build() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        // Any type other than 1 keeps square corners and ignores the radius.
        if (type == 1) {
            d.setCornerRadius(radius);
        }
        return d;
    }
}
