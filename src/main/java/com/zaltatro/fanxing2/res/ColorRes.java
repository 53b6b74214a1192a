/*
 * Alias for the content background color id.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ColorRes {
    public static final int contentBackground = R.color.content_background;

    private ColorRes() {
    }
}
