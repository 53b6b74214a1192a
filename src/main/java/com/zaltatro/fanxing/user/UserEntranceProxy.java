package com.zaltatro.fanxing.user;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.fanxing.router.PageRouter;

/**
 * Entrances to the module's own pages from a user's space.
 */
public class UserEntranceProxy {
    private static final int PAGE_PRIVATE_CHAT = 244364465;
    private static final UserEntranceProxy INSTANCE = new UserEntranceProxy();

    public static UserEntranceProxy getInstance() {
        return INSTANCE;
    }

    /** Opens the private chat with a user; listType is the message list the chat belongs to. */
    public void openPrivateMessage(Context context, int listType, long kugouId, String nickName, String userLogo, int roomId, int liveStatus, int isStar) {
        Bundle args = new Bundle();
        args.putLong("target_kugouid", kugouId);
        args.putString("target_nickname", nickName);
        args.putString("target_userlogo", userLogo);
        args.putInt("key_target_roomid", roomId);
        args.putInt("key_target_live_status", liveStatus);
        args.putBoolean("key_im_private_chat_is_star", isStar == 1);
        args.putInt("key_im_msg_list_type", listType);
        args.putString("extra_title", nickName);
        PageRouter.getInstance().open(context, PAGE_PRIVATE_CHAT, args);
    }
}
