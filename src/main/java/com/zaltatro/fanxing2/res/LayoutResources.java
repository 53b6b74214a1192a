package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class LayoutResources {
    public static final int gallery_photo_item = R.layout.gallery_photo_item;
    public static final int singer_info_dialog = R.layout.singer_info_dialog;
    public static final int item_music_album = R.layout.item_music_album;
    public static final int item_music_mv = R.layout.item_music_mv;
    public static final int item_music_song = R.layout.item_music_song;
    public static final int item_music_song_header = R.layout.item_music_song_header;
    public static final int item_music_song_sheet = R.layout.item_music_song_sheet;
    public static final int guest_follow_list_item = R.layout.guest_follow_list_item;

    private LayoutResources() {
    }
}
