/*
 * Joins each event's key and values with '|', so onEvent("play", "a", "b") records "play|a|b", and
 * appends it to a shared in-memory list.
 */
package com.zaltatro.fanxing.allinone.common.analytics;

import java.util.ArrayList;
import java.util.List;

/** Analytics stand-in: records each event with its values locally. */
public class Analytics {
    private static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(String key, String... values) {
        StringBuilder sb = new StringBuilder(key);
        for (String v : values) {
            sb.append('|').append(v);
        }
        EVENTS.add(sb.toString());
    }
}
