/*
 * Holds a hot search list and its total. Each HotKeywordList entry carries the text
 * HotSearchViewHolder shows (showKeywords, showKeywordsDetail, hotIcon, hotIconColor) and the
 * fields it uses to route a click chosen by redirectType: searchKeywords, roomId, categoryId,
 * h5URL, topicId, cid and arId.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.Collections;
import java.util.List;

public class HotSearchEntityV2 implements BaseEntity {
    /**
     * Starts as the shared immutable empty list, so it can be iterated before being assigned but
     * not added to.
     */
    public List<HotKeywordList> hotKeywordsList = Collections.emptyList();
    public int total;

    public static class HotKeywordList implements BaseEntity {
        public int cid;
        public int arId;
        public String id = "";
        public String showKeywords = "";
        public String showKeywordsDetail = "";
        public String searchKeywords = "";
        public long roomId = 0;
        public String tabType = "";
        public String hotIcon = "";
        public String hotIconColor = "";
        public String redirectType = "";
        public String h5URL = "";
        public int categoryId;
        public String categoryKey = "";
        public String topicId = "";
        public int entranceType;
        public String appKey = "";
        public String appUrl;
    }
}
