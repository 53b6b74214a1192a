package com.zaltatro.common.skinpro.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A skin's picture used as a background.
 */
public class SkinBitmapDrawable extends BitmapDrawable {
    public SkinBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
