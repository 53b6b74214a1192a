/*
 * Wraps a KgDataRecylerView in PullToRefreshBase. A pull may start only at the list end that
 * matches its direction. notifyLastItemVisible is called while scrolling down at the bottom.
 */
package com.zaltatro.fanxing.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

/** A RecyclerView that pulls to refresh; it tells when its last item comes into view. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<KgDataRecylerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected KgDataRecylerView createRefreshableView(Context context, AttributeSet attrs) {
        KgDataRecylerView view = new KgDataRecylerView(context);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy is a downward scroll, and canScrollVertically(1) being false means
                // the bottom is reached. The check runs on every such scroll event, so it can
                // notify more than once.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    notifyLastItemVisible();
                }
            }
        });
        return view;
    }

    @Override
    protected boolean isReadyForPull(boolean start) {
        // start checks the top (-1), otherwise the bottom (1). The pull is allowed only when the
        // list cannot scroll further in that direction.
        return !getRefreshableView().canScrollVertically(start ? -1 : 1);
    }
}
