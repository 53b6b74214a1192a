package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The application context under this name (AppContextHolder). */
public class PageNavigator extends AppContextHolder {

    /** Opens a user's space (the guest-space screen) for the user id, from the given source. */
    public static void openUserPage(Activity activity, long userId, int source) {
        if (activity == null || userId <= 0) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.zaltatro.fanxing.allinone.user.space.guest.InformationMyInfoActivity");
        intent.putExtra("target_user_id", userId);
        intent.putExtra("kan_info_source", source);
        activity.startActivity(intent);
    }

    public static void startLogin(Context context) {
        LoginHelper.startLogin(context);
    }
}
