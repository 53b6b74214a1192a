/*
 * Uses the same catch-and-log layout pass on a LinearLayoutManager built from the context alone,
 * so it lays out vertically.
 */
package com.zaltatro.fanxing.allinone.common.widget.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A vertical LinearLayoutManager that logs, under the list's name, the layout errors it survives.
 */
public class RecyclerLayoutManager extends LinearLayoutManager {
    private String mRecyclerViewId = "";

    public RecyclerLayoutManager(Context context) {
        super(context);
    }

    public void setRecyclerViewId(String id) {
        mRecyclerViewId = id;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is not rethrown, so the pass simply ends; the warning carries the list
            // id as its message, along with the stack trace.
            Log.w("RecyclerLayoutManager", mRecyclerViewId, e);
        }
    }
}
