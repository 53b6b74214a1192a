/*
 * Three click-event keys; getKey returns each constant's fixed fx_ string unchanged.
 */
package com.zaltatro.fanxing.allinone.common.statistics;

/** Statistics event keys. */
public enum FAStatisticsKey {
    SALES_LIVE_CLICK("fx_sales_live_click"),
    MY_TICKET_CLICK("fx_my_ticket_click"),
    MY_MEDAL_CLICK("fx_my_medal_click");

    private final String mKey;

    FAStatisticsKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
