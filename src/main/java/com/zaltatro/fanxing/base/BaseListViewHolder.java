package com.zaltatro.fanxing.base;

import android.view.View;

/** The views of one row of a list adapter; the row's view holds it as its tag for reuse. */
public class BaseListViewHolder<A, T> extends BaseViewHolder<A, T> {
    public BaseListViewHolder(A adapter, View itemView) {
        super(adapter, itemView);
        itemView.setTag(this);
    }
}
