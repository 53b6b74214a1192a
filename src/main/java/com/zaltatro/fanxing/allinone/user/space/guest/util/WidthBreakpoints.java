/*
 * Measures the view with no width limit and returns the first entry of the width_breakpoints array
 * that the measured width reaches, or the array's last entry if none does. Because the scan keeps
 * the array's order, entries must be in descending order: with {720, 480, 320} and a width of 500
 * the result is 480.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.util;

import android.view.View;

import com.zaltatro.fanxing2.res.ArrayResources;

public class WidthBreakpoints {

    public static int getBreakpointWidth(View view) {
        int[] bks = view.getContext().getResources().getIntArray(ArrayResources.width_breakpoints);
        // An empty array makes this index throw ArrayIndexOutOfBoundsException.
        int bkDefault = bks[bks.length - 1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int actualWidth = view.getMeasuredWidth();
        for (int bk : bks) {
            if (actualWidth >= bk) {
                return bk;
            }
        }
        return bkDefault;
    }

}
