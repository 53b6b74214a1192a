/*
 * Names style ids for dialog themes and dialog animations, such as the private chat, keypad,
 * recharge and lottery rule dialogs.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class StyleResources {
    public static final int bottom_dialog_animation = R.style.bottom_dialog_animation;
    public static final int private_chat_dialog_theme = R.style.private_chat_dialog_theme;
    public static final int keypad_dialog = R.style.keypad_dialog;
    public static final int common_dialog = R.style.common_dialog;
    public static final int dialog_anim = R.style.dialog_anim;
    public static final int recharge_dialog_theme = R.style.recharge_dialog_theme;
    public static final int lottery_rule_dialog = R.style.lottery_rule_dialog;
}
