/*
 * Lets a host keep this pager's horizontal drags away from its parents. On each move, the drag's
 * direction since the last down decides which interceptor method to ask, and the answer goes to
 * requestDisallowInterceptTouchEvent.
 */
package com.zaltatro.fanxing2.allinone.watch.search.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The result pager; while a horizontal drag goes a way the interceptor claims, the parents may not
 * take the touch (the page's swipe-to-close).
 */
public class FxSearchResultViewPager extends ViewPager {
    private TouchInterceptor mTouchInterceptor;
    /**
     * X of the last ACTION_DOWN, used as the origin for the drag direction.
     */
    private float mDownX;

    public interface TouchInterceptor {
        boolean shouldInterceptLeft();

        boolean shouldInterceptRight();
    }

    public FxSearchResultViewPager(Context context) {
        super(context);
    }

    public FxSearchResultViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchInterceptor(TouchInterceptor interceptor) {
        mTouchInterceptor = interceptor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchInterceptor != null && getParent() != null) {
            float dx = ev.getX() - mDownX;
            // A finger right of the down point asks shouldInterceptLeft: down at 100 and move at
            // 130 gives dx 30; a dx of 0 or less asks shouldInterceptRight.
            boolean claim = dx > 0 ? mTouchInterceptor.shouldInterceptLeft() : mTouchInterceptor.shouldInterceptRight();
            // Sent on every move, so a false answer later in the drag hands interception back to
            // the parents.
            getParent().requestDisallowInterceptTouchEvent(claim);
        }
        return super.dispatchTouchEvent(ev);
    }
}
