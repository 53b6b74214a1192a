/*
 * Builds a title-less Dialog from a layout, wires the two views found by positiveId and negativeId
 * to the listener, then shows and returns it. Neither click dismisses the dialog; the listener is
 * given it and decides.
 */
package com.zaltatro.fanxing.allinone.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/** A dialog showing a layout whose own buttons (by id) are the positive and negative answers. */
public final class CustomDialogUtils {
    private CustomDialogUtils() {
    }

    public interface DialogClickListener {
        void onPositive(DialogInterface dialogInterface);

        void onNegative(DialogInterface dialogInterface);
    }

    public static Dialog showDialog(Activity activity, int layoutId, int positiveId, int negativeId, final DialogClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        // Both ids must exist in the layout, since findViewById returns null otherwise and this
        // call then fails.
        dialog.findViewById(positiveId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositive(dialog);
            }
        });
        dialog.findViewById(negativeId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegative(dialog);
            }
        });
        dialog.show();
        return dialog;
    }
}
