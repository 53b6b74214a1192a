/*
 * A GridLayoutManager, built with span count, orientation and reverse flag, whose layout pass logs
 * an IndexOutOfBoundsException as a warning instead of letting it propagate.
 */
package com.zaltatro.fanxing.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/** A GridLayoutManager that survives the adapter changing under a layout pass. */
public class FxGridLayoutManager extends GridLayoutManager {
    public FxGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("FxGridLayoutManager", e);
        }
    }
}
