package com.zaltatro.common.dialog8;

/** Hears a PopDialog's buttons and options. */
public interface DialogClickListener {
    void onPositiveClick();

    void onNegativeClick();

    void onOptionClick(DialogOption option);
}
