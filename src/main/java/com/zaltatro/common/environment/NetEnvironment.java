package com.zaltatro.common.environment;

import com.zaltatro.fanxing.allinone.common.base.NetworkState;
import com.zaltatro.fanxing.base.global.GlobalUser;

/** The network environment: whether the device is online, and the signed-in user's credentials. */
public class NetEnvironment {

    public static boolean isOnline() {
        return NetworkState.isAvailable();
    }

    public static long getUserId() {
        return GlobalUser.getUserId();
    }

    public static String getToken() {
        return GlobalUser.getToken();
    }
}
