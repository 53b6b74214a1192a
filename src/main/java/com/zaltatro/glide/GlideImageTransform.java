package com.zaltatro.glide;

import android.content.Context;

/** A round avatar: the circle crop, with a ring of the given colour and width when asked. */
public class GlideImageTransform extends CircleCropTransformation {

    public GlideImageTransform(Context context) {
        super(context);
    }

    public GlideImageTransform(Context context, int borderColor, int borderWidth) {
        super(context, borderColor, borderWidth);
    }
}
