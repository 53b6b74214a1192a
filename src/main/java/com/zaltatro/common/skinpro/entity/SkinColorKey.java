/*
 * Re-exposes fourteen roles of the skinpro.color SkinColorKey enum under this class name. Each
 * constant is the enum value itself, so == comparisons, map lookups and getDefaultColor give the
 * same results as using the enum directly.
 */
package com.zaltatro.common.skinpro.entity;

/** Colour roles under this name: each is the role of skinpro.color.SkinColorKey. */
public final class SkinColorKey {
    /**
     * Defaults to 0xFF333333, the same colour as PRIMARY_TEXT.
     */
    public static final com.zaltatro.common.skinpro.color.SkinColorKey BASIC =
            com.zaltatro.common.skinpro.color.SkinColorKey.BASIC;
    /**
     * Defaults to 0xFF00BFA5, as do HIGHLIGHT, HIGHLIGHT_BORDER and HIGHLIGHT_TEXT, so in the
     * default skin a checked box matches highlighted text.
     */
    public static final com.zaltatro.common.skinpro.color.SkinColorKey CHECKBOX_CHECKED =
            com.zaltatro.common.skinpro.color.SkinColorKey.CHECKBOX_CHECKED;
    /**
     * Defaults to 0xFFDDDDDD, a lighter grey than the unchecked 0xFFBBBBBB.
     */
    public static final com.zaltatro.common.skinpro.color.SkinColorKey CHECKBOX_DISABLED =
            com.zaltatro.common.skinpro.color.SkinColorKey.CHECKBOX_DISABLED;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey CHECKBOX_UNCHECKED =
            com.zaltatro.common.skinpro.color.SkinColorKey.CHECKBOX_UNCHECKED;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey HIGHLIGHT =
            com.zaltatro.common.skinpro.color.SkinColorKey.HIGHLIGHT;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey HIGHLIGHT_BORDER =
            com.zaltatro.common.skinpro.color.SkinColorKey.HIGHLIGHT_BORDER;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey HIGHLIGHT_TEXT =
            com.zaltatro.common.skinpro.color.SkinColorKey.HIGHLIGHT_TEXT;
    /**
     * Defaults to 0xFFE0E0E0, the same as PROGRESS_BACKGROUND.
     */
    public static final com.zaltatro.common.skinpro.color.SkinColorKey LINE =
            com.zaltatro.common.skinpro.color.SkinColorKey.LINE;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey PRIMARY_TEXT =
            com.zaltatro.common.skinpro.color.SkinColorKey.PRIMARY_TEXT;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey PROGRESS_BACKGROUND =
            com.zaltatro.common.skinpro.color.SkinColorKey.PROGRESS_BACKGROUND;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey SCORE_TEXT =
            com.zaltatro.common.skinpro.color.SkinColorKey.SCORE_TEXT;
    /**
     * Defaults to 0xFF999999; TAG_TEXT is darker at 0xFF666666.
     */
    public static final com.zaltatro.common.skinpro.color.SkinColorKey SECONDARY_TEXT =
            com.zaltatro.common.skinpro.color.SkinColorKey.SECONDARY_TEXT;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey TAG_TEXT =
            com.zaltatro.common.skinpro.color.SkinColorKey.TAG_TEXT;
    public static final com.zaltatro.common.skinpro.color.SkinColorKey TITLE_ICON =
            com.zaltatro.common.skinpro.color.SkinColorKey.TITLE_ICON;

    /**
     * Private, so the class is not instantiated; it only holds constants.
     */
    private SkinColorKey() {
    }
}
