package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import com.zaltatro.common.share.ui.ShareItem;

/** The share panel as ShareHelper drives it. */
public interface ShareDialogView {
    void dismissShareDialog();

    void setLoading(boolean isLoading);

    rx.Observable<ShareItem> observeShareSelection();

    boolean isProgressShowing();
}
