/*
 * Drawable ids for the MV play and pause icons and the search avatar placeholder.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class Drawables {
    public static final int mvIconPlay = R.drawable.fx_mv_icon_play;
    public static final int mvIconPause = R.drawable.fx_mv_icon_pause;
    public static final int avatarPlaceholder = R.drawable.search_avatar_placeholder;
}
