/*
 * Draws an optional translucent circle mask and an animated ring over the image, driven by a
 * repeating 0 to 1 animator. startWave replaces any running animator through resetWave, and each
 * frame stores the fraction in progress and redraws. A progress of -1 means no ring, and detaching
 * from the window cancels the animator.
 */
package com.zaltatro.fanxing.songsquare.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar that can send out a widening ring (the serving anchor), and optionally dim itself with a
 * mask.
 */
public class FxWaveImageView extends ImageView {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Negative means no ring; onDraw draws the ring only when this is 0 or more.
     */
    private float progress = -1f;
    private boolean needDrawMask;

    public FxWaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(3f);
        wavePaint.setColor(0xff00b8a9);
        maskPaint.setColor(0x80000000);
    }

    public void setNeedDrawMask(boolean needDrawMask) {
        this.needDrawMask = needDrawMask;
        invalidate();
    }

    public void startWave() {
        resetWave();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void resetWave() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = -1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator so it no longer invalidates a view that has left the window.
        resetWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius of the largest circle centred in the view, e.g. 100 x 80 px gives 40.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (needDrawMask) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, maskPaint);
        }
        if (progress >= 0) {
            // The ring fades as it widens: at progress 0.5, alpha is 127 and the radius is 0.9r;
            // at 1, it is invisible at the full r.
            wavePaint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * (0.8f + 0.2f * progress), wavePaint);
        }
    }
}
