package com.zaltatro.android.common.widget.wheel;

/** Hears the wheel's current item change. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
