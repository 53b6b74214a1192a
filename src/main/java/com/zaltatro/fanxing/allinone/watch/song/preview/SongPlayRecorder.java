/*
 * Keeps a single preview play in static state: the song and the elapsed-realtime clock at its
 * start, which stop turns into a duration in milliseconds.
 */
package com.zaltatro.fanxing.allinone.watch.song.preview;

import android.os.SystemClock;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;

/**
 * Records how long a song preview played: start() begins a play, stop() reports it.
 */
public final class SongPlayRecorder {
    private static SongPlayParam sCurrent;
    private static long sStartTime;

    private SongPlayRecorder() {
    }

    public static void start(SongPlayParam param) {
        // A new start replaces a play that has not been stopped, and that play is then never
        // reported.
        sCurrent = param;
        // elapsedRealtime is not moved by wall-clock changes, so the reported duration cannot go
        // negative.
        sStartTime = SystemClock.elapsedRealtime();
    }

    public static void stop() {
        SongPlayParam param = sCurrent;
        // A stop without a start, or a second stop, reports nothing.
        if (param == null) {
            return;
        }
        sCurrent = null;
        StatisticsReporter.onEvent("fx_song_preview_play", param.hashValue, param.starKugouId, param.pageSource,
                SystemClock.elapsedRealtime() - sStartTime, param.jumpToKugou ? 1 : 0);
    }
}
