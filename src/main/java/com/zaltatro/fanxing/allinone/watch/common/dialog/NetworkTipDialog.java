/*
 * Shows a non-cancelable AlertDialog whose buttons each call one Callback method, then reports the
 * shown dialog through onDialogShown. setConfirmed only writes the user's answer to the default
 * SharedPreferences under KEY_CONFIRMED. show never reads that flag, so deciding from it whether
 * to show the dialog is up to the caller.
 */
package com.zaltatro.fanxing.allinone.watch.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * The mobile-network tip before playing: continue, download over free flow (when offered), or
 * leave. setConfirmed keeps the user's answer.
 */
public class NetworkTipDialog {
    public static final String KEY_CONFIRMED = "network_tip_confirmed";

    public abstract static class Callback {
        public abstract void onDialogShown(Dialog dialog);

        public abstract void onStart();

        public abstract void onDownload();

        public abstract void onCancel();
    }

    public static Dialog show(Context context, boolean canDownload, String title, String message, final Callback callback) {
        // Not cancelable, so back presses and outside touches do nothing and only a button closes
        // the dialog; AlertDialog dismisses itself after a button click.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onStart();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                });
        // Without canDownload there is no neutral button, so onDownload cannot be called.
        if (canDownload) {
            builder.setNeutralButton("免流下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onDownload();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Called after show, so the callback gets a dialog that is already on screen.
        callback.onDialogShown(dialog);
        return dialog;
    }

    public static void setConfirmed(Activity activity, boolean confirmed) {
        // apply writes in the background, but readers of the same preferences see the new value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY_CONFIRMED, confirmed).apply();
    }
}
