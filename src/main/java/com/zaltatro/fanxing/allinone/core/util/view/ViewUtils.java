/*
 * Sets one visibility value on any number of views, skipping null entries.
 */
package com.zaltatro.fanxing.allinone.core.util.view;

import android.view.View;

public class ViewUtils {
    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
