/*
 * Clips the children's drawing to a rounded rectangle rebuilt from the current size on every
 * dispatchDraw, using the radii from setCornerRadii. The radii are all zero until set, so the
 * corners are square by default.
 */
package com.zaltatro.fanxing.allinone.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout whose corners are clipped round (top-left, top-right, bottom-right, bottom-left). */
public class RoundCornerRelativeLayout extends RelativeLayout {
    /**
     * Holds an x and a y radius for each corner in Path's order, with the same value used for
     * both.
     */
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            mRadii[2 * i] = r[i];
            mRadii[2 * i + 1] = r[i];
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so a size change is picked up with no extra
        // bookkeeping.
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, Path.Direction.CW);
        int save = canvas.save();
        // Only the children are clipped; the layout's own background is drawn before dispatchDraw
        // and keeps square corners.
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip before anything else draws on the canvas.
        canvas.restoreToCount(save);
    }
}
