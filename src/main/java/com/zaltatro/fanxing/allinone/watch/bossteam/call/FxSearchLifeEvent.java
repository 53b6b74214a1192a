package com.zaltatro.fanxing.allinone.watch.bossteam.call;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

/**
 * The search page came to the front (true) or left it (false).
 */
public class FxSearchLifeEvent implements BaseEvent {
    public boolean resumed;

    public FxSearchLifeEvent(boolean resumed) {
        this.resumed = resumed;
    }
}
