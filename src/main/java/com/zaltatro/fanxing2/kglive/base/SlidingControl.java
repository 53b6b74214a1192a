package com.zaltatro.fanxing2.kglive.base;

/** A screen whose swipe-to-close can be switched off. */
public interface SlidingControl {
    void setSlidingEnabled(boolean value);
}
