package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

/**
 * Asks the host to open the category with this id.
 */
public class CategoryClickEvent implements BaseEvent {
    public int cId;
    public String name;

    public CategoryClickEvent(int cId, String name) {
        this.cId = cId;
        this.name = name;
    }
}
