/*
 * Forwards every state of the tab's state view to one ErrorViewController built over the same
 * view, so loading, errors and the finished state are each a single call on that controller.
 */
package com.zaltatro.fanxing.allinone.watch.redloading.ui;

import com.zaltatro.fanxing2.R;

/**
 * The state view of the video tab: loading, its errors (network or server) and the end of
 * loading.
 */
public class RedLoadingHelper {
    /**
     * Built once from the view given to the constructor and used until release.
     */
    private final ErrorViewController mController;
    private FACommonErrorViewStyle1 mView;

    public RedLoadingHelper(FACommonErrorViewStyle1 view) {
        mView = view;
        mController = new ErrorViewController(view);
    }

    public void showLoading(boolean blocking, Object host, int tabPosition) {
        // Loading reuses the error display, with image 0 and the loading string as its message.
        mController.showError(0, mView.getContext().getString(R.string.search_rank_loading));
    }

    public void finishLoading() {
        mController.hide();
    }

    public void showError(int imageRes, String message) {
        mController.showError(imageRes, message);
    }

    public void showServerError(String message) {
        mController.showError(0, message);
    }

    public void hide() {
        mController.hide();
    }

    public void setUserVisible(boolean visible) {
        mController.setVisible(visible);
    }

    public void release() {
        mController.release();
        // The view is dropped after the controller is released, so showLoading must not be called
        // after release, since it reads the view's context.
        mView = null;
    }
}
