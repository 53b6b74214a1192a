/*
 * Draws the image clipped to the largest circle that fits the view, then strokes a ring on top.
 * The ring's colour also switches it on: 0 means no ring.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image clipped to a circle, with an optional ring. */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        // A starting colour of 0 keeps the ring off until setBorderColor sets a nonzero colour.
        border.setColor(0);
        // The ring is 2dp wide, for example 4.0 px at density 2.0.
        border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** A ring of this colour around the image; 0 for none. */
    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The path is rebuilt on every draw so it follows size changes. The radius is half the
        // shorter side: a 200x100 view gives radius 50 centred at (100, 50).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring keeps the clip on the image only, so the ring drawn afterwards is
        // not cut by it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (border.getColor() != 0) {
            // Pulling the radius in by half the stroke keeps the whole ring inside the view: a 100
            // px view with a 4 px stroke gives r = 48.
            float r = Math.min(getWidth(), getHeight()) / 2f - border.getStrokeWidth() / 2;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, border);
        }
    }
}
