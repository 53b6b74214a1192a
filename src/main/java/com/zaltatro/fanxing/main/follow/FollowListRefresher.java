package com.zaltatro.fanxing.main.follow;

import android.content.Context;

import com.zaltatro.fanxing.base.global.GlobalFollowRefresher;

/**
 * Asks the follow list of the main screen to reload.
 */
public class FollowListRefresher {
    private static final FollowListRefresher INSTANCE = new FollowListRefresher();

    public static FollowListRefresher getInstance() {
        return INSTANCE;
    }

    public void refresh(Context context) {
        GlobalFollowRefresher.getInstance().notifyRefresh(context);
    }
}
