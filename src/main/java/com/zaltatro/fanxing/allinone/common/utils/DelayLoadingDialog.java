/*
 * Defers a ProgressDialog on the main-thread Handler: show schedules showTask after the delay, and
 * dismiss cancels a pending showTask and closes any dialog it already opened, so a dismiss that
 * comes before the delay ends means nothing ever appears.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A loading dialog that appears only if it is still wanted after the delay.
 */
public class DelayLoadingDialog {
    private final Context context;
    private final long delay;
    private final String message;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            dialog = ProgressDialog.show(context, null, message, true, false);
        }
    };

    public DelayLoadingDialog(Context context, long delay, String message) {
        this.context = context;
        this.delay = delay;
        this.message = message;
    }

    public void show() {
        // Removing first makes repeated show calls restart the delay instead of queuing a second
        // dialog.
        handler.removeCallbacks(showTask);
        handler.postDelayed(showTask, delay);
    }

    public void dismiss() {
        handler.removeCallbacks(showTask);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
