/*
 * Checks that the sliding base activity finishes only when sliding is enabled and a horizontal
 * swipe ends far enough across. It builds the activity and idles the looper so the decor's first
 * child has a width. It then replays a scripted gesture ending at 90% or 30% of that width.
 */
package com.zaltatro.fanxing2.kglive;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing2.kglive.base.FxSlidingBaseUIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A sliding screen closes when swiped aside past half its width, unless sliding is off. */
@RunWith(RobolectricTestRunner.class)
public class SlidingCloseTest {
    /**
     * The gesture goes down at x=5, moves to x=60, then to toX, and lifts there, with events 10 ms
     * apart. It stays at y=100 throughout, so the motion is purely horizontal.
     */
    private static void swipe(View v, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipeAsideCloses() {
        FxSlidingBaseUIActivity activity = Robolectric.buildActivity(FxSlidingBaseUIActivity.class).setup().get();
        // The first layout pass must run first, or the menu's width is still 0.
        ShadowLooper.idleMainLooper();
        View menu = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        int width = menu.getWidth();
        assertTrue(width > 0);

        // With sliding off, even a swipe to 90% of the width leaves the activity open.
        activity.setSlidingEnabled(false);
        swipe(menu, width * 0.9f);
        assertFalse(activity.isFinishing());

        activity.setSlidingEnabled(true);
        // 30% stays under half the width and is ignored; 90% goes past half and finishes the
        // activity.
        swipe(menu, width * 0.3f);
        assertFalse(activity.isFinishing());
        swipe(menu, width * 0.9f);
        assertTrue(activity.isFinishing());
    }
}
