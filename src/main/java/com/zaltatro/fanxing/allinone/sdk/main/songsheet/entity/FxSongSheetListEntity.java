package com.zaltatro.fanxing.allinone.sdk.main.songsheet.entity;

import java.util.List;

/**
 * One page of a user's song sheets and their total.
 */
public class FxSongSheetListEntity {
    public int total;
    public List<FxSongSheetEntity> list;
}
