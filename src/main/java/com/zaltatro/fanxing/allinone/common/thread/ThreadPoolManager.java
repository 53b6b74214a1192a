/*
 * One process-wide instance whose single thread runs tasks one at a time, in the order they were
 * submitted.
 */
package com.zaltatro.fanxing.allinone.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The worker threads of the message center's store. */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
