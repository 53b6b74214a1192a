/*
 * Builds dialogs from AlertDialog.Builder through one general show method, which every
 * showConfirmDialog, showDialog and showCustomDialog overload calls with fixed defaults; the two
 * createDialog methods instead wrap a view in a plain Dialog and return it unshown. Button clicks
 * reach a DialogListener whose default methods chain onPositive to onConfirm and onNegative to
 * onCancel, each ending in dismiss, so an implementation overrides only the level it needs.
 * ConfirmListener callers are adapted into a DialogListener by an anonymous wrapper.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

/**
 * Confirm and message dialogs: a title (none when empty), a message or a content view, a positive
 * button ("确定" when its text is empty) and a negative one ("取消" when empty; none when null). The
 * listener hears the buttons: onPositive / onNegative, which go to onConfirm / onCancel.
 */
public class DialogUtils {

    /**
     * Because every default ends in dismiss, an implementation that overrides nothing still closes
     * the dialog on either button.
     */
    public interface DialogListener {
        default void onPositive(DialogInterface dialog) {
            onConfirm(dialog);
        }

        default void onNegative(DialogInterface dialog) {
            onCancel(dialog);
        }

        default void onConfirm(DialogInterface dialog) {
            dialog.dismiss();
        }

        default void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }
    }

    /**
     * OnClickListener and OnDialogClickListener add nothing to DialogListener; their
     * implementations pass wherever a DialogListener is expected.
     */
    public interface OnClickListener extends DialogListener {
    }

    public interface OnDialogClickListener extends DialogListener {
    }

    /** Hears the buttons with the dialog itself: onOKClick / onCancelClick. */
    public interface ConfirmListener {
        void onOKClick(Dialog dialog);

        void onCancelClick(Dialog dialog);
    }

    public static Dialog show(Context context, View content, CharSequence title, CharSequence message,
            CharSequence positive, CharSequence negative, boolean showNegative, boolean cancelable, boolean hostStyle,
            final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A non-empty title becomes a custom TextView with id android.R.id.title, 18 sp text and
        // 16 dp padding on three sides; a null or empty title leaves no title area.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setId(android.R.id.title);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(pad, pad, pad, 0);
            titleView.setTextSize(18);
            titleView.setText(title);
            builder.setCustomTitle(titleView);
        }
        // A content view replaces the message, so message is ignored whenever content is given.
        if (content != null) {
            builder.setView(content);
        } else {
            builder.setMessage(message);
        }
        // A null or empty positive text falls back to the fx_dialog_ok string; without a listener
        // a click only dismisses.
        builder.setPositiveButton(TextUtils.isEmpty(positive) ? context.getString(R.string.fx_dialog_ok) : positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPositive(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        // showNegative alone decides whether the button exists; an empty negative text then gets
        // the fx_dialog_cancel string.
        if (showNegative) {
            builder.setNegativeButton(TextUtils.isEmpty(negative) ? context.getString(R.string.fx_dialog_cancel) : negative,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onNegative(dialog);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }
        builder.setCancelable(cancelable);
        Dialog dialog = builder.create();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        // Showing on a finishing Activity can throw a bad-token error, so the dialog is returned
        // unshown; callers cannot assume it is on screen.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return dialog;
        }
        dialog.show();
        return dialog;
    }

    /** Title, message and a positive button named {@code positive}; no negative button. */
    public static Dialog showConfirmDialog(Context context, CharSequence message, CharSequence title,
            CharSequence positive, DialogListener listener) {
        // Argument order here is message before title, unlike the other overloads.
        return show(context, null, title, message, positive, null, false, true, false, listener);
    }

    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, CharSequence negative, DialogListener listener) {
        // A null negative hides the button, while an empty one shows it with the default cancel
        // text.
        return show(context, null, title, message, positive, negative, negative != null, true, false, listener);
    }

    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, boolean cancelable, DialogListener listener) {
        return show(context, null, title, message, positive, null, false, cancelable, false, listener);
    }

    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positive, CharSequence negative, boolean cancelable, boolean hostStyle, DialogListener listener) {
        return show(context, null, title, message, positive, negative, negative != null, cancelable, hostStyle, listener);
    }

    public static Dialog showConfirmDialog(Context context, CharSequence message, CharSequence positive,
            CharSequence negative, final ConfirmListener listener) {
        // listener is called without a null check and must not be null; the cast holds because
        // AlertDialog is a Dialog.
        return show(context, null, null, message, positive, negative, negative != null, true, false, new DialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                listener.onOKClick((Dialog) dialog);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                listener.onCancelClick((Dialog) dialog);
            }
        });
    }

    public static Dialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence positive,
            boolean cancelable, DialogListener listener) {
        return show(context, null, title, message, positive, null, false, cancelable, false, listener);
    }

    public static Dialog showDialog(Context context, View content, CharSequence positive, CharSequence negative,
            boolean cancelable, DialogListener listener) {
        // With no title or message, the content view alone fills the body.
        return show(context, content, null, null, positive, negative, negative != null, cancelable, false, listener);
    }

    /** The content view with a positive button and, when {@code negative} is not empty, a negative one. */
    public static Dialog showCustomDialog(Activity activity, View content, CharSequence positive,
            CharSequence negative, DialogListener listener) {
        // Unlike the overloads above, an empty negative text hides the button here too.
        return show(activity, content, null, null, positive, negative, !TextUtils.isEmpty(negative), true, false, listener);
    }

    /** A dialog holding the view, not shown; a size of 0 keeps the view's own. */
    public static Dialog createDialog(Context context, View content, int width, int height,
            DialogInterface.OnDismissListener onDismiss) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setOnDismissListener(onDismiss);
        // Layout params change only when a size is given: width 600 and height 0 give 600 px wide
        // by WRAP_CONTENT high. The dismiss listener is set even when null, which clears any
        // earlier one.
        if (width != 0 || height != 0) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = width != 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }
        return dialog;
    }

    /** A dialog holding the view in the theme, placed by gravity; not shown. */
    public static Dialog createDialog(Activity activity, View content, int width, int height, int gravity,
            boolean cancelable, boolean dimBehind, int theme) {
        Dialog dialog = new Dialog(activity, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        // width and height are applied as given, so callers pass pixels or MATCH_PARENT or
        // WRAP_CONTENT; gravity 0 means centred.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity != 0 ? gravity : Gravity.CENTER;
        if (!dimBehind) {
            // Clearing FLAG_DIM_BEHIND in the params removes any backdrop dimming the theme asks
            // for.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        window.setAttributes(lp);
        return dialog;
    }
}
