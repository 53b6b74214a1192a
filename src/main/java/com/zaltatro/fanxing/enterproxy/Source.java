package com.zaltatro.fanxing.enterproxy;

/**
 * Where a live room was entered from, for the room's statistics.
 */
public enum Source {
    OTHER,
    FA_HOT_SEARCH,
    FA_SEARCH_RANK_LIST,
    FX_APP_BOTTLE_IM_ENTER,
    FX_APP_HOME_TOP_SEARCH,
    FX_APP_ME_FOLLOW,
    FX_APP_ME_OUTSIDE_FOLLOW,
    FX_APP_PERSON_ZONE_IN_ROOM,
    FX_APP_SEARCH_ROOM_HISTORY,
    FX_IM_MSG_CENTER_ENTER,
    FX_SQUARE_AWARD_DANCE,
    FX_SQUARE_AWARD_SONG,
    KAN_SEARCH,
    KAN_SONG_SQUARE
}
