/*
 * Records the finger's x on ACTION_DOWN. On each ACTION_MOVE it asks the ScrollChecker whether
 * paging that way is allowed. When paging is not allowed, the pager does not intercept, so its
 * children keep the gesture. Without a checker it behaves like the base ViewPager.
 */
package com.zaltatro.fanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.base.ViewPager;

/**
 * A ViewPager that asks its ScrollChecker whether a swipe may move back or forward.
 */
public class KanViewPager extends ViewPager {
    private ScrollChecker scrollChecker;
    private float downX;

    public interface ScrollChecker {
        boolean canScrollBackward();

        boolean canScrollForward();
    }

    public KanViewPager(Context context) {
        super(context);
    }

    public KanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChecker(ScrollChecker checker) {
        this.scrollChecker = checker;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (scrollChecker != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger left of its down point means forward. For example, down at 300 and now at
            // 250 checks canScrollForward. An equal x counts as backward.
            boolean forward = ev.getX() < downX;
            if (forward ? !scrollChecker.canScrollForward() : !scrollChecker.canScrollBackward()) {
                // Returning false here skips super for this event, so the pager does not start
                // dragging.
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
