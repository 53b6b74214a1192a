package com.zaltatro.common.skinpro.state;

/**
 * Which kind of skin is applied. This module has only the default (light) skin.
 */
public final class SkinState {
    private SkinState() {
    }

    public static boolean isDarkSkin() {
        return false;
    }

    public static boolean isCustomSkin() {
        return false;
    }
}
