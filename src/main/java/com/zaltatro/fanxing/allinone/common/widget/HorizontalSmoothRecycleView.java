/*
 * dispatchTouchEvent watches each gesture before normal handling. A down on the child at
 * mSubViewPagerPosition marks the row as touched and calls onTouchSubViewPager, passing whether
 * the list's last item is visible. The up or cancel that follows clears the mark and calls
 * onReleaseSubViewPager. The position and the listener must both be set beforehand, or no callback
 * is made.
 */
package com.zaltatro.fanxing.allinone.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical list that holds a horizontally paged row at one position; it tells its listener when
 * a touch starts on that row and when it ends.
 */
public class HorizontalSmoothRecycleView extends RecyclerView {
    /**
     * -1 means no row is watched; a value set later must equal the row's adapter position.
     */
    private int mSubViewPagerPosition = -1;
    /**
     * True from a down on the watched row until that gesture's up or cancel, so a release is
     * reported only after a matching touch.
     */
    private boolean mTouchingSubViewPager;
    private TouchSubViewPagerListener mListener;

    public interface TouchSubViewPagerListener {
        void onTouchSubViewPager(boolean isFinalItemVisible);

        void onReleaseSubViewPager();
    }

    public HorizontalSmoothRecycleView(Context context) {
        super(context);
    }

    public HorizontalSmoothRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchSubViewPagerListener(TouchSubViewPagerListener listener) {
        mListener = listener;
    }

    public void setSubViewPagerPosition(int position) {
        mSubViewPagerPosition = position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mListener != null && mSubViewPagerPosition >= 0) {
            View child = findChildViewUnder(ev.getX(), ev.getY());
            // A touch in a gap where no child lies under the point is ignored.
            if (child != null && getChildAdapterPosition(child) == mSubViewPagerPosition) {
                mTouchingSubViewPager = true;
                mListener.onTouchSubViewPager(isFinalItemVisible());
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTouchingSubViewPager) {
            // The flag is cleared even if the listener was removed meanwhile, so the next gesture
            // starts clean.
            mTouchingSubViewPager = false;
            if (mListener != null) {
                mListener.onReleaseSubViewPager();
            }
        }
        // The event is passed on in every case, so the list and the row still scroll normally.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isFinalItemVisible() {
        LayoutManager lm = getLayoutManager();
        // False when the layout manager is not a LinearLayoutManager or there is no adapter; with
        // 10 items it is true when position 9 is the last one visible.
        return lm instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1;
    }
}
