/*
 * Caps its height by rewriting the height spec before LinearLayout measures with it.
 */
package com.zaltatro.fanxing.allinone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A LinearLayout no taller than its max height (when one is set). */
public class MaxHeightLinearLayout extends LinearLayout {
    private int mMaxHeight;

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero or less means no cap, and the spec passes through unchanged.
        if (mMaxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED height takes the cap; otherwise the smaller of the two is used, e.g.
            // a parent size of 500 with a cap of 300 gives 300.
            int limit = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight);
            // AT_MOST lets shorter content stay shorter, even when the parent asked for an exact
            // height.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
