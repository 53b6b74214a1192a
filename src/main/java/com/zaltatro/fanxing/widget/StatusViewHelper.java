package com.zaltatro.fanxing.widget;

import android.view.View;

import com.zaltatro.common.widget.KGLoadFailureCommonView1;

/**
 * A list page's failure view: shown with a message (showFailure, showErrorText, showMessage) or
 * hidden; a load begun while it shows hides it (beginLoad), finishLoad ends the load.
 */
public class StatusViewHelper {
    private final KGLoadFailureCommonView1 mFailureView;
    private boolean mLoading;

    public StatusViewHelper(KGLoadFailureCommonView1 failureView) {
        mFailureView = failureView;
    }

    public void beginLoad(boolean refresh, boolean silent, Object page) {
        mLoading = true;
        if (refresh) {
            hideFailure();
        }
    }

    public void beginLoadWithPageId(boolean refresh, boolean silent, Object page, int pageId) {
        beginLoad(refresh, silent, page);
    }

    public void finishLoad() {
        mLoading = false;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void hideFailure() {
        mFailureView.setVisibility(View.GONE);
    }

    public void showFailure(int code, String message) {
        showErrorText(message);
    }

    public void showErrorText(String message) {
        finishLoad();
        mFailureView.setMessage(message);
        mFailureView.setVisibility(View.VISIBLE);
    }

    public void showMessage(String message) {
        showErrorText(message);
    }
}
