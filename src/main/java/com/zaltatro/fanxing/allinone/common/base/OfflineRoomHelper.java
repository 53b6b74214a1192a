package com.zaltatro.fanxing.allinone.common.base;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.config.ConfigManager;

public class OfflineRoomHelper {
    /**
     * A tap on an offline room opens the anchor's page instead when the configuration asks so;
     * true means the tap was handled here.
     */
    public static boolean interceptOfflineRoom(Context context, long userId, boolean commonOfflineRoom) {
        if (!commonOfflineRoom || ConfigManager.getOfflineJumpType() <= 0) {
            return false;
        }
        PageNavigator.openStarPage(context, userId, 3);
        return true;
    }
}
