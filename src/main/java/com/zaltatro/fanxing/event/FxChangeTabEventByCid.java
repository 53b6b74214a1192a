package com.zaltatro.fanxing.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

/**
 * Asks the home page to switch to the category tab with this cid (or key).
 */
public class FxChangeTabEventByCid implements BaseEvent {
    public int cid;
    public String key;

    public FxChangeTabEventByCid(int cid, String key) {
        this.cid = cid;
        this.key = key;
    }
}
