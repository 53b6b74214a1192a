package com.zaltatro.android.common.widget.wheel;

/** Hears a drag of the wheel start and finish. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
