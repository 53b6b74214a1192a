/*
 * Glide calls transform on each loaded bitmap and keys the result by getId, which is the class
 * name.
 */
package com.zaltatro.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Blurs a picture: scaled down to an eighth and back up with filtering. */
public class BlurTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    private static final int SAMPLING = 8;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Math.max keeps each side at least one pixel: a 5-pixel side gives 5/8 = 0, which is
        // raised to 1. A 100x30 source shrinks to 12x3 and is scaled back to 100x30.
        int w = Math.max(1, source.getWidth() / SAMPLING);
        int h = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
