package com.zaltatro.fanxing2.kglive.base;

/** A host activity that hears touches on its video screen: true when outside the video. */
public interface HostCallback {
    void onTouchOutsideVideo(boolean outside);
}
