package com.zaltatro.fanxing.allinone.common.base;

/** The mark of an event posted on the app's event bus. */
public interface BaseEvent {
}
