/*
 * Puts a search tab's load-error and empty states into an ErrorViewController, which decides
 * whether the view appears. showErrorTip is separate: it shows a short toast for a failed refresh
 * and does not touch the error view.
 */
package com.zaltatro.fanxing.allinone.watch.redloading.ui;

import android.widget.Toast;

import com.zaltatro.fanxing2.R;

/**
 * The state view of a search tab: its error and empty states, and a short tip when a refresh
 * failed over content that is still shown.
 */
public class ErrorViewHelper {
    private final ErrorViewController mController;
    private FACommonErrorViewStyle1 mView;

    public ErrorViewHelper(FACommonErrorViewStyle1 view) {
        mView = view;
        mController = new ErrorViewController(view);
    }

    public void showError(int reqId) {
        // Image resource 0 shows the message without a picture.
        mController.showError(0, mView.getContext().getString(R.string.search_load_error));
    }

    public void showErrorInHost(boolean loading, Object host, int reqId) {
        showError(reqId);
    }

    public void showEmpty() {
        mController.showError(0, mView.getContext().getString(R.string.search_empty));
    }

    public void showEmptyWithTip(int imageRes, String tip) {
        mController.showError(imageRes, tip);
    }

    public void showErrorTip() {
        // After release the view is null, so a late tip is skipped.
        if (mView != null) {
            Toast.makeText(mView.getContext(), R.string.search_load_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void hide() {
        mController.hide();
    }

    public void setVisible(boolean visible) {
        mController.setVisible(visible);
    }

    public void release() {
        mController.release();
        mView = null;
    }
}
