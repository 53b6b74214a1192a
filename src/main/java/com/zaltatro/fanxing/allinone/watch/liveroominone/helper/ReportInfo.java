package com.zaltatro.fanxing.allinone.watch.liveroominone.helper;

/** What statistics of a page report: its type and key, and the fanxing id being watched. */
public class ReportInfo {
    private static long sCurrentFanxingId;
    public final int type;
    public final String key;

    public ReportInfo(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public static void setCurrentFanxingId(long fanxingId) {
        sCurrentFanxingId = fanxingId;
    }

    public static long getCurrentFanxingId() {
        return sCurrentFanxingId;
    }
}
