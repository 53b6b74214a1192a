/*
 * Builds a FaUserEntity from GlobalUser's info, copying the user, kugou and room ids, nickname,
 * logo and rich and star levels.
 */
package com.zaltatro.fanxing.allinone.common.global;

import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.common.user.entity.FaUserEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;

/** The logged-in user (GlobalUser) as a FaUserEntity. */
public final class FaGlobalUser {
    private FaGlobalUser() {
    }

    public static FaUserEntity getUserEntity() {
        FxUserInfoEntity info = GlobalUser.getUserInfo();
        // With no user info, an entity of zero ids and empty strings comes back instead of null,
        // so callers can read its fields without a null check.
        if (info == null) {
            return new FaUserEntity(0, 0, 0, "", "", 0, 0);
        }
        return new FaUserEntity(info.getUserId(), info.getKugouId(), info.getRoomId(), info.getNickName(),
                info.getUserLogo(), info.getRichLevel(), info.getStarLevel());
    }
}
