package com.zaltatro.fanxing.allinone.base.image;

/** Hears ImageLoader's result: the drawable or bitmap loaded (onResult) or a failure (onError). */
public abstract class ImageLoadCallback {

    public abstract void onResult(Object result);

    public void onError(boolean fromCache) {
    }
}
