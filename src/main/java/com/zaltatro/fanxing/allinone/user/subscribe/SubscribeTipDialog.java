/*
 * Shows a centered subscription tip dialog on top of BottomDialogPresenter. Its layout is inflated
 * once and reused, and both of its buttons only dismiss the dialog.
 */
package com.zaltatro.fanxing.allinone.user.subscribe;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltatro.fanxing.allinone.user.BottomDialogPresenter;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

/**
 * 订阅弹窗
 */
public class SubscribeTipDialog extends BottomDialogPresenter {
    private View contentView;
    private View confirmButton;
    private View cancelButton;

    public SubscribeTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View getContentView() {
        // Inflated on the first call only, so the click listeners are bound once and later calls
        // return the same view.
        if (contentView == null) {
            contentView = getOwnerActivity().getLayoutInflater().inflate(LayoutResources.subscribe_tip_dialog, null);
            confirmButton = contentView.findViewById(IdResources.subscribe_tip_confirm);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            cancelButton = contentView.findViewById(IdResources.subscribe_tip_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
        return contentView;
    }

    public void show() {
        // Nothing is shown for a missing or finishing activity, since its window may no longer
        // accept a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A dialog that is already showing is left alone; one that was dismissed is replaced with
        // a new one from showDialog.
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
        }

        dialog = showDialog(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        if (dialog != null && dialog.getWindow() != null) {
            // ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard
            // opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        dialog.show();
    }
}
