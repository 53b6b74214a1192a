package com.zaltatro.fanxing.allinone.core.player;

/** Listener type of the in-house player (stand-in, see VideoPlayer): the first frame is drawn. */
public interface OnFirstFrameListener {
    void onFirstFrame(int width);
}
