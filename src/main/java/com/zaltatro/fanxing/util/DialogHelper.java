/*
 * Shows dialogs in three ways. One goes through DialogUtils, with adapt turning its positive and
 * negative callbacks into onOKClick and onCancelClick. Another builds the app's fx_confirm_dialog
 * layout with two wired buttons, and a third turns a caller's view into a sized, placed window.
 * Overload choice follows the argument's static type: a DialogClickListener picks the layout-based
 * showConfirmDialog, and any other OnDialogClickListener picks the DialogUtils one, which
 * showMessageDialog and showDialog therefore always reach. Whenever a listener is given, no click
 * path here dismisses the dialog; the listener must do it.
 */
package com.zaltatro.fanxing.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing2.R;

/**
 * Dialogs of the fanxing screens (DialogUtils draws them): a message or a view with an OK button and,
 * when its text is not null, a cancel one. The listener hears onOKClick / onCancelClick.
 */
public class DialogHelper {

    public interface OnDialogClickListener {
        void onOKClick(Dialog dialog);

        void onCancelClick(Dialog dialog);
    }

    /**
     * Adds no methods; passing one selects the layout-based showConfirmDialog overload.
     */
    public interface DialogClickListener extends OnDialogClickListener {
    }

    public interface ConfirmListener extends OnDialogClickListener {
    }

    public interface ClickListener extends OnDialogClickListener {
    }

    /**
     * With a null listener, both buttons just dismiss; with one, dismissing is up to the listener.
     */
    private static DialogUtils.DialogListener adapt(final OnDialogClickListener listener) {
        return new DialogUtils.DialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                if (listener != null) {
                    // The cast throws ClassCastException if the DialogInterface received is not a
                    // Dialog.
                    listener.onOKClick((Dialog) dialog);
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancelClick((Dialog) dialog);
                } else {
                    dialog.dismiss();
                }
            }
        };
    }

    public static Dialog showConfirmDialog(Context context, CharSequence message, CharSequence ok, CharSequence cancel,
            OnDialogClickListener listener) {
        return DialogUtils.show(context, null, null, message, ok, cancel, cancel != null, true, false, adapt(listener));
    }

    /** The app's own confirm dialog: the message in dialog_content, ok on the left button. */
    public static Dialog showConfirmDialog(Context context, CharSequence message, CharSequence ok, CharSequence cancel,
            final DialogClickListener listener) {
        // Both buttons are always shown and wired, whatever cancel holds, and the listener is
        // called directly, so it must not be null.
        final Dialog dialog = new Dialog(context);
        // Android requires requestWindowFeature to be called before content is set; this removes
        // the title area.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fx_confirm_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(message);
        TextView okView = (TextView) dialog.findViewById(R.id.fx_custom_dialog_left_btn);
        okView.setText(ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOKClick(dialog);
            }
        });
        TextView cancelView = (TextView) dialog.findViewById(R.id.fx_custom_dialog_right_btn);
        cancelView.setText(cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick(dialog);
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog showMessageDialog(Context context, CharSequence message, CharSequence ok, CharSequence cancel,
            OnDialogClickListener listener) {
        return showConfirmDialog(context, message, ok, cancel, listener);
    }

    public static Dialog showDialog(Context context, CharSequence message, CharSequence ok, CharSequence cancel,
            OnDialogClickListener listener) {
        return showConfirmDialog(context, message, ok, cancel, listener);
    }

    public static Dialog showViewDialog(Context context, View content, CharSequence ok, CharSequence cancel,
            OnDialogClickListener listener) {
        // Takes a view body instead of a message; the other arguments act as in showConfirmDialog.
        return DialogUtils.show(context, content, null, null, ok, cancel, cancel != null, true, false, adapt(listener));
    }

    /**
     * The view as a dialog of the given size and gravity; taps on the views with the OK and cancel
     * ids go to onConfirm / onCancel.
     */
    public static Dialog showBottomDialog(Activity activity, View content, int okId, int cancelId, int width,
            int height, int gravity, final BottomDialogListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view can have only one parent, and setContentView would throw if it still had one, so
        // it is detached first.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // Size and gravity are written after setContentView and before show, e.g. a MATCH_PARENT
        // width with Gravity.BOTTOM for a sheet.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        window.setAttributes(lp);
        // An id not found in the view is skipped, so a layout may lack either button.
        View ok = content.findViewById(okId);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onConfirm(dialog);
                }
            });
        }
        View cancel = content.findViewById(cancelId);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancel(dialog);
                }
            });
        }
        dialog.show();
        return dialog;
    }
}
