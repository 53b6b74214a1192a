/*
 * Names the array resource that lists album cover sizes.
 */
package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class ArrayResources {
    public static final int album_cover_sizes = R.array.album_cover_sizes;
}
