/*
 * After each refreshTabs, every direct child that is a TextView is limited to maxTitleCount ems on
 * a single line. With the default 0, or any value below 1, the tabs stay as the base class built
 * them.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.swipeTab.SwipeTabView;

/**
 * The user space's tab strip; titles are cut to maxTitleCount characters.
 */
public class KanInfoSwipeTabView extends SwipeTabView {
    private int maxTitleCount;

    public KanInfoSwipeTabView(Context context) {
        super(context);
    }

    public KanInfoSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next refreshTabs; tabs already built are not changed.
     */
    public void setMaxTitleCount(int count) {
        this.maxTitleCount = count;
    }

    @Override
    public void refreshTabs() {
        super.refreshTabs();
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (maxTitleCount > 0 && tab instanceof TextView) {
                ((TextView) tab).setMaxEms(maxTitleCount);
                ((TextView) tab).setSingleLine();
            }
        }
    }
}
