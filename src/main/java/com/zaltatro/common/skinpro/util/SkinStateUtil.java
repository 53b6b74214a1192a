package com.zaltatro.common.skinpro.util;

import com.zaltatro.common.skinpro.profile.SkinProfile;

public class SkinStateUtil {
    /** A custom skin is any skin that is not the default one. */
    public static boolean isCustomSkin() {
        return SkinProfile.isImageSkin();
    }
}
