package com.zaltatro.fanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView with compound drawables, under the name the layouts use. */
public class FxSkinDrawableTextView extends TextView {
    public FxSkinDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
