/*
 * Gets a visibility flag and a height whenever keyboard visibility changes.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

public interface KeyboardChangeObserver {
    void onKeyboardVisibilityChanged(boolean visible, int height);
}
