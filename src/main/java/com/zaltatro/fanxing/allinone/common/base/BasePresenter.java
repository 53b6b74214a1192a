package com.zaltatro.fanxing.allinone.common.base;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;

/** A presenter of an activity; one with onEvent methods is on the event bus until onDestroy. */
public class BasePresenter {
    protected Activity mActivity;

    public BasePresenter(Activity activity) {
        mActivity = activity;
        EventBus2.getInstance().register(this);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void onDestroy() {
        EventBus2.getInstance().unregister(this);
    }
}
