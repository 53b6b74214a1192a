package com.zaltatro.fanxing2.kglive.videoview;

/** Hears the device's angle (0-359) from the orientation sensor. */
public interface OnOrientationAngleListener {
    void onAngleChanged(int angle);
}
