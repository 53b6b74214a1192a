package com.zaltatro.fanxing.allinone.common.widget.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

/** The window's height before (oldh) and after (h) the navigation keys appeared or went. */
public class VirtualKeyChangeEvent implements BaseEvent {
    public int h;
    public int oldh;
}
