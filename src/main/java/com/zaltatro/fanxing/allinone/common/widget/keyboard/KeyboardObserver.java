package com.zaltatro.fanxing.allinone.common.widget.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of its content shrinks
 * by more than a quarter the keyboard is open, otherwise closed; the listener hears each change.
 */
public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private View mRoot;
    private KeyboardStateListener mListener;
    private int mState = -1;

    public void attach(Activity activity, KeyboardStateListener listener) {
        mRoot = activity.getWindow().getDecorView();
        mListener = listener;
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        if (mRoot != null) {
            mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mRoot = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRoot.getWindowVisibleDisplayFrame(visible);
        int covered = mRoot.getHeight() - visible.bottom;
        int state = covered > mRoot.getHeight() / 4 ? KeyboardStateListener.STATE_SHOWN : KeyboardStateListener.STATE_HIDDEN;
        if (state != mState) {
            boolean first = mState == -1;
            mState = state;
            if (!first || state == KeyboardStateListener.STATE_SHOWN) {
                mListener.onKeyboardStateChanged(state, Math.max(covered, 0));
            }
        }
    }
}
