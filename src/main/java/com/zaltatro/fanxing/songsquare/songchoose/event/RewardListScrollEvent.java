package com.zaltatro.fanxing.songsquare.songchoose.event;

/** Posted by a finished reward's "来一单": the square scrolls its list up and offers a new reward. */
public class RewardListScrollEvent {
    public final boolean toOrder;

    public RewardListScrollEvent(boolean toOrder) {
        this.toOrder = toOrder;
    }
}
