package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

/** The code's own names for R.id values. */
public final class IdResources {
    private IdResources() {
    }

    public static final int play_view = R.id.play_view;
}
