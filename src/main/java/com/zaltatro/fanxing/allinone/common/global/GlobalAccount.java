/*
 * Passes the logged-in account's kugou id and token straight through from GlobalUser, with no
 * caching or checks here.
 */
package com.zaltatro.fanxing.allinone.common.global;

/** The logged-in account's ids (see com.zaltatro.fanxing.base.global.GlobalUser). */
public final class GlobalAccount {
    private GlobalAccount() {
    }

    public static long getKugouId() {
        return com.zaltatro.fanxing.base.global.GlobalUser.getKugouId();
    }

    public static String getToken() {
        return com.zaltatro.fanxing.base.global.GlobalUser.getToken();
    }
}
