package com.zaltatro.fanxing.allinone.base.imageloader;

/** Pictures loaded under this name (image.ImageLoader). */
public class ImageLoader extends com.zaltatro.fanxing.allinone.base.image.ImageLoader {

    protected ImageLoader(android.content.Context context) {
        super(context);
    }
}
