package com.zaltatro.common.skinpro.entity;

import com.zaltatro.common.skinpro.color.SkinColorKey;

/** The skin's drawable roles, each filled with the colour of a colour role. */
public enum SkinDrawableKey {
    DIALOG_BACKGROUND(SkinColorKey.BACKGROUND);

    private final SkinColorKey mColorKey;

    SkinDrawableKey(SkinColorKey colorKey) {
        mColorKey = colorKey;
    }

    public SkinColorKey getColorKey() {
        return mColorKey;
    }
}
