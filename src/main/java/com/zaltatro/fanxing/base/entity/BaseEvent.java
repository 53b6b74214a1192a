package com.zaltatro.fanxing.base.entity;

/**
 * Marks a class that is posted on the event bus.
 */
public interface BaseEvent {
}
