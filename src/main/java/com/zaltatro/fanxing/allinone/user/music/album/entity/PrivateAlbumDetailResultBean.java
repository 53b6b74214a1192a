/*
 * Data shape for a private album's detail: a consumption amount plus the album, whose nested bean
 * carries cover, price, sales, singer, star user and room ids, a description and a list of songs.
 */
package com.zaltatro.fanxing.allinone.user.music.album.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

public class PrivateAlbumDetailResultBean implements PtcBaseEntity {
    public long consumption;
    public PrivateAlbumDetailBean album;

    /**
     * Unlike PrivateAlbumBean, the only album identifier here is the numeric id, and songs holds
     * the tracks.
     */
    public static class PrivateAlbumDetailBean implements PtcBaseEntity {
        public String cover;
        public long id;
        public String name;
        public long giftId;
        public int giftPrice;
        public int sales;
        public String singerName;
        public String desc;
        public List<PrivateAlbumSongBean> songs;
        public String starUserId;
        public String starRoomId;
    }

    /**
     * One track, with its own name and hash next to the accompaniment name and hash.
     */
    public static class PrivateAlbumSongBean implements PtcBaseEntity {
        public String accompaniment;
        public String accompanimentHash;
        public String song;
        public String singerName;
        public String songHash;
        public boolean isPlay;
    }
}
