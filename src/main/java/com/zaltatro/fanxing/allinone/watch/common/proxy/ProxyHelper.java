/*
 * Shows the free-flow choice as a three-button AlertDialog, forwards each button to one Callback
 * method and reports the shown dialog through onDialogShown. getKey hashes a URL through
 * HashUtils, and setEnabled passes the switch to the instance ProxyManager.getInstance returns.
 */
package com.zaltatro.fanxing.allinone.watch.common.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaltatro.fanxing.allinone.common.network.http.ProxyManager;
import com.zaltatro.fanxing.allinone.common.utils.HashUtils;

/**
 * The free-flow proxy prompt (keep free flow, turn it off, or leave) and the proxy's download key
 * of a URL.
 */
public class ProxyHelper {
    /**
     * Each button maps to one abstract method; onCancel is the turn-off button, not a dialog
     * cancel.
     */
    public abstract static class Callback {
        public abstract void onDialogShown(Dialog dialog);

        public abstract void onConfirm();

        public abstract void onCancel();

        public abstract void onExit();
    }

    /**
     * When cancelable is true, a back press or an outside touch closes the dialog without calling
     * any Callback method, because no cancel listener is set.
     */
    public static Dialog showDialog(Context context, boolean cancelable, String title, String content, final Callback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton("继续免流", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("关闭免流", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                })
                .setNeutralButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onExit();
                    }
                }).create();
        dialog.show();
        // Called after show, so the callback gets a dialog already on screen and can keep it to
        // dismiss later.
        callback.onDialogShown(dialog);
        return dialog;
    }

    public static String getKey(String url) {
        return HashUtils.hash(url);
    }

    public static void setEnabled(Activity activity, boolean enabled) {
        ProxyManager.getInstance().setProxyEnabled(enabled);
    }
}
