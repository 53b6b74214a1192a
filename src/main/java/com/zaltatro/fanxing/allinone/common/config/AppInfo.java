package com.zaltatro.fanxing.allinone.common.config;

/** The app's identity for requests (AppConstants under this name). */
public final class AppInfo {
    public static final int appId = AppConstants.APP_ID;

    private AppInfo() {
    }
}
