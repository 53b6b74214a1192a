package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager;

/**
 * A part of the chat page (title bar, input bar, room entry, web dialog): it binds to its view,
 * talks to the page through voiceView, and gets events (onEventMainThread) while it lives.
 */
public class BaseMsgCenterPresenter {
    protected Activity mActivity;
    protected ChatVoiceView voiceView;
    protected View mView;
    protected boolean isPause;

    public BaseMsgCenterPresenter(Activity activity, ChatVoiceView voiceView) {
        this.mActivity = activity;
        this.voiceView = voiceView;
        try {
            EventBus2.getDefault().register(this);
        } catch (RuntimeException noSubscriberMethods) {
            // parts without onEvent methods get no events
        }
    }

    public void attachView(View view) {
        this.mView = view;
    }

    public void onResumeState() {
        isPause = false;
    }

    public void onPauseState() {
        isPause = true;
    }

    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getHostContext() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public boolean isHostInvalid() {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    public boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    public boolean isLoginRequired() {
        return !GlobalUser.isLogin();
    }
}
