/*
 * Passes lifecycle calls down to child delegates: each on* method calls the same method on every
 * added delegate, which passes it on to its own, so a tree of delegates follows one activity.
 */
package com.zaltatro.fanxing.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of an activity that follows its lifecycle. Delegates added to one (addDelegate) get its
 * start, resume, pause and destroy in turn.
 */
public class BaseDelegate extends DelegateManager {
    protected Activity mActivity;
    private final List<BaseDelegate> mDelegates = new ArrayList<>();

    public BaseDelegate() {
    }

    public BaseDelegate(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void addDelegate(BaseDelegate delegate) {
        // Null and already added delegates are ignored, so no delegate gets a lifecycle call
        // twice.
        if (delegate != null && !mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }

    public void onStart() {
        // Iterates over a copy, so a delegate may add delegates while it is being called without
        // causing a ConcurrentModificationException.
        for (BaseDelegate delegate : new ArrayList<>(mDelegates)) {
            delegate.onStart();
        }
    }

    public void onResume() {
        for (BaseDelegate delegate : new ArrayList<>(mDelegates)) {
            delegate.onResume();
        }
    }

    public void onPause() {
        for (BaseDelegate delegate : new ArrayList<>(mDelegates)) {
            delegate.onPause();
        }
    }

    public void onDestroy() {
        for (BaseDelegate delegate : new ArrayList<>(mDelegates)) {
            delegate.onDestroy();
        }
        // Cleared after destroy, so the children are neither held nor called again.
        mDelegates.clear();
    }
}
