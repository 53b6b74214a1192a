/*
 * A Runnable that holds its thread until delayMillis have passed, then posts a PrimaryDelayEvent
 * for eventType 0 or a SecondaryDelayEvent for eventType 1, each built with false, on the default
 * EventBus. Any other eventType posts nothing. The volatile cancelled flag lets another thread
 * stop the post, but it is read only after the wait ends, so cancelling never shortens the wait.
 */
package com.zaltatro.fanxing2.kglive.util;

import android.util.Log;

import com.zaltatro.fanxing2.kglive.event.PrimaryDelayEvent;
import com.zaltatro.fanxing2.kglive.event.SecondaryDelayEvent;

import de.greenrobot.event.EventBus;

public class DelayedEventTask implements Runnable {
    private int delayMillis = 0;
    private long startTime = 0L;
    public volatile boolean cancelled = false;

    private  int eventType;
    public DelayedEventTask(int eventType,int delayMillis) {
        this.delayMillis = delayMillis;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        // Busy-wait until the delay has elapsed
        startTime = System.currentTimeMillis();
        // The loop runs while elapsed time is at most delayMillis, so a delay of 500 exits once
        // 501 ms have passed.
        while (delayMillis >= System.currentTimeMillis()-startTime){
        }

        if (cancelled) {
            return;
        }
        Log.i("fx-home","run:"+eventType);
        if(eventType==0){
            PrimaryDelayEvent event=new PrimaryDelayEvent(false);
            EventBus.getDefault().post(event);
        }else if (eventType==1){
            SecondaryDelayEvent event=new SecondaryDelayEvent(false);
            EventBus.getDefault().post(event);
        }

    }

    public void setCancelled(boolean cancelled){
        this.cancelled=cancelled;
    }
}
