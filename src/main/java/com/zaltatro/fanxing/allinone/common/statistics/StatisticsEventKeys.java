package com.zaltatro.fanxing.allinone.common.statistics;

/** Event ids of the search suggestions and hot anchors. */
public enum StatisticsEventKeys {
    SEARCH_RELATED_WORD_CLICK("fx_search_related_word_click"),
    SEARCH_STAR_RESULT_SHOW("fx_search_star_result_show"),
    SEARCH_ANCHOR_SHOW("fx_search_anchor_show");

    private final String key;

    StatisticsEventKeys(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
