/*
 * Builds one equal-width TextView tab per string resource, shows the current tab dark and the
 * others grey, and reports taps to a listener. A tap does not move the highlight: the owner gets
 * the position, calls setCurrentItem and then refreshTabs to repaint. setCurrentItem and
 * refreshTabs share the current index, which starts at 0.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a pager; the current tab is highlighted and taps select a tab.
 */
public class SwipeTabView extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#888888");
    private static final int COLOR_SELECTED = Color.parseColor("#222222");
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * Index of the highlighted tab; an index outside the children leaves every tab in the normal
     * colour.
     */
    private int currentItem;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public SwipeTabView(Context context) {
        this(context, null);
    }

    public SwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    /**
     * Replaces all tabs. Each click handler keeps its own position, and the closing refreshTabs
     * gives the new tabs the current highlight.
     */
    public void setTabArrays(int[] titleResIds) {
        removeAllViews();
        for (int i = 0; i < titleResIds.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titleResIds[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabSelectedListener != null) {
                        onTabSelectedListener.onTabSelected(position);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refreshTabs();
    }

    /**
     * Only stores the index; the colours change at the next refreshTabs.
     */
    public void setCurrentItem(int position) {
        this.currentItem = position;
    }

    public void refreshTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == currentItem ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
