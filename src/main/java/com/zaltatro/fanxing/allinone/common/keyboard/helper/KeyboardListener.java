package com.zaltatro.fanxing.allinone.common.keyboard.helper;

/** eventCode 0: the keyboard shows (height in px); 1: it hides. */
public class KeyboardListener {
    public void onKeyboardChanged(int eventCode, int keyboardHeight) {
    }
}
