/*
 * Subclasses fill in initView and onRefreshData, which run in that order each time the view is
 * created, after onCreate has read the standalone flag. Shared helpers show and hide one lazily
 * built progress dialog. Others open the follow, fans, mount, history, portrait, room-admin and
 * red-packet pages, some as activity intents and some as command strings sent through the host SDK
 * proxy. onUserInfoUpdated records the id that openPortrait uses.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.base.net.call.RequestCall;
import com.zaltatro.fanxing.allinone.user.fans.GuestFansListActivity;
import com.zaltatro.fanxing.allinone.user.follow.MyFollowerActivity;
import com.zaltatro.fanxing.allinone.user.mount.MountFragment;
import com.zaltatro.fanxing.base.BaseFragment;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing.user.MainSdkProxy;

/**
 * The base of the "me" page: builds the page (initView) and asks for fresh data (onRefreshData)
 * once its view exists; holds the header views and the targets of its shortcuts.
 */
public abstract class FxUserInfoFragmentNormal extends BaseFragment implements View.OnClickListener {
    protected boolean isFromKanMainMine;
    /** Opened in its own activity (EXTRA_FROM_ACTIVITY), not embedded as a tab of the host. */
    protected boolean isStandalonePage;
    protected boolean isEditMode;
    protected boolean showRedDot;
    protected ImageView userLogoImage;
    protected TextView userNameText;
    protected View historyEntryView;
    protected RequestCall pendingCall;
    /**
     * Created on the first showLoading and then reused; cancelRequests drops it, so the next show
     * builds a new dialog on the activity current at that time.
     */
    private ProgressDialog mLoading;
    /**
     * Set by onUserInfoUpdated and 0 until then, in which case openPortrait falls back to the
     * global fanxing id.
     */
    private long mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments count as not standalone.
        isStandalonePage = getArguments() != null && getArguments().getBoolean("EXTRA_FROM_ACTIVITY", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        onRefreshData();
    }

    protected abstract void initView(View mainView);

    protected abstract void onRefreshData();

    protected void updateFirstRechargeHint() {
    }

    protected void onUserInfoUpdated(FxUserInfoEntity info, long fanxingId) {
        mUserId = fanxingId;
    }

    protected boolean isFragmentInvalid() {
        // True when the fragment is no longer alive or has no view, so there is nothing left to
        // update.
        return !isAlive() || getView() == null;
    }

    protected void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressDialog(getActivity());
        }
        mLoading.show();
    }

    protected void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    protected void cancelRequests() {
        // Hides the dialog and then drops it, so the next showLoading creates a fresh one.
        hideLoading();
        mLoading = null;
    }

    /** Opens the page in the swipe-back host with the args. */
    protected void startFragment(Fragment from, boolean openByActivity, Class<? extends Fragment> page, Bundle args) {
        startActivity(PageRouter.pageIntent(getHostContext(), page, args));
    }

    protected void openFollowList() {
        startActivity(new Intent(getActivity(), MyFollowerActivity.class));
    }

    protected void openFansList() {
        FxUserInfoEntity info = GlobalUser.getUserInfo();
        Intent intent = new Intent(getActivity(), GuestFansListActivity.class);
        intent.putExtra("", GlobalUser.getKugouId());
        // The fans count comes from the cached global user info, and is 0 when none is cached.
        intent.putExtra("fansCount", info != null ? info.getFansCount() : 0);
        startActivity(intent);
    }

    protected void openMyCar() {
        startActivity(PageRouter.pageIntent(getHostContext(), MountFragment.class, null));
    }

    protected void openHistory() {
        MainSdkProxy.getInstance().openHostPage(getActivity(), "history");
    }

    protected void openPortrait() {
        // E.g. with mUserId 123 the command is portrait 123; with mUserId 0 the global fanxing id
        // is used instead.
        MainSdkProxy.getInstance().openHostPage(getActivity(), "portrait " + (mUserId > 0 ? mUserId : GlobalUser.getFanxingId()));
    }

    protected void openManagerPage(String title, String type) {
        // The command is roomAdmin followed by a space and the type string.
        MainSdkProxy.getInstance().openHostPage(getActivity(), "roomAdmin " + type);
    }

    protected void openRedPacketHistory() {
        MainSdkProxy.getInstance().openHostPage(getActivity(), "redPacketHistory");
    }
}
