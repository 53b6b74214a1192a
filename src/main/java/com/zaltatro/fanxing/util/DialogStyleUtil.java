/*
 * Gives a view a GradientDrawable filled with the current skin's background colour; the centre and
 * bottom styles differ only in corner radius.
 */
package com.zaltatro.fanxing.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;

/** The skin's background on a dialog's content: rounded in the centre, square at the bottom. */
public class DialogStyleUtil {
    public static void applyCenterDialogStyle(View view, Activity activity) {
        // 8 dp converted to pixels, e.g. 24 px at density 3.
        apply(view, 8 * activity.getResources().getDisplayMetrics().density);
    }

    public static void applyBottomDialogStyle(View view, Activity activity) {
        // A radius of 0 gives square corners.
        apply(view, 0);
    }

    private static void apply(View view, float radius) {
        GradientDrawable background = new GradientDrawable();
        // The colour is read once, when the style is applied; the drawable keeps that value.
        background.setColor(SkinColorManager.getInstance().getColor(SkinColorKey.BACKGROUND));
        background.setCornerRadius(radius);
        view.setBackground(background);
    }
}
