/*
 * Forwards login and tap checks to helper.LoginUtils, so all of them share its one last-tap time:
 * a tap let through for a room also blocks a video tap within half a second.
 */
package com.zaltatro.fanxing.allinone.common.login;

/** See com.zaltatro.fanxing.allinone.common.helper.LoginUtils. */
public final class LoginUtils {
    private LoginUtils() {
    }

    public static boolean isLogin() {
        return com.zaltatro.fanxing.allinone.common.helper.LoginUtils.isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean checkLogin() {
        return com.zaltatro.fanxing.allinone.common.helper.LoginUtils.checkLogin();
    }

    public static boolean canClick() {
        return com.zaltatro.fanxing.allinone.common.helper.LoginUtils.canClick();
    }

    /** Entering a room from a list takes one tap, not a double tap. */
    public static boolean canEnterLiveRoom() {
        return canClick();
    }

    public static boolean canPlayVideo() {
        return canClick();
    }
}
