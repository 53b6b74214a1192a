/*
 * Event keys that are built from constant names on each call rather than stored, so renaming a
 * constant changes its key.
 */
package com.zaltatro.fanxing.allinone.common.statistics;

import java.util.Locale;

/** Statistics event keys: each constant's key is its name in lower case, with the fx prefix. */
public enum StatisticsEvents {
    ARRIVE_DIALOG_ACTIVITY_CLICK, ARRIVE_DIALOG_CLOSE, ARRIVE_DIALOG_LOTTERY_CLICK, ARRIVE_DIALOG_SHOW, CHOOSE_STAR_REQUEST, COLLECTION_PAGE_EXPOSURE, FX3_SEARCH_CLICK_FOUND_VIDEO, FX3_SEARCH_CLICK_HOSTVIDEO, FX3_SHORTVIDEO_SEARCH_RESULT_BTN, HOT_CLICK_REPORT, HOT_KEYWORD_CLICK, HOT_SEARCH_ITEM_CLICK, PAY_DIALOG_QUERY_CLICK, PAY_DIALOG_RECORD_CLICK, PAY_DIALOG_SHOW, PAY_RESULT_QUERY, RECHARGE_AMOUNT_INPUT, SEARCH_MUSIC_CLICK, SEARCH_RANK_ITEM_CLICK, SEARCH_RESULT_CLICK, SEARCH_SINGER_CLICK, SEARCH_TOPIC_CLICK, VOICE_MSG_PLAY;

    public String getKey() {
        // Locale.ROOT keeps the lower-casing the same whatever the device language is.
        String key = name().toLowerCase(Locale.ROOT);
        // ARRIVE_DIALOG_SHOW becomes fx_arrive_dialog_show, while FX3_SEARCH_CLICK_FOUND_VIDEO
        // stays fx3_search_click_found_video with no second prefix.
        return key.startsWith("fx") ? key : "fx_" + key;
    }

    public String getEventId() {
        return getKey();
    }
}
