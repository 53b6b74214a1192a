package com.zaltatro.fanxing.allinone.common.event;

/** The app's event bus under this name (EventBus2). */
public class EventDispatcher extends EventBus2 {
}
