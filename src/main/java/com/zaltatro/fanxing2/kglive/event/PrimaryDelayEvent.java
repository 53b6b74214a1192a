package com.zaltatro.fanxing2.kglive.event;

/** Posted on EventBus when the task of slot 0 of LiveTaskManager has waited out its delay. */
public class PrimaryDelayEvent {
    public final boolean cancelled;

    public PrimaryDelayEvent(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
