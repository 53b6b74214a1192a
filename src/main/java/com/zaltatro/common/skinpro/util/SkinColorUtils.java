package com.zaltatro.common.skinpro.util;

import android.graphics.Color;

public class SkinColorUtils {

    /** The colour at the given opacity (0..1), keeping its RGB. */
    public static int applyAlpha(int color, float alpha) {
        return Color.argb(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255), Color.red(color),
                Color.green(color), Color.blue(color));
    }
}
