/*
 * Draws count rounded shapes in a row, each as tall and wide as the view's height, with the
 * selected one filled and widened to the stretch width. update sets count and selection and
 * redraws.
 */
package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Page dots; the selected one is drawn filled and stretched. */
public class CircleIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int count;
    private int selected;
    /**
     * Width of the selected dot; values below the view height have no effect.
     */
    private int selectedStretchWidth;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    public void setmSelectedStretchWidth(int width) {
        selectedStretchWidth = width;
    }

    public void update(int count, int selected) {
        this.count = count;
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getHeight();
        float x = 0;
        for (int i = 0; i < count; i++) {
            // The selected dot takes the larger of height and stretch width; height 10 with
            // stretch 24 gives 24.
            float w = i == selected ? Math.max(d, selectedStretchWidth) : d;
            rect.set(x, 0, x + w, d);
            canvas.drawRoundRect(rect, d / 2, d / 2, i == selected ? fillPaint : strokePaint);
            // Each gap equals one dot height, so with height 10 and no stretch the dots start at
            // 0, 20 and 40.
            x += w + d;
        }
    }
}
