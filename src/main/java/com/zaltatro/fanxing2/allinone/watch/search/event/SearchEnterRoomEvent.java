/*
 * Event carrying a single int cId, which is set once through the constructor.
 */
package com.zaltatro.fanxing2.allinone.watch.search.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

public class SearchEnterRoomEvent implements BaseEvent {

    public int cId;

    public SearchEnterRoomEvent(int cId) {
        this.cId = cId;
    }
}
