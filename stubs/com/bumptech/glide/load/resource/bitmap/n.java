// Stand-in: Glide's GlideBitmapDrawable under its shrunk name.
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class n extends GlideBitmapDrawable {

    public n(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** The bitmap can still be drawn (it is not recycled). */
    public boolean a() {
        return getBitmap() != null && !getBitmap().isRecycled();
    }
}
