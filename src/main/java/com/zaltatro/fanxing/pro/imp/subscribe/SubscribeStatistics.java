/*
 * Passes reminder events to StatisticsReporter. Every overload without a value ends in
 * reportEvent. That method sends only the key when the params are null or empty, and otherwise
 * sends the map's toString as one string.
 */
package com.zaltatro.fanxing.pro.imp.subscribe;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;

import java.util.Map;

/**
 * Statistics of the live-start reminders (subscriptions): an event key with its parameters,
 * recorded through StatisticsReporter.
 */
public final class SubscribeStatistics {
    private SubscribeStatistics() {
    }

    public static void onEvent(Context context, String key) {
        StatisticsReporter.onEvent(context, key);
    }

    public static void onEvent(Context context, String key, Map<String, String> params) {
        reportEvent(context, key, params);
    }

    public static void report(Context context, String key, Map<String, String> params) {
        reportEvent(context, key, params);
    }

    public static void report(Context context, String key, String value, Map<String, String> params) {
        if (value == null) {
            reportEvent(context, key, params);
        } else {
            // A null map becomes "{}", so the value always travels with some parameter text.
            StatisticsReporter.onEvent(context, key, value, params == null ? "{}" : params.toString());
        }
    }

    /**
     * For example, {from=list} goes out as the single string "{from=list}"; the key order follows
     * the map's own iteration order.
     */
    public static void reportEvent(Context context, String key, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            StatisticsReporter.onEvent(context, key);
        } else {
            StatisticsReporter.onEvent(context, key, params.toString());
        }
    }
}
