package com.zaltatro.fanxing.router;

/** Page ids of the larger app's pages that this module opens. */
public final class RouterConstants {
    public static final int CHOOSE_STAR = 771460417;

    private RouterConstants() {
    }
}
