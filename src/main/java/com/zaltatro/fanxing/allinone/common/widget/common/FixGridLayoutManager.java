package com.zaltatro.fanxing.allinone.common.widget.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.allinone.common.base.FxLog;

/**
 * A GridLayoutManager that survives the RecyclerView's "inconsistency detected" crash (an adapter
 * changed without a notify): the layout pass is dropped and logged under the tag instead.
 */
public class FixGridLayoutManager extends GridLayoutManager {
    private String mLogTag = "FixGridLayoutManager";

    public FixGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setLogTag(String tag) {
        mLogTag = tag;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            FxLog.e(mLogTag, "layout dropped: " + e.getMessage());
        }
    }
}
