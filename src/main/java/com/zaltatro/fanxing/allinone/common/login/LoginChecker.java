package com.zaltatro.fanxing.allinone.common.login;

import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;

/** True when a user is signed in; otherwise opens sign-in. */
public final class LoginChecker {
    private LoginChecker() {
    }

    public static boolean checkLogin() {
        return LoginUtils.checkLogin();
    }
}
