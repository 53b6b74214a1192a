package com.zaltatro.fanxing.allinone.common.thread;

/** Runs file and store work off the main thread, in order. */
public class AsyncExecutor {
    private static final AsyncExecutor INSTANCE = new AsyncExecutor();

    public static AsyncExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        ThreadPoolManager.getInstance().execute(task);
    }
}
