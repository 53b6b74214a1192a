/*
 * Fills, in one colour, the part of the view that lies below a curve running from the top-left
 * corner to the top-right corner.
 */
package com.zaltatro.fanxing.allinone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** The curved lower edge of the me page's header: outside the arc is painted in the outer colour. */
public class RadianView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public RadianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOuterRadianColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        mPath.moveTo(0, 0);
        // With the control point at twice the height, the curve's middle ((0 + 2·2h + 0) / 4 = h)
        // reaches exactly the bottom edge, so the arc touches it at the centre.
        mPath.quadTo(w / 2f, h * 2f, w, 0);
        mPath.lineTo(w, h);
        // The path closes along the right, bottom and left edges, so the filled region is the area
        // below the curve.
        mPath.lineTo(0, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
