/*
 * Corner and fill settings go onto one GradientDrawable as soon as they are set. Stroke width and
 * colour wait in fields until build, which adds the stroke only when the width is positive.
 */
package com.zaltatro.fanxing.allinone.common.utils.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Builds a rounded rectangle GradientDrawable. */
public class ShapeBuilder {
    /**
     * Every build returns this same instance, so building twice hands out one shared drawable.
     */
    private final GradientDrawable drawable = new GradientDrawable();
    private int strokeWidth;
    private int strokeColor;

    public ShapeBuilder setCornerRadius(float radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    /** Top-left, top-right, bottom-right, bottom-left. */
    public ShapeBuilder setCornerRadii(float tl, float tr, float br, float bl) {
        // GradientDrawable takes an x and a y radius for each corner, so each value is written
        // twice; (8,8,0,0) rounds only the top corners.
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return this;
    }

    public ShapeBuilder setFillColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public ShapeBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeBuilder setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public ShapeBuilder setStroke(int width, int color) {
        strokeWidth = width;
        strokeColor = color;
        return this;
    }

    public Drawable build() {
        // A width of 0 or less leaves the shape without a border, whatever stroke colour is set.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
