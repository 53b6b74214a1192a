/*
 * Constant aliases for two R.array ids; the class cannot be instantiated.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ArrayResources {
    public static final int width_breakpoints = R.array.width_breakpoints;

    private ArrayResources() {
    }
    public static final int album_cover_sizes = R.array.album_cover_sizes;
}
