/*
 * Gives short names to drawable ids for default covers and avatars and for the follow button's two
 * backgrounds, one for each followed state.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ResImage {
    public static final int default_cover = R.drawable.search_default_cover;
    public static final int guest_avatar_default = R.drawable.guest_avatar_default;
    public static final int follow_button_followed_bg = R.drawable.fx_follow_button_followed_bg;
    public static final int follow_button_unfollowed_bg = R.drawable.fx_follow_button_bg;
    public static final int friend_avatar_default = R.drawable.friend_avatar_default;
    public static final int topic_cover_default = R.drawable.topic_default_cover;
}
