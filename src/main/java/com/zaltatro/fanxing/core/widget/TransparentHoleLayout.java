package com.zaltatro.fanxing.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The corner label frame of a room card. */
public class TransparentHoleLayout extends FrameLayout {
    public TransparentHoleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
