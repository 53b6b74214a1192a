package com.zaltatro.fanxing.allinone.common.helper;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;

/**
 * Checks before a user acts: whether someone is logged in (checkLogin opens sign-in when not), and
 * whether a tap is not a repeat of one less than half a second before.
 */
public final class LoginUtils {
    private static final long MIN_CLICK_INTERVAL_MS = 500;
    private static long sLastClick;

    private LoginUtils() {
    }

    public static boolean isLogin() {
        return GlobalUser.isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /** True when a user is logged in; otherwise opens the sign-in screen and returns false. */
    public static boolean checkLogin() {
        if (isLogin()) {
            return true;
        }
        Context context = KGCommonApplication.getContext();
        if (context != null) {
            context.startActivity(new Intent(context, KgUserLoginAndRegActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return false;
    }

    public static boolean checkLoggedIn() {
        return checkLogin();
    }

    public static boolean check() {
        return checkLogin();
    }

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= sLastClick && now - sLastClick < MIN_CLICK_INTERVAL_MS) {
            return false;
        }
        sLastClick = now;
        return true;
    }

    public static boolean isClickAllowed() {
        return canClick();
    }

    public static boolean isClickValid() {
        return canClick();
    }

    public static boolean isValidClick() {
        return canClick();
    }

    /** A room may be entered: someone is logged in and the tap is not a quick repeat. */
    public static boolean isEnterAllowed() {
        return checkLogin() && canClick();
    }
}
