package com.zaltatro.fanxing.allinone.common.widget.keyboard;

/** Told when the soft keyboard opens (status 0) or closes (status 1), with the height it covers. */
public class KeyboardStateListener {
    public static final int STATE_SHOWN = 0;
    public static final int STATE_HIDDEN = 1;

    public void onKeyboardStateChanged(int status, int area) {
    }
}
