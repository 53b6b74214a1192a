package com.zaltatro.common.skinpro.utils;

import com.zaltatro.common.skinpro.state.SkinState;

public final class SkinUtils {
    private SkinUtils() {
    }

    /** Whether a skin other than the default is applied. */
    public static boolean isSkinOn() {
        return SkinState.isDarkSkin() || SkinState.isCustomSkin();
    }

    /** Backgrounds are blurred only under a custom (picture) skin. */
    public static boolean isBlurEnabled() {
        return SkinState.isCustomSkin();
    }
}
