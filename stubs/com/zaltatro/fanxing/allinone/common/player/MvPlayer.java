package com.zaltatro.fanxing.allinone.common.player;

/** A player whose position the MV control bar shows. */
public interface MvPlayer {
    long getDuration();

    long getCurrentPosition();
}
