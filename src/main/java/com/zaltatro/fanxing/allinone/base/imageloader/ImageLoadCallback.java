package com.zaltatro.fanxing.allinone.base.imageloader;

/** ImageLoader's result under this name (image.ImageLoadCallback). */
public abstract class ImageLoadCallback extends com.zaltatro.fanxing.allinone.base.image.ImageLoadCallback {
}
