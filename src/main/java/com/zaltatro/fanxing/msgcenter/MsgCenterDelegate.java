/*
 * Process-wide adapter that implements MainSdkProvider by forwarding each call to whichever
 * MainSdkProvider the host has placed in SdkServiceRegistry. Each forwarding method looks the host
 * up again at call time, so the host may register after this singleton exists. When no host is
 * found, the method falls back to a neutral result: 0, false, null, an empty string or the input
 * text unchanged. Many UI methods also drop the call when the Context or Activity is null, so
 * callers get no page or dialog and no error. Other code, such as the image size correction,
 * depends on these fallbacks.
 */
package com.zaltatro.fanxing.msgcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.sdk.SdkServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.main.MainSdkProvider;
import com.zaltatro.fanxing.allinone.sdk.main.album.AlbumPicker;
import com.zaltatro.fanxing.allinone.sdk.main.album.AlbumSelectListener;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.MediaEntity;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleExifPictureInfo;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.api.callback.DataCallback;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity.GuardDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity.LittleGuardDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.BossTeamInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.TeamHasNewMsgEntity;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.listener.BossTeamListener;
import com.zaltatro.fanxing.allinone.sdk.main.browser.MediaBrowser;
import com.zaltatro.fanxing.allinone.sdk.main.emoticon.EmoticonLayout;

import java.util.HashMap;
import java.util.List;

public class MsgCenterDelegate implements MainSdkProvider {

    /**
     * Private, so the holder's instance is the only one.
     */
    private MsgCenterDelegate() {

    }

    /**
     * The holder class loads on the first call, so the instance is created lazily and once per
     * process, with JVM class initialization handling concurrent first calls.
     */
    public static MsgCenterDelegate getInstance() {
        return MsgCenterDelegateHolder.INSTANCE;
    }

    /**
     * Looked up on every call instead of being cached, so a provider registered or replaced later
     * is picked up. Callers treat a null result as no host. The cast relies on the registry
     * keeping a MainSdkProvider under that key.
     */
    private MainSdkProvider getDelegate() {
        return (MainSdkProvider) SdkServiceRegistry.lookup(MainSdkProvider.class).get();
    }

    @Override
    public long getKugouId() {
        // Returns 0 when no host is registered, which callers can't tell apart from a real id of
        // 0.
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            return delegate.getKugouId();
        }
        return 0L;
    }

    @Override
    public void openMessageCenter(Context context) {
        MainSdkProvider delegate = getDelegate();
        // Both a host and a non-null context are needed; otherwise the request is dropped
        // silently.
        if (delegate != null && context != null) {
            delegate.openMessageCenter(context);
        }
    }

    @Override
    public void openPrivateChatPage(Context context, long kugouId, int ownPrivateMsgStatus) {
        MainSdkProvider delegate = getDelegate();
        // Same guard as openMessageCenter. kugouId and ownPrivateMsgStatus reach the host
        // unchanged.
        if (delegate != null && context != null) {
            delegate.openPrivateChatPage(context, kugouId, ownPrivateMsgStatus);
        }
    }

    @Override
    public long getStarKugouId() {
        return 0L;
    }

    @Override
    public void openChatWith(Context context, String toWho) {
    }

    @Override
    public long getLiveRoomId() {
        return 0L;
    }

    @Override
    public void jumpToPrivateChat(Context context, long kugouId, int id, Runnable jumpTask) {
        MainSdkProvider delegate = getDelegate();
        // Unlike the page-opening methods guarded on context, this one forwards even a null
        // context and leaves that case to the host. jumpTask runs only if the host runs it.
        if (delegate != null) {
            delegate.jumpToPrivateChat(context, kugouId, id, jumpTask);
        }
    }

    @Override
    public void openChatFromRoom(Context context, String nickName, int roomId, int fansLevel, String imgUrl, long kugouId, Runnable jumpTask) {
        MainSdkProvider delegate = getDelegate();
        // Forwarded without a context check. All profile fields and jumpTask go to the host as
        // given.
        if (delegate != null) {
            delegate.openChatFromRoom(context, nickName, roomId, fansLevel, imgUrl, kugouId, jumpTask);
        }
    }

    @Override
    public void openWithExtras(Context context, long kugouId, long starKugouId, int type, HashMap<String, Object> map) {

    }

    @Override
    public void handleUserList(Context context, List<Long> kugouIds, List<Object> extras, Runnable callback) {
        MainSdkProvider delegate = getDelegate();
        // Without a host the callback is never run, so a caller waiting on it gets no signal.
        if (delegate != null) {
            delegate.handleUserList(context, kugouIds, extras, callback);
        }
    }

    @Override
    public EmoticonLayout createEmoticonLayout(Context context) {
        MainSdkProvider delegate = getDelegate();
        // Returns null without a host, so callers must check the result before adding it to a
        // view.
        if (delegate != null) {
            return delegate.createEmoticonLayout(context);
        }
        return null;
    }

    @Override
    public SpannableString parseEmoticonText(Context context, boolean isRoom, TextView tv, String msg) {
        // Null without a host, where formatText below returns the raw text instead.
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            return delegate.parseEmoticonText(context, isRoom, tv, msg);
        }
        return null;
    }

    @Override
    public String filterWords(Context context, boolean isPrivate, String filterwords) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            // Without a host this returns an empty string instead of the input, so the text is
            // lost. filterContent, by contrast, returns the input.
            return delegate.filterWords(context, isPrivate, filterwords);
        }
        return "";
    }

    @Override
    public void openFriendList(Context context) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null && context != null) {
            delegate.openFriendList(context);
        }
    }

    @Override
    public int getUnreadMsgCount() {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            // Reports zero unread when no host is present.
            return delegate.getUnreadMsgCount();
        }
        return 0;
    }

    @Override
    public void requestPermissions(Activity activity, int requestCode, String reason, com.zaltatro.fanxing.allinone.adapter.permission.listener.PermissionListener listener, String... permissions) {
        MainSdkProvider delegate = getDelegate();
        // A missing host or null activity drops the request, and the listener is never called.
        if (delegate != null && activity != null) {
            delegate.requestPermissions(activity, requestCode, reason, listener, permissions);
        }
    }

    @Override
    public void openPrivateMsgSetting(Activity activity, int ownPrivateMsgStatus) {
        MainSdkProvider delegate = getDelegate();
        // Forwarded even when activity is null, unlike requestPermissions.
        if (delegate != null) {
            delegate.openPrivateMsgSetting(activity, ownPrivateMsgStatus);
        }
    }

    @Override
    public boolean isMsgCenterEnabled() {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            // Reports disabled without a host, so checks on this flag treat the feature as off.
            return delegate.isMsgCenterEnabled();
        }
        return false;
    }

    @Override
    public void showConfirmDialog(Context context, CharSequence title, CharSequence msg, CharSequence confirmButtonText, CharSequence cancelButtonText, boolean fromLive, Runnable clickButtonRunnable, Runnable cancelRunnable) {
        MainSdkProvider delegate = getDelegate();
        // Both runnables are handed to the host. Without a host or context, neither one runs.
        if (delegate != null && context != null) {
            delegate.showConfirmDialog(context, title, msg, confirmButtonText, cancelButtonText, fromLive, clickButtonRunnable, cancelRunnable);
        }
    }

    @Override
    public boolean isPrivateChatEnabled() {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            return delegate.isPrivateChatEnabled();
        }
        return false;
    }

    @Override
    public void checkPermission(Activity activity, com.zaltatro.fanxing.allinone.adapter.permission.listener.PermissionListener listener) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null && activity != null) {
            // The listener gets no callback when the host or activity is missing.
            delegate.checkPermission(activity, listener);
        }
    }

    @Override
    public void pickImage(Context context, boolean isToLast, AlbumSelectListener listener) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null && context != null) {
            // Without a host or context the picker never opens, and the listener receives nothing.
            delegate.pickImage(context, isToLast, listener);
        }
    }

    @Override
    public void pickVideo(Context context, boolean isToLast, AlbumSelectListener listener) {
        MainSdkProvider delegate = getDelegate();
        // Same guard and outcome as pickImage, for videos.
        if (delegate != null && context != null) {
            delegate.pickVideo(context, isToLast, listener);
        }
    }

    @Override
    public SimpleExifPictureInfo readExifPictureInfo(String filePath) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            // Null without a host, in which case ImageSizeFixer falls back to reading the bitmap
            // header.
            return delegate.readExifPictureInfo(filePath);
        }
        return null;
    }

    @Override
    public int readExifRotation(String filePath) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            // Returns 0 without a host, which ImageSizeFixer treats as no rotation and so leaves
            // the sizes unswapped.
            return delegate.readExifRotation(filePath);
        }
        return 0;
    }

    @Override
    public void previewMedia(Context context, List<MediaEntity> mediaList, int currentIndex) {
        MainSdkProvider delegate = getDelegate();
        // mediaList and currentIndex go to the host without checks; whether the index is in range
        // is left to the host.
        if (delegate != null && context != null) {
            delegate.previewMedia(context, mediaList, currentIndex);
        }
    }

    @Override
    public MediaBrowser createMediaBrowser(Activity context, boolean imageOnly, boolean singleAlbumMode) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            // Null when no host is present, so callers must handle a missing browser.
            return delegate.createMediaBrowser(context, imageOnly, singleAlbumMode);
        }
        return null;
    }

    @Override
    public com.zaltatro.fanxing.allinone.sdk.picker.PhotoPicker createPhotoPicker(Activity activity, int maxCount) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            // maxCount is passed through unchanged; null without a host.
            return delegate.createPhotoPicker(activity, maxCount);
        }
        return null;
    }

    @Override
    public com.zaltatro.fanxing.allinone.browser.BrowserManagerFactory getBrowserManagerFactory(Activity context, Bundle params) {
        return null;
    }

    @Override
    public AlbumPicker createAlbumPicker(Activity context, boolean imageOnly, boolean singleAlbumMode) {
        return null;
    }

    @Override
    public void openSongRequestRank(Activity activity, boolean isSongRequestRank, long kugouId) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null) {
            // Forwarded without an activity check.
            delegate.openSongRequestRank(activity, isSongRequestRank, kugouId);
        }
    }

    @Override
    public void shareSong(Context context, String songname, String url, boolean sendToMe, String foq, String hash) {

    }

    @Override
    public void downloadOrAddSong(Context context, String songname, String url, boolean b, boolean mDownOrAdd, boolean b1) {

    }

    @Override
    public void openUrl(Context context, String url, boolean fromLive) {

    }

    @Override
    public void checkTeamNewMsg(com.zaltatro.fanxing.allinone.network.callback.ResultListener<TeamHasNewMsgEntity> paramResultListener) {

    }

    @Override
    public void fetchBossPayment(long kugouId, com.zaltatro.fanxing.allinone.network.callback.ResultListener paramResultListener) {

    }

    @Override
    public void startRecharge(Context context, int payType, int amount, int num, String customprice, com.zaltatro.fanxing.allinone.sdk.main.pay.PayCallback callback) {

    }

    @Override
    public void enterRoom(Context activity, int roomId) {

    }

    @Override
    public void fetchMemberInfo(Context context, long kugouId, int roleId, int roomId, com.zaltatro.fanxing.allinone.network.callback.RequestCallback callback) {

    }

    @Override
    public void fetchSingerLittleGuard(Context context, long kugouId, com.zaltatro.fanxing.allinone.network.callback.ResultListener paramResultListener) {

    }

    @Override
    public void addSongToAccompany(boolean isJumpAll, Context context, String songname, String url, String songid, String foq, boolean canDuplicate, String audioid, int channelId, String hash, boolean needSaveToAccompany) {

    }

    @Override
    public void setBossTeamListener(BossTeamListener listener) {

    }

    @Override
    public void openCommonBossStars(Context context, List<Long> mKugouIds, int mCommonBossStarKugouId, int mCommonBossStarRoomId, long mChatingKugouId) {

    }

    @Override
    public void updateBossTeamInfo(BossTeamInfoEntity bossInfo) {

    }

    @Override
    public void fetchLittleGuardDetail(Context context, boolean isStar, long kugouId, long starKugouId, DataCallback<LittleGuardDetailEntity> callback) {

    }

    @Override
    public void fetchGuardDetail(Context context, boolean isStar, long kugouId, DataCallback<GuardDetailEntity> callback) {

    }

    @Override
    public void openBossTeam(Context context, BossTeamInfoEntity bossInfo) {

    }

    @Override
    public void openBossFriendPage(Context context, long friendKugouId, long bossKugouId, long bossRoomId, String bossNickName, boolean recommendPhoneNum, boolean fangercat, String imgUrl) {

    }


    @Override
    public int getEmptyIconRes() {
        MainSdkProvider delegate = getDelegate();
        // Returns resource id 0 without a host, and 0 is never a valid Android resource id.
        return delegate != null ? delegate.getEmptyIconRes() : 0;
    }

    @Override
    public boolean isLinkMic() {
        MainSdkProvider delegate = getDelegate();
        // Short-circuits to false without a host, so the host is never asked.
        return delegate != null && delegate.isLinkMic();
    }

    @Override
    public void showDialog(Context context, String title, String msg, String ok, String cancel, boolean fromLive, Runnable onOk, Runnable onCancel) {
        MainSdkProvider delegate = getDelegate();
        // Same guard as showConfirmDialog, with onOk and onCancel passed through to the host.
        if (delegate != null && context != null) {
            delegate.showDialog(context, title, msg, ok, cancel, fromLive, onOk, onCancel);
        }
    }

    /** Without a host the chat's web pages open in a plain web dialog. */
    @Override
    public com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDialog createWebDialog(Activity activity, boolean fullScreen, boolean transparent) {
        // Without a host, a new BrowserDialog is built on each call; nothing is cached.
        MainSdkProvider delegate = getDelegate();
        return delegate != null ? delegate.createWebDialog(activity, fullScreen, transparent)
                : new com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDialog(activity);
    }

    @Override
    public int getTopOffset() {
        MainSdkProvider delegate = getDelegate();
        // Returns an offset of 0 when no host is present.
        return delegate != null ? delegate.getTopOffset() : 0;
    }

    @Override
    public void showRechargeDialog(Activity activity, boolean fromChat, double needCoin) {
        MainSdkProvider delegate = getDelegate();
        // needCoin is passed as given. The call needs both a host and an activity.
        if (delegate != null && activity != null) {
            delegate.showRechargeDialog(activity, fromChat, needCoin);
        }
    }

    @Override
    public void openTaskPage(Activity activity, int source) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null && activity != null) {
            delegate.openTaskPage(activity, source);
        }
    }

    @Override
    public void sendAction(Context context, long userId, int action) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null && context != null) {
            // Dropped when the host or context is missing. userId and action reach the host
            // unchanged.
            delegate.sendAction(context, userId, action);
        }
    }

    /** Without a host the text is sent as typed. */
    @Override
    public String filterContent(Context context, boolean isGuest, String content) {
        MainSdkProvider delegate = getDelegate();
        return delegate != null ? delegate.filterContent(context, isGuest, content) : content;
    }

    @Override
    public long getSendDelay() {
        MainSdkProvider delegate = getDelegate();
        // Returns a delay of 0 when no host is present.
        return delegate != null ? delegate.getSendDelay() : 0L;
    }

    /** Without a host the text is shown as it is. */
    @Override
    public CharSequence formatText(Context context, boolean isRoom, TextView tv, String text) {
        MainSdkProvider delegate = getDelegate();
        return delegate != null ? delegate.formatText(context, isRoom, tv, text) : text;
    }

    @Override
    public boolean isEnabled() {
        MainSdkProvider delegate = getDelegate();
        // Like isMsgCenterEnabled, this returns false without a host.
        return delegate != null && delegate.isEnabled();
    }

    @Override
    public void acceptInvite(Context context, String appId, String path, String version, int envVersion, long inviteId, Runnable onAccepted) {
        MainSdkProvider delegate = getDelegate();
        // envVersion and inviteId reach the host as given. onAccepted runs only if the host calls
        // it.
        if (delegate != null && context != null) {
            delegate.acceptInvite(context, appId, path, version, envVersion, inviteId, onAccepted);
        }
    }

    @Override
    public void rejectInvite(Context context, long inviteId, int option, Runnable onRejected) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null && context != null) {
            // Same guard as acceptInvite. onRejected runs only through the host.
            delegate.rejectInvite(context, inviteId, option, onRejected);
        }
    }

    @Override
    public void openMiniProgram(Context context, String appId, int appMode, int roomId, String path, long inviteId, Runnable onOpened) {
        MainSdkProvider delegate = getDelegate();
        if (delegate != null && context != null) {
            // appMode, roomId and path are forwarded unchanged. Without a host or context,
            // onOpened never runs.
            delegate.openMiniProgram(context, appId, appMode, roomId, path, inviteId, onOpened);
        }
    }

    private static class MsgCenterDelegateHolder {
        /**
         * Built when the holder class first loads, which happens on the first getInstance call.
         */
        static final MsgCenterDelegate INSTANCE = new MsgCenterDelegate();
    }
}
