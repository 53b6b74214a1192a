package com.zaltatro.fanxing.allinone.watch.msgcenter.event;

/** A conversation's messages changed (one was deleted); carries its tag. */
public class MsgTagUpdateEvent {
    public final String tag;

    public MsgTagUpdateEvent(String tag) {
        this.tag = tag;
    }
}
