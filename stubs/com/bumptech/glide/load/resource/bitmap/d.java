package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;

/** The obfuscated name the code uses for Glide 3.7.0's BitmapTransformation. */
public abstract class d extends BitmapTransformation {
    public d(Context context) {
        super(context);
    }
}
