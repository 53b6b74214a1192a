package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class LayoutResources {
    public static final int chatPopMenu = R.layout.chat_pop_menu;
    public static final int chat_card_msg_item = R.layout.chat_card_msg_item;
    public static final int chat_container_activity = R.layout.chat_container_activity;
    public static final int chat_conversation_item = R.layout.chat_conversation_item;
    public static final int chat_share_msg_item = R.layout.chat_share_msg_item;
    public static final int chat_text_msg_item = R.layout.chat_text_msg_item;
    public static final int chat_tip_msg_item = R.layout.chat_tip_msg_item;
    public static final int chat_voice_msg_item = R.layout.chat_voice_msg_item;
    public static final int contract_list_item = R.layout.contract_list_item;
    public static final int fa_chat_item_mp_invite = R.layout.fa_chat_item_mp_invite;
    public static final int im_private_chat_dialog = R.layout.im_private_chat_dialog;
    public static final int msg_center_block_popup = R.layout.msg_center_block_popup;
    public static final int msg_center_contract_list = R.layout.msg_center_contract_list;
    public static final int simple_msg_item = R.layout.simple_msg_item;
    public static final int searchLiveRoomItem = R.layout.search_live_room_item;
    public static final int search_banner = R.layout.search_banner;
    public static final int search_full_match_star = R.layout.search_full_match_star;
    public static final int search_hint_item = R.layout.search_hint_item;
    public static final int search_music_item = R.layout.search_music_item;
    public static final int search_no_result_hint = R.layout.search_no_result_hint;
    public static final int search_result_item = R.layout.search_result_item;
    public static final int search_room_card = R.layout.search_room_card;
    public static final int search_star_item = R.layout.search_overview_star_item;
    public static final int search_title_item = R.layout.search_title_item;
    public static final int search_topic_item = R.layout.search_topic_item;
    public static final int search_video_item = R.layout.short_video_cell;
    public static final int short_video_empty_item = R.layout.short_video_empty_item;
    public static final int short_video_grid_item = R.layout.short_video_grid_item;
    public static final int short_video_pair_item = R.layout.short_video_pair_item;
    public static final int short_video_title_item = R.layout.short_video_title_item;
    public static final int gallery_photo_item = R.layout.gallery_photo_item;
    public static final int singer_info_dialog = R.layout.singer_info_dialog;
    public static final int item_music_album = R.layout.item_music_album;
    public static final int item_music_mv = R.layout.item_music_mv;
    public static final int item_music_song = R.layout.item_music_song;
    public static final int item_music_song_header = R.layout.item_music_song_header;
    public static final int item_music_song_sheet = R.layout.item_music_song_sheet;
    public static final int guest_follow_list_item = R.layout.guest_follow_list_item;
    public static final int album_grid_item = R.layout.album_grid_item;
    public static final int number_keypad_dialog = R.layout.number_keypad_dialog;
    public static final int private_album_grid_item = R.layout.private_album_grid_item;
    public static final int mount_list_item = R.layout.mount_list_item;
}
