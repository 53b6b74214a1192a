package com.zaltatro.fanxing.allinone.watch.liveroominone.state;

import android.os.SystemClock;

/** The play time of one item (type, key): start / pause / resume / end add up the time played. */
public class FailureState {
    private long startedAt = -1;
    private long played;

    public FailureState(int type, String key) {
    }

    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (startedAt >= 0) {
            played += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public void resume() {
        start();
    }

    public void end(boolean exit) {
        pause();
    }

    public long getPlayDuration() {
        return played + (startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0);
    }
}
