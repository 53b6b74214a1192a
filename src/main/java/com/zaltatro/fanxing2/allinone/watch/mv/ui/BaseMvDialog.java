/*
 * Base for MV bottom-sheet dialogs. Subclasses supply the content through createContentView, and
 * showDialog wraps it in a new Dialog pinned to the bottom of the screen. The new dialog replaces
 * any earlier one held in the shared dialog field. Show and dismiss events are routed to the
 * overridable onDialogShown and onDialogDismissed hooks, and onDestroy dismisses whatever dialog
 * is still held.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.fanxing.allinone.watch.mv.controller.MvController;
import com.zaltatro.fanxing2.R;

/**
 * MV相关的底部弹窗基类
 */
public abstract class BaseMvDialog extends BaseMvView {
    /**
     * Last dialog built by showDialog; it is not cleared after dismissal, so dismissDialog may be
     * called on a dialog that is no longer showing.
     */
    protected Dialog dialog;

    public BaseMvDialog(Activity activity, MvController controller) {
        super(activity, controller);
    }

    /**
     * Called on every showDialog and must not return null; a reused view is allowed because
     * showDialog detaches it from its old parent first.
     */
    protected abstract View createContentView();

    protected Dialog showDialog(int width, int height, boolean hasBgMask) {
        return showDialog(width, height, hasBgMask, false);
    }

    /**
     * Only builds and wires the dialog; the caller still has to call show() on the returned
     * Dialog.
     */
    protected Dialog showDialog(int width, int height, boolean hasBgMask, boolean transparent) {
        // The old dialog's listeners are removed before it is dismissed, so replacing it does not
        // fire onDialogDismissed for the outgoing dialog.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.setOnShowListener(null);
        }
        dismissDialog();
        View contentView = createContentView();
        // A reused view still attached to the previous dialog's window would make setContentView
        // throw, because a view can have only one parent.
        if (contentView.getParent() != null)
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        dialog = createDialog(contentView, width, height, Gravity.BOTTOM, hasBgMask, transparent);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismissed();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShown();
            }
        });
        return dialog;
    }

    protected void onDialogDismissed() {
    }

    protected void onDialogShown() {
    }

    /**
     * Uses the mv_dialog style and closes on outside touch; width and height go straight into the
     * window LayoutParams, so MATCH_PARENT, WRAP_CONTENT or pixel sizes all work.
     */
    protected Dialog createDialog(View contentView, int width, int height, int gravity,
                                  boolean hasBgMask, boolean transparent) {
        Dialog dialog = new Dialog(mActivity, R.style.mv_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Without a background mask the dim flag is cleared, leaving the content behind the dialog
        // undimmed.
        if (!hasBgMask) params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.gravity = gravity;
        params.width = width;
        params.height = height;
        window.setAttributes(params);
        if (transparent) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving the destroyed delegate.
        dismissDialog();
    }
}
