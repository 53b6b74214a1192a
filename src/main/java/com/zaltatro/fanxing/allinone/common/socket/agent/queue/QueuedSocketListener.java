/*
 * Buffers outgoing data and incoming responses in two concurrent queues, and runs the subclass's
 * dispatchNext on a single-thread executor, in the order the passes were scheduled. Each put
 * schedules one pass, and start schedules one more. stop clears both queues and shuts the executor
 * down, and start replaces a shut-down executor. Of the connection callbacks, only onResponse
 * acts: it queues the response.
 */
package com.zaltatro.fanxing.allinone.common.socket.agent.queue;

import com.zaltatro.fanxing.allinone.base.socket.client.connection.SocketConnection;
import com.zaltatro.fanxing.allinone.base.socket.client.request.SocketRequest;
import com.zaltatro.fanxing.allinone.base.socket.client.response.SocketResponse;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connection listener that queues what arrives and hands it on, one item at a time, on its own
 * worker thread while running.
 */
public abstract class QueuedSocketListener implements SocketConnection.Listener {
    protected final AtomicBoolean running = new AtomicBoolean(false);
    protected final Queue<Object> requestQueue = new ConcurrentLinkedQueue<>();
    protected final Queue<Object> responseQueue = new ConcurrentLinkedQueue<>();
    /**
     * This is volatile because start may swap in a new executor that other threads must then see
     * in scheduleNext and stop.
     */
    private volatile ExecutorService worker = Executors.newSingleThreadExecutor();

    public void start() {
        // Two concurrent start calls could otherwise both see a shut-down executor and each create
        // one.
        synchronized (this) {
            if (worker.isShutdown()) {
                worker = Executors.newSingleThreadExecutor();
            }
        }
        running.set(true);
        // Items put while the listener was stopped stay queued, because their scheduling was
        // rejected; this pass picks them up.
        scheduleNext();
    }

    public void stop() {
        running.set(false);
        // Anything queued but not yet dispatched is dropped, so a restart begins with empty
        // queues.
        requestQueue.clear();
        responseQueue.clear();
        // Tasks already submitted still run, but later execute calls are rejected until start
        // makes a new executor.
        worker.shutdown();
    }

    public void putToRequestQueue(Object data) {
        requestQueue.add(data);
        scheduleNext();
    }

    protected void putToResponseQueue(Object packet) {
        responseQueue.add(packet);
        scheduleNext();
    }

    protected void scheduleNext() {
        try {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    dispatchNext();
                }
            });
        } catch (RejectedExecutionException ignored) {
            // Stopped; start() schedules again.
        }
    }

    /**
     * This runs once for every scheduled pass, so a pass can find both queues empty, for example
     * after stop cleared them.
     */
    protected abstract void dispatchNext();

    @Override
    public void onConnected(SocketConnection conn) {
    }

    @Override
    public void onClose(SocketConnection conn, int closeCode) {
    }

    @Override
    public void onError(SocketConnection conn, Exception error) {
    }

    @Override
    public void onResponse(SocketConnection conn, SocketResponse response) {
        putToResponseQueue(response);
    }

    @Override
    public void onSent(SocketConnection conn, SocketRequest outgoing) {
    }
}
