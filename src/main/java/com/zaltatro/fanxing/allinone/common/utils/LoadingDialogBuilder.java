/*
 * Adds a resource-text setter and a full-screen option to DialogBuilder; the full-screen option is
 * applied only by the showDialog methods here, not by build, create or show.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/** A loading dialog with a text; full screen covers the whole window. */
public class LoadingDialogBuilder extends DialogBuilder {
    private boolean mFullScreen;

    public LoadingDialogBuilder(Context context, int businessId) {
        super(context, businessId);
    }

    public LoadingDialogBuilder setText(int textId) {
        setMessage(textId);
        return this;
    }

    public LoadingDialogBuilder setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    public Dialog showDialog() {
        return showDialog(true);
    }

    public Dialog showDialog(boolean cancelable) {
        setCancelable(cancelable);
        Dialog dialog = build();
        if (mFullScreen && dialog.getWindow() != null) {
            // Applied between build and show, so the window opens already stretched to
            // MATCH_PARENT in both directions.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        return dialog;
    }
}
