package com.zaltatro.fanxing.pro.imp.subscribe;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** A reminder event with the page's parameters and the event's own (SubscribeStatistics). */
public final class SubscribeStatUtils {
    private SubscribeStatUtils() {
    }

    public static void onEvent(Context context, String key, Map<String, String> pageParams, Map<String, String> params) {
        Map<String, String> all = new HashMap<>(pageParams);
        all.putAll(params);
        SubscribeStatistics.onEvent(context, key, all);
    }
}
