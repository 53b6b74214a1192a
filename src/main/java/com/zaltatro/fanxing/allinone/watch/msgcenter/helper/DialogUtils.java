/*
 * Builds a dialog around a given view and sizes and places its window from the caller's width,
 * height and gravity.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** The level-lack dialogs' window: a view in a dialog of the given size, gravity and theme. */
public class DialogUtils {

    public static Dialog createDialog(Activity activity, View view, int width, int height, int gravity,
            boolean cancelable, boolean canceledOnTouchOutside, int theme) {
        Dialog dialog = new Dialog(activity, theme);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        // When getWindow returns null, size and gravity are skipped and the theme's layout stands.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            lp.gravity = gravity;
            // The edited params are handed back through setAttributes so the window applies them.
            window.setAttributes(lp);
        }
        // Returned unshown; the caller shows it.
        return dialog;
    }
}
