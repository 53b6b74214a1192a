/*
 * Lays out a list like LinearLayoutManager, but an IndexOutOfBoundsException thrown during the
 * layout pass is caught and logged with the id from setRecyclerViewId, so that pass ends without
 * crashing.
 */
package com.zaltatro.fanxing.allinone.common.widget.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/** A LinearLayoutManager that survives adapter changes during layout (logged under its list's id). */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    /**
     * Empty until set, and used only as the log message.
     */
    private String recyclerViewId = "";

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setRecyclerViewId(String id) {
        this.recyclerViewId = id;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("LayoutManager", recyclerViewId, e);
        }
    }
}
