package com.zaltatro.fanxing2.allinone.watch.search.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

/**
 * A search ended: code 0 with results or none, 1 server failure, 2 network error.
 */
public class SearchFinishEvent implements BaseEvent {
    public int code;
    public String keyword;

    public SearchFinishEvent(int code, String keyword) {
        this.code = code;
        this.keyword = keyword;
    }
}
