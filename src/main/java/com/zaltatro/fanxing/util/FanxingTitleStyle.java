package com.zaltatro.fanxing.util;

import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;

/** The colours of a page's title bar: its background and its text. */
public class FanxingTitleStyle {
    private final int mBackgroundColor;
    private final int mTextColor;

    public FanxingTitleStyle(int backgroundColor, int textColor) {
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
    }

    /** The current skin's header colours. */
    public static FanxingTitleStyle getDefault() {
        SkinColorManager skin = SkinColorManager.getInstance();
        return new FanxingTitleStyle(skin.getColor(SkinColorKey.HEADER_BACKGROUND), skin.getColor(SkinColorKey.PRIMARY_TEXT));
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
