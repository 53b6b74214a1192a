/*
 * Offers message-center features to the rest of the app as a MsgCenterProvider. register stores
 * one shared instance in SdkServiceRegistry, and lookups of that interface reach these methods
 * after that. Each method hands off to a fragment factory, a manager singleton, a database helper,
 * a launcher or the event bus, and keeps no state of its own.
 */
package com.zaltatro.fanxing.msgcenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.sdk.SdkServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.main.album.OrientationConfig;
import com.zaltatro.fanxing.allinone.sdk.msgcenter.MsgCenterProvider;
import com.zaltatro.fanxing.allinone.sdk.msgcenter.service.MsgService;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.ui.dialogtab.IMPrivateChatDialogFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.SendGiftSucessEvent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgServiceImpl;
import com.zaltatro.fanxing.allinone.watch.msgcenter.f.MsgCenterManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.MsgLiveRoomPrivateChatFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.PrivateChatLauncher;
import com.zaltatro.fanxing.util.ScreenOrientationConfig;

public class MsgCenterModule implements MsgCenterProvider {

    /**
     * Created when the class loads. This is the object register places in the registry, even
     * though the public constructor allows other instances.
     */
    private static MsgCenterModule instance = new MsgCenterModule();

    public MsgCenterModule() {
    }


    /**
     * Must run before any code looks up MsgCenterProvider, or those lookups can't reach this
     * instance.
     */
    public static void register() {
        SdkServiceRegistry.register(MsgCenterProvider.class, instance);
    }

    @Override
    public Fragment createPrivateChatDialogFragment(boolean target) {
        return IMPrivateChatDialogFragment.newInstance(target);
    }

    @Override
    public void refreshMsgCenter() {
        // Delegates to the MsgCenterManager singleton; nothing is returned.
        MsgCenterManager.getInstance().refresh();
    }

    @Override
    public Fragment createLiveRoomPrivateChatFragment() {
        return MsgLiveRoomPrivateChatFragment.newInstance();
    }

    @Override
    public MsgService getMsgService() {
        return MsgServiceImpl.getInstance();
    }

    @Override
    public OrientationConfig createOrientationConfig(int orientations, int screenWidth, int screenHeight, int statusBarHeight) {
        // Wraps the four values unchanged in a new ScreenOrientationConfig on each call.
        return new ScreenOrientationConfig(orientations, screenWidth, screenHeight, statusBarHeight);
    }

    @Override
    public void saveFriendInfo(long userId, long friendId, String friendNickName, int sex) {
        MsgDbHelper.saveFriendInfo(userId, friendId, friendNickName, sex);
    }

    @Override
    public void launchPrivateChat(Context context, int roomId, long kugouId, String nick, String receiverImgUrl, int fansLevel, int MsgDataHistorySizeType, int Ownprivatemsgstatus) {
        // All eight arguments go to PrivateChatLauncher in the same order.
        PrivateChatLauncher.launch(context, roomId, kugouId, nick, receiverImgUrl, fansLevel, MsgDataHistorySizeType, Ownprivatemsgstatus);
    }

    @Override
    public void notifySendGiftSuccess(long friendId, String friendNickName, String receiverImgUrl) {
        // Posts on the default EventBus2, so every subscriber to SendGiftSucessEvent receives the
        // friend's id, nickname and image URL.
        EventBus2.getDefault().post(new SendGiftSucessEvent(friendId, friendNickName, receiverImgUrl));
    }
}
