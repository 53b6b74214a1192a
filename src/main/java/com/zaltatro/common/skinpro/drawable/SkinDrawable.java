package com.zaltatro.common.skinpro.drawable;

import android.graphics.drawable.ColorDrawable;

/** A skin's drawable role: the default skin fills it with the role's colour. */
public class SkinDrawable extends ColorDrawable {
    public SkinDrawable(int color) {
        super(color);
    }
}
