/*
 * Maps the search page's default avatar and singer-level icons to drawable ids.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ResIcons {
    public static final int default_avatar = R.drawable.search_default_avatar;
    public static final int default_singer_level = R.drawable.search_default_singer_level;
}
