package com.zaltatro.fanxing.allinone.base.image;

import android.graphics.Bitmap;

/** Hears the bitmap that ImageLoader loaded; onBitmapFailed when it could not be loaded. */
public abstract class ImageCallback {

    public abstract void onBitmapLoaded(Bitmap bitmap);

    public void onBitmapFailed(Exception e) {
    }

    /** The loaded result as an object (a Bitmap here). */
    public void onResult(Object response) {
        onBitmapLoaded((Bitmap) response);
    }
}
