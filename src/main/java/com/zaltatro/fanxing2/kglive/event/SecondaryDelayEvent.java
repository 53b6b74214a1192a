package com.zaltatro.fanxing2.kglive.event;

/** Posted on EventBus when the task of slot 1 of LiveTaskManager has waited out its delay. */
public class SecondaryDelayEvent {
    public final boolean cancelled;

    public SecondaryDelayEvent(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
