package com.zaltatro.fanxing.slide;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * An activity that a swipe from its left edge to the right closes, while swipe-back is enabled.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private static final float EDGE_DP = 24f;
    private boolean mSwipeBackEnabled = true;
    private float mDownX = -1;
    private float mDownY;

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
