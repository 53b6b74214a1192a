/*
 * Opens the sign-in activity from any context, and only for a signed-out user.
 */
package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;

public class LoginHelper {
    /** Opens the sign-in screen unless a user is logged in. */
    public static void startLogin(Context context) {
        if (GlobalUser.isLogin() || context == null) {
            return;
        }
        Intent intent = new Intent(context, KgUserLoginAndRegActivity.class);
        // Starting an activity from a context that is not an Activity needs a new task, or Android
        // refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
