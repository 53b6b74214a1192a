package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class ResDrawable {
    public static final int bannerPlaceholder = R.drawable.search_banner_placeholder;
    public static final int previewDefaultBackground = R.drawable.search_preview_default_bg;
}
