/*
 * Controls one error view from two flags. mShowing is set by showError and hide, and mVisible is
 * set by setVisible. refresh shows the stored image and message only while both flags are true,
 * and hides the view otherwise. After release the view is dropped and refresh does nothing.
 */
package com.zaltatro.fanxing.allinone.watch.redloading.ui;

/**
 * Drives a page's error view: shows the error, hides it, and keeps it hidden while the page is
 * not visible.
 */
public class ErrorViewController {
    private FACommonErrorViewStyle1 mView;
    private boolean mShowing;
    /**
     * Starts true, so showError displays at once until the page reports itself hidden.
     */
    private boolean mVisible = true;
    private int mImageRes;
    private String mMessage;

    public ErrorViewController(FACommonErrorViewStyle1 view) {
        mView = view;
    }

    public void attach(boolean loading, Object host, int sourceTag) {
        refresh();
    }

    public void showError(int imageRes, String message) {
        mShowing = true;
        mImageRes = imageRes;
        mMessage = message;
        refresh();
    }

    public void hide() {
        mShowing = false;
        refresh();
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        refresh();
    }

    public void refresh() {
        if (mView == null) {
            return;
        }
        // For example, an error shown while the page is hidden stays hidden, and appears on
        // setVisible(true) without being shown again.
        if (mShowing && mVisible) {
            mView.show(mImageRes, mMessage);
        } else {
            mView.hide();
        }
    }

    public void release() {
        mView = null;
    }
}
