package com.zaltatro.common.skinpro.color;

/**
 * The skin's colour roles, each with its colour in the default skin (the only skin of this module).
 * The other key types (attrs/entity SkinColorKey, SkinColorKeys2, SkinColorType) name these roles.
 */
public enum SkinColorKey {
    PRIMARY(0xFF00BFA5), SECONDARY(0xFF999999), BASIC(0xFF333333), HIGHLIGHT(0xFF00BFA5),
    HIGHLIGHT_TEXT(0xFF00BFA5), HIGHLIGHT_BORDER(0xFF00BFA5), PRIMARY_TEXT(0xFF333333),
    SECONDARY_TEXT(0xFF999999), LINK_TEXT(0xFF1E88E5), TAG_TEXT(0xFF666666), SCORE_TEXT(0xFFFF6F00),
    ICON(0xFF666666), ICON_TINT(0xFF00BFA5), TITLE_ICON(0xFF333333), ARROW_ICON(0xFFBBBBBB),
    BACKGROUND(0xFFFFFFFF), PAGE_BG(0xFFF5F5F5), HEADER_BACKGROUND(0xFFFFFFFF), ROW_BACKGROUND(0xFFFFFFFF),
    BANNER_BACKGROUND(0xFFFFF8E1), BUTTON_BACKGROUND(0xFF00BFA5), DIVIDER(0xFFEEEEEE), LINE(0xFFE0E0E0),
    TAB_BORDER(0xFFEEEEEE), TAB_INDICATOR(0xFF00BFA5), PROGRESS_BACKGROUND(0xFFE0E0E0),
    PROGRESS_PLAYED(0xFF00BFA5), CHECKBOX_CHECKED(0xFF00BFA5), CHECKBOX_UNCHECKED(0xFFBBBBBB),
    CHECKBOX_DISABLED(0xFFDDDDDD);

    private final int mColor;

    SkinColorKey(int color) {
        mColor = color;
    }

    public int getDefaultColor() {
        return mColor;
    }
}
