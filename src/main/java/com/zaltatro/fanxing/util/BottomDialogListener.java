/*
 * Default methods map onOKClick and onCancelClick onto onConfirm and onCancel, so implementers
 * write only those two and can still be passed as an OnDialogClickListener.
 */
package com.zaltatro.fanxing.util;

import android.app.Dialog;

/** Hears a bottom dialog's confirm and cancel views. */
public interface BottomDialogListener extends DialogHelper.OnDialogClickListener {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);

    @Override
    default void onOKClick(Dialog dialog) {
        onConfirm(dialog);
    }

    @Override
    default void onCancelClick(Dialog dialog) {
        onCancel(dialog);
    }
}
