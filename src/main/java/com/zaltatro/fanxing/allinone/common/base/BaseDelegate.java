package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;

/**
 * A part of a page that an activity owns: it gets its view in attachView and lives until
 * onDestroy. A delegate with onEvent methods is on the event bus in between.
 */
public class BaseDelegate {
    protected Activity mActivity;
    protected View mView;
    private boolean mDestroyed;

    public BaseDelegate(Activity activity) {
        mActivity = activity;
        EventBus2.getInstance().register(this);
    }

    public static Message obtainMessage(int what) {
        return Message.obtain(null, what);
    }

    public static Message obtainMessage(int what, Object obj) {
        return Message.obtain(null, what, obj);
    }

    public void attachView(View view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Activity getHostActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity != null ? mActivity : AppContextHolder.getContext();
    }

    public Context getHostContext() {
        return getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    /** The owner is gone: destroyed, finishing, or never given. */
    public boolean isHostInvalid() {
        return mDestroyed || mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    public void onResumeState() {
    }

    public void onPauseState() {
    }

    public void onDestroy() {
        mDestroyed = true;
        EventBus2.getInstance().unregister(this);
    }

    protected boolean isHidden;

    /** Hides or shows the delegate's part of the page; onHiddenChanged hears a change. */
    public void setHidden(boolean hidden) {
        if (isHidden != hidden) {
            isHidden = hidden;
            onHiddenChanged(hidden);
        }
    }

    public void onHiddenChanged(boolean hidden) {
    }

    /** The page is paused (MV page parts: between onPagePause and onPageResume). */
    protected boolean isPause;

    public void onPagePause() {
        isPause = true;
    }

    public void onPageResume() {
        isPause = false;
    }

    public void onHostResume() {
        onPageResume();
    }
}
