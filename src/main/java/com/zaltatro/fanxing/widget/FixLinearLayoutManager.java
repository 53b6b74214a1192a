/*
 * A LinearLayoutManager whose layout pass logs an IndexOutOfBoundsException as a warning instead
 * of letting it propagate.
 */
package com.zaltatro.fanxing.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/** A LinearLayoutManager that survives the adapter changing under a layout pass. */
public class FixLinearLayoutManager extends LinearLayoutManager {
    public FixLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("FixLinearLayoutManager", e);
        }
    }
}
