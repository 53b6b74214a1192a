package com.zaltatro.fanxing.allinone.watch.works.tracker;

/** Where the works page was opened from, for its statistics. */
public final class WorksTracker {
    private static String sSource;

    private WorksTracker() {
    }

    public static void setSource(String source) {
        sSource = source;
    }

}
