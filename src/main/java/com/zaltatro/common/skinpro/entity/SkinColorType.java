package com.zaltatro.common.skinpro.entity;

/** Colour roles under this name: each is the role of skinpro.color.SkinColorKey. */
public final class SkinColorType {
    public static final com.zaltatro.common.skinpro.color.SkinColorKey BACKGROUND =
            com.zaltatro.common.skinpro.color.SkinColorKey.BACKGROUND;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey PRIMARY_TEXT =
            com.zaltatro.common.skinpro.color.SkinColorKey.PRIMARY_TEXT;

    private SkinColorType() {
    }
}
