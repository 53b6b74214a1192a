/*
 * Mixes R.color and R.drawable ids; the right-hand side shows the type of each one. Some fields
 * alias others here, and some share names with fields in sibling classes that point to different
 * resources.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ResDrawable {
    public static final int dialog_window_background = R.drawable.dialog_window_background;
    /**
     * From here to avatarBorderColor the ids are colors, not drawables.
     */
    public static final int follow_color = R.color.follow_color;
    public static final int follow_color_new_style = R.color.follow_color_new_style;
    public static final int follow_fill_color = R.color.follow_fill_color;
    public static final int panel_bg = R.color.panel_bg;
    public static final int panel_bg_night = R.color.panel_bg_night;
    public static final int popup_stroke_color = R.color.popup_stroke_color;
    public static final int avatarBorderColor = R.color.search_avatar_border;
    /**
     * cover_placeholder and default_cover are both search_default_cover;
     * ImageResources.cover_placeholder is a different drawable.
     */
    public static final int cover_placeholder = R.drawable.search_default_cover;
    public static final int default_avatar = R.drawable.search_default_avatar;
    public static final int default_cover = R.drawable.search_default_cover;
    public static final int skin_tab = R.drawable.skin_tab;
    public static final int honour_name_text_color = R.color.honour_name_text_color;
    public static final int follow_button_followed_text = R.color.follow_button_followed_text;
    public static final int follow_button_unfollowed_text = R.color.follow_button_unfollowed_text;
    public static final int play_view_background = R.drawable.play_view_background;
    public static final int keypad_window_bg = R.color.keypad_window_bg;
    /**
     * Color ids; DimenResources holds dimension ids under the same mount_ names.
     */
    public static final int mount_expired_label = R.color.mount_expired_label;
    public static final int mount_using_label = R.color.mount_using_label;
    public static final int mount_label_common = R.color.mount_label_common;
    public static final int playbill_blur_overlay = R.color.playbill_blur_overlay;
    public static final int label_live_bg = R.color.label_live_bg;
    public static final int label_text = R.color.label_text;
    public static final int label_ended_bg = R.color.label_ended_bg;
    public static final int label_subscribe_bg = R.color.label_subscribe_bg;
    public static final int time_live = R.color.time_live;
    public static final int time_ended = R.color.time_ended;
    public static final int time_subscribe = R.color.time_subscribe;
    /**
     * liveLabelBackground, labelText and bookingLabelBackground alias label_live_bg, label_text
     * and label_subscribe_bg above, so each pair always resolves to the same color.
     */
    public static final int liveLabelBackground = R.color.label_live_bg;
    public static final int labelText = R.color.label_text;
    public static final int bookingLabelBackground = R.color.label_subscribe_bg;
    public static final int gift_bag_dialog_title_color = R.color.gift_bag_dialog_title_color;
    public static final int gift_bag_dialog_message_color = R.color.gift_bag_dialog_message_color;
    public static final int cursor_text_color = R.color.cursor_text_color;
}
