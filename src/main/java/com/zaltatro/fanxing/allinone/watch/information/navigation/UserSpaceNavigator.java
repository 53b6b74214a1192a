/*
 * Opens the page of USER_SPACE_PAGE through PageRouter with a Bundle holding only userId under
 * target_user_id. UserInfoHelper uses the same page id and key.
 */
package com.zaltatro.fanxing.allinone.watch.information.navigation;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.fanxing.router.PageRouter;

/** Opens a user's space page (the page of id USER_SPACE_PAGE). */
public final class UserSpaceNavigator {
    public static final int USER_SPACE_PAGE = 364476874;

    private UserSpaceNavigator() {
    }

    public static void openUserSpace(Context context, long currentUserId, long userId) {
        Bundle args = new Bundle();
        args.putLong("target_user_id", userId);
        PageRouter.getInstance().open(context, USER_SPACE_PAGE, args);
    }
}
