package com.zaltatro.fanxing.allinone.common.event;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * The app's event bus: greenrobot's default EventBus, so an event posted here reaches every
 * subscriber registered on EventBus.getDefault(). The base classes register their pages and
 * delegates through {@link #register(Object)}, which skips objects that have no onEvent method.
 */
public class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void postEvent(Object event) {
        post(event);
    }

    /** Registers the subscriber once; an object without onEvent methods is left out. */
    public void register(Object subscriber) {
        if (subscriber == null || EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // no onEvent methods: nothing to deliver to it
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
