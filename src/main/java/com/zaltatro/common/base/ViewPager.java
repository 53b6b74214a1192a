/*
 * Lets page listeners built on the nested SimpleOnPageChangeListener learn whether a selection
 * came from a smooth setCurrentItem call.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager whose page listener is also told whether the selection was smooth.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shared by every pager in the process and true only while setCurrentItem(item, true) runs; a
     * selection reported during that call reads it.
     */
    private static boolean sSmoothSelection;

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        sSmoothSelection = smoothScroll;
        try {
            super.setCurrentItem(item, smoothScroll);
        } finally {
            // Reset even if the superclass throws, so selections made by swiping read false.
            sSmoothSelection = false;
        }
    }

    public static class SimpleOnPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            onPageSelected(position, sSmoothSelection);
        }

        public void onPageSelected(int position, boolean smooth) {
        }
    }
}
