/*
 * Adds a single bottom-anchored dialog to the MV presenter. Subclasses build its content in
 * createDialogView, and showTransparentDialog replaces any earlier dialog and wires the dismiss
 * and show hooks. The dialog is returned without show() being called, so the caller shows it,
 * which then fires onDialogShown. onDestroy dismisses whatever dialog is held.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.fanxing.allinone.watch.mv.helper.MvPlayDataSource;
import com.zaltatro.fanxing2.R;

public abstract class MvDialogPresenter extends MvBasePresenter {
    /**
     * At most one dialog is held; each new show call replaces it.
     */
    protected Dialog dialog;

    public MvDialogPresenter(Activity activity, MvPlayDataSource dataSource) {
        super(activity, dataSource);
    }

    protected abstract View createDialogView();

    protected Dialog showDialog(int width, int height, boolean focus) {
        return showTransparentDialog(width, height, focus, false);
    }

    protected Dialog showTransparentDialog(int width, int height, boolean focus, boolean transparent) {
        // The old dialog's listeners are cleared before it is dismissed, so replacing a dialog
        // does not fire onDialogDismissed for the one being thrown away.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.setOnShowListener(null);
        }
        dismissDialog();
        View view = createDialogView();
        // A View may have only one parent, so a view still attached to an earlier dialog must be
        // detached or setContentView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = createDialog(view, width, height, Gravity.BOTTOM, focus, transparent);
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

    protected Dialog createDialog(View view, int width, int height, int gravity, boolean focus, boolean transparent) {
        Dialog dialog = new Dialog(mActivity, R.style.mv_bottom_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Without focus the dim behind the window is removed, leaving the screen behind at full
        // brightness.
        if (!focus)
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.gravity = gravity;
        layoutParams.width = width;
        layoutParams.height = height;
        window.setAttributes(layoutParams);
        if (transparent)
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Hooks for subclasses; both default to doing nothing.
     */
    protected void onDialogDismissed() {

    }

    protected void onDialogShown() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }
}
