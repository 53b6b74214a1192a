package com.zaltatro.fanxing.allinone.sdk.user.space;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltatro.fanxing.pro.imp.SGetUserInfo;

/**
 * A tab of the user space page. The page tells it when it is shown or hidden, when the profile
 * loads and when to refresh; the tab reads the page through userSpaceDelegate.
 */
public class BaseUserSpaceTabFragment extends Fragment {
    protected Activity mActivity;
    protected UserSpaceHost userSpaceDelegate;
    protected boolean isTabVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        if (context instanceof UserSpaceHost) {
            userSpaceDelegate = (UserSpaceHost) context;
        }
    }

    public void setPageVisible(boolean visible) {
        if (isTabVisible != visible) {
            isTabVisible = visible;
            onTabVisibleChanged(visible);
        }
    }

    public void onTabVisibleChanged(boolean isVisibleToUser) {
    }

    public void setUserInfo(SGetUserInfo info) {
        if (getView() != null) {
            onUserInfoUpdate(info);
        }
    }

    public void onUserInfoUpdate(SGetUserInfo entity) {
    }

    /** Pull-to-refresh of the page; tabs that load their own data reload it here. */
    public void refresh() {
    }

    protected View findView(View root, int id) {
        return root.findViewById(id);
    }

    protected Context getHostContext() {
        return mActivity;
    }

    protected boolean isHostInvalid() {
        return mActivity == null || mActivity.isFinishing() || !isAdded();
    }
}
