package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ResDrawable {
    public static final int avatarBorderColor = R.color.search_avatar_border;
    public static final int cover_placeholder = R.drawable.search_default_cover;
    public static final int default_avatar = R.drawable.search_default_avatar;
    public static final int default_cover = R.drawable.search_default_cover;
    public static final int skin_tab = R.drawable.skin_tab;
}
