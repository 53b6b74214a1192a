// Stand-in: Glide's DiskCacheStrategy values under their shrunk names; c is NONE (no disk cache).
package com.bumptech.glide.load.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class b {
    public static final DiskCacheStrategy c = DiskCacheStrategy.NONE;

    private b() {
    }
}
