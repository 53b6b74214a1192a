/*
 * Event that carries a search keyword, a src value and an optional tab type, which is one of the
 * three constants or null.
 */
package com.zaltatro.fanxing.modul.search.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

public class SearchEvent implements BaseEvent {
    public static final String LIVE_TYPE = "live";
    public static final String MUISC_TYPE = "music";
    public static final String VEDIO_TYPE = "video";

    public String keyword;
    public int src;

    public final String tabType;

    /**
     * Leaves tabType null, since no tab is given.
     */
    public SearchEvent(final String keyword, int src) {
        this(keyword, src, null);
    }

    public SearchEvent(final String keyword, int src, final String tabType) {
        this.keyword = keyword;
        this.src = src;
        this.tabType = tabType;
    }
}
