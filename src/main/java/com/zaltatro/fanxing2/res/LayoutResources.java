package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class LayoutResources {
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
}
