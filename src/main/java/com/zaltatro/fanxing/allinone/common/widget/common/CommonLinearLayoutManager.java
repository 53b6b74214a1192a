package com.zaltatro.fanxing.allinone.common.widget.common;

import android.content.Context;

/** The list layout manager under this name (LinearLayoutManagerWrapper does the work). */
public class CommonLinearLayoutManager extends LinearLayoutManagerWrapper {
    public CommonLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
