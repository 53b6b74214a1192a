/*
 * Shows a two-button confirm dialog built around one reusable content view. It can add a
 * three-second countdown that confirms the dialog on its own. Both show methods stop any running
 * countdown, set the message and go through showDialogFragment. That method creates the dialog
 * fragment on first use; on later calls it only updates the button texts and the listener before
 * showing again. The countdown rewrites the ok text on each tick, and when it ends it dismisses
 * the dialog and calls the click listener as a positive press.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.base.BasePresenter;
import com.zaltatro.fanxing2.FxResources.IdResources;
import com.zaltatro.fanxing2.FxResources.LayoutResources;
import com.zaltatro.fanxing2.FxResources.StringIds;

import java.util.Locale;

public class CountdownDialogController extends BasePresenter {
    /**
     * Null when no countdown is running; cancelCountdown resets it.
     */
    CountDownTimer countDownTimer;
    private FxBaseDialogFragment dialogFragment;
    private View dialogView;
    private TextView titleView;
    private TextView messageView;

    public CountdownDialogController(Activity activity) {
        super(activity);
        // Inflated once with no parent and kept for the fragment's whole life; the show calls only
        // change its message.
        this.dialogView = LayoutInflater.from(activity).inflate(LayoutResources.fx_sq_hunting_enter_dialog, null);
        this.titleView = (TextView) this.dialogView.findViewById(IdResources.fx_sq_hunting_dialog_title);
        this.messageView = (TextView) this.dialogView.findViewById(IdResources.fx_sq_hunting_dialog_message);
        this.messageView.setText(activity.getString(StringIds.fx_sq_hunting_dialog_message, new Object[]{"陆雪琪"}));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        if (this.dialogFragment != null && this.dialogFragment.isAdded()) {
            this.dialogFragment.dismissAllowingStateLoss();
            this.dialogFragment.setClickListener(null);
            this.dialogFragment.onDestroy();
        }
    }

    private void updateCountdown(long millisUntilFinished) {
        // Whole seconds left, truncated: 2999 ms shows 2, and 999 ms shows 0.
        String str = String.format(Locale.getDefault(), "进入直播间（%ds)", new Object[]{Integer.valueOf((int) (millisUntilFinished / 1000))});
        if (this.dialogFragment != null) {
            this.dialogFragment.setOkText(str);
        }
    }

    // Dismisses the dialog and confirms it as if the positive button was pressed.
    private void confirmCountdown() {
        if (this.dialogFragment != null) {
            this.dialogFragment.dismissAllowingStateLoss();
            // Marks the fragment as hidden, so the next show call adds it again.
            this.dialogFragment.setShown(false);
            DialogInterface.OnClickListener clickListener = this.dialogFragment.getClickListener();
            if (clickListener != null) {
                clickListener.onClick(this.dialogFragment.getDialog(), -1);
            }
        }
    }

    public void showDialog(CharSequence message, String cancelText, String okText, DialogInterface.OnClickListener clickListener) {
        // Stops any running countdown so it cannot auto-confirm this plain dialog.
        cancelCountdown();
        this.messageView.setText(message);
        showDialogFragment(cancelText, okText, clickListener);
    }

    public void showCountdownDialog(CharSequence message, String cancelText, String okText, DialogInterface.OnClickListener clickListener) {
        cancelCountdown();
        // Runs for 3 seconds with a tick every 100 ms.
        this.countDownTimer = new CountDownTimer(3000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer can fire after the controller is gone, so each callback checks for
                // destruction first.
                if (CountdownDialogController.this.isDestroyed()) {
                    return;
                }
                CountdownDialogController.this.updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (CountdownDialogController.this.isDestroyed()) {
                    return;
                }
                CountdownDialogController.this.confirmCountdown();
            }
        };
        this.messageView.setText(message);
        showDialogFragment(cancelText, okText, clickListener);
        // Started after the dialog is shown, so ticks overwrite the ok text that
        // showDialogFragment just set.
        this.countDownTimer.start();
    }

    private void cancelCountdown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    private void showDialogFragment(String cancelText, String okText, DialogInterface.OnClickListener clickListener) {
        // The bundle carries button texts only when the fragment is created; later calls pass new
        // texts through the setters below.
        if (this.dialogFragment == null) {
            Bundle params = new Bundle();
            params.putString("key_cancel_btn", cancelText);
            params.putString("key_ok_btn", okText);
            this.dialogFragment = FxBaseDialogFragment.newInstance(params);
            this.dialogFragment.setContentView(this.dialogView);
        }
        if (this.dialogFragment != null) {
            this.dialogFragment.setCancelText(cancelText);
            this.dialogFragment.setOkText(okText);
            // An attached dialog is dismissed before the new listener is set and the dialog is
            // shown again.
            if (this.dialogFragment.isAdded()) {
                this.dialogFragment.dismissAllowingStateLoss();
            }
            this.dialogFragment.setClickListener(clickListener);
            // Showing needs a support fragment manager and a controller that is not destroyed. The
            // isShown check keeps the same fragment from being added twice.
            if ((this.activity instanceof FragmentActivity) && !isDestroyed()) {
                if (!this.dialogFragment.isShown()) {
                    this.dialogFragment.show(((FragmentActivity) this.activity).getSupportFragmentManager(), null);
                }
            }
        }
    }

    public void hideDialog() {
        cancelCountdown();
        if (this.dialogFragment != null) {
            if (this.dialogFragment.isAdded()) {
                this.dialogFragment.dismissAllowingStateLoss();
            }
            // Cleared even when the fragment was not added, so the next show call starts fresh.
            this.dialogFragment.setShown(false);
        }
    }
}
