package com.zaltatro.fanxing2.allinone.watch.mv.statistics;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the MV playback statistics (an outside collector): it keeps the events locally. */
public class MvStatistics {
    private static final List<String> EVENTS = new ArrayList<>();

    public static void reportBufferCount(int count) {
        EVENTS.add("buffer_count:" + count);
    }

    public static void onPlayPrepared() {
        EVENTS.add("prepared");
    }

    public static void onPlayComplete() {
        EVENTS.add("complete");
    }

    public static void onPlayError(int what) {
        EVENTS.add("error:" + what);
    }

    public static void onPlayExit() {
        EVENTS.add("exit");
    }

    public static void onBufferingStart() {
        EVENTS.add("buffering_start");
    }

    public static void onBufferingEnd(boolean seeking) {
        EVENTS.add("buffering_end:" + seeking);
    }

    public static List<String> events() {
        return EVENTS;
    }
}
