/*
 * Opens the space page through PageRouter with a Bundle holding only targetUserId under
 * target_user_id. UserSpaceNavigator uses the same page id and key.
 */
package com.zaltatro.fanxing.allinone.watch.information.helper;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.fanxing.router.PageRouter;

/** Opens a user's space page (page 364476874) by the user's id. */
public final class UserInfoHelper {
    private static final int USER_SPACE_PAGE = 364476874;

    private UserInfoHelper() {
    }

    public static void openUserInfo(Activity activity, long myUserId, long targetUserId) {
        Bundle args = new Bundle();
        args.putLong("target_user_id", targetUserId);
        PageRouter.getInstance().open(activity, USER_SPACE_PAGE, args);
    }
}
