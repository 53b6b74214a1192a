package com.zaltatro.fanxing.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.base.global.GlobalUser;

/**
 * A presenter of an activity: its view (bindView), its pause and resume, and its end (onDestroy).
 * One with onEvent methods is on the event bus until onDestroy.
 */
public class BasePresenter {
    protected Activity activity;
    protected View rootView;
    private boolean mPaused;
    private boolean mDestroyed;

    public BasePresenter(Activity activity) {
        this.activity = activity;
        EventBus2.getInstance().register(this);
    }

    public void bindView(View rootView) {
        this.rootView = rootView;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isHostInvalid() {
        return mDestroyed || activity == null || activity.isFinishing();
    }

    public void onPageEnter() {
    }

    /** Whether a user is signed in; if not and toLogin is set, the sign-in screen opens. */
    protected boolean checkUserState(boolean toLogin) {
        if (GlobalUser.isLogin()) {
            return true;
        }
        if (toLogin && activity != null) {
            activity.startActivity(new Intent(activity, KgUserLoginAndRegActivity.class));
        }
        return false;
    }

    protected void onPause() {
        mPaused = true;
    }

    protected void onResume() {
        mPaused = false;
    }

    protected void onDestroy() {
        mDestroyed = true;
        EventBus2.getInstance().unregister(this);
    }
}
