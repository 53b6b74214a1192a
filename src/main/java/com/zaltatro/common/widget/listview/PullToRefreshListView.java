/*
 * Supplies a ListView as the refreshable view. It answers isReadyForPull with canScrollVertically
 * and calls notifyLastItemVisible each time the last row comes into view after being hidden. The
 * list keeps its own scroll listener, so setOnScrollListener here stores the caller's listener and
 * forwards events to it rather than replacing the internal one. This method runs from the base
 * constructor, while mScrollListener is still null.
 */
package com.zaltatro.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

/** A ListView that pulls to refresh; it tells when its last row comes into view. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private AbsListView.OnScrollListener mScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Remembers the previous result, so the notice fires only when the last row goes from
            // hidden to visible, not on every scroll event while it stays shown.
            private boolean mLastVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // With first 15, visible 5 and total 20, 15 + 5 >= 20 is true. An empty list
                // (total 0) never counts as showing its last row.
                boolean lastVisible = total > 0 && first + visible >= total;
                if (lastVisible && !mLastVisible) {
                    notifyLastItemVisible();
                }
                mLastVisible = lastVisible;
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
        return list;
    }

    @Override
    protected boolean isReadyForPull(boolean start) {
        // canScrollVertically(-1) being false means the list is at its top, which allows a pull
        // from the start; direction 1 checks the bottom.
        return !getRefreshableView().canScrollVertically(start ? -1 : 1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * This replaces the forwarded listener; null stops forwarding, and the last-row notice keeps
     * working either way.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }
}
