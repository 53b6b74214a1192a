/*
 * Supplies empty visibility, state and data-preparation hooks, so subclasses override only the
 * ones they need.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

public abstract class BaseMsgCenterListView extends BaseMsgCenterFragment {
    public void onVisibilityChanged(boolean visible) {
        //empty
    }

    public void onStateChanged(int state) {
        //empty
    }

    public void onDataPrepare() {
        //empty
    }
}
