/*
 * Exposes the message center to other modules. It creates private-chat fragments, refreshes the
 * center, hands out the MsgService and builds an OrientationConfig from screen sizes. It also
 * stores friend data, opens a chat and reports a sent gift.
 */
package com.zaltatro.fanxing.allinone.sdk.msgcenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zaltatro.fanxing.allinone.sdk.main.album.OrientationConfig;
import com.zaltatro.fanxing.allinone.sdk.msgcenter.service.MsgService;

/** What the message center offers other modules; found through SdkServiceRegistry. */
public interface MsgCenterProvider {
    Fragment createPrivateChatDialogFragment(boolean isStudio);

    void refreshMsgCenter();

    Fragment createLiveRoomPrivateChatFragment();

    MsgService getMsgService();

    OrientationConfig createOrientationConfig(int orientations, int screenWidth, int screenHeight, int statusBarHeight);

    void saveFriendInfo(long userId, long friendId, String friendNickName, int sex);

    /**
     * roomId is an int here, while kugouId is a long.
     */
    void launchPrivateChat(Context context, int roomId, long kugouId, String nick, String receiverImgUrl, int fansLevel, int historySizeType, int ownPrivateMsgStatus);

    void notifySendGiftSuccess(long friendId, String friendNickName, String receiverImgUrl);
}
