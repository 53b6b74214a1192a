/*
 * Maps vertical touches to progress. onTouchEvent wraps a drag from down to up in the two tracking
 * hooks and calls trackTouch on every point, which turns the touch height into progress.
 */
package com.zaltatro.fanxing2.kglive.review.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A vertical progress bar that the user drags: the touch's height sets the progress (bottom 0, top
 * max); a drag is bracketed by onStartTrackingTouch and onStopTrackingTouch.
 */
public abstract class AbsVerticalSeekBar extends VerticalProgressBar {

    public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed and no hook runs.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                onStartTrackingTouch();
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point is applied before onStopTrackingTouch, so the hook sees the
                // final progress.
                trackTouch(event);
                onStopTrackingTouch();
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Guards the division below when the bar has no content height, for example before layout.
        if (available <= 0) {
            return;
        }
        float fromBottom = getHeight() - getPaddingBottom() - event.getY();
        // Clamped to 0..1. Height 220 with 10 padding top and bottom gives available 200; y 60
        // gives fromBottom 150, scale 0.75 and progress 75 of max 100; a touch above the content
        // clamps to max.
        float scale = Math.max(0f, Math.min(1f, fromBottom / available));
        setProgressInternal(Math.round(scale * getMax()), true);
    }

    protected abstract void onStartTrackingTouch();

    protected abstract void onStopTrackingTouch();
}
