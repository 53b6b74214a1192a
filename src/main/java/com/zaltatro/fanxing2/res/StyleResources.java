package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class StyleResources {
    public static final int bottom_dialog_animation = R.style.bottom_dialog_animation;
    public static final int private_chat_dialog_theme = R.style.private_chat_dialog_theme;
    public static final int keypad_dialog = R.style.keypad_dialog;
}
