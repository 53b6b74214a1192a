package com.zaltatro.common.skinpro.color;

/** Colour roles under this name: each is the role of SkinColorKey. */
public final class SkinColorKeys2 {
    public static final SkinColorKey PRIMARY_TEXT = SkinColorKey.PRIMARY_TEXT;
    public static final SkinColorKey SECONDARY_TEXT = SkinColorKey.SECONDARY_TEXT;
    public static final SkinColorKey LINK_TEXT = SkinColorKey.LINK_TEXT;
    public static final SkinColorKey PROGRESS_BACKGROUND = SkinColorKey.PROGRESS_BACKGROUND;
    public static final SkinColorKey PAGE_BG = SkinColorKey.PAGE_BG;

    private SkinColorKeys2() {
    }
}
