package com.zaltatro.common.utils;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.userinfo.helper.UserTokenHelper;
import com.zaltatro.fanxing.base.global.GlobalUser;

/** The signed-in account's data; the module keeps no saved account besides the current one. */
public class UserDataHelper {
    public static UserData getCurrentUserData() {
        return GlobalUser.isLogin() ? new UserData(GlobalUser.getUserId(),
                UserTokenHelper.getInstance().encryptToken(GlobalUser.getToken())) : null;
    }

    public static UserData getSavedUserData() {
        return getCurrentUserData();
    }
}
