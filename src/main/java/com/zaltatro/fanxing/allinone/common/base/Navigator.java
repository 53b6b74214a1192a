package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.PageRouter;

/** Opens the pages the allinone screens go to: sign-in, a user's space, the pay help. */
public class Navigator {
    /** The user space page (InformationMyInfoActivity's @PageKey). */
    public static final int PAGE_USER_SPACE = 364476874;
    public static final ConfigKey PAY_HELP_URL = ConfigKey.api("fx.pay.help");

    /** The sign-in screen for a result under the request code, unless a user is logged in. */
    public static void startLogin(Activity activity, int requestCode) {
        if (activity != null && !GlobalUser.isLogin()) {
            activity.startActivityForResult(new Intent(activity, KgUserLoginAndRegActivity.class), requestCode);
        }
    }

    /** The user's space (the source and entry codes are the larger app's statistics). */
    public static void startUserProfile(Context context, long userId, int source, int entry) {
        Bundle args = new Bundle();
        args.putLong("target_user_id", userId);
        PageRouter.getInstance().open(context, PAGE_USER_SPACE, args);
    }

    public static void openPayHelp(Context context) {
        AppRuntime.openWebPage(context, ConfigManager.getInstance().getUrl(PAY_HELP_URL), false, true);
    }
}
