/*
 * Reports whether a user is signed in by asking GlobalUser.
 */
package com.zaltatro.fanxing.allinone.common.base;

import com.zaltatro.fanxing.allinone.common.global.GlobalUser;

public class AccountManager {
    public static boolean isLoggedIn() {
        return GlobalUser.isLogin();
    }
}
