package com.zaltatro.common.environment;

import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;

/** The device's environment as the app sees it. */
public final class AppEnvironment {
    private AppEnvironment() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}
