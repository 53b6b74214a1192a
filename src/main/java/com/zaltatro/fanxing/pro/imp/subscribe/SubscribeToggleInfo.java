package com.zaltatro.fanxing.pro.imp.subscribe;

/** The master reminder switch: state 1 is on. */
public class SubscribeToggleInfo {
    public int state;
}
