/*
 * Lets the list's adapter draw the dividers. On every onDraw it hands the bound DividerDrawer the
 * canvas, the list, one shared ColorDrawable and a left offset. Nothing is drawn until bindAdapter
 * is called.
 */
package com.zaltatro.fanxing.allinone.watch.search.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.allinone.watch.search.ui.decoration.DividerDrawer;

/**
 * Draws the search list's dividers through its adapter; mode 1 (suggestions) draws them, mode 0
 * only where the adapter chooses.
 */
public class SearchItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A single drawable is reused for every divider, so setDividerColor changes all of them from
     * the next draw on.
     */
    private final ColorDrawable mDivider = new ColorDrawable();
    private DividerDrawer mDrawer;
    private int mMarginLeft;
    private int mShowMode;

    public SearchItemDecoration(Context context, int showMode) {
        mShowMode = showMode;
    }

    public void setDividerColor(int color) {
        mDivider.setColor(color);
    }

    public void bindAdapter(DividerDrawer drawer) {
        mDrawer = drawer;
    }

    public void setDividerMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setShowMode(int mode) {
        mShowMode = mode;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDrawer != null) {
            // Only mode 1 passes the left margin and any other mode passes 0; e.g. a margin of 16
            // gives 16 in mode 1 and 0 in mode 0.
            mDrawer.drawDividers(c, parent, mDivider, mShowMode == 1 ? mMarginLeft : 0);
        }
    }
}
