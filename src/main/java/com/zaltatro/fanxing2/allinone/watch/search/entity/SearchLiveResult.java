package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

/**
 * A page of a paged search tab: its total count, whether another page follows, and whether the
 * page holds no item.
 */
public abstract class SearchLiveResult implements BaseEntity {
    public int total;
    public boolean hasNext;

    public abstract boolean isEmpty();
}
