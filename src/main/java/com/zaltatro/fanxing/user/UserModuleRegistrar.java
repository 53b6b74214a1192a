/*
 * UserModuleRegistrar hands user-module screens and network requests to the SDK by registering one
 * shared instance in ServiceRegistry under UserModuleApi.class. register() must run before
 * anything looks that key up. The instance holds no state: screen methods build a Bundle or Intent
 * and start a page, and load methods create a fresh request object and pass it the caller's
 * callback. The follow check and the feedback screen read the current user id from GlobalUser at
 * call time.
 */
package com.zaltatro.fanxing.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.fanxing.allinone.network.RequestCallbacks;
import com.zaltatro.fanxing.allinone.sdk.ServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.user.UserModuleService;
import com.zaltatro.fanxing.allinone.sdk.user.detail.UserDetailCallback;
import com.zaltatro.fanxing.allinone.sdk.user.UserModuleApi;
import com.zaltatro.fanxing.allinone.sdk.user.follow.entity.SGetIsFollow;
import com.zaltatro.fanxing.allinone.sdk.user.mount.entity.SMyMountListModel;
import com.zaltatro.fanxing.allinone.user.FeedbackActivity;
import com.zaltatro.fanxing.allinone.user.mount.MountFragment;
import com.zaltatro.fanxing.allinone.user.music.album.DigitalAlbumFragment;
import com.zaltatro.fanxing.allinone.user.music.album.MyPrivateAlbumFragment;
import com.zaltatro.fanxing.allinone.user.subscribe.SubscribeManagerActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.protocol.RawCallback;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;

/**
 * 用户模块功能注册器 - 通过注册自身实例给到sdk模块使用
 */
public class UserModuleRegistrar implements UserModuleService {
    private static UserModuleRegistrar instance = new UserModuleRegistrar();

    /**
     * Registers the eagerly built singleton, so repeated calls always hand the registry the same
     * object.
     */
    public static void register() {
        ServiceRegistry.register(UserModuleApi.class, instance);
    }

    /**
     * The caller's bundle is merged after the id, so a bundle that also holds "target_user_id"
     * wins. For example, openUserSpaceById(ctx, 5, b) with b holding 9 opens the space for 9. A
     * null bundle is allowed and simply adds nothing.
     */
    public void openUserSpaceById(Context context, long userId, Bundle bundle) {
        Bundle arguments = new Bundle();
        arguments.putLong("target_user_id", userId);
        if (bundle != null) {
            arguments.putAll(bundle);
        }
        com.zaltatro.fanxing.router.PageRouter.getInstance().open(context, 364476874, arguments);
    }

    /**
     * Uses the same route id as openUserSpaceById; only the argument key differs. The same merge
     * order lets a caller bundle override "target_kugou_id".
     */
    public void openUserSpaceByKugouId(Context context, long kugouId, Bundle bundle) {
        Bundle arguments = new Bundle();
        arguments.putLong("target_kugou_id", kugouId);
        if (bundle != null) {
            arguments.putAll(bundle);
        }
        com.zaltatro.fanxing.router.PageRouter.getInstance().open(context, 364476874, arguments);
    }

    public com.zaltatro.fanxing.allinone.sdk.user.music.contract.SongDownloadContract createSongPanel(Activity activity, com.zaltatro.fanxing.allinone.sdk.user.music.contract.SongDownloadContract.AlbumDetailCallback callback) {
        return new com.zaltatro.fanxing.allinone.user.music.song.SongDownloadPresenter(activity, callback);
    }

    /**
     * Each load method here creates a new request object per call and keeps no reference to it, so
     * nothing is shared between calls.
     */
    public void loadGuestInfo(Context context, long userId, RequestCallbacks.ListCallback callback) {
        new com.zaltatro.fanxing.allinone.user.space.guest.protocol.GuestInfoRequest(context).request(userId, callback);
    }

    public void loadUserDetail(Context context, long userId, UserDetailCallback callback) {
        new com.zaltatro.fanxing.allinone.user.protocol.UserDetailRequest(context).request(userId, callback);
    }

    public void loadGuestSpaceInfo(Context context, long userId, RequestCallbacks.BaseCallback callback) {
        new com.zaltatro.fanxing.allinone.user.space.guest.protocol.GuestSpaceInfoRequest(context).request(userId, callback);
    }

    /**
     * The follower side is always the current GlobalUser id, so this can only ask whether the
     * signed-in user follows targetUserId.
     */
    public void checkFollow(Context context, long targetUserId, com.zaltatro.fanxing.pro.protocol.TypedCallback<SGetIsFollow> callback) {
        new com.zaltatro.fanxing.allinone.user.follow.protocol.FollowStateProtocol(context).requestFollowState(GlobalUser.getUserId(), targetUserId, callback);
    }

    /**
     * The caller's extras go in first and the two fixed extras after. EXTRA_FROM_ACTIVITY and
     * EXTRA_CLASS therefore always end up as set here, even if the bundle already held those keys.
     */
    public void openPrivateAlbum(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FragmentSwipeBackActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("EXTRA_FROM_ACTIVITY", true);
        intent.putExtra("EXTRA_CLASS", MyPrivateAlbumFragment.class.getName());
        context.startActivity(intent);
    }

    public void openDigitalAlbum(Context context, long userId, long albumId) {
        DigitalAlbumFragment.start(context, userId, albumId);
    }

    public com.zaltatro.fanxing.allinone.sdk.user.view.UserView createUserView(Activity activity) {
        return new com.zaltatro.fanxing.allinone.user.view.UserViewDelegate(activity);
    }

    /**
     * Unlike openPrivateAlbum, only EXTRA_CLASS is set: there is no EXTRA_FROM_ACTIVITY flag and
     * there are no caller extras.
     */
    public void openMount(Context context) {
        Intent intent = new Intent(context, FragmentSwipeBackActivity.class);
        intent.putExtra("EXTRA_CLASS", MountFragment.class.getName());
        context.startActivity(intent);
    }

    public void loadMountList(Context context, com.zaltatro.fanxing.pro.protocol.TypedCallback<SMyMountListModel> callback) {
        new com.zaltatro.fanxing.allinone.user.mount.request.MountListRequest(context).send(callback);
    }

    /**
     * The current user id is read at the moment the screen opens; photoId is fixed at 0L for this
     * entry point.
     */
    public void openFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("type", com.zaltatro.fanxing.allinone.user.space.protocol.ReportRequest.ReportType.FEEDBACK);
        intent.putExtra("cur_user_id", GlobalUser.getUserId());
        intent.putExtra("photoId", 0L);
        context.startActivity(intent);
    }

    public void loadAlbumList(Context context, long userId, com.zaltatro.fanxing.allinone.sdk.user.music.contract.AlbumListCallback callback) {
        new com.zaltatro.fanxing.allinone.user.music.album.protocol.AlbumDetailRequest(context).loadAlbumDetails(userId, callback);
    }

    public void loadSongList(Context context, long userId, String albumId, String keyword, int page, RawCallback callback) {
        new com.zaltatro.fanxing.allinone.user.music.song.request.SongListRequest(context).load(userId, albumId, keyword, page, callback);
    }

    public void loadDynamics(Context context, String source, String extra, int type, long userId, int page, int pageSize, RawCallback callback) {
        new com.zaltatro.fanxing.allinone.watch.dynamcis.DynamicsListRequest(context).load(source, extra, type, userId, page, pageSize, callback);
    }

    /**
     * Opens by route id with null arguments, so the page receives no extras.
     */
    public void openMyInfo(Context context) {
        com.zaltatro.fanxing.router.PageRouter.getInstance().open(context, 235112622, null);
    }

    public void openSubscribeManager(Context context, Bundle bundle) {
        SubscribeManagerActivity.start(context, bundle);
    }
}
