package com.zaltatro.fanxing.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Gives a dialog's root the common dialog look: a white card with rounded corners. */
public final class ViewStyleUtils {
    private ViewStyleUtils() {
    }

    public static void apply(View root, Activity activity) {
        if (root == null || activity == null) {
            return;
        }
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xffffffff);
        card.setCornerRadius(12 * activity.getResources().getDisplayMetrics().density);
        root.setBackground(card);
    }
}
