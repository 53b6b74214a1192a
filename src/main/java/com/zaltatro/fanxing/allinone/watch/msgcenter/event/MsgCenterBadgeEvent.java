/*
 * An immutable badge event. The constructor takes (type, count, text), which is not the field
 * declaration order, so callers must pass count before text.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.event;

public class MsgCenterBadgeEvent {
    public final int type;
    public final String text;
    public final int count;

    public MsgCenterBadgeEvent(int type, int count, String text) {
        this.type = type;
        this.text = text;
        this.count = count;
    }
}
