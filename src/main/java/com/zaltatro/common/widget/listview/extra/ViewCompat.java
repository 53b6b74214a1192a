/*
 * Passes the drawable straight to View.setBackground without checking or changing it.
 */
package com.zaltatro.common.widget.listview.extra;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
