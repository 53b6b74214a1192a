/*
 * UserModuleProxy is one shared object that implements MainModuleService. It hands each overriding
 * call to whatever is registered in ServiceRegistry under MainModuleApi.class. Each override looks
 * the service up afresh through getUserService, null-checks it, and passes its arguments on
 * unchanged. When nothing is registered, void methods do nothing and value methods return a fixed
 * fallback: null, 0, 0L, false or an empty string. Some methods also refuse a null Context or
 * Activity before forwarding. The trailing helpers either run without the service (a browser
 * dialog, the recharge screen) or adapt ObjectCallback listeners to the EntityCallback form the
 * service takes.
 */
package com.zaltatro.fanxing.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.browser.BrowserDelegate;
import com.zaltatro.fanxing.allinone.photo.PhotoInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.ServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.main.MainModuleService;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.MediaEntity;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleExifPictureInfo;
import com.zaltatro.fanxing.allinone.sdk.main.MainModuleApi;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.api.BeanFanDelegate;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity.GuardDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.entity.LittleGuardDetailEntity;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.api.BossTeamCallback;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.BossTeamInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity.TeamHasNewMsgEntity;
import com.zaltatro.fanxing.allinone.sdk.main.emoticon.EmoticonLayout;
import com.zaltatro.fanxing.allinone.sdk.main.mv.FxMvListEntity;
import com.zaltatro.fanxing.allinone.sdk.main.songsheet.entity.FxSongSheetListEntity;
import com.zaltatro.fanxing.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主模块功能代理器，转发到已注册的服务实现
 */
public class UserModuleProxy implements MainModuleService {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
     * The proxy keeps no other state, because the target service is fetched again on every call
     * rather than stored here.
     */
    private static UserModuleProxy instance = new UserModuleProxy();

    private UserModuleProxy() {
    }

    public static UserModuleProxy getInstance() {
        return instance;
    }

    /**
     * With no registered service the navigation is dropped silently: no exception and no return
     * value tell the caller nothing happened. The void forwarders below follow the same rule
     * unless a comment says otherwise.
     */
    @Override
    public void navigate(Context context, String target, String extra) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.navigate(context, target, extra);
        }
    }

    @Override
    public void openPage(Context context) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openPage(context);
        }
    }

    @Override
    public void dispatchTeamEvent(BossTeamCallback callback) {
        // The local is typed MainModuleApi here and MainModuleService in other methods, but it is
        // the same object. getUserService returns MainModuleService, and this assignment compiles
        // only because that type is assignable to MainModuleApi.
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.dispatchTeamEvent(callback);
        }
    }

    @Override
    public void showBossTeam(BossTeamInfoEntity bossTeamInfoEntity) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.showBossTeam(bossTeamInfoEntity);
        }
    }

    @Override
    public void showBossTeamDialog(Context context, BossTeamInfoEntity bossTeamInfoEntity) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.showBossTeamDialog(context, bossTeamInfoEntity);
        }
    }

    @Override
    public void queryTeamNewMsg(com.zaltatro.fanxing.allinone.network.RequestCallbacks.EntityCallback<TeamHasNewMsgEntity> callback) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.queryTeamNewMsg(callback);
        }
    }

    /**
     * roomId and source go through untouched; the proxy does not validate the id, so 0 or a
     * negative value reaches the service exactly as given.
     */
    @Override
    public void openLiveRoom(Context context, boolean flag, long roomId, String source) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openLiveRoom(context, flag, roomId, source);
        }
    }

    @Override
    public void setSongSheetCallback(com.zaltatro.fanxing.allinone.sdk.main.songsheet.api.SongSheetCallback callback) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.setSongSheetCallback(callback);
        }
    }

    @Override
    public void closePage(Context context) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.closePage(context);
        }
    }

    /**
     * This is the EntityCallback form; the ObjectCallback overload further down wraps its listener
     * and lands here. With no service the callback receives none of its outcome methods.
     */
    @Override
    public void fetchUserInfo(Context context, long userId, com.zaltatro.fanxing.allinone.network.RequestCallbacks.EntityCallback callback) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.fetchUserInfo(context, userId, callback);
        }
    }

    @Override
    public void fetchUserInfoById(long userId, com.zaltatro.fanxing.allinone.network.RequestCallbacks.EntityCallback callback) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.fetchUserInfoById(userId, callback);
        }
    }

    @Override
    public void showReportDialog(Context context, int type, int source, int position, String content, com.zaltatro.fanxing.allinone.sdk.main.report.ReportCallback callback) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.showReportDialog(context, type, source, position, content, callback);
        }
    }

    /**
     * refresh and starId pass straight through; the proxy keeps no cache, so refresh only has an
     * effect inside the service.
     */
    @Override
    public void loadGuardDetail(Context context, boolean refresh, long starId, com.zaltatro.fanxing.allinone.sdk.main.beanFan.api.BeanFanCallbacks.DetailCallback<GuardDetailEntity> callback) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.loadGuardDetail(context, refresh, starId, callback);
        }
    }

    @Override
    public void loadLittleGuardDetail(Context context, boolean refresh, long starId, long userId, com.zaltatro.fanxing.allinone.sdk.main.beanFan.api.BeanFanCallbacks.DetailCallback<LittleGuardDetailEntity> callback) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.loadLittleGuardDetail(context, refresh, starId, userId, callback);
        }
    }

    /**
     * The eleven arguments are forwarded by position. Several neighbours share a type (three
     * booleans, several strings), so two swapped arguments at a call site still compile and pass
     * through here unnoticed.
     */
    @Override
    public void startLiveShare(boolean isLive, Context context, String title, String content, String imageUrl, String shareUrl, boolean isLandscape, String source, int type, String extra, boolean needResult) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.startLiveShare(isLive, context, title, content, imageUrl, shareUrl, isLandscape, source, type, extra, needResult);
        }
    }

    @Override
    public void startPlayback(Context context, long roomId, long userId, long startTime, String title, boolean autoPlay, boolean muted, String source) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.startPlayback(context, roomId, userId, startTime, title, autoPlay, muted, source);
        }
    }

    /**
     * Null comes back both when no service is registered and when the service itself returns null.
     * Callers cannot tell these apart and must null-check the view; every object-returning
     * forwarder below behaves the same way.
     */
    @Override
    public com.zaltatro.fanxing.allinone.sdk.main.feature.view.FeatureView obtainFeatureView(Activity activity, int type) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.obtainFeatureView(activity, type);
        }
        return null;
    }

    @Override
    public BeanFanDelegate getBeanFanView(Activity activity) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.getBeanFanView(activity);
        }
        return null;
    }

    @Override
    public com.zaltatro.fanxing.allinone.sdk.main.gallery.view.GalleryView getAlbumView(Activity activity, int type) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.getAlbumView(activity, type);
        }
        return null;
    }

    /**
     * Any listener list lives in the service, not here. A listener added while no service is
     * registered is simply lost, and a later removeSpaceListener has nothing to undo.
     */
    @Override
    public void addSpaceListener(com.zaltatro.fanxing.allinone.sdk.user.space.SpaceListener listener) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.addSpaceListener(listener);
        }
    }

    @Override
    public void removeSpaceListener(com.zaltatro.fanxing.allinone.sdk.user.space.SpaceListener listener) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.removeSpaceListener(listener);
        }
    }

    @Override
    public BrowserDelegate createBrowser(Activity activity, Bundle bundle) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.createBrowser(activity, bundle);
        }
        return null;
    }

    @Override
    public com.zaltatro.fanxing.allinone.sdk.main.album.AlbumPicker createAlbumPicker(Activity activity, boolean multiSelect, boolean showCamera) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.createAlbumPicker(activity, multiSelect, showCamera);
        }
        return null;
    }

    @Override
    public void openSettings(Context context) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openSettings(context);
        }
    }

    /**
     * page and pageSize are forwarded without bounds checks, so a zero or negative page size
     * reaches the service unchanged.
     */
    @Override
    public void loadSongSheetList(Context context, long userId, int page, int pageSize, com.zaltatro.fanxing.allinone.network.RequestCallbacks.ListCallback callback) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.loadSongSheetList(context, userId, page, pageSize, callback);
        }
    }

    @Override
    public void pushFragment(BaseFragment baseFragment, boolean visible, Bundle bundle) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.pushFragment(baseFragment, visible, bundle);
        }
    }

    @Override
    public void showFragment(BaseFragment baseFragment, boolean visible, Bundle bundle) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.showFragment(baseFragment, visible, bundle);
        }
    }

    @Override
    public void openActivity(Context context, Bundle bundle) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openActivity(context, bundle);
        }
    }

    @Override
    public com.zaltatro.fanxing.allinone.sdk.main.browser.WebBrowser createWebBrowser(Activity activity, boolean showTitle, boolean fullScreen) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.createWebBrowser(activity, showTitle, fullScreen);
        }
        return null;
    }

    @Override
    public com.zaltatro.fanxing.allinone.sdk.status.StatusView createStatusView(Activity activity, int type) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.createStatusView(activity, type);
        }
        return null;
    }

    @Override
    public void openUrl(Context context, String url) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.openUrl(context, url);
        }
    }

    @Override
    public void openUrlWithFlag(Context context, String url, boolean flag) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.openUrlWithFlag(context, url, flag);
        }
    }

    @Override
    public void openSharedLink(Context context, String url, String title, boolean showTitle, boolean fullScreen, boolean transparent) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.openSharedLink(context, url, title, showTitle, fullScreen, transparent);
        }
    }

    @Override
    public void openTopicLink(Context context, String url, String title, boolean showTitle, String topicId, String source) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.openTopicLink(context, url, title, showTitle, topicId, source);
        }
    }

    /**
     * The userIds list reference is passed as it is. It is neither copied nor checked, so handling
     * an empty or null list is left to the service.
     */
    @Override
    public void sendGiftBatch(Context context, List<Long> userIds, int giftId, int count, long roomId) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.sendGiftBatch(context, userIds, giftId, count, roomId);
        }
    }

    @Override
    public void openRoomById(Context context, String source, long roomId) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openRoomById(context, source, roomId);
        }
    }

    @Override
    public void openRoomAt(Context context, String source, long roomId, long userId) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openRoomAt(context, source, roomId, userId);
        }
    }

    @Override
    public void openUserPage(Context context, long userId, long kugouId) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openUserPage(context, userId, kugouId);
        }
    }

    /**
     * This loader and loadUserSongSheetList take the livehall LoadCallback type, whereas
     * loadSongSheetList takes a RequestCallbacks.ListCallback. The service therefore has separate
     * entry points for the two callback families.
     */
    @Override
    public void loadMvList(Context context, long userId, int page, int pageSize, boolean refresh, com.zaltatro.fanxing.livehall.logic.LoadCallback<FxMvListEntity> callback) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.loadMvList(context, userId, page, pageSize, refresh, callback);
        }
    }

    @Override
    public void loadUserSongSheetList(Context context, long userId, int page, int pageSize, com.zaltatro.fanxing.livehall.logic.LoadCallback<FxSongSheetListEntity> callback) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.loadUserSongSheetList(context, userId, page, pageSize, callback);
        }
    }

    /**
     * The params map is handed over by reference; changes the caller makes after this call are not
     * isolated from the service.
     */
    @Override
    public void reportEvent(Context context, long roomId, long userId, int type, HashMap<String, Object> params) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.reportEvent(context, roomId, userId, type, params);
        }
    }

    @Override
    public com.zaltatro.fanxing.allinone.sdk.main.media.MvListDelegate showMvList(Activity activity, boolean isSelf) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.showMvList(activity, isSelf);
        }
        return null;
    }

    @Override
    public void showMessage(Context context, int messageId) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.showMessage(context, messageId);
        }
    }

    @Override
    public BaseFragment getCurrentFragment() {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.getCurrentFragment();
        }
        return null;
    }

    @Override
    public BaseFragment getTopFragment() {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.getTopFragment();
        }
        return null;
    }

    @Override
    public com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserView createBrowserView(Activity activity) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.createBrowserView(activity);
        }
        return null;
    }

    @Override
    public void openWebPage(Context context, String url, boolean showTitle) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openWebPage(context, url, showTitle);
        }
    }

    /**
     * position is an index into photos, but it is passed without a range check against the list
     * size.
     */
    @Override
    public void previewPhotos(Context context, ArrayList<PhotoInfoEntity> photos, int position, int type, boolean canDelete, boolean canSave) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.previewPhotos(context, photos, position, type, canDelete, canSave);
        }
    }

    /**
     * 0L is the fallback when no service is registered, so a 0 result looks the same as an id the
     * service really reports as 0. getKugouId and getLiveId share this rule.
     */
    @Override
    public long getUserId() {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.getUserId();
        }
        return 0L;
    }

    @Override
    public long getKugouId() {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.getKugouId();
        }
        return 0L;
    }

    @Override
    public long getLiveId() {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.getLiveId();
        }
        return 0L;
    }

    @Override
    public void showGuide(Context context) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.showGuide(context);
        }
    }

    @Override
    public void showGiftPanel(Context context, long roomId, int giftId) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.showGiftPanel(context, roomId, giftId);
        }
    }

    @Override
    public EmoticonLayout createEmoticonLayout(Context context) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.createEmoticonLayout(context);
        }
        return null;
    }

    /**
     * Falls back to null, unlike formatString below; a caller that sets the result on the TextView
     * must handle null itself.
     */
    @Override
    public SpannableString formatText(Context context, boolean withEmoticon, TextView textView, String text) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.formatText(context, withEmoticon, textView, text);
        }
        return null;
    }

    /**
     * Falls back to an empty string rather than null, and the input text is not echoed back. For
     * example, formatString(ctx, true, "hi") with no service yields "", not "hi".
     */
    @Override
    public String formatString(Context context, boolean withEmoticon, String text) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.formatString(context, withEmoticon, text);
        }
        return "";
    }

    /**
     * Besides the service check, this also returns early on a null context, so the service never
     * receives a null Context from this entry point. The same double guard appears on the
     * permission, room-dialog, confirm, album-listener, media-preview and confirm-dialog methods.
     */
    @Override
    public void openNotice(Context context) {
        MainModuleApi userService = getUserService();
        if (userService == null || context == null) {
            return;
        }
        userService.openNotice(context);
    }

    /**
     * 0 is only the fallback for a missing service; the proxy gives it no meaning of its own.
     */
    @Override
    public int getStatus() {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.getStatus();
        }
        return 0;
    }

    /**
     * With a null activity or no service the callback is never invoked, so neither a grant nor a
     * denial is reported back.
     */
    @Override
    public void checkPermission(Activity activity, com.zaltatro.fanxing.allinone.adapter.permission.api.PermissionCallback callback) {
        MainModuleService userService = getUserService();
        if (userService == null || activity == null) {
            return;
        }
        userService.checkPermission(activity, callback);
    }

    /**
     * permissions is a varargs array passed straight through. A call with no trailing arguments
     * hands the service an empty array, not null.
     */
    @Override
    public void requestPermissions(Activity activity, int requestCode, String rationale, com.zaltatro.fanxing.allinone.adapter.permission.api.PermissionCallback callback, String... permissions) {
        MainModuleApi userService = getUserService();
        if (userService == null || activity == null) {
            return;
        }
        userService.requestPermissions(activity, requestCode, rationale, callback, permissions);
    }

    @Override
    public void showRoomDialog(Activity activity, boolean isLive, long roomId) {
        MainModuleApi userService = getUserService();
        if (userService == null || activity == null) {
            return;
        }
        userService.showRoomDialog(activity, isLive, roomId);
    }

    @Override
    public void showConfirm(Activity activity, int type) {
        MainModuleApi userService = getUserService();
        if (userService == null || activity == null) {
            return;
        }
        userService.showConfirm(activity, type);
    }

    /**
     * The runnable is only handed to the service and never run by the proxy itself. With no
     * service it does not run at all, whatever delay was requested.
     */
    @Override
    public void scheduleTask(Context context, String name, int type, int count, String extra, long delay, Runnable runnable) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.scheduleTask(context, name, type, count, extra, delay, runnable);
        }
    }

    @Override
    public void runAfter(Context context, long delay, int type, Runnable runnable) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.runAfter(context, delay, type, runnable);
        }
    }

    /**
     * ids and items are two separate lists passed side by side; nothing here checks that their
     * lengths match.
     */
    @Override
    public void batchExecute(Context context, List<Long> ids, List<Object> items, Runnable runnable) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            userService.batchExecute(context, ids, items, runnable);
        }
    }

    /**
     * A null context turns this into a no-op, and removeAlbumListener has the same guard. Both
     * registering and unregistering depend on the context being non-null at that moment.
     */
    @Override
    public void addAlbumListener(Context context, boolean isVideo, com.zaltatro.fanxing.allinone.sdk.main.album.AlbumListener listener) {
        MainModuleService userService = getUserService();
        if (userService == null || context == null) {
            return;
        }
        userService.addAlbumListener(context, isVideo, listener);
    }

    @Override
    public void removeAlbumListener(Context context, boolean isVideo, com.zaltatro.fanxing.allinone.sdk.main.album.AlbumListener listener) {
        MainModuleService userService = getUserService();
        if (userService == null || context == null) {
            return;
        }
        userService.removeAlbumListener(context, isVideo, listener);
    }

    /**
     * The path is passed through without checking that the file exists. Null means either no
     * service or no info from the service.
     */
    @Override
    public SimpleExifPictureInfo readExifInfo(String path) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.readExifInfo(path);
        }
        return null;
    }

    /**
     * Falls back to 0, which callers cannot tell apart from a real 0 reading.
     */
    @Override
    public int readOrientation(String path) {
        MainModuleApi userService = getUserService();
        if (userService != null) {
            return userService.readOrientation(path);
        }
        return 0;
    }

    @Override
    public void previewMedia(Context context, List<MediaEntity> mediaList, int position) {
        MainModuleApi userService = getUserService();
        if (userService == null || context == null) {
            return;
        }
        userService.previewMedia(context, mediaList, position);
    }

    /**
     * With no service registered this reports false, so any check built on it treats the user as
     * not logged in.
     */
    @Override
    public boolean isLogin() {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.isLogin();
        }
        return false;
    }

    /**
     * When the dialog is skipped for a null context or a missing service, neither onPositive nor
     * onNegative runs.
     */
    @Override
    public void showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveText, CharSequence negativeText, boolean cancelable, Runnable onPositive, Runnable onNegative) {
        MainModuleService userService = getUserService();
        if (userService == null || context == null) {
            return;
        }
        userService.showConfirmDialog(context, title, message, positiveText, negativeText, cancelable, onPositive, onNegative);
    }

    /**
     * Falls back to false when no service is registered.
     */
    @Override
    public boolean isLiveOpen() {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.isLiveOpen();
        }
        return false;
    }

    @Override
    public com.zaltatro.fanxing.allinone.sdk.main.status.api.StatusManager getStatusManager() {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.getStatusManager();
        }
        return null;
    }

    /** The dynamics tab of a user space is the main module's; without it the tab stays empty. */
    @Override
    public void loadDynamicTabFragment(com.zaltatro.fanxing.allinone.sdk.user.space.TabFragmentCallback callback) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.loadDynamicTabFragment(callback);
        }
    }

    /**
     * As with the dynamics tab, the callback is reached only through the service.
     */
    @Override
    public void loadShortVideoTabFragment(com.zaltatro.fanxing.allinone.sdk.user.space.TabFragmentCallback callback) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.loadShortVideoTabFragment(callback);
        }
    }

    /**
     * roomId, kugouId and userId arrive here as strings, unlike the long ids elsewhere in this
     * class, and are forwarded without parsing.
     */
    @Override
    public void openUserPanel(boolean newFansGroup, Activity activity, String roomId, String kugouId, String userId, String nickName,
            boolean fromSpace, String source, int position, String extra, boolean landscape) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openUserPanel(newFansGroup, activity, roomId, kugouId, userId, nickName, fromSpace, source, position, extra, landscape);
        }
    }

    @Override
    public com.zaltatro.fanxing.allinone.sdk.main.dialog.WebDialog createWebDialog(Activity activity, boolean isStar) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            return userService.createWebDialog(activity, isStar);
        }
        return null;
    }

    /**
     * Overload of openPage(Context) that adds a URL and a fullScreen flag. The call is chosen by
     * its parameters, and each overload routes to the service's matching overload.
     */
    @Override
    public void openPage(Context context, String url, boolean fullScreen) {
        MainModuleService userService = getUserService();
        if (userService != null) {
            userService.openPage(context, url, fullScreen);
        }
    }

    /** The module's own web page dialog; it runs without the main module. */
    public com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDialog createBrowserDialog(Activity activity, boolean showTitle, boolean fullScreen) {
        return new com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDialog(activity);
    }

    /** The module's recharge screen (RechargeActivity), by its class name. */
    public void openRecharge(Context context) {
        // The target is named by a string rather than a class literal, so this compiles without
        // that class present. If no activity with this name is declared, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setClassName(context, "com.zaltatro.fanxing.recharge.activity.RechargeActivity");
        context.startActivity(intent);
    }

    /**
     * Alias for getKugouId, so it also yields 0L without a service.
     */
    public long getUserKugouId() {
        return getKugouId();
    }

    /**
     * Overload resolution sends the wrapped listener to the EntityCallback version above, which
     * keeps the service lookup and null check in one place. With no service the wrapper is never
     * called, so the caller's onFinish never fires either.
     */
    public void fetchUserInfo(Context context, long userId, com.zaltatro.fanxing.allinone.network.callback.ObjectCallback<?> callback) {
        fetchUserInfo(context, userId, toEntityCallback(callback));
    }

    /**
     * Same adaptation for the id-only lookup, with the same silence when no service is registered.
     */
    public void fetchUserInfoById(long userId, com.zaltatro.fanxing.allinone.network.callback.ObjectCallback<?> callback) {
        fetchUserInfoById(userId, toEntityCallback(callback));
    }

    /**
     * Wraps an ObjectCallback so that each outcome is forwarded first and onFinish follows it. For
     * example, a failure with code 500 and message "err" becomes onFail(500, "err") and then
     * onFinish(). Raw types are used because the listener's type parameter is unknown here, and
     * the data object is passed on uncast. A null callback is accepted when wrapping and only
     * throws once an outcome arrives.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static com.zaltatro.fanxing.allinone.network.RequestCallbacks.EntityCallback toEntityCallback(
            final com.zaltatro.fanxing.allinone.network.callback.ObjectCallback callback) {
        return new com.zaltatro.fanxing.allinone.network.RequestCallbacks.EntityCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
                // onFinish comes strictly after onSuccess; if onSuccess throws, onFinish is
                // skipped. The same holds in the two branches below.
                callback.onFinish();
            }

            @Override
            public void onFail(Integer code, String msg) {
                callback.onFail(code, msg);
                callback.onFinish();
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
                callback.onFinish();
            }
        };
    }

    /**
     * The service is fetched on every call rather than cached, so one registered after this proxy
     * was built is used at once. The key is MainModuleApi.class but the result is cast to
     * MainModuleService. An object registered under that key must implement MainModuleService, or
     * the cast throws ClassCastException.
     */
    private MainModuleService getUserService() {
        return (MainModuleService) ServiceRegistry.lookup(MainModuleApi.class).get();
    }
}
