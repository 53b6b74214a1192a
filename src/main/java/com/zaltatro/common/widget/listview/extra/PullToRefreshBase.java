/*
 * Stacks a header, a frame holding the subclass's refreshable view and a footer in a vertical
 * LinearLayout. onInterceptTouchEvent records where a touch went down. It takes over a move only
 * once the move passes the pull distance in an allowed direction with the content at that edge;
 * onTouchEvent then starts a refresh when the finger lifts. startRefresh sets mRefreshing, shows
 * the header or footer and calls the listener. Later pulls and refresh calls are ignored until
 * onRefreshComplete clears the flag and hides both views.
 */
package com.zaltatro.common.widget.listview.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.zaltatro.fanxing2.R;

/**
 * A scrolling view (the refreshable view, in a frame at child 1) with a header and a footer. A pull
 * down at its top or up at its end, as the mode allows, starts a refresh: the header or footer shows
 * and the OnRefreshListener2 hears it; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED allows neither direction and BOTH allows both; allowsStart and allowsEnd are the
     * only checks the touch and refresh code uses.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The header's texts. */
    public class LoadingLayoutProxy {
        /**
         * A non-empty label goes on a second line under the refreshing text, and a null or empty
         * one leaves that text alone. Only the header changes; the footer keeps its text.
         */
        public void setLastUpdatedLabel(CharSequence label) {
            CharSequence refreshing = getContext().getText(R.string.fx_ptr_refreshing);
            mHeader.setText(TextUtils.isEmpty(label) ? refreshing : TextUtils.concat(refreshing, "\n", label));
        }
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * By default only a pull down at the start is allowed.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mRefreshListener;
    private OnLastItemVisibleListener mLastItemVisibleListener;
    /**
     * One flag covers both directions, so only one refresh, at the top or the bottom, can run at a
     * time.
     */
    private boolean mRefreshing;
    /**
     * Set on ACTION_DOWN; both touch handlers measure dy from it.
     */
    private float mDownY;
    private final int mPullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A pull must travel four times the touch slop, for example 64 px when the slop is 16 px.
        mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        mHeader = createStateView(context);
        mFooter = createStateView(context);
        // This abstract method is called from within this constructor, before the subclass's own
        // field initializers run, so overrides must not rely on those fields.
        mRefreshableView = createRefreshableView(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the frame all the height left after the header and
        // footer.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // 12dp of vertical padding, for example 36 px at density 3.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setText(R.string.fx_ptr_refreshing);
        // Hidden until a refresh starts and hidden again by onRefreshComplete.
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first (start) or last (end) content in full. */
    protected abstract boolean isReadyForPull(boolean start);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        // A new proxy is made on each call, but every proxy writes to the same header view.
        return new LoadingLayoutProxy();
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        // Changing the mode does not stop a refresh that is already running.
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mLastItemVisibleListener = listener;
    }

    protected void notifyLastItemVisible() {
        if (mLastItemVisibleListener != null) {
            mLastItemVisibleListener.onLastItemVisible();
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header refreshing and tells the listener, as a pull down does. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * With notify false the header shows but the listener is not called. Either way nothing
     * happens while a refresh is running.
     */
    public void setRefreshing(boolean notify) {
        startRefresh(true, notify);
    }

    /** Shows the footer refreshing and tells the listener, as a pull up does, when the mode allows it. */
    public void footerRefreshView() {
        // Besides the mode check, startRefresh also ignores this while a refresh is running.
        if (mMode.allowsEnd()) {
            startRefresh(false, true);
        }
    }

    private void startRefresh(boolean start, boolean notify) {
        // This guard drops overlapping requests, so the listener hears at most one start for each
        // refresh until onRefreshComplete.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        (start ? mHeader : mFooter).setVisibility(VISIBLE);
        if (notify && mRefreshListener != null) {
            if (start) {
                mRefreshListener.onPullDownToRefresh(this);
            } else {
                mRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Both views are hidden because either one may be showing. Clearing the flag lets the next
     * pull or refresh call go through; called when no refresh is running, it only hides the views.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // ACTION_DOWN is only recorded and never intercepted, so the child still gets taps and
        // normal scrolling.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing) {
            float dy = event.getY() - mDownY;
            // For example, a touch down at y = 100 that moves to y = 180 with a pull distance of
            // 64 gives dy = 80. That is intercepted only if the mode allows the start and the
            // content is at its top. An upward move is checked the same way against the end.
            return dy > mPullDistance && mMode.allowsStart() && isReadyForPull(true)
                    || -dy > mPullDistance && mMode.allowsEnd() && isReadyForPull(false);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release starts a refresh, using the same mDownY. Edge readiness is not checked
        // again here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mRefreshing) {
            float dy = event.getY() - mDownY;
            if (dy > mPullDistance && mMode.allowsStart()) {
                startRefresh(true, true);
            } else if (-dy > mPullDistance && mMode.allowsEnd()) {
                startRefresh(false, true);
            }
        }
        // Returning true keeps the rest of the gesture coming to this view once it has taken over.
        return true;
    }
}
