/*
 * Names view ids for several screens: the comment dialog, the banner, the preview, the album
 * purchase dialog and the gift count picker. Each group is looked up with findViewById inside its
 * own layout, so an id only means something within the layout that declares it.
 */
package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class IdResources {
    public static final int comment_close = R.id.comment_close;
    public static final int comment_count = R.id.comment_count;
    public static final int comment_input_entry = R.id.comment_input_entry;
    public static final int comment_edit = R.id.comment_edit;
    public static final int comment_send = R.id.comment_send;
    public static final int bannerCover = R.id.bannerCover;
    public static final int bannerDetail = R.id.bannerDetail;
    public static final int bannerTitle = R.id.bannerTitle;
    public static final int previewContainer = R.id.previewContainer;
    public static final int previewLoading = R.id.previewLoading;
    public static final int previewSound = R.id.previewSound;
    public static final int previewTexture = R.id.previewTexture;
    /**
     * These are ids inside the album purchase dialog, whose layout and style are both named
     * album_purchase_dialog in LayoutResources and StyleResources.
     */
    public static final int album_buy = R.id.album_buy;
    public static final int album_count = R.id.album_count;
    public static final int album_cover = R.id.album_cover;
    public static final int album_hint = R.id.album_hint;
    public static final int album_name = R.id.album_name;
    public static final int album_price = R.id.album_price;
    public static final int album_total_price = R.id.album_total_price;
    /**
     * These are ids for the gift count picker's dialog and its grid items; the dialog and item
     * layouts are gift_num_select_dialog and gift_num_item in LayoutResources.
     */
    public static final int gift_num_background = R.id.gift_num_background;
    public static final int gift_num_badge = R.id.gift_num_badge;
    public static final int gift_num_border = R.id.gift_num_border;
    public static final int gift_num_cancel = R.id.gift_num_cancel;
    public static final int gift_num_confirm = R.id.gift_num_confirm;
    public static final int gift_num_dot = R.id.gift_num_dot;
    public static final int gift_num_grid = R.id.gift_num_grid;
    public static final int gift_num_header = R.id.gift_num_header;
    public static final int gift_num_icon = R.id.gift_num_icon;
    public static final int gift_num_label = R.id.gift_num_label;
    public static final int gift_num_marker = R.id.gift_num_marker;
}
