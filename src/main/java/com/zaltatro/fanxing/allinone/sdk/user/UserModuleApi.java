/*
 * Lists what the user module offers other modules. It opens user space, album, mount, feedback,
 * profile and subscription pages, and loads guest, detail, follow, mount, album, song and dynamic
 * data. Each load returns nothing and hands its result to the callback passed in, using several
 * callback styles: RequestCallbacks, TypedCallback, RawCallback and module-specific callbacks.
 * createSongPanel and createUserView return objects built for the given Activity.
 */
package com.zaltatro.fanxing.allinone.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zaltatro.fanxing.allinone.network.RequestCallbacks;
import com.zaltatro.fanxing.allinone.sdk.user.detail.UserDetailCallback;
import com.zaltatro.fanxing.allinone.sdk.user.follow.entity.SGetIsFollow;
import com.zaltatro.fanxing.allinone.sdk.user.mount.entity.SMyMountListModel;
import com.zaltatro.fanxing.allinone.sdk.user.music.contract.AlbumListCallback;
import com.zaltatro.fanxing.allinone.sdk.user.music.contract.SongDownloadContract;
import com.zaltatro.fanxing.allinone.sdk.user.view.UserView;
import com.zaltatro.fanxing.pro.protocol.RawCallback;
import com.zaltatro.fanxing.pro.protocol.TypedCallback;

/** What the user module does for the other modules; it registers itself under this type. */
public interface UserModuleApi {
    /**
     * A user is opened by userId here and by kugouId in the next method.
     */
    void openUserSpaceById(Context context, long userId, Bundle bundle);

    void openUserSpaceByKugouId(Context context, long kugouId, Bundle bundle);

    SongDownloadContract createSongPanel(Activity activity, SongDownloadContract.AlbumDetailCallback callback);

    void loadGuestInfo(Context context, long userId, RequestCallbacks.ListCallback callback);

    void loadUserDetail(Context context, long userId, UserDetailCallback callback);

    void loadGuestSpaceInfo(Context context, long userId, RequestCallbacks.BaseCallback callback);

    void checkFollow(Context context, long targetUserId, TypedCallback<SGetIsFollow> callback);

    void openPrivateAlbum(Context context, Bundle bundle);

    void openDigitalAlbum(Context context, long userId, long albumId);

    UserView createUserView(Activity activity);

    void openMount(Context context);

    void loadMountList(Context context, TypedCallback<SMyMountListModel> callback);

    void openFeedback(Context context);

    void loadAlbumList(Context context, long userId, AlbumListCallback callback);

    /**
     * albumId is a String here, though openDigitalAlbum takes a long.
     */
    void loadSongList(Context context, long userId, String albumId, String keyword, int page, RawCallback callback);

    /**
     * page and pageSize select the slice of results, whereas loadSongList takes only page.
     */
    void loadDynamics(Context context, String source, String extra, int type, long userId, int page, int pageSize, RawCallback callback);

    void openMyInfo(Context context);

    void openSubscribeManager(Context context, Bundle bundle);
}
