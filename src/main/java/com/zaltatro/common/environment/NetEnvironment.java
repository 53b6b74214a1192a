package com.zaltatro.common.environment;

import com.zaltatro.fanxing.allinone.common.base.NetworkState;

/** The network environment: whether the device is online, and the signed-in user's credentials. */
public class NetEnvironment {
    private static long sUserId;
    private static String sToken;

    public static boolean isOnline() {
        return NetworkState.isAvailable();
    }

    public static long getUserId() {
        return sUserId;
    }

    public static String getToken() {
        return sToken;
    }

    public static void setCredentials(long userId, String token) {
        sUserId = userId;
        sToken = token;
    }
}
