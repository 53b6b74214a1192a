package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class IdResources {
    public static final int gallery_photo = R.id.gallery_photo;
    public static final int tag_position = R.id.tag_position;
    public static final int singer_avatar = R.id.singer_avatar;
    public static final int singer_close = R.id.singer_close;
    public static final int singer_fans_count = R.id.singer_fans_count;
    public static final int singer_intro = R.id.singer_intro;
    public static final int singer_name = R.id.singer_name;
    public static final int singer_verify = R.id.singer_verify;
    public static final int music_album_count = R.id.music_album_count;
    public static final int music_album_more = R.id.music_album_more;
    public static final int music_album_item_1 = R.id.music_album_item_1;
    public static final int music_album_item_2 = R.id.music_album_item_2;
    public static final int music_album_item_3 = R.id.music_album_item_3;
    public static final int music_mv_count = R.id.music_mv_count;
    public static final int music_mv_more = R.id.music_mv_more;
    public static final int music_mv_title = R.id.music_mv_title;
    public static final int music_mv_item_1 = R.id.music_mv_item_1;
    public static final int music_mv_item_2 = R.id.music_mv_item_2;
    public static final int music_mv_item_3 = R.id.music_mv_item_3;
    public static final int music_song_count = R.id.music_song_count;
    public static final int music_song_footer = R.id.music_song_footer;
    public static final int music_song_more = R.id.music_song_more;
    public static final int music_song_view = R.id.music_song_view;
    public static final int music_song_sheet_count = R.id.music_song_sheet_count;
    public static final int music_song_sheet_create = R.id.music_song_sheet_create;
    public static final int music_song_sheet_more = R.id.music_song_sheet_more;
    public static final int music_song_sheet_item_1 = R.id.music_song_sheet_item_1;
    public static final int music_song_sheet_item_2 = R.id.music_song_sheet_item_2;
    public static final int music_song_sheet_item_3 = R.id.music_song_sheet_item_3;
    public static final int guest_avatar_frame = R.id.guest_avatar_frame;
    public static final int guest_avatar = R.id.guest_avatar;
    public static final int guest_avatar_border = R.id.guest_avatar_border;
    public static final int guest_nick_name = R.id.guest_nick_name;
    public static final int guest_rich_level = R.id.guest_rich_level;
    public static final int guest_star_level = R.id.guest_star_level;
    public static final int guest_follow_button = R.id.guest_follow_button;
    public static final int official_singer_badge = R.id.official_singer_badge;

    private IdResources() {
    }
}
