/*
 * A flat set of R.drawable ids for avatars, chat bubbles, badges, singer, album, playbill and
 * subscribe images. Several resources can also be reached under other names, here and in sibling
 * classes, so changing one field changes only that alias.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class DrawableResources {
    public static final int age_bg_plain = R.drawable.age_bg_plain;
    /**
     * R.drawable.default_avatar; defaultAvatar below is a different picture,
     * search_default_avatar.
     */
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int fa_chat_bg_left = R.drawable.fa_chat_bg_left;
    /**
     * Each fa_chat drawable has a _night counterpart next to it.
     */
    public static final int fa_chat_bg_left_night = R.drawable.fa_chat_bg_left_night;
    public static final int fa_chat_bg_right = R.drawable.fa_chat_bg_right;
    public static final int fa_chat_bg_right_night = R.drawable.fa_chat_bg_right_night;
    public static final int fa_chat_tag_icon = R.drawable.fa_chat_tag_icon;
    public static final int fa_chat_tag_icon_night = R.drawable.fa_chat_tag_icon_night;
    public static final int fa_default_avatar = R.drawable.fa_default_avatar;
    public static final int fa_default_icon = R.drawable.fa_default_icon;
    public static final int party_anim = R.drawable.party_anim;
    /**
     * sex_1 and sex_2 each come as a bg and icon pair.
     */
    public static final int sex_1_bg = R.drawable.sex_1_bg;
    public static final int sex_1_icon = R.drawable.sex_1_icon;
    public static final int sex_2_bg = R.drawable.sex_2_bg;
    public static final int sex_2_icon = R.drawable.sex_2_icon;
    /**
     * defaultAvatar and defaultCover are the same ids as ResDrawable.default_avatar and
     * ResDrawable.default_cover.
     */
    public static final int defaultAvatar = R.drawable.search_default_avatar;
    public static final int defaultCover = R.drawable.search_default_cover;
    /**
     * Same id as DrawableIds.errorPlaceholder.
     */
    public static final int errorIcon = R.drawable.search_error_placeholder;
    public static final int officialSingerIcon = R.drawable.search_official_singer;
    /**
     * Same id as DrawableIds.topic_default_cover.
     */
    public static final int topic_cover_default = R.drawable.topic_default_cover;
    public static final int gallery_photo_default = R.drawable.gallery_photo_default;
    public static final int honour_icon_default = R.drawable.honour_icon_default;
    public static final int honour_level_1_bg = R.drawable.honour_level_1_bg;
    public static final int honour_level_2_bg = R.drawable.honour_level_2_bg;
    public static final int honour_level_3_bg = R.drawable.honour_level_3_bg;
    public static final int singer_avatar_default = R.drawable.singer_avatar_default;
    public static final int singer_close_icon = R.drawable.singer_close_icon;
    /**
     * Not the same picture as Drawables.avatarPlaceholder, which is search_avatar_placeholder.
     */
    public static final int avatar_placeholder = R.drawable.avatar_placeholder;
    public static final int subscribe_normal = R.drawable.subscribe_normal;
    public static final int subscribe_pressed = R.drawable.subscribe_pressed;
    public static final int title_question_icon = R.drawable.title_question_icon;
    public static final int album_cover_default = R.drawable.album_cover_default;
    public static final int album_price_icon = R.drawable.album_price_icon;
    public static final int playbill_default_cover = R.drawable.playbill_default_cover;
    public static final int playbill_date_ended_bg = R.drawable.playbill_date_ended_bg;
    public static final int playbill_date_subscribe_bg = R.drawable.playbill_date_subscribe_bg;
    public static final int playbill_vip_ended_bg = R.drawable.playbill_vip_ended_bg;
    public static final int playbill_vip_subscribe_bg = R.drawable.playbill_vip_subscribe_bg;
    public static final int liveActionIcon = R.drawable.star_emcee_live_action;
    public static final int bookingActionIcon = R.drawable.star_emcee_booking_action;
}
