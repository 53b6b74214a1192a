/*
 * Keeps one shared reporter that appends each reported request to an in-memory list as a single
 * space-joined line of URL, cost in milliseconds, success flag and code.
 */
package com.zaltatro.fanxing.allinone.base.fawatchdog.core;

import java.util.ArrayList;
import java.util.List;

/** Request-watchdog stand-in: records each request's URL, time and outcome locally. */
public class WatchdogReporter {
    private static final WatchdogReporter INSTANCE = new WatchdogReporter();
    private final List<String> reported = new ArrayList<>();

    public static WatchdogReporter getInstance() {
        return INSTANCE;
    }

    public void reportRequest(String url, int costMs, boolean success, int code) {
        reported.add(url + " " + costMs + " " + success + " " + code);
    }
}
