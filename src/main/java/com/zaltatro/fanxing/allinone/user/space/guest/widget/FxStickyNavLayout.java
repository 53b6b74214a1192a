/*
 * Only the last two children matter. The one before last is the tab strip, whose top sets the
 * maximum scroll; the last is the content, which onMeasure sizes to fill the space below the stuck
 * strip. The host must set the title bar and line heights before layout for both numbers to be
 * right. onInterceptTouchEvent takes a gesture from the children only for a clearly vertical drag
 * the layout should handle. onTouchEvent then either scrolls the layout or, when pulling down at
 * scroll 0, reports header offsets to the listener until release.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout of header, tab strip and pager. Dragging up scrolls the header away until the
 * tab strip sticks under the title bar; dragging down at the top stretches the header, reported
 * as header offsets. The last child fills what is left under the stuck tab strip.
 */
public class FxStickyNavLayout extends LinearLayout {
    /**
     * Together with mLineHeight, this is the band kept at the top once the strip sticks; both
     * default to 0 and are subtracted in getMaxScroll and onMeasure.
     */
    private int mTopTitleBarHeight;
    private int mLineHeight;
    private ScrollListener scrollListener;
    private final int touchSlop;
    /**
     * Y of the last handled touch, reset on DOWN and after each handled MOVE, so every dy is a
     * per-event delta.
     */
    private float lastY;
    private float lastX;
    /**
     * Set from the first downward pull at scroll 0 until UP or CANCEL; while set, every move goes
     * to onHeaderOffset and the layout does not scroll.
     */
    private boolean stretching;

    /**
     * onScroll fires after each scroll change and onHeaderOffset with the negated per-move delta
     * during a stretch (negative when pulling down). onHeaderOffsetEnd fires on release of a
     * stretch, and onScrollStop on release of any other gesture, taps included.
     */
    public interface ScrollListener {
        void onScroll(int scrollX, int scrollY);

        void onScrollStop();

        void onHeaderOffset(int offset);

        void onHeaderOffsetEnd();
    }

    public FxStickyNavLayout(Context context) {
        this(context, null);
    }

    public FxStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmTopTitleBarHeight(int height) {
        this.mTopTitleBarHeight = height;
    }

    public void setmLineHeight(int height) {
        this.mLineHeight = height;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Jumps without animation to the largest scroll, where the tab strip sits right under the
     * title bar and line.
     */
    public void stickToTop() {
        scrollTo(0, getMaxScroll());
    }

    private int getMaxScroll() {
        int count = getChildCount();
        if (count < 2) {
            return 0;
        }
        return Math.max(0, getChildAt(count - 2).getTop() - mTopTitleBarHeight - mLineHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass supplies this layout's and the strip's measured heights, which the
        // content height is derived from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        View content = getChildAt(count - 1);
        int height = getMeasuredHeight() - mTopTitleBarHeight - mLineHeight - getChildAt(count - 2).getMeasuredHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // Re-measures only when the height changed, so the params stick across passes; a remainder
        // of 0 or less leaves them as they were.
        if (height > 0 && params.height != height) {
            params.height = height;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Only drags past the touch slop that are more vertical than horizontal are
                // considered, which leaves horizontal swipes to the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - lastX)) {
                    // True while the strip has not yet stuck, so the layout can still scroll
                    // further.
                    boolean headerShown = getScrollY() < getMaxScroll();
                    // Upward drags are taken only while the header can still scroll away. Downward
                    // drags are taken while the header shows, or once stuck only if no child under
                    // the finger can scroll up; adding getScrollY maps the point into content
                    // coordinates.
                    if (dy < 0 ? headerShown : (headerShown || !canChildScrollUp(this, ev.getX(), ev.getY() + getScrollY()))) {
                        // Reset so that onTouchEvent's first delta starts from the interception
                        // point, not from the DOWN position.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN keeps the rest of the gesture coming here when no child
                // took it.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Truncated to int; positive means the finger moved down.
                int dy = (int) (ev.getY() - lastY);
                lastY = ev.getY();
                // Once a stretch starts, every move is reported, upward ones too, so the header
                // can shrink back within the same gesture.
                if (getScrollY() == 0 && (dy > 0 || stretching)) {
                    stretching = true;
                    if (scrollListener != null) {
                        scrollListener.onHeaderOffset(-dy);
                    }
                } else {
                    // Finger down lowers the scroll; scrollBy goes through the clamped scrollTo
                    // below.
                    scrollBy(0, -dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stretching) {
                    stretching = false;
                    if (scrollListener != null) {
                        scrollListener.onHeaderOffsetEnd();
                    }
                } else if (scrollListener != null) {
                    scrollListener.onScrollStop();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps every scroll, including those from scrollBy and stickToTop, to 0..getMaxScroll:
        // with max 448, y 500 gives 448 and y -20 gives 0.
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t);
        }
    }

    /**
     * True when the view, or any visible descendant under the point, can scroll up. Children are
     * checked from last to first, and the point is shifted by each child's left and top and by its
     * own scroll before recursing.
     */
    private static boolean canChildScrollUp(View view, float x, float y) {
        if (view != null && view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && canChildScrollUp(child, x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }
}
