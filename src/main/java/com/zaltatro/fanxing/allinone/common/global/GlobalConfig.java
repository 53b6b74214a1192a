package com.zaltatro.fanxing.allinone.common.global;

/** Login state as the message center reads it. */
public class GlobalConfig {
    public static boolean isLoggedIn() {
        return GlobalUser.isLogin();
    }

    public static long getUserId() {
        return GlobalUser.getKugouId();
    }
}
