/*
 * Names the drawables for the search banner placeholder and the default preview background. The
 * last four fields hold R.color ids, so they must be resolved as colours.
 */
package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class ResDrawable {
    public static final int bannerPlaceholder = R.drawable.search_banner_placeholder;
    public static final int previewDefaultBackground = R.drawable.search_preview_default_bg;
    public static final int album_count_border = R.color.album_count_border;
    public static final int gift_num_cancel_text = R.color.gift_num_cancel_text;
    public static final int gift_num_header_background = R.color.gift_num_header_background;
    public static final int gift_num_label_text = R.color.gift_num_label_text;
}
