package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

/**
 * A song being sung in a room. userId and roomId come as strings.
 */
public class MusicEntity implements BaseEntity {
    public String songName = "";
    public String singerName = "";
    public String nickName = "";
    public String userId = "";
    public String roomId = "";
    public String playuuid = "";
    public int liveStatus;
    public String coverImage = "";
}
