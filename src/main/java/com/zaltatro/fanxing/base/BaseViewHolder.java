package com.zaltatro.fanxing.base;

import android.content.res.Resources;
import android.view.View;

/** The views of one row of a list adapter A, showing an item T. */
public class BaseViewHolder<A, T> {
    protected final A adapter;
    public final View itemView;

    public BaseViewHolder(A adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public Resources getResources() {
        return itemView.getResources();
    }
}
