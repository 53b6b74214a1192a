/*
 * Clips everything the layout's children draw to a rounded rectangle that fills the view;
 * setRectAdius sets the corner radius and requests a redraw.
 */
package com.zaltatro.fanxing.allinone.common.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout whose children are clipped to a rounded rectangle of the given radius. */
public class RoundRelativeLayout extends RelativeLayout {
    private final Path mPath = new Path();
    private float mRadius;

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectAdius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of zero or below, including the default before setRectAdius is called, draws
        // the children unclipped.
        if (mRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        // The canvas state is saved before clipping and restored by count afterwards, so the clip
        // does not leak into anything the parent draws later.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
