/*
 * getList returns the stored list itself, which is null if it was never filled.
 */
package com.zaltatro.fanxing.modul.dynamics.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.List;

/** The hot topics. */
public class TopicFocusListEntity implements BaseEntity {
    private List<TopicItemEntity> list;

    public List<TopicItemEntity> getList() {
        return list;
    }
}
