package com.zaltatro.fanxing.allinone.watch.liveroominone.bi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The room entry BI reporter: records its reports locally (the BI collector is outside). */
public class LiveRoomBiReporter {
    private static final LiveRoomBiReporter sInstance = new LiveRoomBiReporter();
    private final List<String> mReports = new ArrayList<>();

    public static LiveRoomBiReporter getInstance() {
        return sInstance;
    }

    public synchronized void report(int type, String... params) {
        mReports.add(type + ":" + Arrays.toString(params));
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(mReports);
    }
}
