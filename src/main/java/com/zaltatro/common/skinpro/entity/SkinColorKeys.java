package com.zaltatro.common.skinpro.entity;

/** Colour roles under this name: each is the role of skinpro.color.SkinColorKey. */
public final class SkinColorKeys {
    public static final com.zaltatro.common.skinpro.color.SkinColorKey BACKGROUND =
            com.zaltatro.common.skinpro.color.SkinColorKey.BACKGROUND;
}
