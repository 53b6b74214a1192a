package com.zaltatro.fanxing.allinone.common.constant;

/** The app's identity in API requests. */
public final class AppConstants {
    public static final int APP_ID = 1010;
    public static final int PLATFORM = 1;
    public static final int PID = 1;

    private AppConstants() {
    }
}
