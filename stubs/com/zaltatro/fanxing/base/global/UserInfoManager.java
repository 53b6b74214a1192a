package com.zaltatro.fanxing.base.global;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the larger app's user-info service, which reloads the logged-in user's profile and
 * counts: here the profile GlobalUser holds is handed on as refreshed (LoginUserInfoEvent type 1).
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        if (!GlobalUser.isLogin()) {
            return;
        }
        LoginUserInfoEvent event = new LoginUserInfoEvent();
        event.mType = 1;
        EventBus.getDefault().post(event);
    }
}
