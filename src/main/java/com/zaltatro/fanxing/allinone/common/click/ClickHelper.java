package com.zaltatro.fanxing.allinone.common.click;

import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;

/** Drops taps that come too fast after the previous one. */
public final class ClickHelper {
    private ClickHelper() {
    }

    public static boolean isClickAllowed() {
        return LoginUtils.canClick();
    }

    public static boolean isNotFastClick() {
        return LoginUtils.canClick();
    }
}
