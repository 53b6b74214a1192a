/*
 * Three static entry points forward to the inherited onEvent: a bare key, a key with any values,
 * or a key with a string array.
 */
package com.zaltatro.fanxing.ums;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;

/** Statistics events under this name (recorded by StatisticsReporter). */
public class StatsReporter extends StatisticsReporter {

    public static void onEventSimple(Context context, String key) {
        onEvent(context, key);
    }

    public static void onEventValue(Context context, String key, Object... values) {
        onEvent(context, key, values);
    }

    public static void onEventArray(Context context, String key, String[] values) {
        // The cast passes the array as the varargs list itself, not as one element.
        onEvent(context, key, (Object[]) values);
    }
}
