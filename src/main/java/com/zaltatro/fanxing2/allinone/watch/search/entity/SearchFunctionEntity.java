/*
 * A BaseEntity with no instance fields; it only names three string keys for search function
 * entries.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class SearchFunctionEntity implements BaseEntity {
    public static final String KEY_PLAY_SQUARE = "playSquare";
    public static final String KEY_SONG_SQUARE = "songSquare";
    public static final String KEY_CHOOSE_STAR = "chooseStar";
}
