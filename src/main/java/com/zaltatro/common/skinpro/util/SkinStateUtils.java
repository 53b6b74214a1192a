package com.zaltatro.common.skinpro.util;

import com.zaltatro.common.skinpro.profile.SkinProfile;

/** Which skin is on: this module ships the default skin and image skins only. */
public final class SkinStateUtils {
    private SkinStateUtils() {
    }

    public static boolean isDefaultSkin() {
        return !SkinProfile.isImageSkin();
    }

    public static boolean isDefaultWhiteSkin() {
        return false;
    }

    public static boolean isSolidColorSkin() {
        return false;
    }

    public static boolean isCustomSkin() {
        return SkinStateUtil.isCustomSkin();
    }
}
