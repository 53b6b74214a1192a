/*
 * Shows only a spinning progress bar; back and outside taps cannot cancel it, so the caller must
 * dismiss it.
 */
package com.zaltatro.fanxing.songsquare.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
