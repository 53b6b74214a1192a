package com.bumptech.glide.load.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** The obfuscated name the code uses for Glide 3.7.0's DiskCacheStrategy; c is its third value, SOURCE. */
public final class b {
    public static final b c = new b(DiskCacheStrategy.SOURCE);

    public final DiskCacheStrategy strategy;

    private b(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
