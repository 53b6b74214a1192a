package com.zaltatro.fanxing.allinone.common.statistics;

/** Statistics event ids. */
public enum StatisticsEvent {
    SEARCH_PAGE_ENTER("fx_search_page_enter"),
    SEARCH_START("fx_search_start"),
    SEARCH_RESULT_REPORT("fx_search_result_report"),
    SEARCH_RESULT_CLICK("fx_search_result_click"),
    SEARCH_STAR_CLICK("fx_search_star_click"),
    SEARCH_MUSIC_RESULT("fx_search_music_result"),
    SEARCH_HISTORY_DELETE("fx_search_history_delete"),
    SEARCH_TAB_CLICK("fx_search_tab_click"),
    SEARCH_TAB_ALL("fx_search_tab_all"),
    SEARCH_TAB_LIVE("fx_search_tab_live"),
    SEARCH_TAB_MUSIC("fx_search_tab_music"),
    SEARCH_TAB_VIDEO("fx_search_tab_video");

    private final String key;

    StatisticsEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
