package com.zaltatro.common.skinpro.type;

/** Colour roles under this name: each is the role of skinpro.color.SkinColorKey. */
public final class SkinColorKey {
    public static final com.zaltatro.common.skinpro.color.SkinColorKey PRIMARY_TEXT =
            com.zaltatro.common.skinpro.color.SkinColorKey.PRIMARY_TEXT;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey SECONDARY_TEXT =
            com.zaltatro.common.skinpro.color.SkinColorKey.SECONDARY_TEXT;
    /** An option cell's fill: the page background role. */
    public static final com.zaltatro.common.skinpro.color.SkinColorKey ITEM_BACKGROUND =
            com.zaltatro.common.skinpro.color.SkinColorKey.PAGE_BG;

    private SkinColorKey() {
    }
}
