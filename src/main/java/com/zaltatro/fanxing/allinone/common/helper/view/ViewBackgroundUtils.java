/*
 * Sets a view's background drawable and does nothing for a null view; a null drawable clears the
 * background.
 */
package com.zaltatro.fanxing.allinone.common.helper.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBackgroundUtils {
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
