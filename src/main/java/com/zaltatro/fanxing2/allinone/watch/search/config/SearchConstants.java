package com.zaltatro.fanxing2.allinone.watch.search.config;

public class SearchConstants {
    /** Fewer recommended anchors than this are not shown. */
    public static final int MIN_RECOMMEND_COUNT = 2;
}
