package com.zaltatro.fanxing2.allinone.watch.mv.ui;

/** What a share dialog tells its owner. */
public interface Callback {
    void onCancel();

    void onHideProgress();

    void onDismiss(boolean checked);
}
