/*
 * Steps the gallery forward by one item every INTERVAL ms, using a main-thread task that re-posts
 * itself while autoScroll is set and there are at least two items. startAutoScroll clears any
 * pending task before posting, so repeated calls never queue two timers; stopAutoScroll and
 * release cancel it. A press pauses the timer, and lifting or cancelling restarts a full interval,
 * but only if auto-scroll is on. Each selection change goes to the scroll-page listener, flagged
 * as first only for the first selection after construction.
 */
package com.zaltatro.fanxing.songsquare.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Banner that pages by itself every few seconds, stops while touched, and keeps its pager parent
 * from taking the swipe.
 */
public class BannerGallery extends Gallery {
    /**
     * Milliseconds between automatic steps, and also the wait before resuming after a finger
     * lifts.
     */
    private static final long INTERVAL = 4000L;

    public interface OnScrollPageListener {
        void onScrollPage(boolean first, int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup pager;
    private OnScrollPageListener scrollPageListener;
    private boolean autoScroll;
    private boolean firstPage = true;
    /**
     * One instance forms the whole loop by re-posting itself; once autoScroll is false or fewer
     * than two items remain, it stops re-posting.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && getCount() > 1) {
                // Moves one position forward with animation; with HeadlineAdapter's wrapping count
                // this keeps advancing instead of jumping back.
                setSelection(getSelectedItemPosition() + 1, true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (scrollPageListener != null) {
                    scrollPageListener.onScrollPage(firstPage, position);
                }
                // Cleared after the first callback, so every later selection reports first =
                // false.
                firstPage = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setPager(ViewGroup pager) {
        this.pager = pager;
    }

    public void setScrollPageListener(OnScrollPageListener listener) {
        this.scrollPageListener = listener;
    }

    public void startAutoScroll() {
        stopAutoScroll();
        autoScroll = true;
        handler.postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    public void release() {
        stopAutoScroll();
        scrollPageListener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On press, the pager parent is told not to intercept the rest of this gesture, so
        // horizontal swipes stay with the gallery.
        if (pager != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            pager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses without clearing autoScroll, so lifting the finger can resume.
            handler.removeCallbacks(next);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoScroll) {
            // Removing first keeps only one task queued; resuming waits a full interval, e.g. 4 s
            // after the finger lifts.
            handler.removeCallbacks(next);
            handler.postDelayed(next, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
