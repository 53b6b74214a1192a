/*
 * Re-exposes four roles of the skinpro.color SkinColorKey enum; each constant is the enum value
 * itself, so == comparisons and getDefaultColor match the enum.
 */
package com.zaltatro.common.skinpro.attrs;

/** Colour roles under this name: each is the role of skinpro.color.SkinColorKey. */
public final class SkinColorKey {
    public static final com.zaltatro.common.skinpro.color.SkinColorKey ARROW_ICON =
            com.zaltatro.common.skinpro.color.SkinColorKey.ARROW_ICON;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey DIVIDER =
            com.zaltatro.common.skinpro.color.SkinColorKey.DIVIDER;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey ICON_TINT =
            com.zaltatro.common.skinpro.color.SkinColorKey.ICON_TINT;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey PRIMARY_TEXT =
            com.zaltatro.common.skinpro.color.SkinColorKey.PRIMARY_TEXT;

    /**
     * Private, so the class is not instantiated; it only holds constants.
     */
    private SkinColorKey() {
    }
}
