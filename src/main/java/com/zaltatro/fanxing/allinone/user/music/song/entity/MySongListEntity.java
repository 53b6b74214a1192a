package com.zaltatro.fanxing.allinone.user.music.song.entity;

import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;

import java.util.List;

/**
 * One page of a star's songs and the total count.
 */
public class MySongListEntity {
    public int total;
    public List<FxSong> list;
}
