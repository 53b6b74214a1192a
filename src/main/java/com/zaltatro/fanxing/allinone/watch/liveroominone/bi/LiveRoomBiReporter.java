package com.zaltatro.fanxing.allinone.watch.liveroominone.bi;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;

import java.util.Arrays;

/** The room entry BI reporter; the BI collector is outside, so reports are recorded locally. */
public class LiveRoomBiReporter {
    private static final LiveRoomBiReporter sInstance = new LiveRoomBiReporter();

    public static LiveRoomBiReporter getInstance() {
        return sInstance;
    }

    public void report(int type, String... params) {
        StatisticsReporter.record("bi " + type + " " + Arrays.toString(params));
    }
}
