/*
 * Declares what another module supplies to this one. The operations cover team and user queries,
 * reporting, guard details, sharing and playback, browser, album and status-view factories, and
 * URL opening. They also cover gifts and events, emoticon and text formatting, permissions,
 * confirmations, delayed or batched tasks, and EXIF reading and media preview. Asynchronous
 * results come back through callback parameters. The id getters, the formatters and the factory
 * methods return values directly.
 */
package com.zaltatro.fanxing.allinone.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.browser.BrowserDelegate;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.MediaEntity;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleExifPictureInfo;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity.GuardDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity.LittleGuardDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.api.BossTeamCallback;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.BossTeamInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.TeamHasNewMsgEntity;
import com.zaltatro.fanxing.allinone.sdk.main.emoticon.EmoticonLayout;

import java.util.HashMap;
import java.util.List;

/** What the main module (the larger app) does for this module; it registers itself under this type. */
public interface MainModuleApi {
    void dispatchTeamEvent(BossTeamCallback callback);

    void showBossTeam(BossTeamInfoEntity bossTeamInfoEntity);

    void showBossTeamDialog(Context context, BossTeamInfoEntity bossTeamInfoEntity);

    /**
     * Answers through a RequestCallbacks.EntityCallback typed to TeamHasNewMsgEntity. That type is
     * a ResponseCallback, so implementations report through onSuccess or onFail.
     */
    void queryTeamNewMsg(com.zaltatro.fanxing.allinone.network.RequestCallbacks.EntityCallback<TeamHasNewMsgEntity> callback);

    /**
     * The callback is raw, so this signature does not fix the entity type it receives.
     * fetchUserInfoById takes the same raw callback without a Context.
     */
    void fetchUserInfo(Context context, long userId, com.zaltatro.fanxing.allinone.network.RequestCallbacks.EntityCallback callback);

    void fetchUserInfoById(long userId, com.zaltatro.fanxing.allinone.network.RequestCallbacks.EntityCallback callback);

    void showReportDialog(Context context, int type, int source, int position, String content, com.zaltatro.fanxing.allinone.sdk.main.report.ReportCallback callback);

    void loadGuardDetail(Context context, boolean refresh, long starId, com.zaltatro.fanxing.allinone.sdk.main.beanFan.api.BeanFanCallbacks.DetailCallback<GuardDetailEntity> callback);

    void loadLittleGuardDetail(Context context, boolean refresh, long starId, long userId, com.zaltatro.fanxing.allinone.sdk.main.beanFan.api.BeanFanCallbacks.DetailCallback<LittleGuardDetailEntity> callback);

    void startLiveShare(boolean isLive, Context context, String title, String content, String imageUrl, String shareUrl, boolean isLandscape, String source, int type, String extra, boolean needResult);

    void startPlayback(Context context, long roomId, long userId, long startTime, String title, boolean autoPlay, boolean muted, String source);

    BrowserDelegate createBrowser(Activity activity, Bundle bundle);

    com.zaltatro.fanxing.allinone.sdk.main.album.AlbumPicker createAlbumPicker(Activity activity, boolean multiSelect, boolean showCamera);

    /**
     * Takes a raw RequestCallbacks.ListCallback, which extends FxNetwork.ResultCallback, so the
     * item type is not checked at compile time.
     */
    void loadSongSheetList(Context context, long userId, int page, int pageSize, com.zaltatro.fanxing.allinone.network.RequestCallbacks.ListCallback callback);

    com.zaltatro.fanxing.allinone.sdk.main.browser.WebBrowser createWebBrowser(Activity activity, boolean showTitle, boolean fullScreen);

    com.zaltatro.fanxing.allinone.sdk.status.StatusView createStatusView(Activity activity, int type);

    void openUrl(Context context, String url);

    void openUrlWithFlag(Context context, String url, boolean flag);

    void openSharedLink(Context context, String url, String title, boolean showTitle, boolean fullScreen, boolean transparent);

    void openTopicLink(Context context, String url, String title, boolean showTitle, String topicId, String source);

    void sendGiftBatch(Context context, List<Long> userIds, int giftId, int count, long roomId);

    void reportEvent(Context context, long roomId, long userId, int type, HashMap<String, Object> params);

    void showMessage(Context context, int messageId);

    long getUserId();

    long getKugouId();

    long getLiveId();

    void showGuide(Context context);

    void showGiftPanel(Context context, long roomId, int giftId);

    EmoticonLayout createEmoticonLayout(Context context);

    /**
     * Returns a SpannableString for the given TextView. formatString takes the same arguments
     * without the view and returns a plain String.
     */
    SpannableString formatText(Context context, boolean withEmoticon, TextView textView, String text);

    String formatString(Context context, boolean withEmoticon, String text);

    void openNotice(Context context);

    int getStatus();

    /**
     * Java varargs requires the permission names to come last. This method takes a
     * PermissionCallback, while MainSdkProvider uses PermissionListener for the same kind of
     * request.
     */
    void requestPermissions(Activity activity, int requestCode, String rationale, com.zaltatro.fanxing.allinone.adapter.permission.api.PermissionCallback callback, String... permissions);

    void showRoomDialog(Activity activity, boolean isLive, long roomId);

    void showConfirm(Activity activity, int type);

    /**
     * delay is a long while type and count are ints, and the Runnable comes last. runAfter takes
     * delay before type.
     */
    void scheduleTask(Context context, String name, int type, int count, String extra, long delay, Runnable runnable);

    void runAfter(Context context, long delay, int type, Runnable runnable);

    void batchExecute(Context context, List<Long> ids, List<Object> items, Runnable runnable);

    /**
     * readExifInfo returns a SimpleExifPictureInfo, while readOrientation reads the same kind of
     * path and returns only an int.
     */
    SimpleExifPictureInfo readExifInfo(String path);

    int readOrientation(String path);

    /**
     * position is an index into mediaList; this signature does not define how an out-of-range
     * value is handled.
     */
    void previewMedia(Context context, List<MediaEntity> mediaList, int position);
}
