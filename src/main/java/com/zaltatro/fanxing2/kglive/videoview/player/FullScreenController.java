/*
 * Contract for switching full screen and locking the orientation; listeners hear each full-screen
 * change and the device angle.
 */
package com.zaltatro.fanxing2.kglive.videoview.player;

import com.zaltatro.fanxing2.kglive.videoview.OnOrientationAngleListener;

/** Full screen on request or by the sensor, with an orientation lock (FullScreenManager). */
public interface FullScreenController {
    interface OnFullScreenChangeListener {
        void onFullScreenChanged(boolean fullScreen);
    }

    void setFullScreen(boolean value);

    boolean isFullScreen();

    /**
     * The Mode pair defaults to plain setFullScreen and isFullScreen, so implementers need to
     * override only those.
     */
    default void setFullScreenMode(boolean value) {
        setFullScreen(value);
    }

    default boolean isFullScreenMode() {
        return isFullScreen();
    }

    void enable();

    void disable();

    void lockOrientation();

    void unlockOrientation();

    boolean isLocked();

    void addListener(OnFullScreenChangeListener listener);

    void removeListener(OnFullScreenChangeListener listener);

    void addOrientationListener(OnOrientationAngleListener listener);
}
