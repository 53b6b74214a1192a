package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.List;

/** The older hot search reply: its keyword list. */
public class HotSearchInfo implements BaseEntity {
    public List<HotSearchEntityV2.HotKeywordList> hotKeywordsList;
}
