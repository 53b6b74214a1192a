// Stand-in: Glide's BitmapTransformation under its shrunk name; the code's transformations extend it.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;

public abstract class d extends BitmapTransformation {

    public d(Context context) {
        super(context);
    }
}
