package com.zaltatro.fanxing2.allinone.watch.mv.statistics;

import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MV playback statistics (an outside collector): it keeps the events locally and
 * times a play (prepared to completion, error or exit) as ApmDataEnum.MV_PLAY.
 */
public class MvStatistics {
    private static final List<String> EVENTS = new ArrayList<>();

    public static void reportBufferCount(int count) {
        EVENTS.add("buffer_count:" + count);
    }

    public static void onPlayPrepared() {
        EVENTS.add("prepared");
        ApmDataEnum.MV_PLAY.start();
    }

    public static void onPlayComplete() {
        EVENTS.add("complete");
        if (ApmDataEnum.MV_PLAY.isStarted()) {
            ApmDataEnum.MV_PLAY.endSuccess();
        }
    }

    public static void onPlayError(int what) {
        EVENTS.add("error:" + what);
        if (ApmDataEnum.MV_PLAY.isStarted()) {
            ApmDataEnum.MV_PLAY.setFailure("play", "mv", what);
            ApmDataEnum.MV_PLAY.endFail();
        }
    }

    public static void onPlayExit() {
        EVENTS.add("exit");
        ApmDataEnum.MV_PLAY.end();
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
