package com.zaltatro.fanxing.allinone.watch.msgcenter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView with one compound drawable of a given size. */
public class IMDrawableTextView extends TextView {

    public IMDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** position: 0 left, 1 top, 2 right, 3 bottom. */
    public void setDrawable(int position, Drawable drawable, int width, int height) {
        Drawable[] d = new Drawable[4];
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        d[position] = drawable;
        setCompoundDrawables(d[0], d[1], d[2], d[3]);
    }
}
