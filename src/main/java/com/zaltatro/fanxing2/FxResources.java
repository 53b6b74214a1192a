/*
 * Gives the fx_sq_ color, id, layout, drawable and string resources named fx_sq_hunting and
 * similar a second home. Each constant has the same name as its R entry and sits in a nested class
 * per resource type.
 */
package com.zaltatro.fanxing2;

/** The code's own names for R values, grouped by resource type. */
public final class FxResources {
    private FxResources() {
    }

    /**
     * Color fields hold resource ids, not color values, so they must be resolved through Resources
     * before use.
     */
    public static final class ColorResources {
        public static final int fx_sq_headline_text_white = R.color.fx_sq_headline_text_white;
        public static final int fx_sq_offline_avatar_mask = R.color.fx_sq_offline_avatar_mask;
        public static final int fx_sq_plain_button_bg = R.color.fx_sq_plain_button_bg;
    }

    public static final class IdResources {
        /**
         * The same name appears in StringIds as a string, so only the enclosing class tells a view
         * id apart from a string id.
         */
        public static final int fx_sq_hunting_dialog_message = R.id.fx_sq_hunting_dialog_message;
        public static final int fx_sq_hunting_dialog_title = R.id.fx_sq_hunting_dialog_title;
        /**
         * The grid and list id sets run in parallel (avatar, score, singer badge, star level),
         * named fx_sq_hunting_grid_ and fx_sq_hunting_item_ respectively.
         */
        public static final int fx_sq_hunting_grid_avatar = R.id.fx_sq_hunting_grid_avatar;
        public static final int fx_sq_hunting_grid_score = R.id.fx_sq_hunting_grid_score;
        public static final int fx_sq_hunting_grid_selected_indicator = R.id.fx_sq_hunting_grid_selected_indicator;
        public static final int fx_sq_hunting_grid_singer_badge = R.id.fx_sq_hunting_grid_singer_badge;
        public static final int fx_sq_hunting_grid_star_level = R.id.fx_sq_hunting_grid_star_level;
        public static final int fx_sq_hunting_header_content = R.id.fx_sq_hunting_header_content;
        public static final int fx_sq_hunting_header_count = R.id.fx_sq_hunting_header_count;
        public static final int fx_sq_hunting_header_holder = R.id.fx_sq_hunting_header_holder;
        public static final int fx_sq_hunting_item_action = R.id.fx_sq_hunting_item_action;
        public static final int fx_sq_hunting_item_avatar = R.id.fx_sq_hunting_item_avatar;
        public static final int fx_sq_hunting_item_holder = R.id.fx_sq_hunting_item_holder;
        public static final int fx_sq_hunting_item_nickname = R.id.fx_sq_hunting_item_nickname;
        public static final int fx_sq_hunting_item_score = R.id.fx_sq_hunting_item_score;
        public static final int fx_sq_hunting_item_singer_badge = R.id.fx_sq_hunting_item_singer_badge;
        public static final int fx_sq_hunting_item_star_level = R.id.fx_sq_hunting_item_star_level;
    }

    public static final class LayoutResources {
        public static final int fx_sq_hunting_enter_dialog = R.layout.fx_sq_hunting_enter_dialog;
        public static final int fx_sq_hunting_grid_item = R.layout.fx_sq_hunting_grid_item;
        public static final int fx_sq_hunting_list_count_header = R.layout.fx_sq_hunting_list_count_header;
        public static final int fx_sq_hunting_list_header = R.layout.fx_sq_hunting_list_header;
        public static final int fx_sq_hunting_list_item = R.layout.fx_sq_hunting_list_item;
    }

    /**
     * Here the drawable holder is named ResDrawable, unlike DrawableResources in AppResources.
     */
    public static final class ResDrawable {
        public static final int fx_sq_default_avatar = R.drawable.fx_sq_default_avatar;
        public static final int fx_sq_inverse_button_bg = R.drawable.fx_sq_inverse_button_bg;
        /**
         * The like icon comes as a pair, normal and selected, each a separate drawable id.
         */
        public static final int fx_sq_like_icon_normal = R.drawable.fx_sq_like_icon_normal;
        public static final int fx_sq_like_icon_selected = R.drawable.fx_sq_like_icon_selected;
    }

    public static final class StringIds {
        public static final int fx_sq_hunting_dialog_message = R.string.fx_sq_hunting_dialog_message;
        public static final int fx_sq_hunting_enter_room = R.string.fx_sq_hunting_enter_room;
        public static final int fx_sq_hunting_like_count = R.string.fx_sq_hunting_like_count;
    }
}
