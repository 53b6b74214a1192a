/*
 * Manages a HomeWatcherHelper and two slots of DelayedEventTask, each run on its own thread, all
 * tied to a running flag. startWatching sets running and, only if a listener was set beforehand,
 * registers that listener and starts the watcher. startTask does nothing until running is true.
 * stopWatching clears running, stops the watcher if it was started, and flags as cancelled each
 * task whose thread is still alive.
 */
package com.zaltatro.fanxing2.kglive.task;

import android.content.Context;

import com.zaltatro.fanxing2.kglive.util.DelayedEventTask;
import com.zaltatro.fanxing2.kglive.util.HomeWatcherHelper;
import com.zaltatro.fanxing2.kglive.util.HomeWatcherReceiver;

public class LiveTaskManager {

    private Thread firstThread;
    private Thread secondThread;
    private DelayedEventTask firstTask;
    private DelayedEventTask secondTask;
    private HomeWatcherReceiver.OnHomePressedListener listener;
    private HomeWatcherHelper homeWatcher;
    private Context context;
    /**
     * running gates startTask. watching records whether homeWatcher was actually started, so
     * stopWatching only stops a watcher that was started.
     */
    private boolean running = false;
    private boolean watching = false;

    public LiveTaskManager(Context context) {
        this.context = context;
        createWatcher();
    }

    public void createWatcher() {
        homeWatcher = new HomeWatcherHelper(context);
    }

    public void setListener(HomeWatcherReceiver.OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatching() {
        // running is set even without a listener, so tasks can still start with no watcher.
        // setListener must be called first for watching to begin.
        running = true;

        if (listener == null) {
            return;
        }

        homeWatcher.setOnHomePressedListener(listener);
        homeWatcher.startWatching();
        watching = true;
    }

    public void stopWatching() {
        // Calling this twice, or before startWatching, does nothing.
        if (running) {
            running = false;
            if (watching) {
                watching = false;
                homeWatcher.stopWatching();
            }
            stopTasks();
        }
    }

    /**
     * index 0 or 1 picks a slot and any other value is ignored. Starting a slot again cancels the
     * earlier task and replaces its task and thread references.
     */
    public void startTask(int index, int time) {

        if (!running) {
            return;
        }
        if (index == 0) {
            if (firstTask != null) {
                firstTask.setCancelled(true);
            }
            firstTask = new DelayedEventTask(0, time);
            firstThread = new Thread(
                    firstTask
            );
            firstThread.start();
        } else if (index == 1) {
            if (secondTask != null) {
                secondTask.setCancelled(true);
            }
            secondTask = new DelayedEventTask(1, time);
            secondThread = new Thread(
                    secondTask
            );
            secondThread.start();
        }
    }

    /**
     * Cancelling only sets a flag on the task. Threads are neither interrupted nor joined, and a
     * task whose thread has already finished is left untouched.
     */
    public void stopTasks() {

        if (firstThread != null && firstThread.isAlive()) {
            if (firstTask != null) {
                firstTask.setCancelled(true);
            }
        }

        if (secondThread != null && secondThread.isAlive()) {
            if (secondTask != null) {
                secondTask.setCancelled(true);
            }
        }
    }

}
