/*
 * Names drawable ids for the album cover placeholder and for the gift count picker: the background
 * of its cancel button, one icon per preset count, and the all-in and custom choices.
 */
package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class DrawableResources {
    public static final int album_cover_placeholder = R.drawable.album_cover_placeholder;
    public static final int gift_num_cancel_background = R.drawable.gift_num_cancel_background;
    /**
     * There is one field per preset count, named by that count, so a count not listed here has no
     * icon field in this class.
     */
    public static final int gift_num_icon_1 = R.drawable.gift_num_icon_1;
    public static final int gift_num_icon_10 = R.drawable.gift_num_icon_10;
    public static final int gift_num_icon_50 = R.drawable.gift_num_icon_50;
    public static final int gift_num_icon_100 = R.drawable.gift_num_icon_100;
    public static final int gift_num_icon_300 = R.drawable.gift_num_icon_300;
    public static final int gift_num_icon_520 = R.drawable.gift_num_icon_520;
    public static final int gift_num_icon_1314 = R.drawable.gift_num_icon_1314;
    public static final int gift_num_icon_3344 = R.drawable.gift_num_icon_3344;
    public static final int gift_num_icon_6666 = R.drawable.gift_num_icon_6666;
    public static final int gift_num_icon_9999 = R.drawable.gift_num_icon_9999;
    public static final int gift_num_icon_all_in = R.drawable.gift_num_icon_all_in;
    public static final int gift_num_icon_custom = R.drawable.gift_num_icon_custom;
}
