package com.zaltatro.common.skinpro.manager;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.drawable.SkinDrawable;
import com.zaltatro.common.skinpro.entity.SkinDrawableKey;

/**
 * The colours of the current skin. This module ships the default skin only: each role has its
 * default colour, and a named skin resource falls back to the app's own resource.
 */
public class SkinColorManager {
    private static final SkinColorManager INSTANCE = new SkinManager();

    public static SkinColorManager getInstance() {
        return INSTANCE;
    }

    public int getColor(SkinColorKey key) {
        return key.getDefaultColor();
    }

    /** The role of any skin key type by its constant's name; an unknown name is PRIMARY_TEXT. */
    public int getColor(Enum<?> key) {
        try {
            return getColor(SkinColorKey.valueOf(key.name()));
        } catch (IllegalArgumentException e) {
            return getColor(SkinColorKey.PRIMARY_TEXT);
        }
    }

    /** The role's colour at the given opacity (0..1). */
    public int getColorWithAlpha(Enum<?> key, float alpha) {
        int color = getColor(key);
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getSkinColor(String skinName, int colorRes) {
        return ContextCompat.getColor(KGCommonApplication.getContext(), colorRes);
    }

    public Drawable getSkinDrawable(String skinName, int drawableRes) {
        return ContextCompat.getDrawable(KGCommonApplication.getContext(), drawableRes);
    }

    public SkinDrawable getDrawable(SkinDrawableKey key) {
        return new SkinDrawable(getColor(key.getColorKey()));
    }

    public Drawable getBackgroundDrawable() {
        return new ColorDrawable(getColor(SkinColorKey.BACKGROUND));
    }

    public ColorFilter getColorFilter(int color) {
        return createColorFilter(color);
    }

    public static ColorFilter createColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

}
