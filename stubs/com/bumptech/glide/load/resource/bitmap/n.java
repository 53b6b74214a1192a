// Stand-in: Glide's GlideBitmapDrawable under its shrunk name; a() says whether its bitmap is usable.
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class n extends GlideBitmapDrawable {

    public n(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** Whether the bitmap can still be drawn (not recycled). */
    public boolean a() {
        return getBitmap() != null && !getBitmap().isRecycled();
    }
}
