package com.zaltatro.fanxing.allinone.watch.playermanager;

/** A video page's state for the other players: source 1 = MV; state 5 = opened, 6 = closed. */
public class VideoPlayEvent {
    public final int source;
    public final int state;

    public VideoPlayEvent(int source, int state) {
        this.source = source;
        this.state = state;
    }
}
