/*
 * Shows a caller-supplied content view in a dialog pinned to the bottom of the screen and turns
 * the dialog's show and dismiss events into overridable hooks. Subclasses supply the view through
 * getContentView and call showDialog or showDialogWithFlags. Those methods tear down any earlier
 * dialog, build a new one with createDialog and store it in the shared dialog field, which
 * dismissDialog and onDestroy use later. Only one dialog is tracked at a time, and each show call
 * replaces the previous one.
 */
package com.zaltatro.fanxing.allinone.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.fanxing.base.BasePresenter;
import com.zaltatro.fanxing2.R;

public abstract class BottomDialogPresenter extends BasePresenter {
    protected Dialog dialog;

    protected abstract View getContentView();

    protected void onDialogDismissed() {
    }

    protected void onDialogShown() {
    }

    public BottomDialogPresenter(Activity activity) {
        super(activity);
    }

    /**
     * Same as showDialogWithFlags, but keeps the window background defined by the dialog style.
     */
    protected Dialog showDialog(int width, int height, boolean dimBehind) {
        return showDialogWithFlags(width, height, dimBehind, false);
    }

    protected Dialog showDialogWithFlags(int width, int height, boolean dimBehind, boolean transparentBackground) {
        // The listeners are detached before the old dialog is dismissed, so that dismissal does
        // not call onDialogDismissed while the replacement is being built.
        if (this.dialog != null) {
            this.dialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            this.dialog.setOnShowListener((DialogInterface.OnShowListener) null);
        }
        dismissDialog();
        View contentView = getContentView();
        // A view can have only one parent. If the content view is still attached to the previous
        // dialog's window, setContentView would throw IllegalStateException, so it is detached
        // first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // 80 is Gravity.BOTTOM
        this.dialog = createDialog(contentView, width, height, 80, dimBehind, transparentBackground);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                BottomDialogPresenter.this.onDialogDismissed();
            }
        });
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomDialogPresenter.this.onDialogShown();
            }
        });
        return this.dialog;
    }

    /**
     * Builds the dialog but does not show it; showing it is left to the caller. Tapping outside
     * the window cancels the dialog.
     */
    protected Dialog createDialog(View view, int width, int height, int gravity, boolean dimBehind, boolean transparentBackground) {
        Dialog dialog2 = new Dialog(activity, R.style.fx_bottom_dialog);
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.setContentView(view);
        Window window = dialog2.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (!dimBehind) {
            // -3 is ~2, so this clears only WindowManager.LayoutParams.FLAG_DIM_BEHIND (0x2) and
            // leaves the other flags as the style set them.
            attributes.flags &= -3;
        }
        attributes.gravity = gravity;
        attributes.width = width;
        attributes.height = height;
        window.setAttributes(attributes);
        if (transparentBackground) {
            // ColorDrawable(0) is a fully transparent color, so only the content view's own
            // background is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog2;
    }

    protected Activity getOwnerActivity() {
        return activity;
    }

    /**
     * Counts a missing activity as finishing, so callers can use this check before showing a
     * dialog.
     */
    protected boolean isActivityFinishing() {
        return activity == null || activity.isFinishing();
    }

    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog so that it does not outlive the presenter's activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }
}
