/*
 * Shows a dialog pinned to the bottom of the screen around a content view that the subclass
 * supplies. Each showDialog call replaces the previous dialog: it first unhooks the old dialog's
 * listeners and dismisses it, then detaches the view from any old parent. It then builds and sizes
 * the new window in createDialog and routes the show and dismiss events to overridable hooks.
 * onDestroy dismisses whatever dialog is current.
 */
package com.zaltatro.fanxing.allinone.user;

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

import com.zaltatro.fanxing.base.BaseDelegate;
import com.zaltatro.fanxing2.R;

public abstract class BaseViewDialog extends BaseDelegate {
    /**
     * Holds the most recently created dialog. It is replaced on each showDialog call and is not
     * cleared after dismissal.
     */
    protected Dialog dialog;

    public BaseViewDialog(Activity activity) {
        super(activity);
    }

    protected Dialog showDialog(int width, int height, boolean dimBehind) {
        return showDialog(width, height, dimBehind, false);
    }

    protected Dialog showDialog(int width, int height, boolean dimBehind, boolean transparent) {
        // Removing the listeners before dismissing keeps the replaced dialog from firing
        // onDialogDismissed.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.setOnShowListener(null);
        }
        dismissDialog();
        View view = createContentView();
        // A reused content view may still be attached to the previous dialog's window, and adding
        // it to the new dialog would otherwise fail.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        dialog = createDialog(view, width, height, Gravity.BOTTOM, dimBehind, transparent);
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
        // The dialog is returned without being shown, so the caller must call show(), which is
        // when onDialogShown runs.
        return dialog;
    }

    protected Dialog createDialog(View content, int width, int height, int gravity, boolean dimBehind, boolean transparent) {
        Dialog dialog = new Dialog(mActivity, R.style.FxFanChannelDialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(content);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dim flag is only cleared here, never set, so dimBehind true keeps the window's
        // existing dimming.
        if (!dimBehind) {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        lp.gravity = gravity;
        // The width and height may be pixel sizes or layout constants such as MATCH_PARENT.
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
        if (transparent) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    protected void onDialogDismissed() {

    }

    protected void onDialogShown() {

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected abstract View createContentView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }
}
