package com.zaltatro.fanxing.allinone.watch.liveroominone.event;

/** The free-flow proxy's state changed. */
public class ProxyChangeEvent {
}
