package com.zaltatro.common.skinpro.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** The skin under this name (SkinColorManager), with a role's drawable and picture. */
public class SkinManager extends SkinColorManager {

    public static SkinManager getInstance() {
        return (SkinManager) SkinColorManager.getInstance();
    }

    public int getAlphaColor(Enum<?> key, float alpha) {
        return getColorWithAlpha(key, alpha);
    }

    public Drawable getDrawable(Enum<?> key) {
        return new ColorDrawable(getColor(key));
    }

    /** The skin's picture for the role: the default skin has colours only, so there is none. */
    public Bitmap getBitmap(Enum<?> key) {
        return null;
    }
}
