/*
 * One page of an anchor search; it counts as empty when starList is null or has no entries.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import java.util.ArrayList;
import java.util.List;

public class SearchStarResult extends SearchLiveResult {
    public List<StarEntity> starList = new ArrayList<>();

    @Override
    public boolean isEmpty() {
        return starList == null || starList.isEmpty();
    }
}
