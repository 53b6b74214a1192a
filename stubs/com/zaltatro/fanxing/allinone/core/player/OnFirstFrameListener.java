package com.zaltatro.fanxing.allinone.core.player;

public interface OnFirstFrameListener {
    void onFirstFrame(int width);
}
