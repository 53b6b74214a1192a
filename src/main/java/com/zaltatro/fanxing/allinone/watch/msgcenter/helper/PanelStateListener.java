/*
 * Receives a panel's visibility change and the height it changed from.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

public interface PanelStateListener {
    void onPanelStateChanged(boolean visible, int fromHeight);
}
