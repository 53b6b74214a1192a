/*
 * Declares the services the host supplies. These include user and room ids, chat and
 * message-center navigation, emoticon parsing, word filtering and permission requests. They also
 * include media pickers and browsers, song actions, recharge, team and guard lookups, dialogs and
 * invite handling. Asynchronous results return through several callback kinds: ResultListener,
 * RequestCallback, DataCallback, PayCallback, AlbumSelectListener and PermissionListener, or
 * through Runnable arguments. The id, count and flag getters return values directly.
 */
package com.zaltatro.fanxing.allinone.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.adapter.permission.listener.PermissionListener;
import com.zaltatro.fanxing.allinone.browser.BrowserManagerFactory;
import com.zaltatro.fanxing.allinone.network.callback.RequestCallback;
import com.zaltatro.fanxing.allinone.network.callback.ResultListener;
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
import com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDialog;
import com.zaltatro.fanxing.allinone.sdk.main.browser.MediaBrowser;
import com.zaltatro.fanxing.allinone.sdk.main.emoticon.EmoticonLayout;
import com.zaltatro.fanxing.allinone.sdk.main.pay.PayCallback;
import com.zaltatro.fanxing.allinone.sdk.picker.PhotoPicker;

import java.util.HashMap;
import java.util.List;

/**
 * What the host app offers the message center (its screens, pickers, dialogs and filters); the
 * host registers one in SdkServiceRegistry.
 */
public interface MainSdkProvider {
    long getKugouId();

    void openMessageCenter(Context context);

    void openPrivateChatPage(Context context, long kugouId, int ownPrivateMsgStatus);

    long getStarKugouId();

    void openChatWith(Context context, String toWho);

    long getLiveRoomId();

    /**
     * jumpTask is handed over as a Runnable; this signature does not say when or whether it runs.
     */
    void jumpToPrivateChat(Context context, long kugouId, int id, Runnable jumpTask);

    void openChatFromRoom(Context context, String nickName, int roomId, int fansLevel, String imgUrl, long kugouId, Runnable jumpTask);

    /**
     * Extra values travel in an untyped HashMap, so the key names and value types form a contract
     * with the implementation.
     */
    void openWithExtras(Context context, long kugouId, long starKugouId, int type, HashMap<String, Object> map);

    void handleUserList(Context context, List<Long> kugouIds, List<Object> extras, Runnable callback);

    EmoticonLayout createEmoticonLayout(Context context);

    /**
     * Returns a SpannableString. formatText has the same parameter types but returns a
     * CharSequence.
     */
    SpannableString parseEmoticonText(Context context, boolean isRoom, TextView tv, String msg);

    /**
     * filterWords and filterContent both take a Context, a boolean and text, and return text.
     * Their booleans differ in meaning: one is a private flag, the other a guest flag.
     */
    String filterWords(Context context, boolean isPrivate, String filterwords);

    void openFriendList(Context context);

    int getUnreadMsgCount();

    /**
     * The permission names must come last because of varargs. This method uses PermissionListener,
     * unlike the PermissionCallback in MainModuleApi.
     */
    void requestPermissions(Activity activity, int requestCode, String reason, PermissionListener listener, String... permissions);

    void openPrivateMsgSetting(Activity activity, int ownPrivateMsgStatus);

    boolean isMsgCenterEnabled();

    /**
     * showDialog has the same order of title, message, confirm, cancel, fromLive and two
     * Runnables, but takes Strings instead of CharSequences.
     */
    void showConfirmDialog(Context context, CharSequence title, CharSequence msg, CharSequence confirmButtonText, CharSequence cancelButtonText, boolean fromLive, Runnable clickButtonRunnable, Runnable cancelRunnable);

    boolean isPrivateChatEnabled();

    void checkPermission(Activity activity, PermissionListener listener);

    /**
     * Results come through AlbumSelectListener; pickVideo has the same parameters for video.
     */
    void pickImage(Context context, boolean isToLast, AlbumSelectListener listener);

    void pickVideo(Context context, boolean isToLast, AlbumSelectListener listener);

    SimpleExifPictureInfo readExifPictureInfo(String filePath);

    int readExifRotation(String filePath);

    void previewMedia(Context context, List<MediaEntity> mediaList, int currentIndex);

    /**
     * createMediaBrowser and createAlbumPicker share identical parameters but return different
     * types.
     */
    MediaBrowser createMediaBrowser(Activity context, boolean imageOnly, boolean singleAlbumMode);

    PhotoPicker createPhotoPicker(Activity activity, int maxCount);

    BrowserManagerFactory getBrowserManagerFactory(Activity context, Bundle params);

    AlbumPicker createAlbumPicker(Activity context, boolean imageOnly, boolean singleAlbumMode);

    void openSongRequestRank(Activity activity, boolean isSongRequestRank, long kugouId);

    void shareSong(Context context, String songname, String url, boolean sendToMe, String foq, String hash);

    void downloadOrAddSong(Context context, String songname, String url, boolean b, boolean mDownOrAdd, boolean b1);

    void openUrl(Context context, String url, boolean fromLive);

    void checkTeamNewMsg(ResultListener<TeamHasNewMsgEntity> paramResultListener);

    /**
     * Takes a raw ResultListener, as fetchSingerLittleGuard does, so the result type is not
     * checked at compile time.
     */
    void fetchBossPayment(long kugouId, ResultListener paramResultListener);

    /**
     * amount and num are ints while customprice is text.
     */
    void startRecharge(Context context, int payType, int amount, int num, String customprice, PayCallback callback);

    void enterRoom(Context activity, int roomId);

    /**
     * Takes a raw RequestCallback from the callback package, which is a ResponseCallback, so the
     * member data type is not checked at compile time.
     */
    void fetchMemberInfo(Context context, long kugouId, int roleId, int roomId, RequestCallback callback);

    void fetchSingerLittleGuard(Context context, long kugouId, ResultListener paramResultListener);

    /**
     * songname, url, songid, foq, audioid and hash are all Strings, and three booleans are spread
     * among them. The compiler cannot catch a swapped argument, so keep the order exact.
     */
    void addSongToAccompany(boolean isJumpAll, Context context, String songname, String url, String songid, String foq, boolean canDuplicate, String audioid, int channelId, String hash, boolean needSaveToAccompany);

    void setBossTeamListener(BossTeamListener listener);

    void openCommonBossStars(Context context, List<Long> mKugouIds, int mCommonBossStarKugouId, int mCommonBossStarRoomId, long mChatingKugouId);

    void updateBossTeamInfo(BossTeamInfoEntity bossInfo);

    /**
     * fetchGuardDetail has the same shape without the star id; both methods answer through
     * DataCallback.
     */
    void fetchLittleGuardDetail(Context context, boolean isStar, long kugouId, long starKugouId, DataCallback<LittleGuardDetailEntity> callback);

    void fetchGuardDetail(Context context, boolean isStar, long kugouId, DataCallback<GuardDetailEntity> callback);

    void openBossTeam(Context context, BossTeamInfoEntity bossInfo);

    /**
     * Mixes longs, Strings and adjacent booleans, so a positional mistake in the booleans or longs
     * still compiles.
     */
    void openBossFriendPage(Context context, long friendKugouId, long bossKugouId, long bossRoomId, String bossNickName, boolean recommendPhoneNum, boolean fangercat, String imgUrl);

    int getEmptyIconRes();

    boolean isLinkMic();

    void showDialog(Context context, String title, String msg, String ok, String cancel, boolean fromLive, Runnable onOk, Runnable onCancel);

    BrowserDialog createWebDialog(Activity activity, boolean fullScreen, boolean transparent);

    int getTopOffset();

    /**
     * needCoin is a double, unlike the integer amounts passed to startRecharge.
     */
    void showRechargeDialog(Activity activity, boolean fromChat, double needCoin);

    void openTaskPage(Activity activity, int source);

    void sendAction(Context context, long userId, int action);

    String filterContent(Context context, boolean isGuest, String content);

    long getSendDelay();

    /**
     * Same parameters as parseEmoticonText, but the result is a CharSequence.
     */
    CharSequence formatText(Context context, boolean isRoom, TextView tv, String text);

    boolean isEnabled();

    /**
     * Takes the invite id as a long and a trailing Runnable, as rejectInvite and openMiniProgram
     * do.
     */
    void acceptInvite(Context context, String appId, String path, String version, int envVersion, long inviteId, Runnable onAccepted);

    void rejectInvite(Context context, long inviteId, int option, Runnable onRejected);

    /**
     * appMode and roomId are ints. The Runnable comes last, as in the other invite methods.
     */
    void openMiniProgram(Context context, String appId, int appMode, int roomId, String path, long inviteId, Runnable onOpened);
}
