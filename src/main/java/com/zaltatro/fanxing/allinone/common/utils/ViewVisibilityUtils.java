/*
 * Shows a view, or sets it GONE so it takes no layout space; a null view is ignored.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.view.View;

public class ViewVisibilityUtils {
    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
