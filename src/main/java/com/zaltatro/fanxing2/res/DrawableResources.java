package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class DrawableResources {
    public static final int defaultAvatar = R.drawable.search_default_avatar;
    public static final int defaultCover = R.drawable.search_default_cover;
    public static final int errorIcon = R.drawable.search_error_placeholder;
    public static final int officialSingerIcon = R.drawable.search_official_singer;
    public static final int topic_cover_default = R.drawable.topic_default_cover;
}
