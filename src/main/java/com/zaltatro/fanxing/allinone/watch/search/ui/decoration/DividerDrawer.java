package com.zaltatro.fanxing.allinone.watch.search.ui.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

/** An adapter that draws its own list dividers. */
public interface DividerDrawer {
    void drawDividers(Canvas canvas, RecyclerView parent, Drawable divider, int dividerOffset);
}
