/*
 * Extends MainModuleApi with navigation to pages, rooms, user pages and fragments, along with view
 * and dialog factories, listener registration and state queries such as login and live status. An
 * implementation must provide every method of both interfaces. Listeners registered through an add
 * method have a matching remove method that takes the same arguments.
 */
package com.zaltatro.fanxing.allinone.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zaltatro.fanxing.allinone.photo.PhotoInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.main.beanFan.api.BeanFanDelegate;
import com.zaltatro.fanxing.allinone.sdk.main.mv.FxMvListEntity;
import com.zaltatro.fanxing.allinone.sdk.main.songsheet.entity.FxSongSheetListEntity;
import com.zaltatro.fanxing.base.BaseFragment;

import java.util.ArrayList;

/** The main module's navigation, views and state, beyond MainModuleApi. */
public interface MainModuleService extends MainModuleApi {
    void navigate(Context context, String target, String extra);

    void openPage(Context context);

    void openLiveRoom(Context context, boolean flag, long roomId, String source);

    void setSongSheetCallback(com.zaltatro.fanxing.allinone.sdk.main.songsheet.api.SongSheetCallback callback);

    void closePage(Context context);

    com.zaltatro.fanxing.allinone.sdk.main.feature.view.FeatureView obtainFeatureView(Activity activity, int type);

    BeanFanDelegate getBeanFanView(Activity activity);

    com.zaltatro.fanxing.allinone.sdk.main.gallery.view.GalleryView getAlbumView(Activity activity, int type);

    /**
     * Pair with removeSpaceListener, passing the same SpaceListener instance.
     */
    void addSpaceListener(com.zaltatro.fanxing.allinone.sdk.user.space.SpaceListener listener);

    void removeSpaceListener(com.zaltatro.fanxing.allinone.sdk.user.space.SpaceListener listener);

    void openSettings(Context context);

    /**
     * pushFragment and showFragment share a signature, so only the name tells them apart. Both
     * take the fragment, a visibility flag and an arguments Bundle.
     */
    void pushFragment(BaseFragment baseFragment, boolean visible, Bundle bundle);

    void showFragment(BaseFragment baseFragment, boolean visible, Bundle bundle);

    void openActivity(Context context, Bundle bundle);

    void openRoomById(Context context, String source, long roomId);

    void openRoomAt(Context context, String source, long roomId, long userId);

    void openUserPage(Context context, long userId, long kugouId);

    /**
     * Uses the livehall LoadCallback rather than the RequestCallbacks types from MainModuleApi.
     * Unlike loadUserSongSheetList, it has an extra refresh flag.
     */
    void loadMvList(Context context, long userId, int page, int pageSize, boolean refresh, com.zaltatro.fanxing.livehall.logic.LoadCallback<FxMvListEntity> callback);

    void loadUserSongSheetList(Context context, long userId, int page, int pageSize, com.zaltatro.fanxing.livehall.logic.LoadCallback<FxSongSheetListEntity> callback);

    com.zaltatro.fanxing.allinone.sdk.main.media.MvListDelegate showMvList(Activity activity, boolean isSelf);

    BaseFragment getCurrentFragment();

    BaseFragment getTopFragment();

    com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserView createBrowserView(Activity activity);

    void openWebPage(Context context, String url, boolean showTitle);

    void previewPhotos(Context context, ArrayList<PhotoInfoEntity> photos, int position, int type, boolean canDelete, boolean canSave);

    void checkPermission(Activity activity, com.zaltatro.fanxing.allinone.adapter.permission.api.PermissionCallback callback);

    /**
     * removeAlbumListener takes the same three arguments, so keep the context, isVideo flag and
     * listener in order to undo this registration.
     */
    void addAlbumListener(Context context, boolean isVideo, com.zaltatro.fanxing.allinone.sdk.main.album.AlbumListener listener);

    void removeAlbumListener(Context context, boolean isVideo, com.zaltatro.fanxing.allinone.sdk.main.album.AlbumListener listener);

    boolean isLogin();

    void showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveText, CharSequence negativeText, boolean cancelable, Runnable onPositive, Runnable onNegative);

    boolean isLiveOpen();

    com.zaltatro.fanxing.allinone.sdk.main.status.api.StatusManager getStatusManager();

    /**
     * The tab fragment arrives through TabFragmentCallback rather than as a return value.
     * loadShortVideoTabFragment works the same way.
     */
    void loadDynamicTabFragment(com.zaltatro.fanxing.allinone.sdk.user.space.TabFragmentCallback callback);

    void loadShortVideoTabFragment(com.zaltatro.fanxing.allinone.sdk.user.space.TabFragmentCallback callback);

    /**
     * roomId, kugouId and userId are Strings here, while other methods take ids as longs, so
     * callers convert before calling. Several booleans sit apart in the argument list, so their
     * order matters.
     */
    void openUserPanel(boolean newFansGroup, Activity activity, String roomId, String kugouId, String userId, String nickName,
            boolean fromSpace, String source, int position, String extra, boolean landscape);

    com.zaltatro.fanxing.allinone.sdk.main.dialog.WebDialog createWebDialog(Activity activity, boolean isStar);

    /**
     * Overloads openPage(Context) with a URL and a full-screen flag.
     */
    void openPage(Context context, String url, boolean fullScreen);
}
