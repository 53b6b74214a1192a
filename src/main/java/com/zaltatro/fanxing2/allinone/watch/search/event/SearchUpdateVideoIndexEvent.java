/*
 * Event carrying a single int index, which is set once through its constructor.
 */
package com.zaltatro.fanxing2.allinone.watch.search.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

public class SearchUpdateVideoIndexEvent implements BaseEvent {

    public int index;

    public SearchUpdateVideoIndexEvent(int index) {
        this.index = index;
    }
}
