package com.zaltatro.fanxing.slide;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;

/**
 * An activity that a swipe from its left edge to the right closes, while swipe-back is enabled.
 * A framework activity: its onEvent methods take events while it exists.
 */
public class SwipeBackActivity extends AbsFrameworkActivity {
    protected Activity mActivity;
    private static final float EDGE_DP = 24f;
    private boolean mSwipeBackEnabled = true;
    private float mDownX = -1;
    private float mDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /** Whether the user is signed in, with a Kugou id too when withKugou. */
    public boolean isAllLogin(boolean withKugou) {
        return GlobalUser.isLogin() && (!withKugou || GlobalUser.getKugouId() > 0);
    }

    /** Called after the app's skin changed, for the page to recolour itself. */
    protected void onSkinAllChanged() {
    }

    public void setSwipeBackEnabled(boolean enabled) {
        mSwipeBackEnabled = enabled;
    }

    public boolean isSwipeBackEnabled() {
        return mSwipeBackEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX() < EDGE_DP * getResources().getDisplayMetrics().density ? ev.getX() : -1;
                mDownY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownX >= 0) {
                float dx = ev.getX() - mDownX;
                mDownX = -1;
                if (dx > getWindow().getDecorView().getWidth() / 3f && Math.abs(ev.getY() - mDownY) < dx) {
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
