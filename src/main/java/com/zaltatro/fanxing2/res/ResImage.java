package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ResImage {
    public static final int default_cover = R.drawable.search_default_cover;
}
