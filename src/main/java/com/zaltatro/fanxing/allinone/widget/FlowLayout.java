/*
 * Places its children left to right in rows and wraps to a new row when the next child would pass
 * the padded width. onMeasure and onLayout apply the same wrapping rule, so children land where
 * their sizes were counted. Children past maxLine rows are left out of the height and laid out at
 * zero size. The layout-params overrides at the end make every child's params MarginLayoutParams,
 * which both passes cast to.
 */
package com.zaltatro.fanxing.allinone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, starting a new row when one is full, up to maxLine rows.
 */
public class FlowLayout extends ViewGroup {
    /**
     * The row limit; the default means no limit.
     */
    private int maxLine = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Padding is taken off the width; with an UNSPECIFIED width no row ever wraps.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        // Rows count from 1, since the first child opens the first row.
        int lines = 1;
        int maxRowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width is counted as used, so each child may measure up to the full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds a child (x > 0), so a child wider than the
            // space gets a row of its own instead of leaving an empty row. E.g. with 100 available
            // and children 60 and 50, 60 + 50 > 100, so the 50 starts row 2.
            if (x > 0 && x + w > available) {
                // Stops at the first child that would open a row past maxLine; the children after
                // it are not measured.
                if (++lines > maxLine) {
                    break;
                }
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            maxRowWidth = Math.max(maxRowWidth, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // Adds the last row, which no wrap has added yet, along with the vertical padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // An EXACTLY width is kept; otherwise the widest row plus the horizontal padding is used.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? width : maxRowWidth + getPaddingLeft() + getPaddingRight();
        // resolveSize keeps the height within an AT_MOST limit and takes an EXACTLY height as
        // given.
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same padded width as in onMeasure, taken from the final bounds.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Once lines has passed maxLine, every later child takes this branch and is hidden.
            if (lines > maxLine || x > 0 && x + w > available) {
                if (++lines > maxLine) {
                    // A zero-size layout at the corner keeps the rows past the limit from being
                    // seen.
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            // The left margin lies inside the w counted for this child, so margins sit between
            // neighbours.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are turned into MarginLayoutParams by generateLayoutParams, so the casts in
        // onMeasure and onLayout hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied from margin params; other params keep only their width and height.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
