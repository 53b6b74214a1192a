package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

/** The code's own names for R.drawable values. */
public final class ResDrawable {
    private ResDrawable() {
    }

    public static final int play_view_background = R.drawable.play_view_background;
}
