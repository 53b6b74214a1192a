/*
 * Which of the other fields a row fills depends on itemType, which is fixed at construction while
 * the rest stay public and mutable. Each field starts null or 0 until the caller fills the one
 * that matches the row's type.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.entity;

import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.FxMvEntity;
import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.LiveMvInfo;
import com.zaltatro.fanxing.allinone.sdk.main.songsheet.entity.FxSongSheetEntity;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.user.music.album.entity.AlbumItemEntity;

import java.util.List;

/**
 * A row of the music tab: 1 albums, 2 songs header, 3 a song, 4 MVs, 5 live MVs, 6 song sheets.
 */
public class FxMusicItemEntity {
    public final int itemType;
    public int total;
    public FxSong songItem;
    public List<AlbumItemEntity> albumList;
    public List<FxMvEntity> mvList;
    public List<LiveMvInfo> liveMvList;
    public List<FxSongSheetEntity> mSongSheet;

    public FxMusicItemEntity(int itemType) {
        this.itemType = itemType;
    }
}
