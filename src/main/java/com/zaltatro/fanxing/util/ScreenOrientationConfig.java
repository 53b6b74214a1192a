/*
 * Holds the orientations value that OrientationConfig asks for, plus screen width, screen height
 * and status bar height as final public fields that callers read directly.
 */
package com.zaltatro.fanxing.util;

import com.zaltatro.fanxing.allinone.sdk.main.album.OrientationConfig;

public class ScreenOrientationConfig implements OrientationConfig {
    private final int orientations;
    public final int screenWidth;
    public final int screenHeight;
    public final int statusBarHeight;

    public ScreenOrientationConfig(int orientations, int screenWidth, int screenHeight, int statusBarHeight) {
        this.orientations = orientations;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    public int getOrientations() {
        return orientations;
    }
}
