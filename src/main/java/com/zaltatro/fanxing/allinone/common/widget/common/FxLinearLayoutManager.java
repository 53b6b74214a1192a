package com.zaltatro.fanxing.allinone.common.widget.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A LinearLayoutManager named by the list it lays out (for the larger app's crash reports). */
public class FxLinearLayoutManager extends LinearLayoutManager {
    private String mRecyclerViewId;

    public FxLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setRecyclerViewId(String id) {
        mRecyclerViewId = id;
    }
}
