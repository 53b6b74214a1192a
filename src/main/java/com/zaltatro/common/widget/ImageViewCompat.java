package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView under the name the layouts use. */
public class ImageViewCompat extends ImageView {
    public ImageViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
