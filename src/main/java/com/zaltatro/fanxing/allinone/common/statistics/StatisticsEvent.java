/*
 * Event ids for search, payment dialogs, recharge and the gift dialog, each holding a fixed fx_
 * string. Some of these strings equal keys that StatisticsEvents derives from constant names: both
 * PAY_DIALOG_SHOW constants give fx_pay_dialog_show, and both SEARCH_RESULT_CLICK constants give
 * fx_search_result_click. Either enum therefore records the same event.
 */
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
    SEARCH_TAB_VIDEO("fx_search_tab_video"),
    PAY_DIALOG_HELP_CLICK("fx_pay_dialog_help_click"),
    PAY_DIALOG_PAID_CLICK("fx_pay_dialog_paid_click"),
    PAY_DIALOG_SHOW("fx_pay_dialog_show"),
    PAY_STATUS_QUERY_RESULT("fx_pay_status_query_result"),
    RECHARGE_BANNER_CLICK("fx_recharge_banner_click"),
    RECHARGE_COUPON_ENTRY_CLICK("fx_recharge_coupon_entry_click"),
    RECHARGE_COUPON_LIST_SHOW("fx_recharge_coupon_list_show"),
    RECHARGE_COUPON_RULE_CLICK("fx_recharge_coupon_rule_click"),
    RECHARGE_CUSTOM_AMOUNT_CONFIRM("fx_recharge_custom_amount_confirm"),
    RECHARGE_OPTION_CLICK("fx_recharge_option_click"),
    RECHARGE_PAY_DIALOG_SHOW("fx_recharge_pay_dialog_show"),
    RECHARGE_PAY_TYPE_CLICK("fx_recharge_pay_type_click"),
    RECHARGE_SUCCESS_DIALOG_SHOW("fx_recharge_success_dialog_show"),
    SEND_GIFT_DIALOG_SHOW("fx_send_gift_dialog_show");

    private final String key;

    StatisticsEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * This returns the same string as getKey; SEARCH_TAB_MUSIC gives fx_search_tab_music from
     * both.
     */
    public String getEventId() {
        return key;
    }
}
