/*
 * One page of a topic search. Emptiness looks only at list, so a nonzero count with an empty list
 * still counts as empty.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicResult extends SearchLiveResult {
    public List<TopicItemEntity> list = new ArrayList<>();
    public int count;

    @Override
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
