/*
 * Adds three key constants and onEventWithMap to StatisticsReporter. onEventWithMap passes the map
 * as one value, so key "k" with the map {a=1} records "k [{a=1}]".
 */
package com.zaltatro.fanxing.allinone.common.statistics;

import android.content.Context;

import java.util.Map;

/** Statistics events; recorded locally by StatisticsReporter. */
public class FxStatistics extends StatisticsReporter {
    public static final String MINE_DYNAMIC_CLICK = "fx_mine_dynamic_btn_click";
    public static final String MINE_HISTORY_CLICK = "fx_mine_history_btn_click";
    public static final String MINE_MANAGER_CLICK = "fx_mine_manager_btn_click";

    public static void onEventWithMap(Context context, String key, Map<String, String> values) {
        onEvent(context, key, values);
    }
}
