/*
 * Holds a keyword match result: recommended docs under recommend and matched StarEntity rows under
 * search. Both nested classes are inner classes, so creating one needs an enclosing instance;
 * search starts null.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class KeywordMatchrResult implements BaseEntity {
    public RecommendEntity recommend = new RecommendEntity();
    public SearchEntity search;

    public class RecommendEntity implements BaseEntity {
        /**
         * Starts null, even though recommend itself is created eagerly.
         */
        public String[] docs;
    }

    public class SearchEntity implements BaseEntity {
        public List<StarEntity> starList = new ArrayList();
    }
}
