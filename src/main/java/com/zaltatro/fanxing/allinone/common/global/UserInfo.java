package com.zaltatro.fanxing.allinone.common.global;

import com.zaltatro.fanxing.base.global.GlobalUser;

/** The signed-in user's identity as the requests send it (see GlobalUser). */
public final class UserInfo {
    private UserInfo() {
    }

    public static String getToken() {
        return GlobalUser.getToken();
    }

    public static long getKugouId() {
        return GlobalUser.getKugouId();
    }
}
