package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;

import com.zaltatro.fanxing.base.global.GlobalUser;

public class AccountHelper {
    public static void startLogin(Activity activity) {
        GlobalUser.tryLogin(activity);
    }

    /** A signed-in account with its Kugou id may like, comment and share. */
    public static boolean canOperate() {
        return GlobalUser.isLogin() && GlobalUser.getKugouId() > 0;
    }
}
