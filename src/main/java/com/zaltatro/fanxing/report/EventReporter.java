/*
 * One shared instance appends each reported id to a list in memory, duplicates included; the
 * context argument is not read.
 */
package com.zaltatro.fanxing.report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Statistics stand-in: records each reported event id locally. */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private final List<Integer> reported = new ArrayList<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, int eventId) {
        reported.add(eventId);
    }
}
