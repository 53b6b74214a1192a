package com.zaltatro.common.skinpro.entity;

/** Colour roles under this name: each is the role of skinpro.color.SkinColorKey. */
public final class SkinColorKeys2 {
    public static final com.zaltatro.common.skinpro.color.SkinColorKey LINE =
            com.zaltatro.common.skinpro.color.SkinColorKey.LINE;
}
