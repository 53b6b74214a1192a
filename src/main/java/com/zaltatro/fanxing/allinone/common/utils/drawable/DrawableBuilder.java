/*
 * Collects a corner radius and a fill colour through chained setters, and turns them into a new
 * GradientDrawable on each build call.
 */
package com.zaltatro.fanxing.allinone.common.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a solid rounded-rectangle drawable.
 */
public class DrawableBuilder {
    private float cornerRadius;
    /**
     * Stays 0, which is fully transparent, when setColor is never called.
     */
    private int color;

    public DrawableBuilder setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public DrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Each call returns a separate drawable, so one builder can produce several.
     */
    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }
}
