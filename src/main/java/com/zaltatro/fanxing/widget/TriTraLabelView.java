/*
 * Draws a label by hand from state held in the paints and fields. Every chained setter updates
 * that state and calls invalidate, so the next onDraw uses it. Style 0 fills the view with a
 * rounded rectangle and centred text. Any other style draws a right triangle in the corner chosen
 * by position and writes the text tilted 45 degrees along it. Text starts at 11sp with no
 * background color set.
 */
package com.zaltatro.fanxing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner label: style 0 a rounded tag filling the view, other styles a triangle in the corner of
 * the position (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right), with its text.
 */
public class TriTraLabelView extends View {
    private final Paint mBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mStyle;
    private int mPosition;
    /**
     * Radius in pixels, converted from dp by setLabelCorner; only style 0 uses it.
     */
    private float mCorner;

    public TriTraLabelView(Context context) {
        this(context, null);
    }

    public TriTraLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the default 11sp follow the user's font scale.
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public TriTraLabelView setLabelBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
        return this;
    }

    public TriTraLabelView setLabelTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
        return this;
    }

    public TriTraLabelView setLabelTextSize(float px) {
        mTextPaint.setTextSize(px);
        invalidate();
        return this;
    }

    public TriTraLabelView setLabelText(String text) {
        mText = text != null ? text : "";
        invalidate();
        return this;
    }

    public TriTraLabelView setLabelStyle(int style) {
        mStyle = style;
        invalidate();
        return this;
    }

    public TriTraLabelView setLabelPosition(int position) {
        mPosition = position;
        invalidate();
        return this;
    }

    /** The tag's corner radius in dp. */
    public TriTraLabelView setLabelCorner(int cornerDp) {
        mCorner = cornerDp * getResources().getDisplayMetrics().density;
        invalidate();
        return this;
    }

    public TriTraLabelView setCorner(int cornerDp) {
        return setLabelCorner(cornerDp);
    }

    /** 0: a rounded tag; else a corner triangle. */
    public TriTraLabelView setMode(int mode) {
        return setLabelStyle(mode);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float textY;
        if (mStyle == 0) {
            canvas.drawRoundRect(new RectF(0, 0, w, h), mCorner, mCorner, mBackground);
            // Subtracting half of descent plus ascent moves the baseline so the glyphs centre on
            // h/2 instead of sitting above it.
            textY = h / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mText, w / 2, textY, mTextPaint);
            return;
        }
        // Position values outside 0 to 3 leave both left and top false, so they draw as
        // bottom-right.
        boolean left = mPosition == 0 || mPosition == 2;
        boolean top = mPosition == 0 || mPosition == 1;
        Path path = new Path();
        // The right angle sits in the chosen corner, with legs along the view's edges. For
        // example, top-left traces (0,0), (w,0), (0,h).
        path.moveTo(left ? 0 : w, top ? 0 : h);
        path.lineTo(left ? w : 0, top ? 0 : h);
        path.lineTo(left ? 0 : w, top ? h : 0);
        path.close();
        canvas.drawPath(path, mBackground);
        int save = canvas.save();
        // Top-left and bottom-right turn by -45 degrees, the other corners by 45, about the view
        // centre, so the text runs parallel to the triangle's long side.
        canvas.rotate(left == top ? -45 : 45, w / 2, h / 2);
        // Before rotation, the text anchor sits a third of the way in from the corner's two sides.
        // For top-left that is (w/3, h/3), and it then turns with the canvas.
        textY = (top ? h / 3 : h * 2 / 3) - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, left ? w / 3 : w * 2 / 3, textY, mTextPaint);
        // Restoring to the saved count undoes the rotation, so later drawing on this canvas is not
        // tilted.
        canvas.restoreToCount(save);
    }
}
