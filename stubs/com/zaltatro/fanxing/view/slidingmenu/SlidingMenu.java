package com.zaltatro.fanxing.view.slidingmenu;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SlidingMenu library (not served): attached to an activity, it holds the
 * window's content above a menu; a sideways drag moves the content aside (reported to the page
 * listener), and letting go past half the width opens the menu (onOpened), else the content slides
 * back (onClosed). Touches that start on an ignored view, or while sliding is off, are left alone.
 */
public class SlidingMenu extends FrameLayout {
    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final List<View> mIgnored = new ArrayList<>();
    private final int mTouchSlop;
    private View mMenu;
    private View mAbove;
    private boolean mEnabled = true;
    private boolean mDragging;
    private float mDownX;
    private OnOpenedListener mOpened;
    private OnClosedListener mClosed;
    private CustomViewAbove.OnPageChangeListener mPageListener;

    public SlidingMenu(Activity activity) {
        super(activity);
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setMenu(View menu) {
        mMenu = menu;
    }

    /** Only the left menu (0) is used. */
    public void setMode(int mode) {
    }

    /** Only full-screen touch (1) is used. */
    public void setTouchModeAbove(int mode) {
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpened = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosed = listener;
    }

    public void setOnPageChangeListener(CustomViewAbove.OnPageChangeListener listener) {
        mPageListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void addIgnoredView(View v) {
        mIgnored.add(v);
    }

    public void removeIgnoredView(View v) {
        mIgnored.remove(v);
    }

    /** Moves the window's content into this view (the whole window slides). */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        // Both slideStyle and actionbarOverlay are ignored here: the decor view's first child is
        // always moved, as the library does for SLIDING_WINDOW, while the library's
        // SLIDING_CONTENT style moves only the content view's children.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mAbove = decor.getChildAt(0);
        decor.removeView(mAbove);
        if (mMenu != null) {
            addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(mAbove);
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean ignored(MotionEvent ev) {
        int[] at = new int[2];
        for (View v : mIgnored) {
            v.getLocationOnScreen(at);
            if (ev.getRawX() >= at[0] && ev.getRawX() < at[0] + v.getWidth()
                    && ev.getRawY() >= at[1] && ev.getRawY() < at[1] + v.getHeight()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnabled || mAbove == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
            return false;
        }
        startDrag(ev);
        return mDragging;
    }

    private void startDrag(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !ignored(ev) && ev.getX() - mDownX > mTouchSlop) {
            mDragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging && mEnabled) {
            startDrag(ev);
        }
        if (!mDragging) {
            return mEnabled && mAbove != null && ev.getAction() == MotionEvent.ACTION_DOWN;
        }
        float dx = Math.max(0, ev.getX() - mDownX);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mAbove.setTranslationX(dx);
            if (mPageListener != null) {
                mPageListener.onPageScrolled(0, getWidth() == 0 ? 0 : dx / getWidth(), (int) dx);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            // Open or closed is chosen only by whether the drag passed half the width, without the
            // library's fling-velocity check, and the content jumps straight to its end position
            // instead of scrolling there with an animation.
            boolean open = dx > getWidth() / 2f;
            mAbove.setTranslationX(open ? getWidth() : 0);
            if (mPageListener != null) {
                mPageListener.onPageSelected(open ? 0 : 1);
            }
            if (open && mOpened != null) {
                mOpened.onOpened();
            } else if (!open && mClosed != null) {
                mClosed.onClosed();
            }
        }
        return true;
    }
}
