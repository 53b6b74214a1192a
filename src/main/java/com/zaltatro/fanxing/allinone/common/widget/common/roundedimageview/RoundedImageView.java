/*
 * Draws the image clipped to a rounded rectangle whose four corners take separate radii;
 * setCornerRadius sets them, and each onDraw applies them.
 */
package com.zaltatro.fanxing.allinone.common.widget.common.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView clipped to rounded corners, each with its own radius. */
public class RoundedImageView extends ImageView {
    private final Path mPath = new Path();
    /**
     * Holds eight values, as Path.addRoundRect expects: an x and a y radius for each corner,
     * clockwise from top-left. All are zero by default, which gives square corners.
     */
    private final float[] mRadii = new float[8];

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radii in px of the top-left, top-right, bottom-right and bottom-left corners. */
    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        int[] radii = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // Each corner gets the same x and y radius, so setCornerRadius(8, 8, 0, 0) fills
            // 8,8,8,8,0,0,0,0 and rounds only the top corners.
            mRadii[2 * i] = radii[i];
            mRadii[2 * i + 1] = radii[i];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
