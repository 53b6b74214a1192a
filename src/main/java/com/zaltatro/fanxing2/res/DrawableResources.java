package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class DrawableResources {
    public static final int gallery_photo_default = R.drawable.gallery_photo_default;
    public static final int honour_icon_default = R.drawable.honour_icon_default;
    public static final int honour_level_1_bg = R.drawable.honour_level_1_bg;
    public static final int honour_level_2_bg = R.drawable.honour_level_2_bg;
    public static final int honour_level_3_bg = R.drawable.honour_level_3_bg;
    public static final int singer_avatar_default = R.drawable.singer_avatar_default;
    public static final int singer_close_icon = R.drawable.singer_close_icon;

    private DrawableResources() {
    }
}
