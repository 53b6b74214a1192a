package com.zaltatro.fanxing.user;

import android.content.Context;

import com.zaltatro.fanxing.allinone.watch.msgcenter.util.PrivateChatLauncher;

/**
 * Entrances to the module's own pages from a user's space.
 */
public class UserEntranceProxy {
    private static final UserEntranceProxy INSTANCE = new UserEntranceProxy();

    public static UserEntranceProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the private chat with a user; historySizeType is how much history the chat shows,
     * fansLevel the viewer's fans level with them (the user's live status shows from the room id).
     */
    public void openPrivateMessage(Context context, int historySizeType, long kugouId, String nickName, String userLogo, int roomId,
            int liveStatus, int fansLevel) {
        PrivateChatLauncher.launch(context, roomId, kugouId, nickName, userLogo, fansLevel, historySizeType, 0);
    }
}
