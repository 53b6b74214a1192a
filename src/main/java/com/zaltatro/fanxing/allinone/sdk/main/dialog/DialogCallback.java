/*
 * Adds confirm and cancel outcomes to ReportCallback for a dialog.
 */
package com.zaltatro.fanxing.allinone.sdk.main.dialog;

import com.zaltatro.fanxing.allinone.sdk.main.report.ReportCallback;

public interface DialogCallback extends ReportCallback {
    void onConfirm();

    void onCancel();
}
