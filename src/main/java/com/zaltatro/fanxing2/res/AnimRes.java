/*
 * Names used in code for the sliding enter and exit animations.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class AnimRes {
    public static final int enter = R.anim.sliding_enter;
    public static final int exit = R.anim.sliding_exit;

    private AnimRes() {
    }
}
