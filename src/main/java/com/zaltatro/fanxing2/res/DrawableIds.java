/*
 * Drawable ids for search states, channel labels, live status and topic covers. Two of them point
 * to the same resources as fields in DrawableResources, so either name can be used.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class DrawableIds {
    /**
     * Same id as DrawableResources.errorIcon.
     */
    public static final int errorPlaceholder = R.drawable.search_error_placeholder;
    public static final int ic_load_error = R.drawable.ic_load_error;
    public static final int ic_network_error = R.drawable.ic_network_error;
    public static final int ic_search_empty = R.drawable.ic_search_empty;
    public static final int search_channel_empty_label_bg = R.drawable.search_channel_empty_label_bg;
    public static final int search_channel_label_bg = R.drawable.search_channel_label_bg;
    public static final int search_living_bg = R.drawable.search_living_bg;
    public static final int search_living_icon = R.drawable.search_living_icon;
    public static final int search_offline_bg = R.drawable.search_offline_bg;
    /**
     * Same id as DrawableResources.topic_cover_default.
     */
    public static final int topic_default_cover = R.drawable.topic_default_cover;
}
