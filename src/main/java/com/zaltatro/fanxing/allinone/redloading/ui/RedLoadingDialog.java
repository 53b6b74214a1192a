/*
 * Extends Dialog with a LoadingView that is created once per dialog and returned by
 * getLoadingView, so settings made on it stay with this dialog.
 */
package com.zaltatro.fanxing.allinone.redloading.ui;

import android.app.Dialog;
import android.content.Context;

/** A loading dialog whose spinner turns once per time spec (seconds), tagged with its source. */
public class RedLoadingDialog extends Dialog {
    /**
     * Created with the dialog and never replaced, so every call to getLoadingView returns the same
     * instance.
     */
    private final LoadingView mLoadingView = new LoadingView();
    private int mSourceId;

    public RedLoadingDialog(Context context) {
        super(context);
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }

    public void setBusinessId(int businessId) {
        mSourceId = businessId;
    }

    public void setLoadingStyle(int style) {
        mSourceId = style;
    }

    public static class LoadingView {
        /**
         * Stored exactly as given, in seconds; there is no range check.
         */
        private int mTimeSpec;

        public void setTimeSpec(int seconds) {
            mTimeSpec = seconds;
        }
    }
}
