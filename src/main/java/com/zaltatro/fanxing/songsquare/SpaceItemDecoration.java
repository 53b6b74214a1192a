/*
 * Adds the horizontal spacing on both sides and the vertical spacing below every item. The first
 * adapter position also gets top spacing when enabled, so consecutive items are separated by a
 * single verticalSpacing.
 */
package com.zaltatro.fanxing.songsquare;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int horizontalSpacing;
    int verticalSpacing;
    boolean includeTopSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = outRect.right = this.horizontalSpacing;
        outRect.bottom = this.verticalSpacing;
        if (this.includeTopSpacing && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = this.verticalSpacing;
        }
    }

    /**
     * The argument order is vertical first, then horizontal.
     */
    public SpaceItemDecoration(int vertical, int horizontal, boolean withTopSpacing) {
        this.horizontalSpacing = horizontal;
        this.verticalSpacing = vertical;
        this.includeTopSpacing = withTopSpacing;
    }
}
