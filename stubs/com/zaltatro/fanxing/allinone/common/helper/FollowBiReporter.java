package com.zaltatro.fanxing.allinone.common.helper;

import com.zaltatro.fanxing.allinone.watch.liveroominone.bi.entity.FxFollowBiP3Entity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the follow BI reporter (an outside collector): it keeps the reports locally. */
public class FollowBiReporter {
    private static final List<String> REPORTS = new ArrayList<>();

    public static void report(String source, boolean auto, FxFollowBiP3Entity entity) {
        REPORTS.add(source + "|" + auto + "|" + (entity != null ? entity.targetUserId : 0));
    }

    public static List<String> reports() {
        return REPORTS;
    }
}
