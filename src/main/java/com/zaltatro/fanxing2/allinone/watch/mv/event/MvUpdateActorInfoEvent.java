package com.zaltatro.fanxing2.allinone.watch.mv.event;

/** The performer of the MV on screen is known. */
public class MvUpdateActorInfoEvent {
    private final long actorKugouId;

    public MvUpdateActorInfoEvent(long actorKugouId) {
        this.actorKugouId = actorKugouId;
    }

    public long getActorKugouId() {
        return actorKugouId;
    }
}
