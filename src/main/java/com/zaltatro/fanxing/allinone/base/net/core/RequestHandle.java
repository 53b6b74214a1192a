package com.zaltatro.fanxing.allinone.base.net.core;

/** A request in flight; once cancelled its callback is not called. */
public class RequestHandle<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
