package com.zaltatro.fanxing.allinone.common.statistics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Statistics events: the outside collector can't be had, so each event is recorded locally (the
 * log and an in-memory list of the latest events). StatsReporter, UmsReporter and StatisticsUtils
 * report through it.
 */
public class StatisticsReporter {
    public static final String KEY_PRIVACY_FANS_LIST_ACTION = "fx_privacy_fans_list_action";
    public static final String MSG_CENTER_ENTER_ROOM = "fx_msgcenter_enter_room";
    private static final int MAX_RECORDS = 200;
    private static final List<String> sRecords = new ArrayList<>();

    /** Records one line: the event key and its values. */
    public static synchronized void record(String line) {
        if (sRecords.size() >= MAX_RECORDS) {
            sRecords.remove(0);
        }
        sRecords.add(line);
        Log.d("Statistics", line);
    }

    /** The recorded lines, oldest first. */
    public static synchronized List<String> getRecords() {
        return new ArrayList<>(sRecords);
    }

    public static void onEvent(Context context, String key, Object... values) {
        record(values == null || values.length == 0 ? key : key + " " + Arrays.deepToString(values));
    }

    public static void onEvent(String key, Object... values) {
        onEvent((Context) null, key, values);
    }

    public static void onEventWithValue(Context context, String key, Object... values) {
        onEvent(context, key, values);
    }

    public static void onEventWithExt(Context context, String key, Object... values) {
        onEvent(context, key, values);
    }

    public static void onEventWithParams(Context context, String key, Object... values) {
        onEvent(context, key, values);
    }

    public static void onEventWithP1(Context context, String key, Object... values) {
        onEvent(context, key, values);
    }

    public static void onEventWithP1P2(Context context, String key, Object... values) {
        onEvent(context, key, values);
    }

    public static void report(Context context, String key, Object... values) {
        onEvent(context, key, values);
    }

    public static void reportEvent(Context context, String key, Object... values) {
        onEvent(context, key, values);
    }

    public static void reportWithParams(Context context, String key, Object... values) {
        onEvent(context, key, values);
    }

    /** The extra field that the events carry: no extra context in this module. */
    public static String getExtra() {
        return "";
    }
}
