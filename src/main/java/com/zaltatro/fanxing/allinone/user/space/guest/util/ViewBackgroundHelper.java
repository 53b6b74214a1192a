/*
 * Static helper that sets a view's background drawable in one call; the class cannot be
 * instantiated.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewBackgroundHelper {
    private ViewBackgroundHelper() {
    }

    public static void apply(View view, Drawable background) {
        view.setBackground(background);
    }
}
