package com.zaltatro.fanxing.allinone.watch.mv.controller;

import android.os.Message;

import com.zaltatro.fanxing.allinone.watch.liveroominone.state.FailureState;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;

/**
 * The MV page as its parts see it: it takes their messages (1 buffering, 2 playing, 3 failed,
 * 4 share, 5 comments, 6 comment sent, 7 seek, 8 play URLs, 9 download failed, 10 play online,
 * 11 prompt shown) and holds the MV on screen.
 */
public interface MvController {
    void handleMessage(Message msg);

    /** 1 = live MV. */
    int getMode();

    MvInfo getMvInfo();

    LiveMvDetailsInfo getLiveMvDetailsInfo();

    long getPlayPosition();

    long getDuration();

    FailureState getFailureState();

    void recordShare(int platformId);
}
