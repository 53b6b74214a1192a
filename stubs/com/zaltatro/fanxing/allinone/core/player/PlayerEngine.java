package com.zaltatro.fanxing.allinone.core.player;

/** Stand-in for the live-stream player engine that the listeners are told about. */
public interface PlayerEngine {
    boolean isPlaying();
}
