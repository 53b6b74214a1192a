/*
 * Draws the adapter's item views in a vertical column centred on the current index, shifted by the
 * pixels of a drag still in progress. Each move adds the finger's travel to mScrollOffset. Once
 * the offset passes half an item height, the current index steps by one and the offset gives back
 * a full item height, so change listeners hear each step during the drag. Release or cancel drops
 * the offset to zero without animation. Item views are requested from the adapter on every draw
 * and are never added as children; only the item height is cached.
 */
package com.zaltatro.android.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.android.common.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelViewAdapter: the current item sits in the middle of the
 * visible ones; a drag moves it by whole items. Subclasses draw the selection band
 * (drawSelectionBackground; centerDrawable by default).
 */
public class WheelView extends ViewGroup {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    protected Drawable centerDrawable;
    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Zero means not yet measured; getItemHeight fills it in and invalidateWheel(true) clears it.
     */
    private int mItemHeight;
    /**
     * Pixels dragged but not yet turned into a change of index; positive when the finger has moved
     * down.
     */
    private int mScrollOffset;
    private float mLastY;
    /**
     * True from the first move of a gesture until its up or cancel, so each gesture sends one
     * start and one finish.
     */
    private boolean mScrolling;
    private final List<OnWheelChangedListener> mChangedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        setWillNotDraw(false);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // Clamps the old index into the new adapter's range; e.g. index 7 with five items becomes
        // 4, and listeners hear (7, 4).
        setCurrentItem(mCurrentItem);
        invalidateWheel(true);
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Makes the item current (within the adapter's range) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        // With no adapter or no items, the index is kept as it is.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Iterates over a copy so a listener may add listeners during its own call.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangedListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidateWheel(false);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangedListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /** Redraws the items; with {@code clearCaches} their views are made again from the adapter. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            removeAllViews();
            mItemHeight = 0;
        }
        invalidate();
    }

    public int getItemHeight() {
        // Measures the current item once; a missing or zero-height view falls back to 40dp, e.g.
        // 110 px at density 2.75.
        if (mItemHeight == 0) {
            View item = itemView(mCurrentItem);
            mItemHeight = item != null && item.getMeasuredHeight() > 0 ? item.getMeasuredHeight()
                    : Math.round(40 * getResources().getDisplayMetrics().density);
        }
        return mItemHeight;
    }

    private View itemView(int index) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
            return null;
        }
        View view = mAdapter.getItem(index, null, this);
        if (view != null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Before the first layout getWidth is 0, so the measured width is used instead, and at
            // least 1 px is requested.
            int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height, the wheel asks for the visible count times the item height,
        // e.g. 5 × 120 = 600 px, whatever an AT_MOST limit says.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : getItemHeight() * mVisibleItems;
        setMeasuredDimension(width, height);
    }

    /**
     * Empty because items are drawn straight onto the canvas in onDraw rather than laid out as
     * children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** The band behind the current item: centerDrawable, when there is one. */
    protected void drawSelectionBackground(Canvas canvas) {
        if (centerDrawable != null) {
            // The band is one item tall, centred vertically and as wide as the wheel.
            int center = getHeight() / 2;
            int half = getItemHeight() / 2;
            centerDrawable.setBounds(0, center - half, getWidth(), center + half);
            centerDrawable.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSelectionBackground(canvas);
        int itemHeight = getItemHeight();
        // Top of the current item; e.g. a 600 px wheel with 120 px items gives 240 plus the drag
        // offset.
        int top = getHeight() / 2 - itemHeight / 2 + mScrollOffset;
        // Draws one item beyond half the visible count on each side, so an item sliding in during
        // a drag is shown; with 5 visible items, indices current-3 to current+3 are drawn.
        int range = mVisibleItems / 2 + 1;
        for (int i = mCurrentItem - range; i <= mCurrentItem + range; i++) {
            View view = itemView(i);
            if (view == null) {
                continue;
            }
            int save = canvas.save();
            canvas.translate(0, top + (i - mCurrentItem) * itemHeight);
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(mScrollListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                mScrollOffset += Math.round(event.getY() - mLastY);
                mLastY = event.getY();
                int itemHeight = getItemHeight();
                // With 120 px items, an offset of 70 exceeds 60, so it becomes -50 and the
                // previous item becomes current; the loops cover moves longer than one item. At
                // the first or last item the offset is not reduced, so the column keeps following
                // the finger until release.
                while (mScrollOffset > itemHeight / 2 && mCurrentItem > 0) {
                    mScrollOffset -= itemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                while (mScrollOffset < -itemHeight / 2 && mCurrentItem < mAdapter.getItemsCount() - 1) {
                    mScrollOffset += itemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No fling or snap: dropping the offset re-centres the current item at once.
                mScrollOffset = 0;
                invalidate();
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(mScrollListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
