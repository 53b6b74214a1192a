package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;

import com.zaltatro.fanxing.allinone.watch.information.navigation.UserSpaceNavigator;
import com.zaltatro.fanxing.base.global.GlobalUser;

/** The app's context and the user-space route, for parts of a page without their own. */
public class BaseGlobal {
    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static void openUserSpace(Context context, long userId) {
        UserSpaceNavigator.openUserSpace(context, GlobalUser.getCurrentUserId(), userId);
    }
}
