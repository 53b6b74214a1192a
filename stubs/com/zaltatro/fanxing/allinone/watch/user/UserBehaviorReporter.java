package com.zaltatro.fanxing.allinone.watch.user;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the user-behaviour reporter (an outside collector): it keeps the reports locally. */
public class UserBehaviorReporter {
    private static final List<String> REPORTS = new ArrayList<>();

    public static void report(String type, String id, long duration, String extra, long actorKugouId) {
        REPORTS.add(type + "|" + id + "|" + duration + "|" + extra + "|" + actorKugouId);
    }

    public static List<String> reports() {
        return REPORTS;
    }
}
