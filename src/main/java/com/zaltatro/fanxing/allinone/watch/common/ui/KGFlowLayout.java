/*
 * Measures the children in order, adding each one to the current line until its width plus margins
 * would pass the inner width, and then starts a new line. The number of children that fit within
 * mMaxLine lines is stored in mMaxShowItemIndex. onLayout repeats the same wrapping rule to place
 * those children and gives the rest zero size, so it depends on the count from the last measure
 * pass.
 */
package com.zaltatro.fanxing.allinone.watch.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to new lines, up to a maximum number of lines;
 * children past the last line are hidden.
 */
public class KGFlowLayout extends ViewGroup {
    private int mMaxLine = Integer.MAX_VALUE;
    private int mMaxShowItemIndex;

    public KGFlowLayout(Context context) {
        super(context);
    }

    public KGFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        // Zero or a negative value means no limit.
        mMaxLine = maxLine > 0 ? maxLine : Integer.MAX_VALUE;
        requestLayout();
    }

    /** How many children the last layout showed. */
    public int getMaxShowItemIndex() {
        return mMaxShowItemIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Without a width limit no child ever wraps, so every child sits on one line.
            width = Integer.MAX_VALUE;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int lines = 1;
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test lets a child wider than the line take an empty line by itself,
            // instead of first opening a blank line.
            if (x > 0 && x + w > available) {
                lines++;
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            if (lines > mMaxLine) {
                break;
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
            shown++;
        }
        mMaxShowItemIndex = shown;
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // With an unspecified width the result is the single line's width plus padding; otherwise
        // the given size is used.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? x + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right inner edge in local coordinates, so the wrap test here matches the inner width
        // used in onMeasure.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= mMaxShowItemIndex) {
                // Children cut off by the line limit get empty bounds and so show nothing.
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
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
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Keeps the MarginLayoutParams casts in measure and layout valid; other params are
        // converted through generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
